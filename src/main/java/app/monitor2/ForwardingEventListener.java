/*
 * Adapts an OkHttp EventListener to a monitoring listener. Each overridden callback passes its
 * arguments unchanged to the delegate, so the delegate sees the call's events in the order OkHttp
 * reports them. The wrapper keeps no state of its own beyond that one reference.
 */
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
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Request;
import okhttp3.Response;

public final class ForwardingEventListener extends EventListener {
    public final ApiMonitorEventListener delegate;

    /**
     * The delegate is not checked for null here; a null delegate fails on the first event that
     * arrives.
     */
    public ForwardingEventListener(ApiMonitorEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        delegate.secureConnectEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(Call call) {
        // OkHttp reports this only for TLS connections, between connectStart and connectEnd.
        delegate.secureConnectStart(call);
    }

    @Override
    public void callEnd(Call call) {
        delegate.callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        delegate.callFailed(call, ioe);
    }

    @Override
    public void callStart(Call call) {
        // This is the first event of a call. OkHttp then reports proxy selection, DNS, connecting
        // and the request and response phases, and finishes with callEnd or callFailed.
        delegate.callStart(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Connect events can repeat for a single call when OkHttp tries several routes;
        // connectFailed marks each attempt that failed.
        delegate.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Acquired and released bracket the use of one pooled connection. A reused connection
        // skips the DNS and connect events.
        delegate.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        delegate.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List inetAddressList) {
        // The address list arrives as a raw List and is handed on as it is.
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
    public void requestBodyEnd(Call call, long byteCount) {
        // byteCount is the number of request body bytes that were written.
        delegate.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        delegate.requestBodyStart(call);
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        delegate.requestFailed(call, ioe);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        delegate.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        delegate.requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // byteCount is the number of response body bytes that were read.
        delegate.responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        delegate.responseBodyStart(call);
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        delegate.responseFailed(call, ioe);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        delegate.responseHeadersEnd(call, response);
    }

    @Override
    public void responseHeadersStart(Call call) {
        delegate.responseHeadersStart(call);
    }
}
