package com.bralerex.music.network;

import com.android.a.v;
import com.google.gson.t;
import com.google.gson.w;
import com.google.gson.z;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Same parsing as MusicListCallback, but without its 403 branch. A 403 here reaches ErrorHelper
 * and shows the unknown error.
 */
final class MusicPageCallback implements v<z> {

	final PokeApiClient client;
	final PagedCallback<List<MusicModel>> callback;

	MusicPageCallback(PokeApiClient client, PagedCallback<List<MusicModel>> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void a(z jsonObject) {
		jsonObject.toString();
		PokeApiClient.ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
			if (callback != null) {
				t array = jsonObject.c("music");
				List<MusicModel> list = new ArrayList<MusicModel>(array.a());
				for (w element : array) {
					list.add(client.gson.a(element, MusicModel.class));
				}
				
				boolean hasNextPage = client.gson.a(jsonObject.a("is_next_page_exist"), boolean.class);
				
				callback.onSuccess(list, hasNextPage);
			}
		} else if (callback != null) {
			callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
		}
	}

}
