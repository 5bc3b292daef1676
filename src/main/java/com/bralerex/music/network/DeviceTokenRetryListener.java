/*
 * Receives the outcome of the reauthentication that DeviceTokenHandler started. On failure it
 * clears the shared retry flag and forwards the code; on success it registers the token again.
 */
package com.bralerex.music.network;

final class DeviceTokenRetryListener implements ApiCallback {

    final DeviceTokenHandler owner;

    DeviceTokenRetryListener(DeviceTokenHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int error) {
        // Clearing the flag here lets a later request reauthenticate once more.
        owner.client.retrying = false;
        if (owner.callback != null) {
            owner.callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Reauthentication succeeded, so the request is sent again with the saved user id, device
        // token and callback.
        owner.client.registerDeviceToken(owner.userId, owner.deviceToken, owner.callback);
    }

}
