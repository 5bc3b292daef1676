/*
 * Handles the reply to the information request. It checks the result code through
 * parseResponseCode and reports a resolved error message for anything but 200. Otherwise it maps
 * the whole reply onto InformationModel and passes it to the callback.
 */
package com.bralerex.music.network;

import com.bralerex.music.network.model.InformationModel;

final class InformationResponseListener implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final ApiCallback callback;

    InformationResponseListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {

        com.google.gson.JsonObject object = (com.google.gson.JsonObject) response;

        object.toString();

        ResponseCode code = PokeApiClient.parseResponseCode(this.client, object);

        if (code.code != 200) {
            if (this.callback != null) {
                this.callback.onError(ErrorHelper.resolveErrorMessage(this.client.context, code.code, code.message));
            }
        } else {
            if (this.callback != null) {
                // This uses gsonDateTime rather than gson, so Date fields go through
                // DateTimeDeserializer. The whole response object, result member included, is what
                // gets mapped.
                InformationModel model = this.client.gsonDateTime.fromJson(object, InformationModel.class);
                this.callback.onSuccess(model);
            }
        }
    }
}
