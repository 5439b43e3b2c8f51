package app.monitor2;

import com.ellelor.apimonitor.okhttp.ApiMonitorEventListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.j0_2;
import okhttp3.n_2;
import okhttp3.p0_2;
import okhttp3.x_2;

/**
 * Passes each overridden callback to delegate with the same arguments, on the thread that raised
 * it. Nothing is filtered, reordered or stored here, so the delegate sees exactly the event
 * sequence this listener receives.
 */
public final class ForwardingEventListener extends EventListener {
    public final ApiMonitorEventListener delegate;

    /**
     * delegate is not checked for null; a null delegate fails at the first event.
     */
    public ForwardingEventListener(ApiMonitorEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void B(Call call, x_2 handshake) {
        delegate.B(call, handshake);
    }

    @Override
    public void C(Call call) {
        delegate.C(call);
    }

    @Override
    public void d(okhttp3.internal.connection.i call) {
        delegate.d(call);
    }

    @Override
    public void e(okhttp3.internal.connection.i call, IOException ioe) {
        delegate.e(call, ioe);
    }

    @Override
    public void f(okhttp3.internal.connection.i call) {
        delegate.f(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, IOException ioe) {
        delegate.connectFailed(call, inetSocketAddress, proxy, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        delegate.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void k(Call call, n_2 connection) {
        delegate.k(call, connection);
    }

    @Override
    public void l(Call call, n_2 connection) {
        delegate.l(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List inetAddressList) {
        // The address list is passed on as the same raw List, unchecked.
        delegate.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        delegate.dnsStart(call, domainName);
    }

    @Override
    public void proxySelectEnd(Call call, HttpUrl url, List proxies) {
        delegate.proxySelectEnd(call, url, proxies);
    }

    @Override
    public void proxySelectStart(Call call, HttpUrl url) {
        delegate.proxySelectStart(call, url);
    }

    @Override
    public void q(Call call, long byteCount) {
        delegate.q(call, byteCount);
    }

    @Override
    public void r(Call call) {
        delegate.r(call);
    }

    @Override
    public void s(Call call, IOException ioe) {
        delegate.s(call, ioe);
    }

    @Override
    public void t(Call call, j0_2 request) {
        delegate.t(call, request);
    }

    @Override
    public void u(Call call) {
        delegate.u(call);
    }

    @Override
    public void v(Call call, long byteCount) {
        delegate.v(call, byteCount);
    }

    @Override
    public void w(Call call) {
        delegate.w(call);
    }

    @Override
    public void x(Call call, IOException ioe) {
        delegate.x(call, ioe);
    }

    @Override
    public void y(Call call, p0_2 response) {
        delegate.y(call, response);
    }

    @Override
    public void z(Call call) {
        delegate.z(call);
    }
}
