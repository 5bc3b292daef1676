package com.bralerex.music.network;

import com.android.a.v;
import com.google.gson.z;
import com.bralerex.music.network.model.MusicModel;

/**
 * Converts the whole response to one MusicModel. There is no 401 retry and client.initialized is
 * left alone.
 */
public final class MusicDetailCallback implements v<z> {

	final PokeApiClient client;
	final ApiCallback<MusicModel> callback;
	
	public MusicDetailCallback(PokeApiClient client, ApiCallback<MusicModel> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void a(z jsonObject) {
		jsonObject.toString();
		PokeApiClient.ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				callback.onSuccess(client.gson.a(jsonObject, MusicModel.class));
			}
		} else {
			// Non-200 codes go straight through ErrorHelper.
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
