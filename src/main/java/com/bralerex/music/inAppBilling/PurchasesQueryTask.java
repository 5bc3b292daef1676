/*
 * Asks the billing service for owned in-app purchases off the main thread and gives the purchase
 * JSON strings and their signatures to InventoryListener. A nonzero response code is reported
 * through onStarted instead of an inventory.
 */
package com.bralerex.music.inAppBilling;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

public final class PurchasesQueryTask extends AsyncTask {

    final InAppBillingActivity activity;
    final InventoryListener listener;

    public PurchasesQueryTask(InAppBillingActivity activity, InventoryListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private Bundle queryPurchases() {
        Bundle result = null;
        try {
            // A null continuation token asks for the first page only; no further pages are
            // fetched.
            result = activity.billingService.getPurchases(3, activity.packageName, "inapp", null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected final Object doInBackground(Object[] av) {
        return queryPurchases();
    }

    protected final void onPostExecute(Object obj) {
        Bundle ownedItems = (Bundle)obj;
        if (ownedItems.getInt("RESPONSE_CODE") != 0) {
            listener.onStarted();
            return;
        }

        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> ownedSignature = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The two lists are index-aligned, so signature i belongs to purchase data i. A missing or
        // empty data list is reported as count 0 with null lists.
        if (ownedSkus != null && ownedSkus.size() != 0) {
            listener.onInventoryLoaded(ownedSkus.size(), ownedSkus, ownedSignature);
        } else {
            listener.onInventoryLoaded(0, null, null);
        }
    }

}
