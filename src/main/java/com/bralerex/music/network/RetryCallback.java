package com.bralerex.music.network;

final class RetryCallback implements ApiCallback {

    final AuthRetryHandler owner;

    RetryCallback(AuthRetryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int error) {
        owner.client.initialized = false;
        if (owner.callback != null) {
            owner.callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Reauthentication succeeded, so the request is sent again with the saved path, body and
        // callback.
        owner.client.registerDeviceToken(owner.path, owner.body, owner.callback);
    }

}
