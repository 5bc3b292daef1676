/*
 * Plain int codes 1 to 12 for billing failures; they share one number space, so each must stay
 * unique, and changing a value changes what getErrorMessage reports for it.
 */
package com.bralerex.music.inAppBilling;

/**
 * Error codes handed to PurchaseFinishedListener.onFailure and PricesListener.onErrorCode;
 * getErrorMessage turns them into text.
 */
public final class BillingResult {

    public static final int NOT_INITIALIZED = 1;
    public static final int INITIALIZING = 2;
    public static final int SETUP_ERROR = 3;
    public static final int NETWORK_ERROR = 4;
    public static final int UNSUPPORTED_REQUEST = 5;
    public static final int ITEM_NOT_EXIST = 6;
    public static final int UNKNOWN_ERROR = 7;
    public static final int ALREADY_OWNED = 8;
    public static final int PURCHASE_UNSUCCESSFUL = 9;
    public static final int PURCHASE_DATA_ERROR = 10;
    public static final int PLAY_STORE_VERSION_ERROR = 11;
    public static final int VERIFICATION_FAILED = 12;
}
