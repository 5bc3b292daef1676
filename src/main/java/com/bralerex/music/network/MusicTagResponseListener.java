/*
 * Handles a music-tag reply. It reads the result code through parseResponseCode and, on 200, maps
 * the response onto MusicTagModel for the callback. Any other code becomes a resolved error
 * message.
 */
package com.bralerex.music.network;

import com.bralerex.music.network.model.MusicTagModel;

public final class MusicTagResponseListener implements com.android.volley.Response.Listener {

    final PokeApiClient client;

    final ApiCallback callback;

    public MusicTagResponseListener(PokeApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object jsonObject) {

        com.google.gson.JsonObject object = (com.google.gson.JsonObject) jsonObject;

        object.toString();

        ResponseCode code = PokeApiClient.parseResponseCode(this.client, object);

        if (code.code != 200) {
            if (this.callback != null) {
                this.callback.onError(ErrorHelper.resolveErrorMessage(this.client.context, code.code, code.message));
            }
        } else {
            if (this.callback != null) {
                // This uses the plain gson instance, whose Date fields go through
                // DateDeserializer, unlike the information reply.
                MusicTagModel musicTagModel = this.client.gson.fromJson(object, MusicTagModel.class);
                this.callback.onSuccess(musicTagModel);
            }
        }
    }
}
