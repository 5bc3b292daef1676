package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.LocalDataModel;

/**
 * Handles the master data update response. The id arrays are kept so a retry after
 * reauthentication sends the same ids.
 */
final class LocalDataCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String path;
	final String sessionKey;
	
	final long[] trackIds;
	final long[] albumIds;
	final long[] playlistIds;
	final ApiCallback<LocalDataModel> callback;
	
	LocalDataCallback(PokeApiClient client, String path, String sessionKey, long[] trackIds, long[] albumIds, long[] playlistIds, ApiCallback<LocalDataModel> callback) {
		this.client = client;
		this.path = path;
		this.sessionKey = sessionKey;
		this.trackIds = trackIds;
		this.albumIds = albumIds;
		this.playlistIds = playlistIds;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			client.initialized = false;
			if (callback != null) {
				// The whole response object is converted to LocalDataModel.
				callback.onSuccess(client.gson.fromJson(jsonObject, LocalDataModel.class));
			}
	    } else if (code.code == 401 && !client.initialized) {
			client.initialized = true;
			PokeApiClient.reauthenticate(client, path, new LocalDataRetryListener(this));
	    } else {
	    	client.initialized = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
