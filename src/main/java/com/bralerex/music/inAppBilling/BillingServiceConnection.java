/*
 * Receives the bound in-app billing service for InAppBillingActivity, stores its interface on the
 * activity, and checks that API version 3 supports in-app products for this package. The result is
 * written to the activity's setupState as DONE or NOT_SUPPORTED and reported to the optional
 * SetupListener. A connection that arrives after the activity is disposed is ignored, and a
 * disconnect clears the stored interface so later callers see null.
 */
package com.bralerex.music.inAppBilling;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {

    final InAppBillingActivity activity;
    final SetupListener setupListener;

    BillingServiceConnection(InAppBillingActivity activity, SetupListener setupListener) {
        this.activity = activity;
        this.setupListener = setupListener;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        InAppBillingActivity.logDebug("Iab onServiceConnected", null);
        // onDestroy sets DISPOSED, so a binder delivered after that is neither stored nor checked.
        if (activity.setupState == SetupState.DISPOSED) {
            InAppBillingActivity.logDebug("setup disposed", null);
        } else {
            activity.billingService = IInAppBillingService.Stub.asInterface(service);
            InAppBillingActivity.logDebug("get IInAppBillingService", null);
            try {
                String packageName = activity.getPackageName();
                int responseCode = activity.billingService.isBillingSupported(3, packageName, "inapp");
                // 0 is the only success code; any other response is treated as unsupported.
                if (responseCode != 0) {
                    InAppBillingActivity.logDebug("inapp not Supported", null);
                    activity.setupState = SetupState.NOT_SUPPORTED;
                    if (setupListener != null) {
                        setupListener.onSetupFailure();
                    }
                } else {
                    InAppBillingActivity.logDebug("inapp Supported and Iab Configure done !", null);
                    activity.setupState = SetupState.DONE;
                    if (setupListener != null) {
                        setupListener.onSetupSuccess();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A remote failure during the check is reported the same way as an unsupported
                // result.
                activity.setupState = SetupState.NOT_SUPPORTED;
                if (setupListener != null) {
                    setupListener.onSetupFailure();
                }
            }
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        InAppBillingActivity.logDebug("Iab onServiceDisconnected", null);
        activity.billingService = null;
    }

}
