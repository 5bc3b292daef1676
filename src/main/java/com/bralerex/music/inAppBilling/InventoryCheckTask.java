/*
 * Checks on a background thread whether activity.productId is known to the billing service, then
 * reports through a ConnectionListener. It calls onConnected when a returned detail has that
 * productId, onDisconnected when none does, and onSetupFailed when the detail query itself failed.
 * PurchaseFlowAdapter is one such listener; it turns these outcomes into a buy intent or a
 * failure.
 */
package com.bralerex.music.inAppBilling;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class InventoryCheckTask extends AsyncTask {

    final InAppBillingActivity activity;
    final ConnectionListener listener;

    public InventoryCheckTask(InAppBillingActivity activity, ConnectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected final Object doInBackground(Object[] avoid) {
        InAppBillingActivity.logDebug("checkInventory productID", activity.productId);
        ArrayList<String> productIds = new ArrayList<String>();
        productIds.add(activity.productId);
        return activity.querySkuDetails(productIds);
    }

    protected final void onPostExecute(Object result) {
        ArrayList<String> products = (ArrayList<String>) result;
        super.onPostExecute(products);
        if (products != null) {
            Iterator iterator = products.iterator();
            String productId;
            // Details are scanned in order, and entries that fail to parse or carry another
            // productId are skipped. Reaching the end, which an empty list does at once, means the
            // product is missing.
            do {
                if (!iterator.hasNext()) {
                    InAppBillingActivity.logDebug("not exist productID", activity.productId);
                    listener.onDisconnected();
                    return;
                }
                String product = (String)iterator.next();
                InAppBillingActivity.logDebug("checkInventory response productID", product);
                try {
                    JSONObject jsonProduct = new JSONObject(product);
                    // optString returns an empty string rather than null when the key is absent,
                    // so such an entry just fails the comparison.
                    productId = jsonProduct.optString("productId");
                } catch (Exception e) {
                    e.printStackTrace();
                    productId = null;
                }
            } while (productId == null || !TextUtils.equals(activity.productId, productId));
            InAppBillingActivity.logDebug("exist productID", activity.productId);
            listener.onConnected();
        } else {
            InAppBillingActivity.logDebug("checkInventory failure", null);
            listener.onSetupFailed();
        }
    }

}
