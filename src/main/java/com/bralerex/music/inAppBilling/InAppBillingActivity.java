/*
 * A base activity that binds to the in-app billing service and holds the shared state that the
 * billing helpers in this package read and write: the service interface, package name, setupState,
 * current product ID, developer payload, last response code and purchase listener. setUp starts
 * the bind and BillingServiceConnection finishes the setup. Tasks then call querySkuDetails or the
 * service directly, and PurchaseFlowAdapter launches the buy intent with request code 1001.
 * onActivityResult checks the returned data and payload before it notifies the listener.
 * handleResponseCode maps failures to BillingResult codes, getErrorMessage turns those into text,
 * and onDestroy unbinds and marks the setup DISPOSED.
 */
package com.bralerex.music.inAppBilling;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.bralerex.music.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

public class InAppBillingActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can unbind the same connection it bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set by BillingServiceConnection and cleared on disconnect or in onDestroy, so callers such
     * as querySkuDetails check it for null.
     */
    IInAppBillingService billingService;
    String packageName;

    private static final String TAG = InAppBillingActivity.class.getName();
    public PurchaseFinishedListener listener;
    public String productId;
    public String developerPayload;
    /**
     * Starts at -999, which handleResponseCode's switch sends to its default branch, where nothing
     * happens.
     */
    public int responseCode = -999;
    /**
     * Holds SetupState constants written by setUp, BillingServiceConnection, querySkuDetails and
     * onDestroy.
     */
    public int setupState;

    protected static final int BILLING_NOT_INITIALIZED = 0;
    protected static final int BILLING_INITIALIZING = SetupState.STARTED;
    protected static final int BILLING_ERROR = SetupState.NOT_SUPPORTED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs inside setUp, so a subclass that needs a SetupListener calls setUp
        // from its own onCreate instead of super.onCreate; doing both would bind twice.
        setUp(savedInstanceState, null);
    }

    public final void setUp(Bundle savedInstanceState, SetupListener setupListener) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate", null);
        packageName = getPackageName();
        setupState = SetupState.STARTED;

        if (setupState == SetupState.DISPOSED) {
            logDebug("setup disposed",null);
        } else {
            logDebug("setup ServiceConnection start",null);
            serviceConnection = new BillingServiceConnection(this, setupListener);
            // bindService rejects implicit service intents from Android 5.0, and the explicit
            // package also limits binding to the store app.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // If no service answers the intent, setup fails at once without binding, and
            // onSetupFailure runs on this thread.
            List<ResolveInfo> list = getPackageManager().queryIntentServices(serviceIntent, 0);
            if (!list.isEmpty()) {
                logDebug("Iab bindService", null);
                bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                logDebug("not handle InAppBillingService",null);
                setupState = SetupState.NOT_SUPPORTED;
                if (setupListener != null) {
                    setupListener.onSetupFailure();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logDebug("Iab dispose", null);

        if (serviceConnection != null) {
            logDebug("unbindService", null);
            unbindService(serviceConnection);
        }
        serviceConnection = null;
        billingService = null;

        // BillingServiceConnection checks for this state and drops any connection that arrives
        // afterwards.
        setupState = SetupState.DISPOSED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code PurchaseFlowAdapter sends as 0x3e9. A resultCode of 0
        // (RESULT_CANCELED) is ignored here, so the listener is not called.
        if (1001 == requestCode && resultCode != 0) {
            if (data == null) {
                logDebug("purchase result, Intent data empty", null);
                listener.onFailure(BillingResult.PURCHASE_UNSUCCESSFUL);
            } else {
                Bundle b = data.getExtras();
                int responseCode = (Integer) b.get("RESPONSE_CODE");
                // Success needs both RESULT_OK (-1) and billing response 0. Anything else stores
                // the billing code and maps it, so a response of 7, for example, becomes
                // ALREADY_OWNED.
                if (-1 == resultCode && responseCode == 0) {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    logDebug("INAPP_PURCHASE_DATA", purchaseData);
                    logDebug("INAPP_DATA_SIGNATURE",dataSignature);

                    if (purchaseData == null) {
                        logDebug("purchase result, purchaseData empty", null);
                        listener.onFailure(BillingResult.PURCHASE_UNSUCCESSFUL);
                    } else if (dataSignature == null) {
                        logDebug("purchase result, dataSignature empty", null);
                        listener.onFailure(BillingResult.PURCHASE_UNSUCCESSFUL);
                    } else {
                        Gson gson = new Gson();
                        logDebug("INAPP_PURCHASE_DATA", purchaseData);
                        Purchase purchase = gson.fromJson(purchaseData, Purchase.class);
                        // The payload PurchaseFlowAdapter sent with the buy intent must come back
                        // unchanged in the purchase JSON; TextUtils.equals treats two nulls as
                        // equal.
                        if (!TextUtils.equals(developerPayload, purchase.getDeveloperPayload())) {
                            logDebug("DeveloperPayload unmatched, Request", developerPayload);
                            logDebug("DeveloperPayload unmatched, Response", purchase.getDeveloperPayload());
                            listener.onFailure(BillingResult.PURCHASE_DATA_ERROR);
                        } else {
                            logDebug("purchase success !!", null);
                            listener.onPurchaseSuccess(purchase, purchaseData, dataSignature);
                        }
                    }
                } else {
                    this.responseCode = responseCode;
                    handleResponseCode();
                }
            }
        }
    }

    /**
     * Codes 1 (user cancel), 8 and unlisted values only log, so the listener hears nothing; 3 and
     * 5 both become UNSUPPORTED_REQUEST.
     */
    void handleResponseCode() {
        switch (responseCode) {
            case 1:
                logDebug("User pressed back or canceled a dialog", null);
                break;
            case 2:
                logDebug("Network connection is down", null);
                listener.onFailure(BillingResult.NETWORK_ERROR);
                break;
            case 3:
                logDebug("Billing API version is not supported for the type requested", null);
                listener.onFailure(BillingResult.UNSUPPORTED_REQUEST);
                break;
            case 4:
                logDebug("Requested product is not available for purchase", null);
                listener.onFailure(BillingResult.ITEM_NOT_EXIST);
                break;
            case 5:
                logDebug("Invalid arguments provided to the API.", null);
                listener.onFailure(BillingResult.UNSUPPORTED_REQUEST);
                break;
            case 6:
                logDebug("Fatal error during the API action", null);
                listener.onFailure(BillingResult.UNKNOWN_ERROR);
                break;
            case 7:
                logDebug("Failure to purchase since item is already owned", null);
                listener.onFailure(BillingResult.ALREADY_OWNED);
                break;
            case 8:
                logDebug("Failure to consume since item is not owned", null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw JSON detail strings for all IDs, or null on any failure, with the cause left
     * in responseCode or setupState. It uses up the caller's list, since IDs are removed as each
     * batch is sent. It makes blocking remote calls, so the tasks call it from doInBackground.
     */
    ArrayList<String> querySkuDetails(ArrayList<String> productIds) {
        if (billingService == null) {
            return null;
        }
        final ArrayList<String> responses = new ArrayList<>();
        while (productIds.size() > 0) {
            // getSkuDetailsは一度の呼び出しで20個までしか取得できない
            ArrayList<String> subList = new ArrayList<>(
                    productIds.subList(0, Math.min(19, productIds.size())));
            // removeAll drops every copy of the batch's IDs, so a duplicate later in the list is
            // not queried again.
            productIds.removeAll(subList);
            Bundle itemBundle = new Bundle();
            itemBundle.putStringArrayList("ITEM_ID_LIST", subList);

            Bundle result;
            try {
                result = billingService.getSkuDetails(3, packageName, "inapp", itemBundle);
                int responseCode = result.getInt("RESPONSE_CODE");
                logDebug("InAppBillingService#getSkuDetails responseCode", String.valueOf(responseCode));

                if (responseCode != 0) {
                    // A fatal error (6) is retried once before giving up
                    if (6 != responseCode) {
                        this.responseCode = responseCode;
                        return null;
                    }
                    logDebug("InAppBillingService#getSkuDetails retry", null);
                    result = billingService.getSkuDetails(3, packageName, "inapp", itemBundle);
                    responseCode = result.getInt("RESPONSE_CODE");
                    logDebug("InAppBillingService#getSkuDetails responseCode", String.valueOf(responseCode));
                    if (responseCode != 0) {
                        // A second fatal error is stored as 2, which handleResponseCode maps to
                        // NETWORK_ERROR.
                        if (6 == responseCode) {
                            this.responseCode = 2;
                        } else {
                            this.responseCode = responseCode;
                        }
                        return null;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A remote exception sets setupState to REMOTE_ERROR and leaves responseCode as it
                // was.
                setupState = SetupState.REMOTE_ERROR;
                return null;
            }

            // Details from each batch are appended in batch order.
            ArrayList<String> resultList = result.getStringArrayList("DETAILS_LIST");
            for (String responseLine : resultList) {
                responses.add(responseLine);
            }
        }
        return responses;
    }

    public final void showError(int errorCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok), null);
        builder.setMessage(getErrorMessage(errorCode));
        builder.show();
    }

    /**
     * UNSUPPORTED_REQUEST and PLAY_STORE_VERSION_ERROR share one message, and any unlisted code
     * falls back to the unknown-error text.
     */
    public final String getErrorMessage(int errorCode) {
        String result = null;
        switch (errorCode) {
            case BillingResult.NETWORK_ERROR:
                result = getString(R.string.e_900_communication_error);
                break;
            case BillingResult.ALREADY_OWNED:
                result = getString(R.string.g_530_already_bought_error);
                break;
            case BillingResult.ITEM_NOT_EXIST:
                result = getString(R.string.g_520_item_not_exist_error);
                break;
            case BillingResult.PURCHASE_UNSUCCESSFUL:
                result = getString(R.string.g_500_purchase_unsuccessful_error);
                break;
            case BillingResult.PURCHASE_DATA_ERROR:
                result = getString(R.string.e_200_purchase_data_error);
                break;
            case BillingResult.UNSUPPORTED_REQUEST:
                result = getString(R.string.g_510_play_store_version_error);
                break;
            case BillingResult.PLAY_STORE_VERSION_ERROR:
                result = getString(R.string.g_510_play_store_version_error);
                break;
            case BillingResult.UNKNOWN_ERROR:
                result = getString(R.string.e_999_unknown_error);
                break;
            default:
                result = getString(R.string.e_999_unknown_error);
                break;
        }
        return result;
    }

    public final void consume(String purchaseData, ConsumeListener listener) {
        logDebug("start consume", null);
        Gson gson = new Gson();
        Purchase purchase = gson.fromJson(purchaseData, Purchase.class);
        // The token parsed from the JSON is the task's only argument; the unparsed JSON goes with
        // the task so the success callback can return it.
        new ConsumeTask(this, listener, purchaseData).execute(new String[] { purchase.getPurchaseToken() });
    }

    public void onBillingDisposed() {
    }
    
    public static void logDebug(String title, String msg) {
        if (msg != null) {
            (new StringBuilder()).append(title).append(" :: ").append(msg);
        }
    }
}
