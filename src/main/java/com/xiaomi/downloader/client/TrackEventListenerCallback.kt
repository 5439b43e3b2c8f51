/*
 * Declares hooks for the stages of an OkHttp call, such as DNS, connect, TLS, request and response
 * headers and bodies, and end or failure. Every method has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.xiaomi.downloader.client

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

interface TrackEventListenerCallback {

    fun callStart(call: Call) {

    }

    fun callEnd(call: Call) {

    }

    fun callFailed(call: Call, ioe: IOException) {

    }

    fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {

    }

    /**
     * protocol is nullable because it may not be known.
     */
    fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {

    }

    fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException){

    }

    fun connectionAcquired(call: Call, connection: Connection) {

    }

    fun connectionReleased(call: Call, connection: Connection) {

    }

    fun dnsStart(call: Call, domainName: String) {

    }

    fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {

    }

    fun secureConnectStart(call: Call) {

    }

    /**
     * handshake is nullable, so implementations must handle its absence.
     */
    fun secureConnectEnd(call: Call, handshake: Handshake?) {

    }

    fun requestHeadersStart(call: Call) {

    }

    fun requestHeadersEnd(call: Call, request: Request) {

    }

    fun requestBodyStart(call: Call) {

    }

    /**
     * byteCount is the total size of the request body that was sent.
     */
    fun requestBodyEnd(call: Call, byteCount: Long) {

    }

    fun responseHeadersStart(call: Call) {

    }

    fun responseHeadersEnd(call: Call, response: Response) {

    }

    fun responseBodyStart(call: Call) {

    }

    /**
     * byteCount is the total number of response body bytes that were read.
     */
    fun responseBodyEnd(call: Call, byteCount: Long) {

    }

}
