/*
 * Stand-in for the Play Store's billing service (bound with action
 * com.android.vending.billing.InAppBillingService.BIND), which is not on this host. It answers as a
 * store where nothing is paid: billing supported, a price for every requested product, no purchases,
 * and a buy request ends as cancelled by the user (response 1). Only a test's own call to
 * setPurchase puts a purchase on it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends Service {

    static final String PRICE = "\u00a5120";

    /** Purchases set by a test: product id -> signature. Bought through getBuyIntent. */
    final Map<String, String> purchases = new LinkedHashMap<>();
    /** Owned, unconsumed purchases: purchase token -> {purchase data, signature}. */
    final Map<String, String[]> owned = new LinkedHashMap<>();

    /**
     * Test hook. With developerPayload null, the next buy request of productId succeeds and carries
     * the request's payload; otherwise the purchase is owned at once with that payload.
     */
    public void setPurchase(String productId, String developerPayload, String signature) {
        if (developerPayload == null) {
            purchases.put(productId, signature);
        } else {
            own(productId, developerPayload, signature);
        }
    }

    String[] own(String productId, String developerPayload, String signature) {
        String token = "token." + productId + "." + owned.size();
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "order." + token).put("packageName", getPackageName()).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String[] purchase = { data.toString(), signature };
        owned.put(token, purchase);
        return purchase;
    }

    final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // This answers 0 for any version or type, whereas Play answers 3 when the API version
            // or item type is not supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            // Unknown ids get a price too, whereas Play lists only the app's configured products,
            // and its entries also carry a title, a description and the price in micros.
            for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":" + JSONObject.quote(id) + ",\"type\":\"inapp\",\"price\":\"" + PRICE + "\"}");
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            for (String[] purchase : owned.values()) {
                if (purchase[0].contains("\"productId\":" + JSONObject.quote(sku))) {
                    result.putInt("RESPONSE_CODE", 7);
                    return result;
                }
            }
            // Here the cancel comes back as the bundle's own code, whereas Play answers 0 with a
            // BUY_INTENT and reports a cancel only in the purchase screen's result.
            if (!purchases.containsKey(sku)) {
                result.putInt("RESPONSE_CODE", 1);
                return result;
            }
            String[] purchase = own(sku, developerPayload, purchases.remove(sku));
            Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            result.putInt("RESPONSE_CODE", 0);
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0, data,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // The type and continuationToken are ignored here, and INAPP_PURCHASE_ITEM_LIST (the
            // product ids) is left out, though Play's reply carries it.
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (String[] purchase : owned.values()) {
                data.add(purchase[0]);
                signatures.add(purchase[1]);
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? 0 : 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
