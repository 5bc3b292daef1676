/*
 * Paged counterpart of ApiErrorListener: it resolves a Volley failure to an error code through
 * ErrorHelper and passes it to a PagedCallback's onError. When the callback is null, the error is
 * dropped.
 */
package com.bralerex.music.network;

final class PagedErrorListener implements com.android.volley.Response.ErrorListener {

    final PokeApiClient client;

    final PagedCallback callback;

    PagedErrorListener(PokeApiClient client, PagedCallback callback) {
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
