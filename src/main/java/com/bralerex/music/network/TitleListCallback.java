package com.bralerex.music.network;

import com.android.a.v;
import com.google.gson.t;
import com.google.gson.w;
import com.google.gson.z;
import com.bralerex.music.network.model.TitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the title list. Unlike the music and tag lists there is no next-page flag, so only the
 * title entries are passed on.
 */
public final class TitleListCallback implements v<z> {

	final PokeApiClient client;
	final ApiCallback<List<TitleModel>> callback;
	
	public TitleListCallback(PokeApiClient client, ApiCallback<List<TitleModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void a(z jsonObject) {
		jsonObject.toString();
		PokeApiClient.ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				t array = jsonObject.c("title");
				List<TitleModel> list = new ArrayList<TitleModel>(array.a());
				for (w element : array) {
					list.add(client.gson.a(element, TitleModel.class));
				}
				
				callback.onSuccess(list);
			}
		} else {
			// Every non-200 code, 401 included, goes through ErrorHelper with no retry.
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
