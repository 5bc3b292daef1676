/*
 * Completes a login after its reauthentication step. The original callback receives the user id
 * that LoginResponseHandler saved, or the error code from reauthentication.
 */
package com.bralerex.music.network;

final class LoginCompleteListener implements ApiCallback<String> {

	final String userId;
	final LoginResponseHandler owner;
	
	LoginCompleteListener(LoginResponseHandler owner, String userId) {
		this.owner = owner;
		this.userId = userId;
	}
	@Override
	public void onError(int errorCode) {
		owner.callback.onError(errorCode);
	}

	@Override
	public void onSuccess(String result) {
		owner.callback.onSuccess(userId);
	}

}
