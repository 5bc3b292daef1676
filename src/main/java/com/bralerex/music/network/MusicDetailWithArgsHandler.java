package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

/**
 * Like MusicDetailWithParamsHandler without filter and tag. The stored arguments rebuild the
 * request after one reauthentication on 401.
 */
final class MusicDetailWithArgsHandler implements Response.Listener<JsonObject> {
	
	final PokeApiClient client;
	final String path;
	final String sessionKey;
	final int pageIndex;
	final String query;
	final ApiCallback<MusicModel> callback;
	
	MusicDetailWithArgsHandler(PokeApiClient client, String path, String sessionKey, int pageIndex, String query, ApiCallback<MusicModel> callback) {
		this.client = client;
		this.path = path;
		this.sessionKey = sessionKey;
		this.pageIndex = pageIndex;
		this.query = query;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	client.initialized = false;
	    	if (callback != null) {
	    		callback.onSuccess(client.gson.fromJson(jsonObject, MusicModel.class));
	    	}
	    } else if (code.code == 401 && !client.initialized) {
			client.initialized = true;
			PokeApiClient.reauthenticate(client, path, new MusicDetailWithArgsRetryListener(this));
	    } else {
	    	// A second 401 also lands here, since client.initialized is then already true.
	    	client.initialized = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
