package com.bralerex.music.network;

import com.android.a.v;
import com.google.gson.t;
import com.google.gson.w;
import com.google.gson.z;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a paged tag list read from the "tag" entries. There is no 401 retry, so a 401 shows the
 * unknown error.
 */
final class TagListCallback implements v<z> {

	final PokeApiClient client;
	final PagedCallback<List<TagModel>> callback;
	
	TagListCallback(PokeApiClient client, PagedCallback<List<TagModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void a(z jsonObject) {
		jsonObject.toString();
		PokeApiClient.ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				t array = jsonObject.c("tag");
				List<TagModel> list = new ArrayList<TagModel>(array.a());
				for (w element : array) {
					list.add(client.gson.a(element, TagModel.class));
				}
				
				// hasNextPage comes from is_next_page_exist, converted with client.gson.
				boolean hasNextPage = client.gson.a(jsonObject.a("is_next_page_exist"), boolean.class);
				
				callback.onSuccess(list, hasNextPage);
			}
		} else {
			if (callback != null) {
				callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
			}
		}
	}

}
