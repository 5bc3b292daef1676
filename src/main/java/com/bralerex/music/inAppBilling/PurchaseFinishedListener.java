package com.bralerex.music.inAppBilling;

public interface PurchaseFinishedListener {

    void onPurchaseSuccess(Purchase purchase, String developerPayload, String orderId);

    void onFailure(int errorCode);
}
