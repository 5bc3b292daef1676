/*
 * Handles the server's JSON reply to a device-token registration. A 200 reports success with no
 * payload, a first 401 starts reauthentication and then a retry, and any other code becomes a
 * resolved error message. The guard against repeated retries is client.retrying, a flag on the
 * shared PokeApiClient that ReGetMusicHandler also uses, so every final outcome must clear it.
 */
package com.bralerex.music.network;

/**
 * Handles the response and reauthenticates once on a 401, then retries the request through
 * DeviceTokenRetryListener.
 */
final class DeviceTokenHandler implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final String userId;

    final String deviceToken;

    final ApiCallback callback;

    DeviceTokenHandler(PokeApiClient client, String userId, String deviceToken, ApiCallback callback) {
        this.client = client;
        this.userId = userId;
        this.deviceToken = deviceToken;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        com.google.gson.JsonObject res = (com.google.gson.JsonObject) response;
        res.toString();
        // The result code and message are read out of the JSON body by parseResponseCode.
        ResponseCode resultCode = PokeApiClient.parseResponseCode(client, res);
        if (resultCode.code != 200) {
            // client.retrying marks a retry in progress, so a second 401 reaches onError
            // instead of looping. Every other outcome clears it.
            if (resultCode.code == 401 && client.retrying == false) {
                client.retrying = true;
                // The retry listener holds this handler so it can resend with the same userId,
                // deviceToken and callback.
                PokeApiClient.reauthenticate(client, userId, new DeviceTokenRetryListener(this));
            } else {
                client.retrying = false;
                if (callback != null) {
                    callback.onError(ErrorHelper.resolveErrorMessage(
                            client.context, resultCode.code, resultCode.message));
                }
            }
        } else {
            client.retrying = false;
            if (callback != null) {
                // Registration returns no model, so success is reported with null.
                callback.onSuccess(null);
            }
        }
    }
}
