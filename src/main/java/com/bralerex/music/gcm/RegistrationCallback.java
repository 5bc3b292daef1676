/*
 * Once the device-token upload succeeds, saves the GCM registration ID and the current app version
 * code in the service's preferences, which is what makes GcmRegisterService treat the device as
 * registered. An error stores nothing, so registration runs again later.
 */
package com.bralerex.music.gcm;

import android.content.SharedPreferences;

import com.bralerex.music.network.ApiCallback;

final class RegistrationCallback implements ApiCallback {

    final GcmRegisterService service;
    final String registrationId;

    RegistrationCallback(GcmRegisterService service, String registrationId) {
        this.service = service;
        this.registrationId = registrationId;
    }

    @Override
    public void onSuccess(Object data) {
        final SharedPreferences preferences = service.getPreferences();
        int appVersion = service.getAppVersion();
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("registration_id", registrationId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    @Override
    public void onError(int errorCode) {
    }
}
