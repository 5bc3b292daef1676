package com.bralerex.music.network;

final class MusicDetailWithArgsRetryListener implements ApiCallback<String> {

	final MusicDetailWithArgsHandler owner;
	
	MusicDetailWithArgsRetryListener(MusicDetailWithArgsHandler owner) {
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
		// reGetMusic takes sessionKey before path, the reverse of the handler's constructor
		// order.
		owner.client.reGetMusic(owner.sessionKey, owner.path, owner.pageIndex, owner.query, owner.callback);
	}

}
