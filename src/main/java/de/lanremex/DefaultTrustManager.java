package de.lanremex;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lombok.SneakyThrows;

/**
 * An X509TrustManager that checks server certificates with the platform's
 * default trust manager.
 */
public final class DefaultTrustManager implements X509TrustManager {

    /**
     * Default trust manager
     */
    public final X509TrustManager defaultTrustManager;

    /**
     * Instantiates a new default trust manager.
     */
    @SneakyThrows
    public DefaultTrustManager(){
        // Initialising with a null KeyStore makes the factory use the platform's default trusted
        // certificates. The first manager returned is cast to X509TrustManager, and the cast
        // throws if it is another type. Checked exceptions from getInstance and init reach the
        // caller unchecked through SneakyThrows.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init((KeyStore) null);
        this.defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    /**
     * Create a TLS context using this TrustManager
     */
    @SneakyThrows
    public static SSLContext createTlsContext() {
        // create TrustManager array with our defined trust manager
        TrustManager[] trustManagerArray = new TrustManager[] {
                new DefaultTrustManager()
        };

        // use TLS
        final SSLContext tlsContext = SSLContext.getInstance("TLS");

        // init context
        tlsContext.init(null, trustManagerArray, null);

        // ok
        return tlsContext;
    }


    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @SneakyThrows
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // default trust manager throws an exception if the chain is untrusted
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /* (non-Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns no issuers, so nothing is suggested to the peer for choosing a client
        // certificate.
        return new X509Certificate[0];
    }
}
