/*
 * Turns a Volley network failure into an error code through ErrorHelper.resolveVolleyError and
 * passes it to an ApiCallback; when the callback is null the error is dropped. The stored client
 * is never read here.
 */
package com.bralerex.music.network;

final class ApiErrorListener implements com.android.volley.Response.ErrorListener {

    final PokeApiClient client;

    final ApiCallback callback;

    ApiErrorListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {

        if (this.callback != null) {
            this.callback.onError(ErrorHelper.resolveVolleyError(error));
        }
    }
}
