package com.bralerex.music.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllCertificatesManager implements X509TrustManager {

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {
        // Not implemented
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {
        // Not implemented
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
