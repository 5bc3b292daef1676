/*
 * Callbacks that end a purchase flow, either with the purchase and its raw data and signature, or
 * with an error code.
 */
package com.bralerex.music.inAppBilling;

public interface PurchaseFinishedListener {

    void onPurchaseSuccess(Purchase purchase, String purchaseData, String signature);

    void onFailure(int errorCode);
}
