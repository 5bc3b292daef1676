/*
 * Converts a 200 body whole into one ShopTopModel for the callback. On 403 the server message is
 * stored under pref_api_error_msg, and then the callback gets Integer.MIN_VALUE, the marker
 * ErrorHelper uses for stored 400 messages. Other codes go through ErrorHelper.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.ShopTopModel;
import com.bralerex.music.util.PreferenceStore;

/**
 * Handles the shop top response. There is no 401 retry and client.retrying is left alone.
 */
public final class ShopTopCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final ApiCallback<ShopTopModel> callback;
	
	public ShopTopCallback(PokeApiClient client, ApiCallback<ShopTopModel> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				callback.onSuccess(client.gson.fromJson(jsonObject, ShopTopModel.class));
			}
		} else if (code.code == 403) {
			// The message is stored even when callback is null. This differs from ErrorHelper's
			// 400 path, which runs only inside the callback check.
			PreferenceStore.putString(client.context, "pref_api_error_msg", code.message);
			if (callback != null) {
				callback.onError(Integer.MIN_VALUE);
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
