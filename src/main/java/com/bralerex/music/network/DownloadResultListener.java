/*
 * Volley success listener for requests whose response arrives already parsed into a
 * DownloadResult. Unlike the JSON handlers, it does no reauthentication and never touches the
 * shared retry flag.
 */
package com.bralerex.music.network;

import com.android.volley.Response;
import com.bralerex.music.service.downloadmanager.DownloadResult;

/**
 * Passes the result straight to the callback with no status check. A null callback drops it.
 */
public final class DownloadResultListener implements Response.Listener<DownloadResult> {

	/**
	 * Held, but never read in this class.
	 */
	final PokeApiClient client;
	final ApiCallback<DownloadResult> callback;
	
	public DownloadResultListener(PokeApiClient client, ApiCallback<DownloadResult> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(DownloadResult result) {
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

}
