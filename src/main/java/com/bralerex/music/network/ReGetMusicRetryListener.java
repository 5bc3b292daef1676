/*
 * Completes the reauthentication that ReGetMusicHandler started. On failure it clears the shared
 * retry flag and passes the code on; on success it calls reGetMusic again with the saved arguments
 * and the original callback.
 */
package com.bralerex.music.network;

final class ReGetMusicRetryListener implements ApiCallback<String> {

	final ReGetMusicHandler owner;
	
	ReGetMusicRetryListener(ReGetMusicHandler owner) {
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
		// reGetMusic takes lang before userId, the reverse of the handler's constructor
		// order.
		owner.client.reGetMusic(owner.lang, owner.userId, owner.musicId, owner.uuid, owner.callback);
	}

}
