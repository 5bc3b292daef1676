/*
 * Handles a response with no payload whose retry repeats registerPassword. On 200 the callback
 * gets onSuccess(null), a first 401 reauthenticates through VoidRetryListener, and other codes
 * give a resolved error. The user id and password are stored only for that retry.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;

final class VoidResponseHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String userId;
	final String password;
	final ApiCallback<Void> callback;
	
	VoidResponseHandler(PokeApiClient client, String userId, String password, ApiCallback<Void> callback) {
		this.client = client;
		this.userId = userId;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	client.retrying = false;
	    	if (callback != null) {
	    		// A Void callback can only receive null.
	    		callback.onSuccess(null);
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new VoidRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}
	
}
