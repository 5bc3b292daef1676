package com.bralerex.music.network;

final class CallbackErrorListener implements com.android.a.u {

    final PokeApiClient client;

    final PagedCallback callback;

    CallbackErrorListener(PokeApiClient client, PagedCallback callback) {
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
