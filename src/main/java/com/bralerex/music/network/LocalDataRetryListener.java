/*
 * Finishes the reauthentication step for LocalDataCallback. Success repeats updateMaster, and
 * failure clears client.retrying and forwards the code to the original callback.
 */
package com.bralerex.music.network;

final class LocalDataRetryListener implements ApiCallback<String> {

	final LocalDataCallback owner;
	
	LocalDataRetryListener(LocalDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int errorCode) {
		owner.client.retrying = false;
		if (owner.callback != null) {
			owner.callback.onError(errorCode);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Repeats updateMaster with the same user id, language and id arrays.
		owner.client.updateMaster(owner.userId, owner.lang, owner.titleIds, owner.tagIds, owner.musicIds, owner.callback);
	}


}
