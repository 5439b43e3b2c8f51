/*
 * Cleans a certificate chain by having Android's X509TrustManagerExtensions verify it for the
 * hostname against the wrapped trust manager. It returns the chain the platform reports as
 * verified, and it turns a failed verification into an SSL peer error.
 */
package okhttp3.internal.platform.android

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import androidx.annotation.RequiresApi
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

@RequiresApi(Build.VERSION_CODES.N)
class AndroidChainCleaner constructor(
    val trustManager: X509TrustManager,
    val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    /**
     * Returns a cleaned chain for [chain].
     */
    override fun clean(
        chain: List<Certificate>,
        hostname: String
    ): List<Certificate> {
        return try {
            // This cast expects every certificate to be an X509Certificate. "RSA" is passed as the
            // auth type.
            trustManagerExtensions.checkServerTrusted((chain as List<X509Certificate>).toTypedArray(), "RSA", hostname)
        } catch (ce: CertificateException) {
            // The original CertificateException is kept as the cause.
            throw SSLPeerUnverifiedException(ce.message).apply {
                initCause(ce)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two cleaners are equal only when they share the same trust manager instance. hashCode
        // uses that instance's identity hash to match.
        return other is AndroidChainCleaner && other.trustManager === this.trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }
}
