/*
 * Callback for a consume result; on success it passes back the purchase data.
 */
package com.bralerex.music.inAppBilling;

public interface ConsumeListener {

    void onConsumeFailure();

    void onConsumeSuccess(String purchaseData);
}
