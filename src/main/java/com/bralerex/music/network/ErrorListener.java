package com.bralerex.music.network;

final class ErrorListener implements com.android.a.u {

    final PokeApiClient client;

    final ApiCallback callback;

    ErrorListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void a(com.android.a.aa error) {

        if (this.callback != null) {
            this.callback.onError(ErrorHelper.resolveVolleyError(error));
        }
    }
}
