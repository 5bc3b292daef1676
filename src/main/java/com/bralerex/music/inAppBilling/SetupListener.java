/*
 * Callback that reports whether billing setup ended with in-app support or failed.
 */
package com.bralerex.music.inAppBilling;

public interface SetupListener {

    void onSetupSuccess();

    void onSetupFailure();
}
