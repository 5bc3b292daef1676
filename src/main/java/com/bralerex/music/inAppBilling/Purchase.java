/*
 * Read-only holder for one purchase, filled by Gson through its private fields, whose names must
 * match the JSON keys; the getters return them unchanged.
 */
package com.bralerex.music.inAppBilling;

/**
 * The billing service's purchase data JSON (INAPP_PURCHASE_DATA), read with Gson.
 */
public class Purchase {

    private String orderId;
    private String productId;
    /**
     * When a key is missing, Gson leaves this long at 0 and the strings null.
     */
    private long purchaseTime;
    private String developerPayload;
    private String purchaseToken;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
