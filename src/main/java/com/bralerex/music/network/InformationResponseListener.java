package com.bralerex.music.network;

import com.bralerex.music.network.model.InformationModel;

final class InformationResponseListener implements com.android.a.v {

    final PokeApiClient client;

    final ApiCallback callback;

    InformationResponseListener(PokeApiClient client, ApiCallback callback) {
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
                InformationModel model = this.client.gsonSecondary.a(object, InformationModel.class);
                this.callback.onSuccess(model);
            }
        }
    }
}
