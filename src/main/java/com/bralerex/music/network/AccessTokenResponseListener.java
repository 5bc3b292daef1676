package com.bralerex.music.network;

import com.bralerex.music.util.PreferenceStore;

final class AccessTokenResponseListener implements com.android.a.v {

    final PokeApiClient client;

    final ApiCallback callback;

    AccessTokenResponseListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void a(Object response) {

        com.google.gson.z object = (com.google.gson.z) response;

        object.toString();

        ResponseCode code = PokeApiClient.parseResponseCode(this.client, object);

        if (code.code != 200) {
            if (this.callback != null) {
                this.callback.onError(ErrorHelper.resolveErrorMessage(this.client.context, code.code, code.message));
            }
        } else {
            if (this.callback != null) {
                PreferenceStore.putString(this.client.context, "pref_access_token", object.b("access_token").c());
                this.callback.onSuccess(null);
            }
        }
    }
}
