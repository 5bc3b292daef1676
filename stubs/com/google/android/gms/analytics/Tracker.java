// Stands in for Google Play services' analytics Tracker (not served as a jar): takes values and hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
