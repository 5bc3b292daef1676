/*
 * Handles a response whose retry repeats updateMaster. A 200 body is converted whole into one
 * LocalDataModel, a first 401 starts reauthentication through LocalDataRetryListener, and other
 * codes are reported as resolved error codes. The user id, language and three id arrays are kept
 * only so the retry can send the same request.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.LocalDataModel;

final class LocalDataCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String userId;
	final String lang;
	
	/**
	 * The arrays are stored by reference, so any change the caller makes to them before a retry is
	 * sent in the repeated request.
	 */
	final long[] titleIds;
	final long[] tagIds;
	final long[] musicIds;
	final ApiCallback<LocalDataModel> callback;
	
	LocalDataCallback(PokeApiClient client, String userId, String lang, long[] titleIds, long[] tagIds, long[] musicIds, ApiCallback<LocalDataModel> callback) {
		this.client = client;
		this.userId = userId;
		this.lang = lang;
		this.titleIds = titleIds;
		this.tagIds = tagIds;
		this.musicIds = musicIds;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			client.retrying = false;
			if (callback != null) {
				callback.onSuccess(client.gson.fromJson(jsonObject, LocalDataModel.class));
			}
	    } else if (code.code == 401 && !client.retrying) {
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new LocalDataRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
