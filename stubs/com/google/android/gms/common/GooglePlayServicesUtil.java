// Stands in for Google Play services' GooglePlayServicesUtil (not served as a jar): the emulated phone has
// Play services, so the check answers SUCCESS (0) and there is no error to show a dialog for.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
