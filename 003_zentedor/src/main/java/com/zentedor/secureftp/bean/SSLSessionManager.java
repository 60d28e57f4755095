package com.zentedor.secureftp.bean;

/**
 * Decides, for SSLFTP, whether a TLS session goes on when the server's
 * certificate is not plainly trusted, and hears when the random seed for TLS
 * is being generated.
 *
 * <p>The <code>short</code> answers mean: 0 accept the certificate for this
 * session, 1 accept it and save it in the key store of trusted certificates,
 * any other value refuse it.</p>
 *
 */
public interface SSLSessionManager {
    /**
     * @param hostname     the host that was connected to.
     * @param certhostname the common name in the certificate.
     * @return <code>true</code> to go on.
     */
    public boolean continueWithCertificateHostMismatch(SSLCertificate certificate, String hostname, String certhostname);

    public boolean continueWithExpiredCertificate(SSLCertificate certificate);

    /**
     * Asked for a certificate that is not valid yet.
     */
    public boolean continueWithInvalidCertificate(SSLCertificate certificate);

    public boolean continueWithoutServerCertificate();

    /**
     * Asked for a certificate that the key store does not hold.
     */
    public short newCertificateEncountered(SSLCertificate certificate);

    /**
     * Asked when the key store holds another certificate with the same subject.
     */
    public short replaceCertificate(SSLCertificate oldCert, SSLCertificate newCert);

    public void randomSeedIsGenerating();

    public void randomSeedGenerated();
}
