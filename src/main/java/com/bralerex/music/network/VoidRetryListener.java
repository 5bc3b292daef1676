package com.bralerex.music.network;

final class VoidRetryListener implements ApiCallback<String> {

	final VoidResponseHandler owner;
	
	VoidRetryListener(VoidResponseHandler owner) {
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
		// The retry re-issues registerPassword with the same user id and password.
		owner.client.registerPassword(owner.userId, owner.password, owner.callback);
	}

}
