/*
 * Callbacks for an inventory query: one when it starts, and one at the end with an error code and
 * item and data lists.
 */
package com.bralerex.music.inAppBilling;

import java.util.ArrayList;

public interface InventoryListener {

    void onStarted();

    void onInventoryLoaded(final int errorCode, ArrayList<String> itemList, ArrayList<String> dataList);
}
