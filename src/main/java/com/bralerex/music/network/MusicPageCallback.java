/*
 * Handles a paged music response like MusicListCallback but without the special case for 403. Each
 * element of the music array becomes a MusicModel through client.gson, and the list goes to the
 * callback together with the is_next_page_exist flag. Every non-200 code, 401 and 403 included, is
 * reported through ErrorHelper.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

final class MusicPageCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final PagedCallback<List<MusicModel>> callback;

	MusicPageCallback(PokeApiClient client, PagedCallback<List<MusicModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				JsonArray array = jsonObject.getAsJsonArray("music");
				List<MusicModel> list = new ArrayList<MusicModel>(array.size());
				for (JsonElement element : array) {
					list.add(client.gson.fromJson(element, MusicModel.class));
				}
				
				boolean hasNextPage = client.gson.fromJson(jsonObject.get("is_next_page_exist"), boolean.class);
				
				callback.onSuccess(list, hasNextPage);
			}
		} else if (callback != null) {
			callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
		}
	}

}
