/*
 * Handles a response whose retry repeats getMusic. A 200 body becomes one MusicModel, a first 401
 * starts one reauthentication through MusicDetailRetryListener, and other results go to the
 * callback as resolved error codes. All request arguments are stored so the retry sends the same
 * query.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

final class MusicDetailWithParamsHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String path;
	final String sessionKey;
	final int pageIndex;
	final String query;
	final String filter;
	final String tag;
	final ApiCallback<MusicModel> callback;
	
	MusicDetailWithParamsHandler(PokeApiClient client, String path, String sessionKey, int pageIndex, String query, String filter, String tag, ApiCallback<MusicModel> callback) {
		this.client = client;
		this.path = path;
		this.sessionKey = sessionKey;
		this.pageIndex = pageIndex;
		this.query = query;
		this.filter = filter;
		this.tag = tag;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	// Clearing the flag on success lets a later 401 from any request on this client
	    	// reauthenticate again.
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onSuccess(client.gson.fromJson(jsonObject, MusicModel.class));
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			client.retrying = true;
			PokeApiClient.reauthenticate(client, path, new MusicDetailRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}
	
}
