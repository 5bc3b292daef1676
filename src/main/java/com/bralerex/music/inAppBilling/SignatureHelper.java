/*
 * Builds a short key string from a user id and the app's package name. It joins the two,
 * Base64-encodes the result and keeps the first 20 characters. Any failure gives null.
 */
package com.bralerex.music.inAppBilling;

import android.content.Context;

import com.bralerex.music.util.Base64Mode;
import com.bralerex.music.util.Base64Helper;

public final class SignatureHelper {

    public static String derivePayloadKey(Context context, String userId) {

        String result;

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(userId).append(context.getPackageName());
            // substring throws when the encoded text is shorter than 20 characters, and a null
            // context throws too. The catch below turns either case into a null result, so callers
            // must handle null.
            result = Base64Helper.encodeBase64(builder.toString(), Base64Mode.NO_WRAP).substring(0, 20);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
