/*
 * Launches the web activity and keeps a per-host cache of MaML preload records, which decides
 * which Custom Tabs service is warmed up for a URL. preload merges an incoming record into the
 * JSON that HttpCacheStore holds under the URL's host, then bindMICTService picks the in-app or
 * the out-app connection from the first entry's open type. Each bind routine moves its own
 * BingingStatus from DEFAULT_STATUS through IS_BINDING to FINISH, queues URLs that arrive during
 * the bind, and sends them through mayLaunchUrl once the session exists. Every navigation callback
 * reads the cached record back for the navigated URL's host, picks the entry matching mOpenMaMlId
 * or else the last one, and reports timing and cache figures to TrackReporter. All of this state
 * lives in one singleton and is shared by callers and service callbacks.
 */
package com.mi.globalminusscreen.web

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils


import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.request.core.HttpCacheStore
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.dalrero.customtabs.CustomTabsCallback
import com.dalrero.customtabs.CustomTabsClient
import com.dalrero.customtabs.CustomTabsIntent
import com.dalrero.customtabs.CustomTabsServiceConnection
import com.dalrero.customtabs.CustomTabsSession


import logging.LogHelper

import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.mi.globalminusscreen.utils.DebugLog

/**
 * Singleton: the sessions, binding states, queues and mOpenMaMlId below are process-wide, so each
 * connection is bound at most once at a time and is reused by later preload calls until the
 * service disconnects.
 */
object WebUtils {
    const val TAG = "WebUtils"
    /**
     * Intent extra keys that the start overloads write on the WebViewActivity intent; the
     * flag-like values go in as the strings "true" or "false" rather than as booleans, so whoever
     * reads them must use getStringExtra.
     */
    const val EXTRA_WIDGET_NAME = "widget_name"
    const val EXTRA_LABEL = "label"
    const val EXTRA_LABEL_RES = "label_res"
    const val EXTRA_ICON_RES = "icon_res"
    const val EXTRA_CAN_GO_BACK = "can_go_back"
    const val EXTRA_USE_INSTANT_WEB = "use_instant_web"
    /**
     * Session on the connection bound to this app's own package. It is null until
     * onCustomTabsServiceConnected assigns it and goes back to null on disconnect;
     * bindInAppService uses that null to tell a live session from none.
     */
    var mInAppSession: CustomTabsSession? = null
    /**
     * Session on the connection bound to the provider package that CustomTabsClient.getPackageName
     * returns; it has the same null life cycle and is managed only by bindOutAppService.
     */
    var mOutAppSession: CustomTabsSession? = null

    /**
     * While this is IS_BINDING, further in-app requests only queue their URL instead of starting a
     * second bind; a disconnect puts it back to DEFAULT_STATUS.
     */
    var mInAppBindingServiceStatus: BingingStatus = BingingStatus.DEFAULT_STATUS

    /**
     * URLs asked for while the in-app bind is pending. Copy-on-write lets the connect callback
     * iterate it while another caller adds, addIfAbsent keeps each URL once, and the list is
     * emptied right after the flush.
     */
    var mInAppDelayMayLaunchUrlList: CopyOnWriteArrayList<String> =
        CopyOnWriteArrayList()

    /**
     * Out-app binding state; besides the disconnect reset, it also returns to DEFAULT_STATUS when
     * the bind call reports failure, so a later call can try to bind again.
     */
    var mOutAppBindingServiceStatus: BingingStatus = BingingStatus.DEFAULT_STATUS

    /**
     * Pending out-app URLs, filled and flushed the same way as the in-app queue.
     */
    var mOutAppDelayMayLaunchUrlList: CopyOnWriteArrayList<String> =
        CopyOnWriteArrayList()

    /**
     * MaML id of the widget being opened, assigned from outside this object. Every navigation
     * callback compares each cached entry's mamlId against it to choose which entry an event is
     * reported under; until it is assigned it holds an empty string.
     */
    var mOpenMaMlId = ""

    /**
     * Binding life cycle shared by both connections: DEFAULT_STATUS means no bind has started or
     * the service dropped, IS_BINDING means a bind is pending, FINISH means the service has
     * connected.
     */
    enum class BingingStatus {
        DEFAULT_STATUS,
        IS_BINDING,
        FINISH,
    }

    @JvmOverloads
    fun start(
        context: Context,
        originIntent: Intent,
        useInstantWeb: Boolean = true,
        finishSelf: Boolean = true
    ): Boolean {
        try {
            val webIntent = Intent(context, WebViewActivity::class.java).apply {
                data = originIntent.data
                // Stored as a string, so with the default the extra reads back as "true", not as a
                // boolean.
                putExtra(EXTRA_USE_INSTANT_WEB, useInstantWeb.toString())
                putExtra(EXTRA_WIDGET_NAME, originIntent.getStringExtra(EXTRA_WIDGET_NAME))
                // NEW_TASK lets the launch work from a non-Activity context such as a service or a
                // widget host. With finishSelf, CLEAR_TASK also clears any existing task the
                // activity would join before it starts, so back does not return to older screens
                // of that task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (finishSelf) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
            CommonUtils.startActivity(context, webIntent)
            return true
        } catch (ignore: Throwable) {
        }
        return false
    }

    /**
     * Builds the WebViewActivity intent from a URL plus optional UI hints. Returns false without
     * launching when url is null, empty or only whitespace, false when building or launching
     * throws, and true otherwise. Example: start(ctx, url) with all defaults puts only
     * use_instant_web = "true" next to the data URI, with NEW_TASK and CLEAR_TASK set.
     */
    @JvmOverloads
    fun start(
        context: Context,
        url: String?,
        extras: Bundle? = null,
        labelRes: Int = 0,
        iconRes: Int = 0,
        useInstantWeb: Boolean = true,
        canGoBack: Boolean? = null,
        finishSelf: Boolean = true,
        widgetName: String? = null
    ): Boolean {
        try {
            if (!url.isNullOrEmpty() && !url.isBlank()) {
                val webIntent = Intent(context, WebViewActivity::class.java).apply {
                    data = Uri.parse(url)
                    // Caller extras are put first, so every key written below overwrites an entry
                    // of the same name in them; a caller cannot override label_res, icon_res or
                    // use_instant_web through extras.
                    extras?.let {
                        putExtras(extras)
                    }
                    // Zero is treated as no resource, so the key is left out rather than written
                    // as 0; the same holds for iconRes just below.
                    if (labelRes != 0) {
                        putExtra(EXTRA_LABEL_RES, labelRes)
                    }
                    if (iconRes != 0) {
                        putExtra(EXTRA_ICON_RES, iconRes)
                    }
                    putExtra(EXTRA_USE_INSTANT_WEB, useInstantWeb.toString())
                    // A null leaves the key absent, so the receiver can tell "not given" from
                    // false; otherwise the value goes in as its string form.
                    canGoBack?.let {
                        putExtra(EXTRA_CAN_GO_BACK, it.toString())
                    }
                    // An empty widget name is treated like null and leaves the key absent.
                    if (!widgetName.isNullOrEmpty()) {
                        putExtra(EXTRA_WIDGET_NAME, widgetName)
                    }
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (finishSelf) {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                }
                CommonUtils.startActivity(context, webIntent)
                return true
            }
        } catch (ignore: Throwable) {
        }
        return false
    }

    /**
     * Warms up url on the Custom Tabs service of this app's own package. A live session gets
     * mayLaunchUrl right away; a bind in progress only queues url; otherwise a new bind starts,
     * and url plus everything queued is prefetched once the session has been created.
     */
    private fun bindInAppService(context: Context, url: String) {
        if (mInAppSession != null) {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "bindInAppService mInAppSession != null, may launch")
            }
            // The two null arguments pass no extra bundles with the prefetch hint.
            mInAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
            return
        }

        if (mInAppBindingServiceStatus == BingingStatus.IS_BINDING) {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "bindInAppService mInAppSession != null, add late may launch")
            }
            // addIfAbsent drops a repeat request for the same URL during one bind; the URL is sent
            // later by the connect callback.
            mInAppDelayMayLaunchUrlList.addIfAbsent(url)
            return
        }

        // Set before the bind call, so any call that arrives before the connection comes back
        // queues its URL instead of binding again.
        mInAppBindingServiceStatus = BingingStatus.IS_BINDING
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                // Marks the bind as complete; mInAppSession is assigned a few lines further on,
                // and the queue is flushed after that.
                mInAppBindingServiceStatus = BingingStatus.FINISH
                // Start timestamp shared by every event of this session's callback. It stays 0
                // until a navigation-started event arrives, so a finish, failure or paint event
                // without an earlier start measures from the epoch, which is far above 100000 ms
                // and is reported as error. Each new start overwrites it, so only the latest
                // navigation is timed.
                var mLaziLoaderStartTime: Long = 0
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "bindInAppService onCustomTabsServiceConnected, register mInAppSession")
                }
                // The callback finds the MaML entry for each event through the per-host cache, not
                // through anything passed with the prefetch, so it can report any navigation whose
                // host has a stored record.
                mInAppSession = client.newSession(object : CustomTabsCallback() {
                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        super.onNavigationEvent(navigationEvent, extras)
                        when (navigationEvent) {
                            // navigation started
                            1 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation started")
                                }

                                // Stamped before the URL check, so even a start event without
                                // key_url restarts the timer for the events that follow.
                                mLaziLoaderStartTime = System.currentTimeMillis()
                                val url = extras?.getString("key_url")
                                // Events with no key_url, or an empty one, are not reported at
                                // all; the explicit null check lets the compiler treat url as
                                // non-null below.
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation started :$url")
                                    }
                                    // The lookup goes by the host of the navigated URL, not the
                                    // exact URL, so any page on a cached host finds the same
                                    // record.
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    // An empty string means no record for this host, for example a
                                    // host that preload never saved, and nothing is tracked.
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        // Entry choice: the first entry whose mamlId equals
                                        // mOpenMaMlId, else the last entry. Example: entries A, B,
                                        // C with mOpenMaMlId B report B; with mOpenMaMlId D they
                                        // report C.
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation started, use local data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    TrackReporter.trackPageRequestStart(
                                                        localUrl.mamlId, url, localUrl.openType
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            // The return leaves only this callback invocation,
                                            // which skips the last-entry fallback below; later
                                            // events are handled as usual.
                                            if (isFound) {
                                                return
                                            }
                                            // last() cannot throw here because the list was
                                            // checked to be non-empty above.
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation started, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            TrackReporter.trackPageRequestStart(
                                                lastUrl.mamlId, url, lastUrl.openType
                                            )
                                        }
                                    }
                                }
                            }
                            // navigation finished
                            2 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_finished")
                                }
                                val url = extras?.getString("key_url")
                                // The elvis default applies only when extras is null; a missing
                                // key in a present bundle already reads as false from getBoolean.
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                // Here the default covers both a null bundle and a missing key,
                                // because getString returns null for an absent key.
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                // Taken before the cache lookup and JSON parse, so their cost is
                                // not added to the elapsed time.
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_finished :$url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val pageUrl = localData.next()
                                                if (TextUtils.equals(pageUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_finished, use localData data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                                    }
                                                    // The cache flag is "1" only when both key_hit_cache
                                                    // and key_hit_html_cache are true. Elapsed time is
                                                    // eventTime minus the start stamp if it lies in
                                                    // 0..100000 ms, else "error". Example: start 5000
                                                    // and event 7300 give "2300"; a gap of 100001 or a
                                                    // clock stepping backwards gives "error".
                                                    TrackReporter.trackWebviewSuccess(
                                                        pageUrl.mamlId,
                                                        url,
                                                        pageUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val pageUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_finished, use last data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                            }
                                            // Fallback report for the last entry, with the same
                                            // cache flag, elapsed-time window and usage rate as
                                            // the matched case.
                                            TrackReporter.trackWebviewSuccess(
                                                pageUrl.mamlId,
                                                url,
                                                pageUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                            // navigation failed
                            3 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_failed ")
                                }
                                val url = extras?.getString("key_url")
                                // getInt gives 0 both for a null bundle, through the elvis, and
                                // for a missing key, so either case is reported as "0".
                                val errorCode = extras?.getInt("key_error_code") ?: 0
                                // Failure time is measured against the same start stamp as the
                                // finish event.
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_failed :$url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val pageUrl = localData.next()
                                                if (TextUtils.equals(pageUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_failed, use localData data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                                    }
                                                    // Failures send the error code where the finish
                                                    // event sends the cache flag and carry no cache
                                                    // usage rate; the elapsed time is bounded the same
                                                    // way.
                                                    TrackReporter.trackPageLoadFailed(
                                                        pageUrl.mamlId,
                                                        url,
                                                        pageUrl.openType,
                                                        errorCode.toString(),
                                                        if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error"
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val pageUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_failed, use last data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                            }
                                            // Fallback failure report for the last entry when no
                                            // entry matches mOpenMaMlId.
                                            TrackReporter.trackPageLoadFailed(
                                                pageUrl.mamlId,
                                                url,
                                                pageUrl.openType,
                                                errorCode.toString(),
                                                if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error"
                                            )
                                        }
                                    }
                                }
                            }
                            // largest contentful paint
                            5 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_lcp")
                                }
                                val url = extras?.getString("key_url")
                                // The paint event reads the same cache keys and defaults as the
                                // finish event.
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_lcp :$url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val pageUrl = localData.next()
                                                if (TextUtils.equals(pageUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_lcp, use localData data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                                    }
                                                    // Paint events carry the finish event's cache flag,
                                                    // elapsed-time window and usage rate, but go to
                                                    // trackPageLoadSuccess.
                                                    TrackReporter.trackPageLoadSuccess(
                                                        pageUrl.mamlId,
                                                        url,
                                                        pageUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val pageUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_lcp, use last data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                            }
                                            TrackReporter.trackPageLoadSuccess(
                                                pageUrl.mamlId,
                                                url,
                                                pageUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (eventTime >= mLaziLoaderStartTime && eventTime < 100001L + mLaziLoaderStartTime) (eventTime - mLaziLoaderStartTime).toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                            // page loaded
                            6 -> {
                                // Here the URL is read and logged before the empty check, so a
                                // null URL can reach the debug log.
                                val url = extras?.getString("key_url")
                                if (DebugLog.isDebug()) {
                                    LogHelper.logConcat("navigation_page_loaded :", url, TAG)
                                }
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                // Unlike the other events, the timing comes from the provider's
                                // key_load_time, not from the start stamp. -1 only arises for a
                                // null bundle; a missing key reads as 0 from getLong and is
                                // reported as "0".
                                val loadTime = extras?.getLong("key_load_time") ?: -1L
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val pageUrl: PreloadDataBean = localData.next()
                                                if (TextUtils.equals(pageUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_page_loaded, use localData data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                                    }
                                                    // Load time is sent as it is when it lies in
                                                    // 0..100000, else as "error". Example: 100000 gives
                                                    // "100000", 100001 and -1 give "error".
                                                    TrackReporter.trackH5Success(
                                                        pageUrl.mamlId,
                                                        url,
                                                        pageUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (loadTime >= 0L && loadTime < 100001L) loadTime.toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val pageUrl: PreloadDataBean = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_page_loaded, use last data, maml id = ", pageUrl.mamlId, ", openType = ", pageUrl.openType, TAG)
                                            }
                                            TrackReporter.trackH5Success(
                                                pageUrl.mamlId,
                                                url,
                                                pageUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (loadTime >= 0L && loadTime < 100001L) loadTime.toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                // url here is the bindInAppService argument captured by this connection object:
                // the URL that triggered the bind is prefetched first, then the queued ones.
                if (mInAppSession != null) {
                    mInAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
                }

                // Iterates a snapshot, so a URL added during the loop is not part of this flush.
                mInAppDelayMayLaunchUrlList.forEach {
                    mInAppSession?.mayLaunchUrl(Uri.parse(it), null, null)
                }
                // Cleared after the flush, so the next bind starts with an empty queue.
                mInAppDelayMayLaunchUrlList.clear()
            }

            // Dropping the session and resetting the status lets the next bindInAppService call
            // bind again; otherwise it would keep calling the stale session.
            override fun onServiceDisconnected(name: ComponentName) {
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "bindInAppService onServiceDisconnected, mInAppSession == null")
                }
                mInAppSession = null
                mInAppBindingServiceStatus = BingingStatus.DEFAULT_STATUS
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "bindInAppService bindCustomTabsService")
        }
        // Binds to the Custom Tabs service exported under this app's own package name.
        CustomTabsClient.bindCustomTabsService(
            context,
            context.packageName,
            connection
        )
    }

    /**
     * Chooses which connection to warm up, using only the first entry of the record. An empty
     * openType, the literal "webview", or a device where canUseMiCustomTabs returns false goes to
     * the in-app service; any other open type goes to the out-app provider. Example: openType
     * "webview" binds in-app even where the provider is available. data[0] throws on an empty
     * list, and preload checks for that before calling.
     */
    private fun bindMICTService(mamlPreloadData: MamlPreloadData, context: Context) {
        val netData: PreloadDataBean = mamlPreloadData.data[0]
        if (TextUtils.isEmpty(netData.openType)
            || TextUtils.equals(
                "webview",
                netData.openType
            )
            || !CustomTabsIntent.canUseMiCustomTabs(context)
        ) {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "open type is null or web view, bind in app service ")
            }
            // The first entry's URL is the one prefetched, or queued if a bind is pending.
            bindInAppService(context, netData.url)
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "open type is not web view, bind out app service ")
            }
            bindOutAppService(context, netData.url)
        }
    }

    /**
     * Same three-way logic as bindInAppService, live session, pending bind or new bind, but aimed
     * at the package that CustomTabsClient.getPackageName(context, null) returns, and the status
     * is reset when the bind call reports failure.
     */
    private fun bindOutAppService(context: Context, url: String) {
        if (mOutAppSession != null) {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "bindOutAppService mOutAppSession != null, may launch")
            }
            // A session on the provider already exists, so url is only hinted and no bind is made.
            mOutAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
            return
        }

        if (mOutAppBindingServiceStatus == BingingStatus.IS_BINDING) {
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "bindOutAppService mOutAppSession == null, add late may launch")
            }
            // A bind to the provider is still pending; url is kept once and prefetched when the
            // connection arrives.
            mOutAppDelayMayLaunchUrlList.addIfAbsent(url)
            return
        }

        mOutAppBindingServiceStatus = BingingStatus.IS_BINDING
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "bindOutAppService onCustomTabsServiceConnected, register mOutAppSession")
                }
                // Marks the out-app bind complete before the session is created below.
                mOutAppBindingServiceStatus = BingingStatus.FINISH
                // Per-connection start stamp with the same role and the same 0 default as the
                // in-app one; each connection object has its own, so in-app and out-app timings
                // never mix.
                var mMiCTLazyLoadStartTime: Long = 0
                mOutAppSession = client.newSession(object : CustomTabsCallback() {
                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        super.onNavigationEvent(navigationEvent, extras)
                        when(navigationEvent) {
                            // navigation started
                            1 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_started")
                                }
                                // Every start event restarts this connection's timer, even one
                                // without key_url.
                                mMiCTLazyLoadStartTime = System.currentTimeMillis()
                                val url = extras?.getString("key_url")
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_started : $url")
                                    }
                                    // Cached record for the navigated URL's host, which is the
                                    // same store the in-app callback reads.
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        // Matches mOpenMaMlId first and falls back to the last
                                        // entry, so a freshly appended entry gets events when the
                                        // opened id is not found.
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_started, use localData data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    TrackReporter.trackPageRequestStart(
                                                        localUrl.mamlId, url, localUrl.openType
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            // Ends only this event's handling once the matched
                                            // entry has been reported.
                                            if (isFound) {
                                                return
                                            }
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_started, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            TrackReporter.trackPageRequestStart(
                                                lastUrl.mamlId, url, lastUrl.openType
                                            )
                                        }
                                    }
                                }
                            }
                            // navigation finished
                            2 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_finished")
                                }
                                val url = extras?.getString("key_url")
                                // Same extras and defaults as the in-app finish handler: a missing
                                // boolean reads false, a missing rate becomes "0".
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                // Event time is taken before the cache lookup, as in the in-app
                                // path.
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_finished : $url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_finished, use localData data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    // Flag "1" needs both cache hits; elapsed time in
                                                    // 0..100000 ms is sent as a number, anything else as
                                                    // "error".
                                                    TrackReporter.trackWebviewSuccess(
                                                        localUrl.mamlId,
                                                        url,
                                                        localUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_finished, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            // Fallback finish report under the last entry when no
                                            // entry matches.
                                            TrackReporter.trackWebviewSuccess(
                                                lastUrl.mamlId,
                                                url,
                                                lastUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                            // navigation failed
                            3 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_failed")
                                }
                                val url = extras?.getString("key_url")
                                // A missing code and a null bundle both end up as "0" in the
                                // report.
                                val errorCode = extras?.getInt("key_error_code") ?: 0
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_failed : $url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_failed, use localData data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    // Failure report with the error code and the bounded
                                                    // elapsed time, with no cache figures.
                                                    TrackReporter.trackPageLoadFailed(
                                                        localUrl.mamlId,
                                                        url,
                                                        localUrl.openType,
                                                        errorCode.toString(),
                                                        if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error"
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_failed, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            // Fallback failure report under the last entry.
                                            TrackReporter.trackPageLoadFailed(
                                                lastUrl.mamlId,
                                                url,
                                                lastUrl.openType,
                                                errorCode.toString(),
                                                if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error"
                                            )
                                        }
                                    }
                                }
                            }
                            // largest contentful paint
                            5 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_lcp")
                                }
                                val url = extras?.getString("key_url")
                                // Paint extras are read exactly as for the finish event.
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                val eventTime = System.currentTimeMillis()
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_lcp : $url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_lcp, use localData data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    // Paint maps to trackPageLoadSuccess with the same
                                                    // cache flag, time window and usage rate as the
                                                    // finish event.
                                                    TrackReporter.trackPageLoadSuccess(
                                                        localUrl.mamlId,
                                                        url,
                                                        localUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_lcp, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            // Fallback paint report under the last entry.
                                            TrackReporter.trackPageLoadSuccess(
                                                lastUrl.mamlId,
                                                url,
                                                lastUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (eventTime >= mMiCTLazyLoadStartTime && eventTime < 100001L + mMiCTLazyLoadStartTime) (eventTime - mMiCTLazyLoadStartTime).toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                            // page loaded
                            6 -> {
                                if (DebugLog.isDebug()) {
                                    DebugLog.log(TAG, "navigation_page_loaded")
                                }
                                val url = extras?.getString("key_url")
                                val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                                val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") ?: false
                                val cacheUsageRate = extras?.getString("key_cache_usage_rate") ?: "0"
                                // Load time comes from the provider; -1 appears only when the
                                // bundle itself is null.
                                val loadTime = extras?.getLong("key_load_time") ?: -1L
                                if (!TextUtils.isEmpty(url) && url != null) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.log(TAG, "navigation_page_loaded : $url")
                                    }
                                    val mamlPreloadData: String = getPreloadData(context, url)
                                    if (!TextUtils.isEmpty(mamlPreloadData)) {
                                        val netData: MamlPreloadData? = switchStringToMaMlPreloadData(mamlPreloadData)
                                        if (netData != null && netData.data.isNotEmpty()) {
                                            val localData = netData.data.iterator()
                                            var isFound = false
                                            while (localData.hasNext()) {
                                                val localUrl = localData.next()
                                                if (TextUtils.equals(localUrl.mamlId, mOpenMaMlId)) {
                                                    if (DebugLog.isDebug()) {
                                                        LogHelper.logInfoFourPart("navigation_page_loaded, use localData data, maml id = ", localUrl.mamlId, ", openType = ", localUrl.openType, TAG)
                                                    }
                                                    // Provider load time outside 0..100000 is sent as
                                                    // "error"; the start stamp is not used here.
                                                    TrackReporter.trackH5Success(
                                                        localUrl.mamlId,
                                                        url,
                                                        localUrl.openType,
                                                        if (hitCache && hitHtmlCache) "1" else "0",
                                                        if (loadTime >= 0L && loadTime < 100001L) loadTime.toString() else "error",
                                                        cacheUsageRate
                                                    )
                                                    isFound = true
                                                    break
                                                }
                                            }
                                            if (isFound) {
                                                return
                                            }
                                            val lastUrl = netData.data.last()
                                            if (DebugLog.isDebug()) {
                                                LogHelper.logInfoFourPart("navigation_page_loaded, use last data, maml id = ", lastUrl.mamlId, ", openType = ", lastUrl.openType, TAG)
                                            }
                                            // Fallback page-loaded report under the last entry.
                                            TrackReporter.trackH5Success(
                                                lastUrl.mamlId,
                                                url,
                                                lastUrl.openType,
                                                if (hitCache && hitHtmlCache) "1" else "0",
                                                if (loadTime >= 0L && loadTime < 100001L) loadTime.toString() else "error",
                                                cacheUsageRate
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "bindOutAppService onCustomTabsServiceConnected, may launch")
                }
                // The ?. call makes this a no-op if newSession returned null; otherwise the
                // triggering url is prefetched ahead of the queued ones.
                mOutAppSession?.mayLaunchUrl(Uri.parse(url), null, null)

                mOutAppDelayMayLaunchUrlList.forEach {
                    mOutAppSession?.mayLaunchUrl(Uri.parse(it), null, null)
                }
                // Emptied after the flush, so each queued URL is prefetched once per bind.
                mOutAppDelayMayLaunchUrlList.clear()
            }

            // Mirrors the in-app reset without logging: the next bindOutAppService call binds
            // again.
            override fun onServiceDisconnected(name: ComponentName) {
                mOutAppSession = null
                mOutAppBindingServiceStatus = BingingStatus.DEFAULT_STATUS
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.log(TAG, "bindOutAppService bindCustomTabsService")
        }
        // A false return means no bind was started and no callback will come, so the status goes
        // back to DEFAULT_STATUS; otherwise every later call would see IS_BINDING and only queue.
        // URLs already queued stay in the list for the next successful bind.
        if (!CustomTabsClient.bindCustomTabsService(
            context,
            CustomTabsClient.getPackageName(context, null),
            connection
        )) {
            mOutAppBindingServiceStatus = BingingStatus.DEFAULT_STATUS
        }
    }

    /**
     * Stores the whole record as JSON under the host of its first entry's URL, replacing whatever
     * that host held. A null or empty list writes nothing, and a URL that fails to parse throws
     * inside the try and is swallowed, so nothing is written then either.
     */
    private fun savePreloadData(preloadData: MamlPreloadData) {
        if (!preloadData.data.isNullOrEmpty()) {
            val netData = preloadData.data[0]
            try {
                // URL rejects strings without a known scheme, and toURI rejects characters not
                // allowed in a URI; only the host of the result is used.
                val replaceUrl = URL(netData.url).toURI()
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "savePreloadData url :${netData.url}, \n replaceUrl.host :${replaceUrl.host}")
                }
                val content: String = GsonUtil.toJson(preloadData)
                // Keyed by host alone, so records for different pages on one host share a single
                // slot; this is why preload merges into the stored record instead of overwriting
                // it.
                HttpCacheStore.setString(replaceUrl.host, content)
            } catch (ignore: Throwable) {}
        }
    }

    /**
     * Adds key=value to the query only when the key is not already present. When any argument is
     * null or empty, the key exists, or parsing throws, baseUrl comes back unchanged. Example:
     * "p?a=1" with key "b" and value "2" gives "p?a=1&b=2", while key "a" with value "9" leaves
     * "p?a=1" as it is.
     */
    fun appendParams(baseUrl: String?, key: String?, value: String?): String? {
        if (baseUrl.isNullOrEmpty() || key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return baseUrl
        }

        try {
            val uri = Uri.parse(baseUrl)
            // buildUpon starts from the parsed parts, so the appended parameter follows the
            // existing ones and appendQueryParameter encodes the key and value.
            val builder = uri.buildUpon()
            val targetParameter = uri.getQueryParameter(key)
            if (targetParameter != null) {
                // 如果参数已存在，则什么都不做
                return baseUrl
            } else {
                // 如果参数不存在，则将其添加到 URL 中
                builder.appendQueryParameter(key, value)
                return builder.build().toString()
            }
        } catch (ignore: Throwable) {
            return baseUrl
        }
    }

    /**
     * Returns the cached JSON for the URL's host, or an empty string when url is empty, when it
     * cannot be turned into a URI, or when nothing is stored for the host. Callers treat the empty
     * string as "no record".
     */
    fun getPreloadData(context: Context?, url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        var fetchedData = ""
        try {
            // The same URL-to-URI conversion as savePreloadData, so reads and writes agree on the
            // host key; any failure leaves fetchedData empty.
            val replaceUrl = URL(url).toURI()
            if (DebugLog.isDebug()) {
                DebugLog.log(TAG, "getPreloadData url :$url, \n replaceUrl.host :${replaceUrl.host}")
            }
            // A null from the store leaves the empty default in place.
            val stored: String? = HttpCacheStore.getString(replaceUrl.host)
            if (stored != null) {
                fetchedData = stored
            }
        } catch (ignore: Throwable) {
        }
        return fetchedData
    }

    /**
     * Merges the first incoming entry into the stored record for its host, then binds the matching
     * service. With no stored string, or one that does not parse or has no entries, the incoming
     * record is saved as it is. A stored record with the same mamlId has only its openType
     * updated, and is saved only if that changed. A stored record without that id gets all
     * incoming entries appended and is saved. Every path past the empty check ends in one
     * bindMICTService call with the incoming record, not the merged one.
     */
    fun preload(context: Context, preloadData: MamlPreloadData) {
        if (preloadData.data.isNullOrEmpty()) {
            return
        }
        if (DebugLog.isDebug()) {
            LogHelper.logInfoFourPart("preload url :", preloadData.data[0].url, "\n, preload open type = ", preloadData.data[0].openType, TAG)
        }
        // Only the first incoming entry's URL picks the host, and only its mamlId is matched
        // below; further incoming entries matter only when they are appended.
        val localDataString = getPreloadData(context, preloadData.data[0].url)
        if (!TextUtils.isEmpty(localDataString)) {
            // A stored string that does not parse comes back null here and is replaced by the
            // incoming record.
            val netData: MamlPreloadData? = switchStringToMaMlPreloadData(localDataString)
            if (netData == null || netData.data.isEmpty()) {
                // 本地没数据，直接保存
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "local data is null, save data")
                }
                savePreloadData(preloadData)
                // The early return skips the bind at the end, so this call stands in for it.
                bindMICTService(preloadData, context)
                return
            }
            var isFound = false
            var isChange = false
            // The search stops at the first entry with the same id; later entries with that id are
            // left as they are.
            for (n in netData.data) {
                if (TextUtils.equals(preloadData.data[0].mamlId, n.mamlId)) {
                    isFound = true
                    if (!TextUtils.equals(n.openType, preloadData.data[0].openType)) {
                        // The parsed copy is changed in place and only reaches storage through
                        // savePreloadData below.
                        n.openType = preloadData.data[0].openType
                        isChange = true
                    }
                    break
                }
            }
            if (!isFound) {
                // 有缓存，但是没有命中，添加到数组中, 需要存储
                if (DebugLog.isDebug()) {
                    DebugLog.log(TAG, "local data not match, add to local data and save")
                }
                // Appends every incoming entry, not only the first. Example: stored ids A, B plus
                // incoming C give A, B, C, so C becomes the last entry that the navigation
                // callbacks fall back to.
                netData.data.addAll(preloadData.data)
                // The merged record keeps the stored first entry, so it is written back under the
                // same host it was read from.
                savePreloadData(netData)
            } else {
                // 有缓存，命中，对比是否需要更新
                if (isChange) {
                    // 和缓存比对，有修改，需要重新保存
                    if (DebugLog.isDebug()) {
                        DebugLog.log(TAG, "local data match, but open type is not same, update data")
                    }
                    savePreloadData(netData)
                } else {
                    // 与缓存无修改，直接使用
                    if (DebugLog.isDebug()) {
                        DebugLog.log(TAG, "local data match, but open type is same, do nothing")
                    }
                }
            }
        } else {
            // 请求时候没有缓存，直接保存
            savePreloadData(preloadData)
        }
        // The incoming record decides the connection: its first entry's openType and URL are used
        // even when the merged record was the one saved.
        bindMICTService(preloadData, context)
    }

    /**
     * Parses JSON into MamlPreloadData through GsonUtil, with a TypeToken subclass carrying the
     * full target type. Returns null for empty input and when parsing throws or the cast fails, so
     * every cache reader in this object treats a corrupt stored string like a missing record.
     */
    fun switchStringToMaMlPreloadData(dataString: String): MamlPreloadData? {
        if (TextUtils.isEmpty(dataString)) {
            return null
        }
        var mamlPreloadData: MamlPreloadData? = null
        try {
            val type = object : TypeToken<MamlPreloadData>() {}.type
            mamlPreloadData = GsonUtil.jsonToType(dataString, type) as MamlPreloadData?
        } catch (ignore: Throwable) {
        }
        return mamlPreloadData
    }
}
