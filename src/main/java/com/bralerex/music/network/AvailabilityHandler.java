/*
 * Handles a response whose retry repeats checkUserAvailable. Code 200 passes the is_available flag
 * to the callback. A first 401 reauthenticates and lets AvailabilityRetryListener send the call
 * again, and any other code is reported as a resolved error code.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;

final class AvailabilityHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String userId;
	final String uuid;
	final ApiCallback<Boolean> callback;
	
	AvailabilityHandler(PokeApiClient client, String userId, String uuid, ApiCallback<Boolean> callback) {
		this.client = client;
		this.userId = userId;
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
	    		// The body must carry is_available as a JSON primitive that reads as a boolean.
	    		callback.onSuccess(jsonObject.getAsJsonPrimitive("is_available").getAsBoolean());
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new AvailabilityRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
