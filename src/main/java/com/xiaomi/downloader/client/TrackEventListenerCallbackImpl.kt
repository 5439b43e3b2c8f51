/*
 * A singleton OkHttp event callback that stamps the current wall-clock time of each call phase
 * onto one shared SuperTask and logs the stored value. setSuperTask must run before a call's
 * events arrive. Until then, every callback does nothing because the task is null. The single
 * field is shared by every call routed through this object, so stamps land on whichever task was
 * set last. Each start/end pair gives a phase length by subtraction: for example, dnsStart at 1000
 * and dnsEnd at 1040 means 40 ms of DNS.
 */
package com.xiaomi.downloader.client

import com.xiaomi.downloader.database.SuperTask
import okhttp3.Call
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 *  OkHttpClient中EventListener的回调监听中记录一些统计数据
 */

object TrackEventListenerCallbackImpl : TrackEventListenerCallback {

    /**
     * Null until setSuperTask runs. While it is null, each callback skips both the stamp and the
     * log through the safe calls.
     */
    private var superTask: SuperTask? = null

    /**
     * Logs on the outgoing task, if there is one, before replacing it, then logs on the incoming
     * one, so both tasks' logs record the handover.
     */
    fun setSuperTask(newTask: SuperTask) {
        this.superTask?.Log("setSuperTask: from}")
        this.superTask = newTask
        newTask.Log("setSuperTask: to}")
    }

    /**
     * Paired with callStart, so endTime minus startTime is the total call time.
     */
    override fun callEnd(call: Call) {
        superTask?.endTime = System.currentTimeMillis()
        superTask?.Log("callEnd : superTask?.endTime = ${superTask?.endTime}")
    }

    override fun callStart(call: Call) {
        superTask?.startTime = System.currentTimeMillis()
        superTask?.Log("callStart : superTask?.startTime = ${superTask?.startTime}")
    }

    /**
     * Paired with connectStart, so the difference is the connect time. The address, proxy and
     * protocol arguments are not stored.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        superTask?.connectEndTime = System.currentTimeMillis()
        superTask?.Log("connectEnd superTask?.connectEndTime: ${superTask?.connectEndTime}")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        superTask?.connectStartTime = System.currentTimeMillis()
        superTask?.Log("connectStart superTask?.connectStartTime: ${superTask?.connectStartTime}")
    }

    /**
     * Besides the time, this records the host name that was looked up. The resolved address list
     * is not kept.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        superTask?.dnsEndTime = System.currentTimeMillis()
        superTask?.domainName = domainName
        superTask?.Log("dnsEnd superTask?.dnsEndTime: ${superTask?.dnsEndTime}, domainName: ${domainName}")
    }

    override fun dnsStart(call: Call, domainName: String) {
        superTask?.dnsStartTime = System.currentTimeMillis()
        superTask?.Log("dnsStart superTask?.dnsStartTime: ${superTask?.dnsStartTime}")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        superTask?.requestHeadersEndTime = System.currentTimeMillis()
        superTask?.Log("requestHeadersEnd superTask?.requestHeadersEndTime: ${superTask?.requestHeadersEndTime}")
    }

    override fun requestHeadersStart(call: Call) {
        superTask?.requestHeadersStartTime = System.currentTimeMillis()
        superTask?.Log("requestHeadersStart superTask?.requestHeadersStartTime: ${superTask?.requestHeadersStartTime}")
    }

    /**
     * byteCount is ignored; only the time is stored.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        superTask?.responseBodyEndTime = System.currentTimeMillis()
        superTask?.Log("responseBodyEnd superTask?.responseBodyEndTime: ${superTask?.responseBodyEndTime}")
    }

    override fun responseBodyStart(call: Call) {
        superTask?.responseBodyStartTime = System.currentTimeMillis()
        superTask?.Log("responseBodyStart superTask?.responseBodyStartTime: ${superTask?.responseBodyStartTime}")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        superTask?.responseHeadersEndTime = System.currentTimeMillis()
        superTask?.Log("responseHeadersEnd superTask?.responseHeadersEndTime: ${superTask?.responseHeadersEndTime}")
    }

    override fun responseHeadersStart(call: Call) {
        superTask?.responseHeadersStartTime = System.currentTimeMillis()
        superTask?.Log("responseHeadersStart superTask?.responseHeadersStartTime: ${superTask?.responseHeadersStartTime}")
    }

    /**
     * OkHttp fires the secure-connect pair only for TLS connections, so this object leaves these
     * two fields unset for plain HTTP. The handshake is not stored.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        superTask?.secureConnectEndTime = System.currentTimeMillis()
        superTask?.Log("secureConnectEnd superTask?.secureConnectEndTime: ${superTask?.secureConnectEndTime}")
    }

    override fun secureConnectStart(call: Call) {
        superTask?.secureConnectStartTime = System.currentTimeMillis()
        superTask?.Log("secureConnectStart superTask?.secureConnectStartTime: ${superTask?.secureConnectStartTime}")
    }
}
