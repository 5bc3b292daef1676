/*
 * X509 trust manager that forwards every client and server certificate check, and the list of
 * accepted issuers, to the platform's default trust manager. That manager is built from the system
 * key store in the constructor.
 */
package com.bralerex.music.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager.
 */
final class PlatformTrustManager implements X509TrustManager {

    private final X509TrustManager platform;

    PlatformTrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // Passing a null KeyStore makes the factory use the system's default store of trusted
            // certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            // A key store failure is rethrown as an unchecked exception, so the constructor only
            // declares NoSuchAlgorithmException.
            throw new IllegalStateException(e);
        }
        // The cast relies on the first manager from the default algorithm being an
        // X509TrustManager, as it is with the standard PKIX factory.
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
