/*
 * Delivers the data for one music item: on code 200 the whole JSON object becomes a MusicModel
 * through client.gson. Any other code, 401 and 403 included, goes through ErrorHelper, so a 401
 * yields the unknown-error string.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

/**
 * Converts the whole response to one MusicModel. There is no 401 retry and client.retrying is
 * left alone.
 */
public final class MusicDetailCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final ApiCallback<MusicModel> callback;
	
	public MusicDetailCallback(PokeApiClient client, ApiCallback<MusicModel> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			// Without a callback, the converted response is dropped.
			if (callback != null) {
				callback.onSuccess(client.gson.fromJson(jsonObject, MusicModel.class));
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
