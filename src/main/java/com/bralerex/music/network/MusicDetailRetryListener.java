/*
 * Ends the reauthentication step for MusicDetailWithParamsHandler. Success repeats getMusic with
 * the stored session key, path, page index, query, filter and tag, and failure clears
 * client.retrying and forwards the code.
 */
package com.bralerex.music.network;

final class MusicDetailRetryListener implements ApiCallback<String> {

	final MusicDetailWithParamsHandler owner;
	
	MusicDetailRetryListener(MusicDetailWithParamsHandler owner) {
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
		owner.client.getMusic(owner.sessionKey, owner.path, owner.pageIndex, owner.query, owner.filter, owner.tag, owner.callback);
	}

}
