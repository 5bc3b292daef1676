package com.bralerex.music.network;

/**
 * Handles the response and reauthenticates once on a 401, then retries the request through
 * RetryCallback.
 */
final class AuthRetryHandler implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final String path;

    final String body;

    final ApiCallback callback;

    AuthRetryHandler(PokeApiClient client, String path, String body, ApiCallback callback) {
        this.client = client;
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        com.google.gson.JsonObject res = (com.google.gson.JsonObject) response;
        res.toString();
        ResponseCode resultCode = PokeApiClient.parseResponseCode(client, res);
        if (resultCode.code != 200) {
            // client.initialized marks a retry in progress, so a second 401 reaches onError
            // instead of looping. Every other outcome clears it.
            if (resultCode.code == 401 && client.initialized == false) {
                client.initialized = true;
                PokeApiClient.reauthenticate(client, path, new RetryCallback(this));
            } else {
                client.initialized = false;
                if (callback != null) {
                    callback.onError(ErrorHelper.resolveErrorMessage(
                            client.context, resultCode.code, resultCode.message));
                }
            }
        } else {
            client.initialized = false;
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }
}
