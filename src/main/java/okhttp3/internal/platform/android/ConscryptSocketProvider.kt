/*
 * Routes SocketProvider calls to the Conscrypt API for sockets that Conscrypt recognizes. Other
 * sockets get a null protocol and no configuration.
 */
package okhttp3.internal.platform.android

import io.sentry.config.SystemHelpers
import net.platform.ConscryptSupport
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

internal class ConscryptSocketProvider : SocketProvider {

    override val isSupported: Boolean
        get() = ConscryptSupport.isSupported

    override fun isAvailableFor(socket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(socket)
    }

    override fun getApplicationProtocol(socket: SSLSocket): String? {
        // A non-Conscrypt socket returns null rather than failing.
        return if (isAvailableFor(socket))
            Conscrypt.getApplicationProtocol(socket)
        else null
    }

    override fun configureProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        if (isAvailableFor(socket)) {
            // Session tickets are enabled before the ALPN list is set.
            Conscrypt.setUseSessionTickets(socket, true)
            Conscrypt.setApplicationProtocols(socket, SystemHelpers.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    companion object
}
