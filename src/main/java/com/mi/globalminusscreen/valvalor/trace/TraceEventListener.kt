package com.mi.globalminusscreen.valvalor.trace

import app.bridge.ListenerAdapter
import app.util.AppUtils
import logging.Logger
import com.mi.globalminusscreen.valvalor.database.SuperTask
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Copies OkHttp event timestamps and log lines into the SuperTask held as trace.target. With a
 * null trace, only the debug logging in callFailed and connectFailed runs. The cast to SuperTask
 * throws ClassCastException from inside the OkHttp callback if target is any other type. All times
 * are wall-clock milliseconds from System.currentTimeMillis. If several calls share one listener,
 * each field holds the latest call's value.
 */
class TraceEventListener(private val trace: ListenerAdapter?) : EventListener() {
    private val tag = "ValvaLor-TraceEventListener"

    /**
     * Invoked when a call starts.
     *
     * @param call
     */
    override fun callStart(call: Call) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.networkStartTime = startTime
            task.logEvent("callStart : ${AppUtils.stripQueryString(call.request().url.toString())}")
        }
    }

    /**
     * Invoked when a call fails.
     *
     * @param call
     * @param ioe
     */
    override fun callFailed(call: Call, ioe: IOException) {
        trace?.let {
            val task = it.target as SuperTask
            task.logEvent("callFailed : IOException = $ioe")
            // Appends one entry per failed call; nothing here clears the list.
            task.callFailList.add("callFailed : $ioe")
        }
        if (Logger.isLoggable()) {
            // Any exception while building the message is printed rather than thrown back into
            // OkHttp's event dispatch.
            try {
                Logger.d(tag, "callFailed: ${AppUtils.stripQueryString(call.request().url.toString())}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Invoked when a call completes.
     *
     * @param call
     */
    override fun callEnd(call: Call) {
        // OkHttp fires either callEnd or callFailed for a call, so networkEndTime is not set for a
        // failed call. Total time is networkEndTime - networkStartTime, e.g. 5000 - 2000 = 3000
        // ms.
        trace?.let {
            val endTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.networkEndTime = endTime
            task.logEvent("callEnd : endTime = ${task.networkEndTime}")
        }
    }

    /**
     * Invoked immediately before a call starts a DNS query.
     *
     * @param call
     * @param domainName
     */
    override fun dnsStart(call: Call, domainName: String) {
        // DNS and connect events fire only when OkHttp opens a new connection. On a pooled
        // connection, these fields keep whatever values they had before.
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.dnsStartTime = startTime
            task.logEvent("dnsStart domainName: $domainName")
        }
    }

    /**
     * Invoked immediately after a call finishes a DNS query.
     *
     * @param call
     * @param domainName
     * @param inetAddressList
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.dnsEndTime = startTime
            // domainName is set only after a lookup completes, so it stays unset if DNS fails.
            task.domainName = domainName
            task.logEvent("dnsEnd dnsEndTime: ${task.dnsEndTime}, domainName: $domainName")
        }
    }

    /**
     * Invoked immediately before a call connects to a proxy or origin server.
     *
     * @param call
     * @param inetSocketAddress
     * @param proxy
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        // EventListener's default hooks are empty, so the super calls add no behaviour and their
        // order does not matter.
        super.connectStart(call, inetSocketAddress, proxy)
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.connectStartTime = startTime
            task.logEvent("connectStart connectStartTime: ${inetSocketAddress.address.hostAddress}")
        }
    }

    /**
     * Invoked immediately before a TLS connection.
     *
     * @param call
     */
    override fun secureConnectStart(call: Call) {
        // Fires only for TLS connections; for plain HTTP both secure-connect times stay unset.
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.secureConnectStartTime = startTime
            task.logEvent("secureConnectStart")
        }
    }

    /**
     * Invoked immediately after a TLS connection was attempted.
     *
     * @param call
     * @param handshake
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.secureConnectEndTime = startTime
            task.logEvent("secureConnectEnd")
        }
    }

    /**
     * Invoked immediately after a call connects to a proxy or origin server.
     *
     * @param call
     * @param inetSocketAddress
     * @param proxy
     * @param protocol
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.connectEndTime = startTime
            task.logEvent("connectEnd : ${inetSocketAddress.address.hostAddress}")
        }
    }

    /**
     * Invoked immediately after a call fails connecting to a proxy or origin server.
     *
     * @param call
     * @param inetSocketAddress
     * @param proxy
     * @param protocol
     * @param ioe
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // OkHttp may try several routes for one call, so this can fire more than once and add
        // several entries to connectFailList.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        trace?.let {
            val task = it.target as SuperTask
            task.logEvent("connectFailed : ${inetSocketAddress.address.hostAddress}  $ioe")
            task.connectFailList.add("connectFailed : $ioe")
        }
        // Read outside the trace block, so the IP is logged even without a trace.
        val inetAddress = inetSocketAddress.address.hostAddress
        if (Logger.isLoggable()) {
            try {
                Logger.d(tag, "connectFailed: ${AppUtils.stripQueryString(call.request().url.toString())}, IP = $inetAddress")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Invoked immediately after a connection is allocated to a call.
     *
     * @param call
     * @param connection
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        // Connection acquire and release add no timing; these only delegate.
        super.connectionAcquired(call, connection)
    }

    /**
     * Invoked immediately after a connection is released from a call.
     *
     * @param call
     * @param connection
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
    }

    /**
     * Invoked just before request headers are sent.
     *
     * @param call
     */
    override fun requestHeadersStart(call: Call) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.requestHeadersStartTime = startTime
            task.logEvent("requestHeadersStart")
        }
    }

    /**
     * Invoked just before a request body is sent.
     *
     * @param call
     */
    override fun requestBodyStart(call: Call) {
        trace?.let {
            // Request body timing is not recorded.
        }
    }

    /**
     * Invoked after a request body has been sent.
     *
     * @param call
     * @param bytesRead
     */
    override fun requestBodyEnd(call: Call, bytesRead: Long) {
        trace?.let {
            // Request body timing is not recorded.
        }
    }

    /**
     * Sent just after a request headers stream has been flushed for the network.
     *
     * @param call
     * @param request
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.requestHeadersEndTime = startTime
            task.logEvent("requestHeadersEnd")
        }
    }

    /**
     * Sent just before a response headers stream has begun to be read from the network.
     *
     * @param call
     */
    override fun responseHeadersStart(call: Call) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.responseHeadersStartTime = startTime
            task.logEvent("responseHeadersStart")
        }
    }

    /**
     * Sent just after a response headers stream has been fully read from the network.
     *
     * @param call
     * @param response
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        // Server wait time is responseHeadersStartTime - requestHeadersEndTime, e.g. 1180 - 1000 =
        // 180 ms.
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.responseHeadersEndTime = startTime
            task.logEvent("responseHeadersEnd")
        }
    }

    /**
     * Sent just before a response body stream has begun to be read from the network.
     *
     * @param call
     */
    override fun responseBodyStart(call: Call) {
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.responseBodyStartTime = startTime
            task.logEvent("responseBodyStart")
        }
    }

    /**
     * Sent just after a response body stream has been fully read from the network.
     *
     * @param call
     * @param bytesRead
     */
    override fun responseBodyEnd(call: Call, bytesRead: Long) {
        // bytesRead is written only to the event log, not to a task field.
        trace?.let {
            val startTime = System.currentTimeMillis()
            val task = it.target as SuperTask
            task.responseBodyEndTime = startTime
            task.logEvent("responseBodyEnd byteCount: $bytesRead")
        }
    }
}
