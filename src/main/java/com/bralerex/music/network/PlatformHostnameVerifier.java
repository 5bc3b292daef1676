/*
 * Hostname verifier that hands every check to the default verifier captured once, when the class
 * is loaded.
 */
package com.bralerex.music.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks host names with the platform's default verifier, taken before this one replaces it.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {

    /**
     * Because the default is captured statically, verify cannot end up calling itself if this
     * class later becomes the default.
     */
    private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM.verify(hostname, session);
    }
}
