/*
 * Wraps the platform default ProxySelector so that a failing select falls back to a direct
 * connection. Both methods fetch ProxySelector.getDefault() on every call and delegate to it.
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

/**
 * 添加异常处理，select 出错时返回直连
 */
public final class SafeProxySelector extends ProxySelector {
    @Override
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        MethodRecorder.i(14168);
        // This method has no fallback, so any exception from the default selector reaches the
        // caller.
        ProxySelector.getDefault().connectFailed(uri, socketAddress, e);
        MethodRecorder.o(14168);
    }

    @Override
    public final List select(URI uri) {
        MethodRecorder.i(14167);
        List proxies;
        try {
            proxies = ProxySelector.getDefault().select(uri);
        } catch (Exception e) {
            ArrayList fallback;
            (fallback = new ArrayList()).add(Proxy.NO_PROXY);
            AnalyticsTracker.recordException2(e);
            proxies = fallback;
        }

        MethodRecorder.o(14167);
        return proxies;
    }
}
