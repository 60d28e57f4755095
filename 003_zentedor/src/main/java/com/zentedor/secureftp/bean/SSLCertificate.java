package com.zentedor.secureftp.bean;

import java.security.cert.X509Certificate;

/**
 * A server certificate handed to an SSLSessionManager for a decision.
 *
 */
public class SSLCertificate {
    private X509Certificate certificate;

    public SSLCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
