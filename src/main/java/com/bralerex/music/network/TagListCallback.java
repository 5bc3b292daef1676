/*
 * Handles a paged tag list: each element of the tag array becomes a TagModel through client.gson
 * and goes to the callback with the is_next_page_exist flag. Any other code, 401 included, is
 * reported through ErrorHelper, with no reauthentication and no change to client.retrying.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;
import java.util.List;

final class TagListCallback implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final PagedCallback<List<TagModel>> callback;
	
	TagListCallback(PokeApiClient client, PagedCallback<List<TagModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				JsonArray array = jsonObject.getAsJsonArray("tag");
				// The list is sized to the array. The tag array must be present, and an empty one
				// yields an empty list.
				List<TagModel> list = new ArrayList<TagModel>(array.size());
				for (JsonElement element : array) {
					list.add(client.gson.fromJson(element, TagModel.class));
				}
				
				boolean hasNextPage = client.gson.fromJson(jsonObject.get("is_next_page_exist"), boolean.class);
				
				callback.onSuccess(list, hasNextPage);
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
