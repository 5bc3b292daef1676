/*
 * Turns a purchase_history array into a list of PurchaseHistoryModel items for the callback. A
 * first 401 starts reauthentication, and PurchaseHistoryRetryListener then calls updateUser with
 * the stored user id, password, uuid, os and customize id. A 400 is mapped straight to the
 * input-error string.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralerex.music.network.model.PurchaseHistoryModel;

import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

final class PurchaseHistoryHandler implements Response.Listener<JsonObject> {

	final PokeApiClient client;
	final String userId;
	/**
	 * The password is held only so the retry can send it again.
	 */
	final String password;
	final String uuid;
	final int os;
	final String customizeId;
	final ApiCallback<List<PurchaseHistoryModel>> callback;
	
	PurchaseHistoryHandler(PokeApiClient client, String userId, String password, String uuid, int os, String customizeId, ApiCallback<List<PurchaseHistoryModel>> callback) {
		this.client = client;
		this.userId = userId;
		this.password = password;
		this.uuid = uuid;
		this.os = os;
		this.customizeId = customizeId;
		this.callback = callback;
	}

	@Override
	public void onResponse(JsonObject jsonObject) {
		jsonObject.toString();
		ResponseCode code = PokeApiClient.parseResponseCode(client, jsonObject);
		if (code.code == 200) {
	    	// client.retrying is cleared on every outcome except the first 401, so each request
	    	// chain reauthenticates at most once. The flag is shared by all handlers of this
	    	// client.
	    	client.retrying = false;
	    	if (callback != null) {
	    		JsonArray historyArray = jsonObject.getAsJsonArray("purchase_history");
	    		// An empty purchase_history array gives an empty list.
	    		List<PurchaseHistoryModel> list = new ArrayList<PurchaseHistoryModel>(historyArray.size());
	    		for (JsonElement mObj : historyArray) {
	    			list.add(client.gson.fromJson(mObj, PurchaseHistoryModel.class));
	    		}
	    		
	    		callback.onSuccess(list);
	    	}
	    } else if (code.code == 401 && !client.retrying) {
			// Re-authenticate once, then repeat the request
			client.retrying = true;
			PokeApiClient.reauthenticate(client, userId, new PurchaseHistoryRetryListener(this));
	    } else {
	    	client.retrying = false;
	    	if (callback != null) {
	    		// This check comes first so a 400 never reaches ErrorHelper, which would otherwise
	    		// store the server message or return the parameter-error string.
	    		if (400 == code.code) {
	    			callback.onError(R.string.e_020_input_error);
	    		} else {
	    			callback.onError(ErrorHelper.resolveErrorMessage(client.context, code.code, code.message));
	    		}
	    	}
	    }
	}
	
}
