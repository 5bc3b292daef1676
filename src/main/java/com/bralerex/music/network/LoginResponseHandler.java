/*
 * Handles a login response. On 200 it stores the returned id under pref_user_id and then
 * reauthenticates with it, reporting success only after that step finishes. Other codes go to the
 * callback as resolved errors.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.bralerex.music.util.PreferenceStore;

public final class LoginResponseHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final ApiCallback<String> callback;
	
	public LoginResponseHandler(PokeApiClient client, ApiCallback<String> callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			// With no callback, the id is neither stored nor used to reauthenticate. This null
			// check also lets LoginCompleteListener call owner.callback without a check of its
			// own.
			if (callback != null) {
				String userId = jsonObject.getAsJsonPrimitive("id").getAsString();
				PreferenceStore.putString(client.context, "pref_user_id", userId);
				PokeApiClient.reauthenticate(client, userId, new LoginCompleteListener(this, userId));
			}
		} else {
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}

}
