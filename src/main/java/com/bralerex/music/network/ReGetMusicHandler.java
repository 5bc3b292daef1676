/*
 * Handles the JSON reply when a purchased track is fetched again. A 200 body is mapped by the
 * client's Gson into a MusicModel for the callback. A first 401 reauthenticates and replays the
 * call through ReGetMusicRetryListener, and any other code becomes a resolved error message. Every
 * constructor argument is kept so the replay can reuse it, and the shared client.retrying flag is
 * reset on every final outcome.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

/**
 * Like MusicDetailWithParamsHandler without filter and tag. The stored arguments rebuild the
 * request after one reauthentication on 401.
 */
final class ReGetMusicHandler implements Response.Listener<JsonObject> {
	
	final PokeApiClient client;
	final String userId;
	final String lang;
	final int musicId;
	final String uuid;
	final ApiCallback<MusicModel> callback;
	
	ReGetMusicHandler(PokeApiClient client, String userId, String lang, int musicId, String uuid, ApiCallback<MusicModel> callback) {
		this.client = client;
		this.userId = userId;
		this.lang = lang;
		this.musicId = musicId;
		this.uuid = uuid;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	client.retrying = false;
	    	if (callback != null) {
	    		// The whole response object is mapped onto MusicModel, not a nested field.
	    		callback.onSuccess(client.gson.fromJson(jsonObject, MusicModel.class));
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			// The flag is set before reauthenticating, so a 401 on the replayed request is treated
			// as final.
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new ReGetMusicRetryListener(this));
	    } else {
	    	// A second 401 also lands here, since client.retrying is then already true.
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
