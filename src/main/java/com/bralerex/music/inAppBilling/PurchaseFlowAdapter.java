/*
 * Starts a purchase once the product check succeeds. It derives a developer payload, asks the
 * billing service for a buy intent and launches it with request code 0x3e9 (1001), which
 * InAppBillingActivity.onActivityResult matches. Any failure goes to the activity's
 * PurchaseFinishedListener as a BillingResult code.
 */
package com.bralerex.music.inAppBilling;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

public final class PurchaseFlowAdapter implements ConnectionListener {

    final InAppBillingActivity activity;
    final String productId;

    public PurchaseFlowAdapter(InAppBillingActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    public final void onConnected() {
        Bundle bundle;
        // The payload comes from this adapter's productId, while the buy intent uses
        // activity.productId.
        InAppBillingActivity.logDebug("purchase", activity.productId);
        try {
            // Stored on the activity before the intent is requested, because onActivityResult
            // compares it with the payload in the returned purchase data.
            activity.developerPayload = SignatureHelper.derivePayloadKey(activity, productId);
            bundle = activity.billingService.getBuyIntent(3, activity.packageName, activity.productId, "inapp", activity.developerPayload);
            int responseCode = bundle.getInt("RESPONSE_CODE");
            if (responseCode != 0) {
                activity.responseCode = responseCode;
                activity.handleResponseCode();
            } else {
                // The three zeros are the flags mask, flags values and extra flags, and the result
                // comes back through the activity's onActivityResult.
                activity.startIntentSenderForResult(((PendingIntent)bundle.getParcelable("BUY_INTENT")).getIntentSender(), 0x3e9, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            activity.listener.onFailure(BillingResult.UNKNOWN_ERROR);
            return;
        } catch (RemoteException e) {
            e.printStackTrace();
            activity.listener.onFailure(BillingResult.UNKNOWN_ERROR);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            activity.listener.onFailure(BillingResult.UNKNOWN_ERROR);
            return;
        }
    }

    public final void onSetupFailed() {
        // Maps whatever code is in activity.responseCode. A remote exception in querySkuDetails
        // sets setupState instead, so the code mapped is then an earlier one or the initial -999.
        activity.handleResponseCode();
    }

    public final void onDisconnected() {
        activity.listener.onFailure(BillingResult.ITEM_NOT_EXIST);
    }

}
