/*
 * Handles the Volley reply to an app version request. The JSON result code is read through
 * PokeApiClient. The callback then gets either an error message built by ErrorHelper or the body
 * mapped by Gson onto AppVersionModel.
 */
package com.bralerex.music.network;

import com.bralerex.music.network.model.AppVersionModel;

public final class AppVersionCallback implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final ApiCallback callback;

    public AppVersionCallback(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        com.google.gson.JsonObject res = (com.google.gson.JsonObject) response;
        res.toString();
        ResponseCode resultCode = PokeApiClient.parseResponseCode(client, res);
        // Any code other than 200 is an error here. Unlike in DeviceTokenHandler, a 401 is not
        // retried.
        if (resultCode.code != 200) {
            // With a null callback, both error and success results are dropped silently.
            if (callback != null) {
                callback.onError(ErrorHelper.resolveErrorMessage(
                        client.context, resultCode.code, resultCode.message));
            }
        } else {
            if (callback != null) {
                // The whole response object is mapped, so the force and optional keys must sit at
                // its top level.
                callback.onSuccess(client.gson.fromJson(res, AppVersionModel.class));
            }
        }
    }

}
