/*
 * Price query callback: onDetailsLoaded with a String map on success, onErrorCode with a
 * BillingResult code otherwise.
 */
package com.bralerex.music.inAppBilling;

import java.util.HashMap;

public interface PricesListener {

    void onDetailsLoaded(HashMap<String, String> map);

    void onErrorCode(int errorCode);
}
