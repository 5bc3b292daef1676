/*
 * Handles a reply that carries a URL. It checks the result code through parseResponseCode,
 * resolves an error message for anything but 200, and otherwise passes the url string to the
 * callback.
 */
package com.bralerex.music.network;

public final class UrlResponseListener implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final ApiCallback callback;

    public UrlResponseListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {

        com.google.gson.JsonObject jsonObject = (com.google.gson.JsonObject) response;

        jsonObject.toString();

        ResponseCode code = PokeApiClient.parseResponseCode(this.client, jsonObject);

        if (code.code != 200) {
            if (this.callback != null) {
                this.callback.onError(ErrorHelper.resolveErrorMessage(this.client.context, code.code, code.message));
            }
        } else {
            if (this.callback != null) {
                // getAsJsonPrimitive returns null when the "url" member is absent, in which case
                // getAsString throws a NullPointerException.
                this.callback.onSuccess(jsonObject.getAsJsonPrimitive("url").getAsString());
            }
        }
    }
}
