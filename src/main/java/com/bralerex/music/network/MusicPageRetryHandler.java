/*
 * Handles a paged music response that can be retried once after reauthentication. On 200 it builds
 * MusicModel items and reads the next-page flag, and on a first 401 it hands itself to
 * MusicPageRetryListener. On other codes it clears client.retrying and reports a resolved error.
 * The user id, language and page are kept only to rebuild the request during the retry.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

final class MusicPageRetryHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String userId;
	final String lang;
	/**
	 * The page is stored unchanged, so the retried request asks for the same page again.
	 */
	final int page;
	final PagedCallback<List<MusicModel>> callback;
	
	MusicPageRetryHandler(PokeApiClient client, String userId, String lang, int page, PagedCallback<List<MusicModel>> callback) {
		this.client = client;
		this.userId = userId;
		this.lang = lang;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	client.retrying = false;
	    	if (callback != null) {
	    		JsonArray array = jsonObject.getAsJsonArray("music");
				List<MusicModel> list = new ArrayList<MusicModel>(array.size());
				for (JsonElement element : array) {
					// Items are converted with client.gsonDateTime, while the page flag below
					// uses client.gson. Each configuration therefore applies to a different part
					// of this response.
					list.add(client.gsonDateTime.fromJson(element, MusicModel.class));
				}
				
				// The flag must be present, because it is unboxed into a primitive boolean.
				boolean hasNextPage = client.gson.fromJson(jsonObject.get("is_next_page_exist"), boolean.class);
				
	    		callback.onSuccess(list, hasNextPage);
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new MusicPageRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}
	
}
