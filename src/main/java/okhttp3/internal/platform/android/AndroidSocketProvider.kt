/*
 * Adapts the platform SSLSockets API to SocketProvider. It accepts sockets the platform supports,
 * turns on session tickets and sets the ALPN names through SSLParameters. It then reads back the
 * negotiated protocol.
 */
package okhttp3.internal.platform.android

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import io.sentry.config.SystemHelpers
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
internal class AndroidSocketProvider : SocketProvider {

    override fun isAvailableFor(socket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(socket)
    }

    override fun getApplicationProtocol(socket: SSLSocket): String? {
        return socket.getApplicationProtocol().let {
            // An empty string from the socket means no protocol was negotiated, so it is reported
            // as null.
            if (it == null || it == "") null else it
        }
    }

    override fun configureProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        try {
            SSLSockets.setUseSessionTickets(socket, true)
            // getSSLParameters returns a copy, so the edited parameters must be assigned back to
            // take effect.
            socket.sslParameters = socket.sslParameters.apply {
                applicationProtocols = SystemHelpers.alpnProtocolNames(protocols).toTypedArray()
            }
        } catch (e: IllegalArgumentException) {
            // A rejected argument is rethrown as an IOException that keeps the original cause.
            throw IOException("Android internal error", e)
        }
    }

    override val isSupported: Boolean
        get() = SystemHelpers.hasPlatformAlpnSockets()
}
