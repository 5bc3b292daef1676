/*
 * Callbacks reporting the billing connection: connected, setup failed, or disconnected later.
 */
package com.bralerex.music.inAppBilling;

public interface ConnectionListener {

    void onConnected();

    void onSetupFailed();

    void onDisconnected();

}
