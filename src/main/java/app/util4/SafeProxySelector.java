/*
 * Filters the proxy list that the platform's default ProxySelector gives for a URI, and forwards
 * connection failures to that default. When the lookup throws, select records the exception
 * through AnalyticsTracker if it was built with a reporter. A null or empty default result is
 * passed back unchanged.
 */
package app.util4;

import com.google.firebase.crashlytics.internal.send.SwitchingCallback;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * ProxySelector that delegates to the system default one. Failures fall back to NO_PROXY and proxies with an
 * invalid port are dropped.
 */
public final class SafeProxySelector extends ProxySelector {

    public final SwitchingCallback errorReporter;

    public SafeProxySelector(SwitchingCallback errorReporter) {
        this.errorReporter = errorReporter;
    }

    @Override public List<Proxy> select(URI uri) {
        MethodRecorder.i(466);
        List<Proxy> result;
        try {
            result = getDefault().select(uri);
        } catch (Exception ex) {
            // The exception is recorded only when a non-null reporter was supplied.
            if (errorReporter != null) {
                AnalyticsTracker.recordException2(ex);
            }
            List<Proxy> proxies = new ArrayList<>();
            proxies.add(Proxy.NO_PROXY);
            MethodRecorder.o(466);
            return proxies;
        }
        if (result == null || result.isEmpty()) {
            MethodRecorder.o(466);
            return result;
        }
        List<Proxy> sane = new ArrayList<>();
        for (Proxy proxy : result) {
            if (proxy.type() == Proxy.Type.DIRECT) {
                // well, direct is fine.
                sane.add(proxy);
                continue;
            }
            // Proxies whose address is not an InetSocketAddress have no port to check, so they are
            // kept.
            if (!(proxy.address() instanceof InetSocketAddress)) {
                sane.add(proxy);
                continue;
            }
            InetSocketAddress addr = (InetSocketAddress) proxy.address();
            // Only ports 1 to 65535 pass; for example, an HTTP proxy at port 0 is dropped.
            if (addr.getPort() > 0 && addr.getPort() <= 65535) {
                sane.add(proxy);
            }
        }
        // If every entry was dropped, a list holding only a direct connection is returned instead
        // of an empty list.
        if (sane.isEmpty()) {
            List<Proxy> proxies = new ArrayList<>();
            proxies.add(Proxy.NO_PROXY);
            MethodRecorder.o(466);
            return proxies;
        }
        MethodRecorder.o(466);
        return sane;
    }

    @Override public void connectFailed(URI uri, SocketAddress address, IOException ex) {
        MethodRecorder.i(467);
        getDefault().connectFailed(uri, address, ex);
        MethodRecorder.o(467);
    }
}
