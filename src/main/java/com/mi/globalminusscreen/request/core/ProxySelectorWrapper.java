/*
 * Wraps proxy lookup so that a failing system-wide selector yields a direct connection instead of
 * an exception, while connection-failure reports pass straight through.
 */
package com.mi.globalminusscreen.request.core;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class ProxySelectorWrapper extends ProxySelector {
    public ProxySelectorWrapper() {
    }

    @Override
    public final List<Proxy> select(URI uri) {
        MethodRecorder.i(15969);
        List result;
        try {
            result = ProxySelector.getDefault().select(uri);
        } catch (Exception e) {
            // Any exception, including a NullPointerException when no default selector is set,
            // yields a one-entry list holding NO_PROXY, so the caller connects directly.
            ArrayList<Proxy> proxies = new ArrayList<Proxy>();
            proxies.add(Proxy.NO_PROXY);
            result = proxies;
            AnalyticsTracker.recordException2(e);
        }

        MethodRecorder.o(15969);
        return result;
    }

    @Override
    public final void connectFailed(URI uri, SocketAddress sa, IOException e) {
        MethodRecorder.i(15970);
        // Unlike select, nothing here is caught, so exceptions from the default selector reach the
        // caller.
        ProxySelector.getDefault().connectFailed(uri, sa, e);
        MethodRecorder.o(15970);
    }
}
