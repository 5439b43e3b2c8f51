/*
 * Forwards SocketProvider calls to a provider that the matcher chooses, once, for the first socket
 * it matches.
 */
package okhttp3.internal.platform.android

import javax.net.ssl.SSLSocket

internal class DelegatingSocketProvider(
    val matcher: SocketMatcher
) : SocketProvider {

    /**
     * Stays null until a socket matches. While it is null, protocol calls return null or do
     * nothing.
     */
    var delegate: SocketProvider? = null

    override fun isAvailableFor(socket: SSLSocket): Boolean {
        return matcher.matches(socket)
    }

    override fun getApplicationProtocol(socket: SSLSocket): String? {
        return findDelegate(socket)?.getApplicationProtocol(socket)
    }

    override fun configureProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        findDelegate(socket)?.configureProtocols(socket, hostname, protocols)
    }

    @Synchronized
    fun findDelegate(sslSocket: SSLSocket): SocketProvider? {
        // Once set, the delegate is returned for every later socket without matching again.
        // Synchronization keeps concurrent callers from choosing twice.
        if (delegate == null && matcher.matches(sslSocket)) {
            delegate = matcher.matchProvider(sslSocket)
        }
        return delegate
    }

    override val isSupported: Boolean
        get() = true
}
