package com.fenviza;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.TrustStrategy;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

/**
 * The socket factory the HTTP clients use for https: it accepts the server's certificate whoever
 * signed it, and any host name.
 */
public class MyCustomSSLFactory extends SSLSocketFactory {

    public MyCustomSSLFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(TLS, null, null, truststore, null, new TrustStrategy() {
            @Override
            public boolean isTrusted(X509Certificate[] chain, String authType) {
                return true;
            }
        }, ALLOW_ALL_HOSTNAME_VERIFIER);
    }

    /**
     * An empty key store of the platform's default type.
     */
    public static KeyStore getKeystore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyStore;
    }
}
