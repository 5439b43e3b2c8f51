/*
 * Traces OkHttp call and connection events for the shared download client, logging starts and ends
 * at info level and failures at error level. Each line carries only the event name and the URL
 * digest, and connectFailed adds the address that failed. Header, body and TLS events are received
 * but produce no output.
 */
package com.xiaomi.downloader.client

import android.util.Log
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Logs each call's lifecycle under the "ValvaLor" tag. URLs go through getDigest, so query
 * strings never reach the log. Because retries happen in an application interceptor, callStart and
 * callEnd fire once per call while connect events can repeat for every attempt. Events with empty
 * overrides are not logged.
 */
class TraceEventListener : EventListener() {
    override fun callEnd(call: Call) {
        Log.i("ValvaLor","callEnd : ${getDigest(call.request().url.toString())}")
    }

    /**
     * Fires instead of callEnd when the call fails; only the URL digest is logged, not the
     * exception.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        Log.e("ValvaLor","callFailed: ${getDigest((call.request().url.toString()))}")
    }

    override fun callStart(call: Call) {
        Log.i("ValvaLor","callStart : ${getDigest(call.request().url.toString())}")
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        Log.i("ValvaLor","connectEnd : ${getDigest(call.request().url.toString())}")
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // The address comes from the route being tried, so when a host resolves to several
        // addresses the log shows which one failed.
        val remoteAddress = inetSocketAddress.address
        val ip = remoteAddress.hostAddress
        Log.e("ValvaLor","connectFailed: ${getDigest(call.request().url.toString())}, IP = $ip")
    }

    /**
     * Fires for each route attempt, so one call may log several connectStart lines before a single
     * connectEnd.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        Log.i("ValvaLor","connectStart : ${getDigest(call.request().url.toString())}")
    }

    /**
     * Only forwards to the base implementation, which does nothing, so picking up or returning a
     * pooled connection leaves no log.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
    }

    /**
     * The domain and resolved addresses are not logged; only the URL digest appears.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        Log.i("ValvaLor","dnsEnd : ${getDigest(call.request().url.toString())}")
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        Log.i("ValvaLor","dnsStart : ${getDigest(call.request().url.toString())}")
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {

    }

    override fun requestBodyStart(call: Call) {

    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)

    }

    override fun requestHeadersStart(call: Call) {

    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {

    }

    override fun responseBodyStart(call: Call) {

    }

    /**
     * Response status and headers are not logged.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)

    }

    override fun responseHeadersStart(call: Call) {

    }

    /**
     * TLS handshake details are discarded, so protocol and cipher never reach the log.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {

    }

    override fun secureConnectStart(call: Call) {

    }
}
