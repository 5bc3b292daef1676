/*
 * Consumes one purchase token through the billing service off the main thread and reports the
 * result to an optional ConsumeListener on the main thread. The token comes in as the first
 * execute argument; the purchase JSON given to the constructor is only handed back on success.
 */
package com.bralerex.music.inAppBilling;

import android.os.AsyncTask;
import android.os.RemoteException;

final class ConsumeTask extends AsyncTask {

    final InAppBillingActivity activity;
    final ConsumeListener listener;
    final String purchaseData;

    ConsumeTask(InAppBillingActivity activity, ConsumeListener listener, String purchaseData) {
        this.activity = activity;
        this.listener = listener;
        this.purchaseData = purchaseData;
    }

    protected final Object doInBackground(Object[] av) {
        String[] purchaseTokens = (String[])av;
        String purchaseToken = purchaseTokens[0];
        InAppBillingActivity.logDebug("consume to purchaseToken", purchaseToken);
        Integer result = null;

        try {
            result = activity.billingService.consumePurchase(3, activity.packageName, purchaseToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected final void onPostExecute(Object obj) {
        Integer result = (Integer)obj;
        // Response 0 means the purchase was consumed; any other code goes to onConsumeFailure.
        if (result.intValue() == 0) {
            InAppBillingActivity.logDebug("consume success", null);
            if (listener != null)
                listener.onConsumeSuccess(purchaseData);
        } else {
            InAppBillingActivity.logDebug("consume failure code", String.valueOf(result));
            if (listener != null)
                listener.onConsumeFailure();
        }
    }
}
