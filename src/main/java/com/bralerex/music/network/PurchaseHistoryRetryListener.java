package com.bralerex.music.network;

final class PurchaseHistoryRetryListener implements ApiCallback<String> {

	final PurchaseHistoryHandler owner;
	
	PurchaseHistoryRetryListener(PurchaseHistoryHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(int errorCode) {
		// Forwards the reauthentication error unchanged, and clears client.retrying so the next
		// 401 is retried again.
		owner.client.retrying = false;
		if (owner.callback != null) {
			owner.callback.onError(errorCode);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Repeats the original request with all stored arguments, user id first.
		owner.client.updateUser(owner.userId, owner.password, owner.uuid, owner.os, owner.customizeId, owner.callback);
	}

}
