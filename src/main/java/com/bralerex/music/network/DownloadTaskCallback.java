package com.bralerex.music.network;

import com.android.a.v;
import com.bralerex.music.service.downloadmanager.DownloadTask;

/**
 * Passes the task straight to the callback with no status check. A null callback drops it.
 */
public final class DownloadTaskCallback implements v<DownloadTask> {

	final PokeApiClient client;
	final ApiCallback<DownloadTask> callback;
	
	public DownloadTaskCallback(PokeApiClient client, ApiCallback<DownloadTask> callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public void a(DownloadTask task) {
		if (callback != null) {
			callback.onSuccess(task);
		}
	}

}
