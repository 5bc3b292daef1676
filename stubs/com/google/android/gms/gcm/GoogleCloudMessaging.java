// Stands in for Google Play services' GCM GoogleCloudMessaging (not served as a jar): registration hands back a
// new token string; no messaging server is reached.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
