/*
 * Converts the title array of a 200 response into TitleModel items and passes the whole list to an
 * ApiCallback. Unlike the paged handlers, it reads no next-page flag, and any other code is
 * reported through ErrorHelper without a retry.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.TitleModel;

import java.util.ArrayList;
import java.util.List;

public final class TitleListCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final ApiCallback<List<TitleModel>> callback;
	
	public TitleListCallback(PokeApiClient client, ApiCallback<List<TitleModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				// An empty title array reaches onSuccess as an empty list.
				JsonArray array = jsonObject.getAsJsonArray("title");
				List<TitleModel> list = new ArrayList<TitleModel>(array.size());
				for (JsonElement element : array) {
					list.add(client.gson.fromJson(element, TitleModel.class));
				}
				
				callback.onSuccess(list);
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
