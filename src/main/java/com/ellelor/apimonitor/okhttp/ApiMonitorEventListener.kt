/*
 * Collects timing, address, size and status data for one OkHttp call from the event callbacks into
 * a single ApiMonitorDataBean.Builder, then reports the built bean through the NetworkMonitor
 * singleton. initListener must run before the call's events: it resets the per-call flags, decides
 * enabled from the path and the black and white sets, and seeds the builder, and every callback
 * leaves the builder untouched while enabled is false. The phase callbacks share lastTime as a
 * running mark: each end callback records the time since the previous mark and then moves it,
 * while startTime anchors the total, failure and body-start durations. callEnd sends 2xx results
 * to a counted log executor and clears the failure throttle for that scheme plus api; callFailed,
 * and callEnd for other codes, go through reportFailure, which throttles by key and may hand off a
 * connectivity check.
 */
package com.ellelor.apimonitor.okhttp

import android.os.SystemClock
import android.text.TextUtils
import app.compat.MultiListenerAdapter
import dispatch.DispatchRunnable
import app.dispatch.ThreadPools
import app.helper.AppHelper
import app.network2.NetworkMonitor
import app.network2.TaskRunnable
import com.ellelor.apimonitor.bean.ApiMonitorDataBean
import com.ellelor.apimonitor.bean.ApiMonitorTag
import com.ellelor.apimonitor.bean.NetState
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RealConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.util.HashSet
import java.util.Random

/**
 * Http请求监控事件监听器
 *
 */
open class ApiMonitorEventListener : EventListener() {

    /**
     * 安全连接开始时间
     */
    private var secureStartTime = 0L

    /**
     * 白名单
     */
    var whiteMap: HashSet<String>? = null

    /**
     * 黑名单
     */
    var blackMap: HashSet<String>? = null

    /**
     * One builder per listener instance: the callbacks fill it as events arrive, and build() reads
     * it in callEnd or reportFailure.
     */
    private val dataBuilder = ApiMonitorDataBean.Builder()

    /**
     * 请求开始时间
     */
    private var startTime = 0L

    /**
     * 当前事件步骤,用于上报排错用
     */
    private var step = "unit"

    /**
     * 最近一次时间
     */
    private var lastTime = 0L

    /**
     * Set by initListener, and every override checks it before touching the builder or the timing
     * fields.
     */
    var enabled = false

    /**
     * 最近一次ip
     */
    private var lastAddress: String? = null

    /**
     * When false, the connect callbacks collect no addresses, so lastAddress stays null and
     * callEnd and callFailed add no ip.
     */
    private var recordIps = true

    /**
     * Reset in initListener and set from the request's ApiMonitorTag in requestHeadersEnd and
     * responseHeadersEnd; when true no report is sent, but reportFailure still sets callFinished.
     */
    var stopReport = false

    /**
     * Rewritten on every responseHeadersEnd, so the code of the last response seen decides whether
     * callEnd returns before reporting.
     */
    private var redirected = false

    /**
     * Makes reportFailure run at most once between initListener calls, even when both callEnd and
     * callFailed reach it.
     */
    private var callFinished = false

    /**
     * Handshake time is measured from secureConnectStart; for example, a start at 1000 ms and an
     * end at 1180 ms add 180. lastTime is not moved here, so connectEnd's connect time still
     * includes the handshake.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        if (enabled) {
            step = "secureConnectEnd"
            val currentTimeMillis = SystemClock.elapsedRealtime()
            val allTime = currentTimeMillis - secureStartTime
            dataBuilder.addHandShake(allTime)
            secureStartTime = currentTimeMillis
        }
        super.secureConnectEnd(call, handshake)
    }

    override fun secureConnectStart(call: Call) {
        if (enabled) {
            step = "secureConnectStart"
            secureStartTime = SystemClock.elapsedRealtime()
        }
        super.secureConnectStart(call)
    }

    /**
     * Checks run in order: first the once-per-call flag (set before any other return), then
     * stopReport, a negative failure duration, a null bean, a missing pendingResult and the
     * throttle. Only then is the network state chosen and the report sent.
     */
    private fun reportFailure() {
        if (callFinished) {
            return
        }
        callFinished = true
        if (stopReport) {
            return
        }
        if (dataBuilder.failedDuration < 0) {
            return
        }
        dataBuilder.setStep(step)
        val monitor = NetworkMonitor.getInstance()
        // A null bean ends the report silently, and callFinished is already true, so this call
        // reports no failure at all.
        val build = dataBuilder.build() ?: return
        if (monitor.pendingResult == null) {
            return
        }
        //同一接口3秒内只上报一次失败
        val key = build.scheme + build.api
        val now = SystemClock.elapsedRealtime()
        var allowed = true
        synchronized(monitor.paramLock) {
            // Failures are throttled per scheme plus api. Example: a failure reported at 10000 ms
            // blocks others for that key until 13000 ms, so one at 12500 is dropped and one at
            // 13000 is sent. The map is shared across listeners, so it is only touched under
            // paramLock.
            if (monitor.syncParams.containsKey(key) && now - (monitor.syncParams[key] as Long) < 3000L) {
                allowed = false
            } else {
                monitor.syncParams[key] = SystemClock.elapsedRealtime()
            }
        }
        if (!allowed || monitor.pendingResult == null) {
            return
        }
        // The state is read from currentNetState only while it is still UNIT, and the value is
        // stored on the monitor for later failures.
        if (monitor.netState == NetState.UNIT) {
            monitor.netState = monitor.currentNetState()
        }
        if (monitor.netState != NetState.NOT_CONNECTED) {
            // Sampling lets through about sampleIndex out of every sampleCount failures; for
            // example, with a count of 10 and an index of 3, draws 0 to 2 pass, about 30%.
            // Random.nextInt throws if sampleCount is not positive.
            val sampleState = monitor.config
            //按采样率决定是否校验网络连通性
            if (Random().nextInt(sampleState.sampleCount) < sampleState.sampleIndex) {
                // The check runs again only once the sample config's interval (lastTimestamp) has
                // passed since the last one (retryDelay). Until then, the stored result (active)
                // decides the state that is reported.
                if (SystemClock.elapsedRealtime() - monitor.retryDelay > monitor.config.lastTimestamp) {
                    // When an executor exists, the bean and the current state go to a TaskRunnable
                    // and this method returns without reporting itself; without one, the current
                    // state is reported directly.
                    if (!TextUtils.isEmpty("https://connect.example/generate_204")) {
                        val executor = monitor.executor
                        if (executor != null) {
                            executor.execute(TaskRunnable(monitor, 0, build, monitor.netState))
                            return
                        }
                    }
                    monitor.pendingResult.reportApiState(build, monitor.netState)
                    return
                }
                // Reached when the interval has not yet passed: the bean gets setFakeNet(0), and
                // the stored active flag picks between the current state and NOT_CONNECTED.
                build.setFakeNet(0)
                if (monitor.active) {
                    monitor.pendingResult.reportApiState(build, monitor.netState)
                    return
                }
                monitor.pendingResult.reportApiState(build, NetState.NOT_CONNECTED)
                return
            }
        }
        // Reached when the monitor says NOT_CONNECTED or the sample was skipped; the current state
        // is reported unchecked.
        monitor.pendingResult.reportApiState(build, monitor.netState)
    }

    /**
     * Per-call reset and filter. Example: white set {"/a"} with path "/b" disables the call; black
     * set {"/a"} with path "/a" disables it even if "/a" is also whitelisted; empty or null sets
     * allow any non-empty path. A disabled call returns before any builder field is set.
     */
    fun initListener(
        call: RealCall,
        whiteMap: HashSet<String>?,
        blackMap: HashSet<String>?,
        recordIps: Boolean
    ) {
        step = "initListener"
        stopReport = false
        callFinished = false
        this.whiteMap = whiteMap
        this.blackMap = blackMap
        this.recordIps = recordIps
        val request = call.request()
        val httpUrl = request.url
        val path = httpUrl.encodedPath
        enabled = !TextUtils.isEmpty(path) &&
                !(!this.blackMap.isNullOrEmpty() && this.blackMap!!.contains(path!!)) &&
                (this.whiteMap.isNullOrEmpty() || this.whiteMap!!.contains(path))
        if (!enabled) {
            return
        }
        //当前traceId的状态
        var traceId = NetworkMonitor.getInstance().traceId
        //如果当前traceId为空
        if (TextUtils.isEmpty(traceId)) {
            // Falls back to MultiListenerAdapter.sCachedValue and writes a non-empty value back to
            // the monitor, so later calls read it directly.
            traceId = MultiListenerAdapter.sCachedValue
            if (!TextUtils.isEmpty(traceId)) {
                NetworkMonitor.getInstance().traceId = traceId
            }
        }
        //初始化DataBean的数据对象
        dataBuilder.setAppId(NetworkMonitor.getInstance().channel)
            .setUserId(traceId)
            .setAppVersionCode(NetworkMonitor.getInstance().retryCount)
            .setSdkVersionCode(3)
            .setChannel(NetworkMonitor.getInstance().lastHost)
            .setDateTime(-1L)
            .setPackageName(NetworkMonitor.getInstance().source)
        dataBuilder.setScheme(httpUrl.scheme)
        dataBuilder.setHost(httpUrl.host)
        if (httpUrl.port > 0) {
            dataBuilder.setPort(httpUrl.port)
        }
        dataBuilder.setPath(path)
    }

    /**
     * lastTime is taken before the redirect check, so a redirected call moves the mark but sends
     * no report and sets no finish duration.
     */
    override fun callEnd(call: Call) {
        if (enabled) {
            //请求完成
            lastTime = SystemClock.elapsedRealtime()
            //如果是重定向，直接返回
            if (redirected) return
            step = "callEnd"
            dataBuilder.setFinishDuration(lastTime - startTime)
            dataBuilder.setSuccess(true)
            //设置请求IP
            if (!TextUtils.isEmpty(lastAddress) && (dataBuilder.ips.isNullOrEmpty())) {
                dataBuilder.addIp(lastAddress)
            }
            lastAddress = null
            //如果netCode不是2xx，按失败上报
            if ((dataBuilder.netCode == null || (dataBuilder.netCode < 200) || (dataBuilder.netCode >= 300))) {
                reportFailure()
                return
            }
            // Clears error text that connectFailed may have left from an earlier route, so a call
            // that later succeeds reports no stale error.
            dataBuilder.setErrorMsg(null)
            dataBuilder.setErrorMsgDesc(null)
            dataBuilder.setConnectErrorMsg(null)
            dataBuilder.setConnectErrorMsgDesc(null)
            dataBuilder.setErrorCauseDesc(null)
            if (stopReport) return
            //如果请求完成时间小于0，直接返回
            if (dataBuilder.finishDuration < 0) {
                return
            }
            dataBuilder.setStep(step)
            val networkMonitor: NetworkMonitor = NetworkMonitor.getInstance()
            val build: ApiMonitorDataBean = dataBuilder.build() ?: return
            // The throttle entry is removed only on a 2xx report, so the next failure of this key
            // is reported at once.
            if (networkMonitor.pendingResult == null) return
            //成功后清除该接口的失败上报记录
            val key = build.scheme + build.api
            synchronized(networkMonitor.paramLock) {
                networkMonitor.syncParams.remove(key)
            }
            val reporter = networkMonitor.pendingResult
            // The params use the monitor's current netState and go to the log executor wrapped in
            // DispatchRunnable(params, 1).
            val params = NetworkMonitor.buildReportParams(reporter.extra as NetworkMonitor, build, networkMonitor.netState)
            // The limit is read again from AppHelper on every success, so a changed track count
            // takes effect on the next call.
            reporter.number = AppHelper.getTrackCount()
            // requestCounter is global and grows even when over the limit. With a limit of 500,
            // success reports after the 500th are dropped.
            if (NetworkMonitor.requestCounter.getAndIncrement() < reporter.number) {
                ThreadPools.logExecutor.execute(DispatchRunnable(params, 1))
            }
        }
    }

    /**
     * The failure duration runs from callStart; a missing cause message becomes an empty string.
     * The report then goes through reportFailure and its once-only and throttle checks.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        if (enabled) {
            lastTime = SystemClock.elapsedRealtime()
            dataBuilder.setFailedDuration(lastTime - startTime)
            dataBuilder.setSuccess(false)
            //设置请求IP
            if (!TextUtils.isEmpty(lastAddress) && (dataBuilder.ips.isNullOrEmpty())) {
                dataBuilder.addIp(lastAddress)
            }
            lastAddress = null
            dataBuilder.setErrorMsg(ioe.javaClass.name)
            dataBuilder.setErrorMsgDesc(ioe.message)
            dataBuilder.setErrorCauseDesc(ioe.cause?.message ?: "")
            reportFailure()
        }
    }

    /**
     * startTime is only set while enabled, so initListener must run before this event or the
     * durations keep the old base.
     */
    override fun callStart(call: Call) {
        if (enabled) {
            step = "callStart"
            startTime = SystemClock.elapsedRealtime()
            lastTime = startTime
            lastAddress = null
        }
    }

    /**
     * The connect time runs from connectStart's mark; for example, connect at 100, TLS from 150 to
     * 300 and connectEnd at 310 add 210, which includes the 150 ms handshake. A zero handshake
     * entry is always added here as well.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        if (enabled) {
            step = "connectEnd"
            dataBuilder.addHandShake(0L)
            val currentTime = SystemClock.elapsedRealtime()
            val allTime = currentTime - lastTime
            dataBuilder.addConnect(allTime)
            lastTime = currentTime
            if (recordIps) {
                // Formats the address as hostAddress:port, or an empty string when the socket
                // address was never resolved.
                lastAddress = inetSocketAddress.address?.let {
                    "${it.hostAddress}:${inetSocketAddress.port}"
                } ?: ""
                dataBuilder.addIp(lastAddress)
            }

        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    /**
     * Only records data: no report is sent here, and the general and connect-specific error fields
     * wait for callFailed or callEnd, which clears them on 2xx.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        if (enabled) {
            step = "connectFailed"
            lastTime = SystemClock.elapsedRealtime()
            dataBuilder.setFailedDuration(lastTime - startTime)
            dataBuilder.setSuccess(false)
            if (recordIps) {
                dataBuilder.addIp(inetSocketAddress.address?.let { "${it.hostAddress}:${inetSocketAddress.port}" } ?: "")
            }
            dataBuilder.setErrorMsg(ioe.javaClass.name)
            dataBuilder.setConnectErrorMsg(ioe.javaClass.name)
            dataBuilder.setErrorMsgDesc(ioe.message)
            dataBuilder.setConnectErrorMsgDesc(ioe.message)
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    /**
     * Adds a zero DNS entry for each connect attempt and starts the mark that connectEnd measures
     * from.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        if (enabled) {
            step = "connectStart"
            lastAddress = null
            dataBuilder.addDns(0L)
            lastTime = SystemClock.elapsedRealtime()
        }
        super.connectStart(call, inetSocketAddress, proxy)
    }

    /**
     * Adds zero DNS, handshake and connect entries for the acquired connection. Casting to
     * RealConnection reads the route's remote address into lastAddress, the socket's local address
     * (set only when non-empty) and the protocol name.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        if (enabled) {
            step = "connectionAcquired"
            dataBuilder.addDns(0)
            dataBuilder.addHandShake(0)
            dataBuilder.addConnect(0)
            if (recordIps && connection != null) {
                (connection as RealConnection).route().run {
                    this.socketAddress.run {
                        lastAddress = this.address?.let { "${it.hostAddress}:${this.port}" } ?: ""
                        val socket: Socket = connection.socket()
                        val inetAddress = socket.getLocalAddress()
                        val address = inetAddress?.hostAddress ?: ""
                        if (!TextUtils.isEmpty(address)) {
                            dataBuilder.setLocalIP(address)
                        }
                    }
                }
            }
            if (connection != null) {
                val protocol: Protocol = (connection as RealConnection).protocol()
                dataBuilder.setProtocol(protocol.name)
            }
        }
        super.connectionAcquired(call, connection)
    }

    /**
     * Only updates step for error reports.
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        if (enabled) {
            step = "connectionReleased"
        }
        super.connectionReleased(call, connection)
    }

    /**
     * DNS time is the time since dnsStart's mark; for example, 2000 to 2045 ms adds 45.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        if (enabled) {
            step = "dnsEnd"
            lastAddress = null
            val currentTime = SystemClock.elapsedRealtime()
            val allTime: Long = currentTime - lastTime
            dataBuilder.addDns(allTime)
            lastTime = currentTime
        }
        super.dnsEnd(call, domainName, inetAddressList)
    }

    /**
     * Sets the three size fields to null; requestHeadersStart and responseBodyEnd fill them again,
     * so a call that stops early reports them as null.
     */
    override fun dnsStart(call: Call, domainName: String) {
        if (enabled) {
            step = "dnsStart"
            lastAddress = null
            dataBuilder.setLastRequestHeadLength(null)
            dataBuilder.setLastRequestBodyLength(null)
            dataBuilder.setLastResponseByteLength(null)
            lastTime = SystemClock.elapsedRealtime()
        }
        super.dnsStart(call, domainName)
    }

    /**
     * Proxy selection time runs from the proxySelectStart mark.
     */
    override fun proxySelectEnd(
        call: Call,
        httpUrl: HttpUrl,
        proxies: List<Proxy>
    ) {
        if (enabled) {
            step = "proxySelectEnd"
            val currentTime = SystemClock.elapsedRealtime()
            val cu = currentTime - lastTime
            dataBuilder.addProxy(cu)
            lastTime = currentTime
        }
        super.proxySelectEnd(call, httpUrl, proxies)
    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        if (enabled) {
            step = "proxySelectStart"
            lastTime = SystemClock.elapsedRealtime()
        }
        super.proxySelectStart(call, url)
    }

    /**
     * Body send time is added as a second request-send entry after the one added in
     * requestHeadersEnd.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        if (enabled) {
            step = "requestBodyEnd"
            val currentTime = SystemClock.elapsedRealtime()
            val cu = currentTime - lastTime
            dataBuilder.addRequestDataSend(cu)
            lastTime = currentTime
        }
        super.requestBodyEnd(call, byteCount)
    }

    /**
     * Only calls that send a body reach this, so setUseGet(false) marks requests with a body.
     */
    override fun requestBodyStart(call: Call) {
        if (enabled) {
            step = "requestBodyStart"
            lastTime = SystemClock.elapsedRealtime()
            dataBuilder.setUseGet(false)
        }
        super.requestBodyStart(call)
    }

    /**
     * Any exception while reading the tag leaves stopReport false, and reporting goes on.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        if (enabled) {
            step = "requestHeadersEnd"
            //获取动态设置的tag
            stopReport = try {
                request != null && request.tag(ApiMonitorTag::class.java)?.run { this == ApiMonitorTag.STOP_REPORT } ?: false
            } catch (e: Exception) {
                false
            }
            val currentTime = SystemClock.elapsedRealtime()
            val cu = currentTime - lastTime
            dataBuilder.addRequestDataSend(cu)
            lastTime = currentTime
        }
        super.requestHeadersEnd(call, request)
    }

    /**
     * Both sizes start at 0 and are replaced only when known, so a body with contentLength of -1
     * or 0 keeps 0.
     */
    override fun requestHeadersStart(call: Call) {
        if (enabled) {
            step = "requestHeadersStart"
            dataBuilder.setLastRequestHeadLength(0f)
            dataBuilder.setLastRequestBodyLength(0f)
            if (call?.request() != null) {
                call.request().headers
                // KB rounded to two decimals: 1234 bytes gives 1.205, then 120.5 after times 100,
                // rounded to 121, stored as 1.21.
                val startStringSize = call.request().headers.byteCount().toFloat() / 1024f
                dataBuilder.setLastRequestHeadLength(Math.round(startStringSize * 100) / 100f)
                if (call.request().body != null) {
                    try {
                        val contentLength = call.request().body!!.contentLength()
                        if (contentLength > 0) {
                            dataBuilder.setLastRequestBodyLength(Math.round(contentLength / 1024f * 100) / 100f)
                        }
                    } catch (e: IOException) {
                        // A failed length read stores this fixed negative value in place of a
                        // size.
                        dataBuilder.setLastRequestBodyLength(-2.14748365E9f)
                        e.printStackTrace()
                    }
                }
            }
            lastTime = SystemClock.elapsedRealtime()
        }
        super.requestHeadersStart(call)
    }

    /**
     * Body read time runs from responseBodyStart; the byte count is stored as KB with the same
     * two-decimal rounding.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        if (enabled) {
            step = "responseBodyEnd"
            val currentTime = SystemClock.elapsedRealtime()
            val cu = currentTime - lastTime
            dataBuilder.addResponseAllByte(cu)
            dataBuilder.setLastResponseByteLength(Math.round(byteCount / 1024f * 100) / 100f)
            lastTime = currentTime
        }
        super.responseBodyEnd(call, byteCount)
    }

    /**
     * This figure is measured from startTime, the start of the whole call, not from the previous
     * mark; for example, 1000 to 1350 ms adds 350.
     */
    override fun responseBodyStart(call: Call) {
        if (enabled) {
            step = "responseBodyStart"
            lastTime = SystemClock.elapsedRealtime()
            val cu = lastTime - startTime
            dataBuilder.addttfb(cu)
        }
        super.responseBodyStart(call)
    }

    /**
     * The redirect set is 300, 301, 302, 303, 307 and 308. Missing header values are stored as
     * empty strings. The first-byte time runs from the last request mark, since
     * responseHeadersStart does not move lastTime; for example, headers sent at 500 and received
     * at 720 give 220.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        if (enabled) {
            step = "responseHeadersEnd"
            //获取动态设置的tag
            stopReport =  try {
                response.request.tag(ApiMonitorTag::class.java)?.run { this == ApiMonitorTag.STOP_REPORT } ?: false
            } catch (e: Exception) {
                false
            }
            redirected = when (response.code) {
                HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER, 307, 308 -> true
                else -> false
            }
            dataBuilder.setNetCode(response.code)
            dataBuilder.setCdnAddress(response.headers["xm-remote-address"] ?: "")
            dataBuilder.setCdnCache(response.headers["xm-cache-status"] ?: "")
            dataBuilder.setCdnProvider(response.headers["xm-cdn-prov"] ?: "")
            val currentTimeMillis = SystemClock.elapsedRealtime()
            val firstByte = currentTimeMillis - lastTime
            dataBuilder.addResponseFirstByte(firstByte)
            lastTime = currentTimeMillis
        }
        super.responseHeadersEnd(call, response)
    }

    /**
     * Only updates step.
     */
    override fun responseHeadersStart(call: Call) {
        if (enabled) {
            step = "responseHeadersStart"
        }
        super.responseHeadersStart(call)
    }
}
