/*
 * Fetches details for a list of product IDs on a background thread and passes a map from product
 * ID to price text to PricesListener. A failed query is always reported as ITEM_NOT_EXIST; the
 * real cause stays in the activity's responseCode or setupState.
 */
package com.bralerex.music.inAppBilling;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class PricesTask extends AsyncTask {

    final InAppBillingActivity activity;
    /**
     * querySkuDetails removes IDs from this list as it batches them, so a successful run leaves it
     * empty.
     */
    final ArrayList productIds;
    final PricesListener listener;

    public PricesTask(InAppBillingActivity activity, ArrayList productIds, PricesListener listener) {
        this.activity = activity;
        this.productIds = productIds;
        this.listener = listener;
    }

    protected final Object doInBackground(Object[] avoid) {
        InAppBillingActivity.logDebug("execute getPrices", null);
        return activity.querySkuDetails(productIds);
    }

    protected final void onPostExecute(Object obj) {
        ArrayList result = (ArrayList)obj;
        super.onPostExecute(result);
        if (result != null) {
            InAppBillingActivity.logDebug("getPrices result size", String.valueOf(result.size()));
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator iterator = result.iterator(); iterator.hasNext(); ) {
                String response = (String)iterator.next();
                InAppBillingActivity.logDebug("getPrices response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String productId = jsonObject.optString("productId");
                    String price = jsonObject.optString("price");
                    // An entry without a productId key is stored under the empty string, and a
                    // later entry with the same ID replaces the earlier price; entries that fail
                    // to parse are left out.
                    map.put(productId, price);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            listener.onDetailsLoaded(map);
        } else {
            InAppBillingActivity.logDebug("getPrices failure", null);
            listener.onErrorCode(BillingResult.ITEM_NOT_EXIST);
        }
    }

}
