/*
 * Builds and sends signed news queries for the zero page and handles clicks and tracking for their
 * items. queryHotNews fills request parameters from device info, preferences and the channel,
 * starts a per-channel timer in channelTimers and enqueues a NewsQueryCallback. That callback
 * later calls reportLoadTime and sendTrackUrls on this object. The tracking calls never wait for a
 * network request: each valid URL becomes its own task on AppExecutors.ioExecutor. openNewsTarget
 * sends the click track, tries a deeplink first and falls back to a store link.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.webkit.WebSettings
import app.util4.Logger2
import androidx.camera.core.impl.utils.CommonUtils
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.delegate.FinderAppDelegate
import app.device.DeviceInfo2
import app.privacy.hide.TorneDorHelper
import app.util2.AnonymousIdProvider
import com.mi.selletec.ui.globalsearch.zeroPage.bean.TrackInfo
import com.tiktok.appevents.SingleSlotBase
import executor.AppExecutors
import finder.config.SearchConfig
import java.util.UUID
import tracking.ContentRequestEvent
import app.tracking.TrackingEvent
import widget.WidgetTrackTask

object ZeroPageReporter {
    private const val PREF_KEY_FEED_FIRST_LOADING_NUMBER = "pref_feed_first_loading_number"
    /**
     * Default item count for feed channels when the preference is unset; it is read on every
     * queryHotNews call.
     */
    private const val PREF_KEY_FEED_FIRST_LOADING_NUMBER_DEFAULT = 9
    private const val PREF_KEY_HOT_KEYS_FIRST_LOADING_NUMBER = "pref_hot_keys_first_loading_number"
    /**
     * Default count for the tiktok_word channel. A tiktok_word request with category video is set
     * to 10 regardless of this value.
     */
    private const val PREF_KEY_HOT_KEYS_FIRST_LOADING_NUMBER_DEFAULT = 10
    private const val REQ_COUNT = "count"
    private const val REQ_CHANNEL = "channel"
    private const val REFRESH_IN_SESSION = "refreshInSession"
    private const val CATEGORY_ID = "cid"
    private const val CARD_CATEGORY_DEFAULT = "popular"
    /**
     * Query key under which loadId is sent, and only when loadId is non-empty.
     */
    private const val L_ID = "nextPageUrl"
    private const val TRACE_ID = "traceId"
    private const val REQ_USERAGENT = "User-Agent"
    private const val CARD_CHANNEL_PURUN = "purun_live"
    private const val PKG_TIKTOK = "com.zhiliaoapp.musically"
    private const val PKG_TIKTOK_NA = "com.ss.android.ugc.trill"
    /**
     * Both keys are set on every RequestBuilder that queryHotNews creates.
     */
    private const val APP_KEY = "YOUR_APP_KEY"
    private const val AES_KEY = "YOUR_AES_KEY"

    /**
     * Per-channel request timers. queryHotNews sets startTime before each request, and
     * reportLoadTime reads it when the response arrives. A channel that was never queried has no
     * entry, so nothing is reported for it.
     */
    val channelTimers = mutableMapOf<String, RequestTime>()
    /**
     * -1 means not yet computed. isTiktokInstalled fills it once with 1 or 0 and never checks
     * again.
     */
    var tiktokInstalledCache = -1
    var cachedFlag = -1
    var cachedStatus = -1

    /**
     * Reports how long the last request of a channel took; for example, startTime 1000 and a
     * current time of 1450 log content_request_time 450. Nothing is reported when no timer exists,
     * when startTime is 0, or when the duration is negative. contentReturnTime is still stored in
     * that last case.
     */
    fun reportLoadTime(channel: String) {
        channelTimers[channel]?.takeIf { it.startTime != 0L }?.let {
            it.contentReturnTime = System.currentTimeMillis() // 内容请求返回耗时
            val duration = System.currentTimeMillis() - it.startTime
            if (duration >= 0L) {
                ContentRequestEvent("api_content_request").apply {
                    y("channel_type", channel)
                    y("content_request_time", duration.toString())
                    TrackingEvent.w(this, 3)
                }
            }
        }
    }

    /**
     * Returns 1 only when the package is found and is not in TorneDorHelper.hiddenPackages, and 0
     * otherwise. Both direct boot flags are passed, so the lookup does not depend on whether the
     * user has unlocked the device.
     */
    fun isAppInstalled(packageName: String): Int {
        val context = FinderAppDelegate.application
        return try {
            val info = context.packageManager.getPackageInfo(
                packageName,
                PackageManager.MATCH_DIRECT_BOOT_AWARE or PackageManager.MATCH_DIRECT_BOOT_UNAWARE
            )
            if (info != null && !TorneDorHelper.hiddenPackages.contains(packageName)) 1 else 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    fun isTiktokInstalled(): Int {
        // PKG_TIKTOK_NA is checked only if PKG_TIKTOK is absent. The result stays cached, so an
        // install or removal after the first call is not seen.
        if (tiktokInstalledCache == -1) {
            tiktokInstalledCache = when {
                isAppInstalled(PKG_TIKTOK) == 1 -> 1
                isAppInstalled(PKG_TIKTOK_NA) == 1 -> 1
                else -> 0
            }
        }
        return tiktokInstalledCache
    }

    fun isHttpUrl(url: String): Boolean {
        return url.startsWith("http://") || url.startsWith("https://")
    }

    /**
     * Maps a status code to whether the item counts as shown. Code 2 always gives true. Code 3
     * gives true if tiktok_ever_shown is stored or previous was false, so previous=true with
     * nothing stored gives false. Every other code returns previous unchanged.
     */
    fun resolveTiktokShown(code: Int, previous: Boolean): Boolean {
        return when (code) {
            2 -> true
            3 -> (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("tiktok_ever_shown", false) || !previous
            else -> previous
        }
    }

    /**
     * Skips each entry with a missing or non-http URL or empty data; the entries after it are
     * still sent. Each valid entry is posted as its own task on the io executor.
     */
    fun sendTrackInfos(from: Int, list: List<TrackInfo>?, isImpression: Boolean) {
        if (list.isNullOrEmpty()) return
        Log.i("NewsUtils", "start request track urls ${list.size}")
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            val url = info.url
            if (url.isNullOrEmpty()) {
                Log.w("NewsUtils", "track url is null!")
                continue
            }
            if (!isHttpUrl(url)) {
                Log.w("NewsUtils", "track url is illegal!")
                continue
            }
            val postData = info.data
            if (postData.isNullOrEmpty()) {
                Log.w("NewsUtils", "post data is null!")
                continue
            }
            CommonUtils.logDebug("NewsUtils", "newsImpTrackOrClick, url: ${info.url} , data: ${info.data}")
            // from and isImpression pass to NewsReportTask unchanged; this loop neither waits for
            // the task nor sees its result.
            AppExecutors.ioExecutor.execute(NewsReportTask(from, postData, url, isImpression))
        }
    }

    /**
     * Skips each null, empty or non-http URL. Later URLs in the list are still sent.
     */
    fun sendTrackUrls(list: List<String?>?) {
        if (list.isNullOrEmpty()) return
        Log.i("NewsUtils", "start request track urls ${list.size}")
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val url = iterator.next()
            if (url.isNullOrEmpty()) {
                Log.w("NewsUtils", "track url is null!")
                continue
            }
            if (!isHttpUrl(url)) {
                Log.w("NewsUtils", "track url is illegal!")
                continue
            }
            CommonUtils.logDebug("NewsUtils", "newsImpTrackOrClick, url: $url")
            // Each URL gets its own task, so a failing request does not stop the others.
            AppExecutors.ioExecutor.execute(NewsUrlTrackTask(url, 1))
        }
    }

    fun queryHotNews(
        channel: String,
        page: Int,
        loadId: String?,
        callback: OnCompleteListener2?,
        updateUiListener: LoadNewsCompleteListener,
        category: String?,
        startTime: Long,
        extraParams: Map<String, String>? = null,
    ) {
        // Without privacy consent nothing is sent, and neither callback nor updateUiListener is
        // ever called.
        if (!SearchConfig.isPrivacyAgreed()) {
            CommonUtils.logDebug("NewsUtils", "privacy is not agreed!")
            return
        }
        CommonUtils.logDebug("NewsUtils", "queryHotNews start load, channel = $channel, category = $category")
        // Clears the empty mark before the request so that NewsQueryCallback can set it again from
        // this response. Requests with a category leave the mark untouched.
        if (category.isNullOrEmpty()) {
            NewsChannelManager.unmarkChannelEmpty(channel)
        }
        // toMutableMap gives a new map, so the entries added below do not change the cached
        // parameters.
        val params =
            (DeviceInfo2.getCachedParams(FinderAppDelegate.application) as Map<String, String>).toMutableMap()
        // Item count per channel: bigo gets 80 and game gets 20. tiktok_word reads its preference
        // (default 10), and all other channels read the feed preference (default 9).
        val count = when (channel) {
            "bigo" -> 80

            "game" -> 20

            "tiktok_word" ->
                (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt(
                        PREF_KEY_HOT_KEYS_FIRST_LOADING_NUMBER,
                        PREF_KEY_HOT_KEYS_FIRST_LOADING_NUMBER_DEFAULT,
                    )

            else ->
                (SearchConfig.getPrefs().delegate as SharedPreferences)
                    .getInt(
                        PREF_KEY_FEED_FIRST_LOADING_NUMBER,
                        PREF_KEY_FEED_FIRST_LOADING_NUMBER_DEFAULT,
                    )
        }

        params[REQ_COUNT] = count.toString()
        params[REQ_CHANNEL] = channel
        params[REFRESH_IN_SESSION] = page.toString()
        // The default category popular is not sent as cid, the same as a missing category.
        if (!(category.isNullOrEmpty() || category.equals(CARD_CATEGORY_DEFAULT))) {
            params[CATEGORY_ID] = category
        }
        if (channel == "tiktok_word" && category == "video") {
            params[REQ_COUNT] = 10.toString()
        }
        if (!loadId.isNullOrEmpty()) params[L_ID] = loadId.toString()
        // extraParams are applied after the built-in keys, so they can overwrite count, channel,
        // cid and the others. traceId is written afterwards, so extraParams cannot replace it.
        extraParams?.forEach { params[it.key] = it.value }
        val traceId = UUID.randomUUID().toString()
        params[TRACE_ID] =
            traceId.replace("-", "")
        val info = channelTimers[channel]
        // The timer restarts on every query. A second query on the same channel before the first
        // one returns replaces the first start time.
        if (info == null) {
            channelTimers[channel] = RequestTime(System.currentTimeMillis())
        } else {
            info.startTime = System.currentTimeMillis()
        }
        val userAgent = WebSettings.getDefaultUserAgent(FinderAppDelegate.application)
        val ua = mapOf(REQ_USERAGENT to userAgent)
        // purun_live sends the anonymous id from AnonymousIdProvider instead.
        val clientInfo =
            when (channel) {
                CARD_CHANNEL_PURUN -> AnonymousIdProvider.INSTANCE.getAnonymousId()
                // Other channels send the GAID that the search SDK holds (SingleSlotBase; null until it is read).
                else -> SingleSlotBase.getGaid()
            }

        val builder = RequestBuilder(BrsApi.channelCardUrl)
        builder.appKey = APP_KEY
        builder.aesKey = AES_KEY
        builder.clientInfo = clientInfo
        builder.extraParams = ua
        builder.putParams(params)
        // The lambda parameter builder is the built request and shadows the RequestBuilder; its
        // signed URL and headers go to the GET call. ensureInitialized runs before apiService is
        // used. The startTime argument travels only inside NewsQueryCallback and is separate from
        // channelTimers.
        builder.build().also { builder ->
            NewsQueryCallback(channel, callback, updateUiListener, category, startTime).also { callback ->
                BrsApi.ensureInitialized()
                BrsApi.apiService.get(builder.buildSignedUrl(), builder.headers).enqueue(callback)
            }
        }
    }

    /**
     * Lets the system choose the handler. FLAG_ACTIVITY_NEW_TASK is needed because context may not
     * be an Activity. The method returns false only on ActivityNotFoundException; other exceptions
     * reach the caller.
     */
    fun openDeeplink(context: Context, url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

            true
        } catch (e: ActivityNotFoundException) {
            Log.e("NewsUtils", "startByDeeplink ActivityNotFoundException", e)
            false
        }
    }

    fun openNewsTarget(context: Context, deeplink: String?, trackUrl: String?, storeLink: String?, channel: String?, adId: Int) {
        // The click track is queued first, whether or not any link opens later. tiktok_word uses
        // WidgetTrackTask with adId, and other channels use NewsUrlTrackTask.
        val trackTask = if (channel == "tiktok_word") {
            trackUrl?.takeIf { it.isNotEmpty() }?.let { WidgetTrackTask(it, adId, 1) }
        } else {
            trackUrl?.takeIf { it.isNotEmpty() }?.let { NewsUrlTrackTask(it, 1) }
        }
        trackTask?.let {  AppExecutors.ioExecutor.execute(trackTask) }
        var opened = false
        val hasDeeplink = !deeplink.isNullOrEmpty()
        if (hasDeeplink) {
            opened = if (channel == "tiktok_word") {
                val pkgWhitelist = listOf(PKG_TIKTOK, PKG_TIKTOK_NA)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(deeplink)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                var started = false
                // Tries PKG_TIKTOK, then PKG_TIKTOK_NA, and skips any package that is not
                // installed. The intent is bound to each package, so no other app can take the
                // deeplink. started stays false if neither app handles it.
                for (pkg in pkgWhitelist) {
                    try {
                        context.packageManager.getPackageInfo(pkg, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        continue
                    }
                    try {
                        intent.`package` = pkg
                        context.startActivity(intent)
                        started = true
                        break
                    } catch (e: ActivityNotFoundException) {
                        CommonUtils.logError("NewsUtils", "isAppInstalled but no app can handel the deeplink")
                    }
                }
                started
            } else {

                openDeeplink(context, deeplink!!)
            }
        }
        Log.i("NewsUtils", "start deeplink: $opened")

        // The store link is tried only when there is no deeplink or the deeplink failed to open.
        if (!opened) {
            val hasStoreLink = !storeLink.isNullOrEmpty()
            opened = if (hasStoreLink) {
                if (channel == "tiktok_word") {
                    val pkgWhitelist = listOf("com.xiaomi.mipicks", "com.android.vending")
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(storeLink)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    var started = false
                    // The store packages are tried in list order. A missing one throws
                    // ActivityNotFoundException, and the next one is tried.
                    for (pkg in pkgWhitelist) {
                        try {
                            intent.`package` = pkg
                            context.startActivity(intent)
                            started = true
                            break
                        } catch (e: ActivityNotFoundException) {
                            val msg = "startStoreLinkForWorldCup: $pkg not found, try next"
                            if (Logger2.isDebugEnabled()) Log.w("NewsUtils", msg)
                        }
                    }

                    if (!started) {
                        CommonUtils.logError("NewsUtils", "startStoreLinkForWorldCup: no available store app for storeLink=$storeLink")
                    }
                    started
                } else {
                    openDeeplink(context, storeLink!!)
                }
            } else false
            Log.i("NewsUtils", "start storeLink: $opened")

            // The outcome is only logged; the function returns Unit, so the caller cannot tell
            // which link opened, if any.
            if (!opened) Log.e("NewsUtils", "no available link!")
        }
    }

}
