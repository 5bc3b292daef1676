/*
 * Registers the device for GCM push messages on a worker thread and sends the token to the app's
 * API client, but only once a user ID is stored. Registration is skipped when this service's own
 * preferences hold a non-empty registration ID saved under the current app version code.
 * RegistrationCallback writes both values only after the server accepts the token, so an app
 * update or a failed upload leads to another attempt the next time the service runs.
 */
package com.bralerex.music.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.PreferenceStore;

import java.io.IOException;

import jp.pokemon.music.R;

public class GcmRegisterService extends IntentService{

    static final String TAG = GcmRegisterService.class.getName();
    private Context context;

    public GcmRegisterService() {
        super(GcmRegisterService.class.getSimpleName());
    }

    /**
     * RegistrationCallback writes to this same preference file, and this service reads from it.
     */
    final SharedPreferences getPreferences() {
        return getSharedPreferences(GcmRegisterService.class.getSimpleName(), Context.MODE_PRIVATE);
    }


    /**
     * Reads the context field, so it works only after onHandleIntent has set it; that holds for
     * RegistrationCallback as well. A name-not-found failure is rethrown unchecked.
     */
    final int getAppVersion() {
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        final String userId = PreferenceStore.getString(context, "pref_user_id", null);
        if (!TextUtils.isEmpty(userId)) {
            final SharedPreferences prefs = getPreferences();
            // When no version is stored, the default Integer.MIN_VALUE can never equal a real
            // version code, so the device counts as unregistered.
            final boolean registered = !prefs.getString("registration_id", "").isEmpty()
                    && prefs.getInt("appVersion", Integer.MIN_VALUE) == getAppVersion();

            if (!registered) {
                // GCMを使うために開始しておく
                try {
                    final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    // This is a blocking network call; IntentService runs onHandleIntent off the
                    // main thread.
                    final String registrationId = gcm.register(getString(R.string.gcm_sender_id));
                    final ApiCallback callback = new RegistrationCallback(this, registrationId);
                    PokeApiClient.getInstance(context).registerDeviceToken(userId, registrationId, callback);
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
    }
}
