package com.bralerex.music.network;

final class LocalDataRetryListener implements ApiCallback<String> {

	final LocalDataCallback owner;
	
	LocalDataRetryListener(LocalDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int errorCode) {
		owner.client.initialized = false;
		if (owner.callback != null) {
			owner.callback.onError(errorCode);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Repeats updateMaster with the same path, session key and array references.
		owner.client.updateMaster(owner.path, owner.sessionKey, owner.trackIds, owner.albumIds, owner.playlistIds, owner.callback);
	}


}
