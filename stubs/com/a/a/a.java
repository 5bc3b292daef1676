// Stands in for an unidentified third-party SDK initialiser that the app calls as a.a(this) at start (obfuscated,
// not to be had): does nothing.
package com.a.a;

import android.content.Context;

public final class a {

    public static void a(Context context) {
    }
}
