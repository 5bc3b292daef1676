/*
 * Reacts to the system locale-change broadcast by saving the new default language and country to
 * preferences, and flags a language change when the player is marked active.
 */
package com.bralerex.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralerex.music.util.PreferenceStore;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so nothing is written.
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            // ユーザが機種のロケール設定を変更したとき
            PreferenceStore.putString(context, "pref_lang", Locale.getDefault().getLanguage());
            PreferenceStore.putString(context, "pref_country", Locale.getDefault().getCountry());
            // The flag is only ever set here, never cleared; if the player isn't active it keeps
            // its earlier value.
            if (PreferenceStore.getBoolean(context, "pref_is_active_player")) {
                PreferenceStore.putBoolean(context, "pref_is_change_lang", true);
            }
        }
    }
}
