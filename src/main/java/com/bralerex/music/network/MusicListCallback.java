/*
 * Turns a paged response into a list of MusicModel items built from the music array, plus the
 * is_next_page_exist flag, for the callback. A 403 is handled apart from other errors: its server
 * message is stored under pref_api_error_msg and the callback gets Integer.MIN_VALUE, the same
 * marker ErrorHelper returns after it stores a 400 message.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a paged music list. Unlike the retrying handlers it has no 401 reauthentication and
 * never touches client.retrying.
 */
final class MusicListCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final PagedCallback<List<MusicModel>> callback;
	
	MusicListCallback(PokeApiClient client, PagedCallback<List<MusicModel>> callback) {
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
				// The list is presized to the array length. An empty music array gives an empty
				// list, not null.
				List<MusicModel> list = new ArrayList<MusicModel>(array.size());
				for (JsonElement element : array) {
					list.add(client.gson.fromJson(element, MusicModel.class));
				}
				
				// The response must carry is_next_page_exist, because the value is read through
				// Gson and unboxed into a primitive boolean.
				boolean hasNextPage = client.gson.fromJson(jsonObject.get("is_next_page_exist"), boolean.class);
				
				callback.onSuccess(list, hasNextPage);
			}
		} else if (code.code == 403) {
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
