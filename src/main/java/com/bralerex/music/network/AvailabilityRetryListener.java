package com.bralerex.music.network;

final class AvailabilityRetryListener implements ApiCallback<String> {

	final AvailabilityHandler owner;
	
	AvailabilityRetryListener(AvailabilityHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(int errorCode) {
		// Forwards the reauthentication error code unchanged, and clears client.retrying so the
		// next 401 is retried again.
		owner.client.retrying = false;
		if (owner.callback != null) {
			owner.callback.onError(errorCode);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Repeats checkUserAvailable with the original user id and uuid.
		owner.client.checkUserAvailable(owner.userId, owner.uuid, owner.callback);
	}

}
