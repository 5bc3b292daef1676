package com.bralerex.music.network;

final class MusicPageRetryListener implements ApiCallback<String> {

	final MusicPageRetryHandler owner;
	
	MusicPageRetryListener(MusicPageRetryHandler owner) {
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
		// getPurchaseHistory takes lang, page, then userId. Keep this order when changing
		// the stored fields.
		owner.client.getPurchaseHistory(owner.lang, owner.page, owner.userId, owner.callback);
	}

}
