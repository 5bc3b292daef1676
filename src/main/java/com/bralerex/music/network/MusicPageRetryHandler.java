package com.bralerex.music.network;

import com.android.a.v;
import com.google.gson.t;
import com.google.gson.w;
import com.google.gson.z;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged music list handler that reauthenticates once on 401 and then repeats the request.
 */
final class MusicPageRetryHandler implements v<z> {

	final PokeApiClient client;
	final String path;
	final String sessionKey;
	final int pageIndex;
	final PagedCallback<List<MusicModel>> callback;
	
	MusicPageRetryHandler(PokeApiClient client, String path, String sessionKey, int pageIndex, PagedCallback<List<MusicModel>> callback) {
		this.client = client;
		this.path = path;
		this.sessionKey = sessionKey;
		this.pageIndex = pageIndex;
		this.callback = callback;
	}

	@Override
	public void a(z jsonObject) {
		jsonObject.toString();
		PokeApiClient.ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	client.initialized = false;
	    	if (callback != null) {
	    		t array = jsonObject.c("music");
				List<MusicModel> list = new ArrayList<MusicModel>(array.a());
				for (w element : array) {
					// Items are converted with client.gsonSecondary, while the page flag below
					// uses client.gson. Each configuration therefore applies to a different part
					// of this response.
					list.add(client.gsonSecondary.a(element, MusicModel.class));
				}
				
				boolean hasNextPage = client.gson.a(jsonObject.a("is_next_page_exist"), boolean.class);
				
	    		callback.onSuccess(list, hasNextPage);
	    	}
	    } else if (code.code == 401 && !client.initialized) {
			client.initialized = true;
			PokeApiClient.reauthenticate(client, path, new MusicPageRetryListener(this));
	    } else {
	    	client.initialized = false;
	    	if (callback != null) {
	    		callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    	}
	    }
	}
	
}
