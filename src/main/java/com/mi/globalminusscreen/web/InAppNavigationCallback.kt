/*
 * Turns navigation callbacks from the in-app custom-tabs session into TrackReporter page-load
 * events. For events 1, 2, 3, 5 and 6 it reads the page URL from the extras bundle, loads that
 * URL's preload text through WebUtils.getPreloadData and parses it with
 * WebUtils.switchStringToMaMlPreloadData. It then picks the entry whose mamlId equals
 * WebUtils.mOpenMaMlId, or the last entry when none matches. Event 1 stamps the shared
 * loadStartTime holder, and events 2, 3 and 5 measure their duration against that stamp, so event
 * 1 must arrive first for a real duration. Event 6 takes its duration from the bundle instead.
 */
package com.mi.globalminusscreen.web

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import logging.LogHelper
import com.mi.globalminusscreen.service.track.TrackReporter
import com.dalrero.customtabs.CustomTabsCallback
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import util.AppLog

/**
 * File-private log tag used by every debug message here; the other files in this package declare
 * their own constant with the same value.
 */
private const val TAG = "WebUtils"

/**
 * Callback given to the in-app session. loadStartTime is a mutable holder shared with the code
 * that created it, so a time written by one event is seen by later events of the same callback.
 * url is the URL the session was opened for and is used only in the page-loaded debug line.
 * appContext may be null and is passed unchanged to WebUtils.getPreloadData.
 */
class InAppNavigationCallback(
    private val loadStartTime: Ref.LongRef,
    private val url: String,
    private val appContext: Context?
) : CustomTabsCallback() {
    /**
     * Dispatches on the event code, and codes other than 1, 2, 3, 5 and 6 fall through the when
     * with no tracking. Each handled code sends at most one TrackReporter event. It sends none
     * when the URL, the preload text or the parsed list is missing or empty.
     */
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        MethodRecorder.i(6345)
        super.onNavigationEvent(navigationEvent, extras)
        // The run block is an inline lambda used only as a label target. return@run leaves the
        // when but not the method, so an early exit still reaches MethodRecorder.o.
        run {
            when (navigationEvent) {
                // Event 1, logged as navigation started: resets the timer and reports a page
                // request start.
                1 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation started")
                    }
                    // The stamp is written before the URL check, so the timer restarts even when
                    // the bundle carries no URL and nothing is reported.
                    loadStartTime.element = System.currentTimeMillis()
                    // With a null bundle the safe call yields null, and Bundle.getString also
                    // returns null for a missing key; either way the next check ends the branch.
                    val urlResold = extras?.getString("key_url")
                    // The explicit null test after isEmpty lets the compiler smart-cast urlResold
                    // to a non-null String for the calls below; empty and null URLs both stop
                    // here.
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    // Copied into a local only for the lookup below; it can be null because the
                    // constructor accepts a nullable context.
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation started :$urlResold")
                    }
                    // Raw preload text for this URL. An empty or null result leaves nothing to tie
                    // the event to, so no event is sent.
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    // A null parse result or an empty data list also ends the branch, which is
                    // what makes data.last() below safe to call.
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    // Searches for the entry of the currently open id. TextUtils.equals treats two
                    // nulls as equal, so an entry without an id matches when WebUtils.mOpenMaMlId
                    // is also null.
                    var hasFound = false
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation started, use local data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // The break stops at the first match, so later entries with the same
                            // id are ignored and only one request-start event is sent.
                            TrackReporter.trackPageRequestStart(preloadDataBean.mamlId, urlResold, preloadDataBean.openType)
                            break
                        }
                    }

                    // Fallback when no id matched: the last entry in the list is used. For entries
                    // with ids A, B, C and an open id of D, the event is tagged with C.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation started, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackPageRequestStart(preloadDataBean.mamlId, urlResold, preloadDataBean.openType)
                        return@run
                    }
                }
                // Event 2, logged as navigation finished: reports a webview success with cache
                // flags, the elapsed time since event 1 and the cache usage rate.
                2 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_finished")
                    }
                    val urlResold = extras?.getString("key_url")
                    // Bundle.getBoolean returns false for a missing key, and the null bundle case
                    // is covered here too, so both hit flags default to false.
                    val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                    val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") == true
                    // A missing key or a null bundle both give the string 0.
                    val cacheRate = extras?.getString("key_cache_usage_rate") ?: "0"
                    // The end time is taken before the preload lookup and parsing, so their cost
                    // does not count toward the reported duration.
                    val endTime = System.currentTimeMillis()
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_finished :$urlResold")
                    }
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    var hasFound = false
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation_finished, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // The cache flag is 1 only when both hit flags are true. The duration
                            // is end minus start in milliseconds, reported only within 0..100000
                            // inclusive: start 1000 and end 3500 gives 2500. If event 1 never
                            // stamped the holder, its initial value 0 makes the gap the whole
                            // clock value, which is sent as error, as is a negative gap.
                            TrackReporter.trackWebviewSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error",
                                    cacheRate)
                            break
                        }
                    }
                    // No id matched: the last entry is reported with the same flag, duration and
                    // rate values as in the matched case.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_finished, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackWebviewSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                if (hitCache && hitHtmlCache) "1" else "0",
                                if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error",
                                cacheRate)
                        return@run
                    }
                }
                // Event 3, logged as navigation failed: reports a page load failure with the error
                // code and the elapsed time.
                3 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_failed ")
                    }
                    val urlResold = extras?.getString("key_url")
                    // Bundle.getInt returns 0 for a missing key and the elvis gives 0 for a null
                    // bundle, so both cases report code 0.
                    val errorCode = extras?.getInt("key_error_code") ?: 0
                    val endTime = System.currentTimeMillis()
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_failed :$urlResold")
                    }
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    var hasFound = false
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation_failed, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // The error code is sent as decimal text. The duration uses the same
                            // 0..100000 window as event 2: 100000 itself is kept, and 100001
                            // becomes error.
                            TrackReporter.trackPageLoadFailed(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    errorCode.toString(),
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error")
                            break
                        }
                    }

                    // Fallback to the last entry, with the same code and duration as in the
                    // matched case.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_failed, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackPageLoadFailed(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                errorCode.toString(),
                                if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error")
                        return@run
                    }
                }
                // Event 5, logged as navigation lcp: reads the same cache extras as event 2 but
                // reports through trackPageLoadSuccess.
                5 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_lcp")
                    }
                    val urlResold = extras?.getString("key_url")
                    val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                    val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") == true
                    val cacheRate = extras?.getString("key_cache_usage_rate") ?: "0"
                    val endTime = System.currentTimeMillis()
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_lcp :$urlResold")
                    }
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    var hasFound = false
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation_lcp, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // The duration again runs from the event 1 stamp to this event. When
                            // events 2 and 5 both arrive, each is measured from that one start,
                            // not from each other.
                            TrackReporter.trackPageLoadSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error", cacheRate)
                            break
                        }
                    }
                    // No matching id: the last entry carries the lcp report.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_lcp, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackPageLoadSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                if (hitCache && hitHtmlCache) "1" else "0",
                                if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error", cacheRate)
                        return@run
                    }
                }
                // Event 6, logged as page loaded: the duration comes from key_load_time in the
                // bundle, and loadStartTime is not read.
                6 -> {
                    if (AppLog.isDebugEnabled()) {
                        // This debug line prints the constructor's url, not the URL carried by the
                        // event.
                        LogUtils2.logInfo("navigation_page_loaded :", url, TAG)
                    }
                    val urlResold = extras?.getString("key_url")
                    val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                    val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") == true
                    val cacheRate = extras?.getString("key_cache_usage_rate") ?: "0"
                    // A null bundle gives -1, which falls outside the window and is sent as error.
                    // A bundle without the key gives 0 from Bundle.getLong, which is sent as 0.
                    val loadTime = extras?.getLong("key_load_time") ?: -1L
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    var hasFound = false
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation_page_loaded, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // loadTime is checked against 0..100000: 4200 is sent as 4200, and
                            // 150000 or -1 as error.
                            TrackReporter.trackH5Success(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (loadTime in 0..100000) loadTime.toString() else "error", cacheRate)
                            break
                        }
                    }

                    // Fallback to the last entry, using the same bundle-supplied load time.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_page_loaded, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackH5Success(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                if (hitCache && hitHtmlCache) "1" else "0",
                                if (loadTime in 0..100000) loadTime.toString() else "error", cacheRate)
                        return@run
                    }
                }
            }
        }
        // Closes the MethodRecorder.i pair at the top. It runs after every branch because each
        // exit inside leaves only the run block.
        MethodRecorder.o(6345)
    }
}
