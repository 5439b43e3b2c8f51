/*
 * Turns navigation callbacks from the out-of-app custom-tabs session into TrackReporter page-load
 * events, following the same flow as InAppNavigationCallback but without a session URL. For events
 * 1, 2, 3, 5 and 6 it pulls the page URL out of the bundle, then loads and parses that URL's
 * preload data via WebUtils. It selects the entry whose mamlId equals WebUtils.mOpenMaMlId and
 * falls back to the last entry. Event 1 writes the current time into the shared loadStartTime
 * holder, which events 2, 3 and 5 subtract from their own end time. Event 6 uses a load time
 * supplied in the bundle.
 */
package com.mi.globalminusscreen.web

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import logging.LogHelper
import com.mi.globalminusscreen.service.track.TrackReporter
import com.dalrero.customtabs.CustomTabsCallback
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import util.AppLog

/**
 * File-private log tag. Its value matches the one in the other callback and connection files, so
 * their debug lines share one tag.
 */
private const val TAG = "WebUtils"

/**
 * loadStartTime is supplied by OutAppServiceConnection, which creates one holder per connection;
 * it is the only state this callback keeps between events. appContext is nullable and goes
 * straight to WebUtils.getPreloadData.
 */
class OutAppNavigationCallback(
    private val loadStartTime: Ref.LongRef,
    private val appContext: Context?
) : CustomTabsCallback() {

    /**
     * Each handled code sends at most one TrackReporter event, and none when the URL, the preload
     * text or the parsed list is missing or empty. Unhandled codes such as 4 do nothing beyond the
     * base call.
     */
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        MethodRecorder.i(6386)
        super.onNavigationEvent(navigationEvent, extras)
        // Labelled inline block. Every bail-out below is return@run, which skips to
        // MethodRecorder.o instead of leaving the method without it.
        run {
            when (navigationEvent) {
                // Event 1, logged as navigation started: restarts the timer, then reports the
                // request start.
                1 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_started")
                    }
                    // Stamped before any URL check, so a start without a URL still resets the
                    // duration base for the following events.
                    loadStartTime.element = System.currentTimeMillis()
                    val urlResold = extras?.getString("key_url")
                    // Both null and empty URLs stop here. The separate null test is what lets
                    // urlResold be used as a non-null String afterwards.
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_started : $urlResold")
                    }
                    // Preload text keyed by the event URL. An empty result means the event cannot
                    // be tied to an entry, so it is dropped.
                    val preloadData = WebUtils.getPreloadData(context, urlResold)
                    if (TextUtils.isEmpty(preloadData)) {
                        return@run
                    }
                    val mamlPreloadData = WebUtils.switchStringToMaMlPreloadData(preloadData)
                    // A failed parse or an empty list ends the branch, which guarantees that
                    // data.last() further down has an element.
                    if (mamlPreloadData == null || mamlPreloadData.data.isEmpty()) {
                        return@run
                    }
                    var hasFound = false
                    // The first entry whose id equals the currently open id wins. TextUtils.equals
                    // compares null-safely, so a null id matches a null open id.
                    for (preloadDataBean in mamlPreloadData.data) {
                        if (TextUtils.equals(preloadDataBean.mamlId, WebUtils.mOpenMaMlId)) {
                            hasFound = true
                            if (AppLog.isDebugEnabled()) {
                                LogHelper.logInfoFourPart("navigation_started, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            TrackReporter.trackPageRequestStart(preloadDataBean.mamlId, urlResold, preloadDataBean.openType)
                            break
                        }
                    }
                    // No id matched, so the event is attributed to the final list entry: ids X, Y
                    // with open id Z report Y.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_started, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }
                        TrackReporter.trackPageRequestStart(preloadDataBean.mamlId, urlResold, preloadDataBean.openType)
                        return@run
                    }
                }
                // Event 2, logged as navigation finished: a webview success with cache flags,
                // duration and cache usage rate.
                2 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_finished")
                    }
                    val urlResold = extras?.getString("key_url")
                    // Missing keys read as false via Bundle.getBoolean, and a null bundle falls
                    // back to false, so the reported cache flag is 0 unless both flags are true.
                    val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                    val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") == true
                    // The cache rate is passed through as text; a missing key or a null bundle
                    // yields 0.
                    val cacheRate = extras?.getString("key_cache_usage_rate") ?: "0"
                    // Captured before the preload lookup, so lookup and parse time do not inflate
                    // the duration.
                    val endTime = System.currentTimeMillis()
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_finished : $urlResold")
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
                            // Elapsed time is endTime minus the event 1 stamp, sent as text only
                            // within 0..100000 ms: a start of 1200 and an end of 6200 sends 5000.
                            // A holder never stamped keeps its initial 0, so the gap is the whole
                            // clock value and is sent as error, as is a negative gap.
                            TrackReporter.trackWebviewSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error",
                                    cacheRate)
                            break
                        }
                    }
                    // Fallback to the last entry, with the same flag, duration and rate values.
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
                // Event 3, logged as navigation failed: reports the error code and duration
                // through trackPageLoadFailed.
                3 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_failed")
                    }
                    val urlResold = extras?.getString("key_url")
                    // An absent key reads as 0 through Bundle.getInt, and a null bundle also
                    // yields 0, so both cases are reported as code 0.
                    val errorCode = extras?.getInt("key_error_code") ?: 0
                    val endTime = System.currentTimeMillis()
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_failed : $urlResold")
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
                            // The code is sent as its decimal text, so -2 becomes -2. The duration
                            // uses the same window as event 2.
                            TrackReporter.trackPageLoadFailed(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    errorCode.toString(),
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error")
                            break
                        }
                    }
                    // No matching id: the failure is reported against the last entry.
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
                // Event 5, logged as navigation lcp: same inputs as event 2, reported through
                // trackPageLoadSuccess.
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
                        AppLog.logDebug(TAG, "navigation_lcp : $urlResold")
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
                            // Measured from the same event 1 stamp as event 2. When both arrive,
                            // each duration runs from that start, not from the other event.
                            TrackReporter.trackPageLoadSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error",
                                    cacheRate)
                            break
                        }
                    }
                    // Fallback to the last entry for the lcp report.
                    if (!hasFound) {
                        val preloadDataBean = mamlPreloadData.data.last()

                        if (AppLog.isDebugEnabled()) {
                            LogHelper.logInfoFourPart("navigation_lcp, use last data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                        }

                        TrackReporter.trackPageLoadSuccess(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                if (hitCache && hitHtmlCache) "1" else "0",
                                if (endTime - loadStartTime.element in 0..100000) (endTime - loadStartTime.element).toString() else "error",
                                cacheRate)
                        return@run
                    }
                }
                // Event 6, logged as page loaded: the duration comes from key_load_time in the
                // bundle, and loadStartTime is not read.
                6 -> {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_page_loaded")
                    }
                    val urlResold = extras?.getString("key_url")
                    val hitCache = extras?.getBoolean("key_hit_cache") ?: false
                    val hitHtmlCache = extras?.getBoolean("key_hit_html_cache") == true
                    val cacheRate = extras?.getString("key_cache_usage_rate") ?: "0"
                    // A null bundle gives -1, sent as error. A bundle lacking the key gives 0 via
                    // Bundle.getLong, sent as 0.
                    val loadTime = extras?.getLong("key_load_time") ?: -1L
                    if (TextUtils.isEmpty(urlResold) || urlResold == null) {
                        return@run
                    }
                    var context = appContext
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug(TAG, "navigation_page_loaded : $urlResold")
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
                                LogHelper.logInfoFourPart("navigation_page_loaded, use localData data, maml id = ", preloadDataBean.mamlId, ", openType = ", preloadDataBean.openType, TAG)
                            }
                            // Window check on the supplied time: 800 is sent as 800, and 100001 or
                            // -1 as error.
                            TrackReporter.trackH5Success(preloadDataBean.mamlId, urlResold, preloadDataBean.openType,
                                    if (hitCache && hitHtmlCache) "1" else "0",
                                    if (loadTime in 0..100000) loadTime.toString() else "error", cacheRate)
                            break
                        }
                    }
                    // Fallback to the last entry with the same bundle-supplied time.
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
        // Closes the MethodRecorder.i pair. It is reached on every path because early exits only
        // leave the run block.
        MethodRecorder.o(6386)
    }
}
