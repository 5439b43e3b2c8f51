/*
 * Static helpers for the app live in the companion object. They route deep-link and push intents
 * to a card on AssistContentView, fetch HTTP content through a lazily built Retrofit service,
 * request CPU, GPU and thread boosts through MiSpeedBridge reflection, and read device, package
 * and locale facts. Many of those facts are cached in mutable companion fields, where -1, 0, null
 * or an empty string means "not computed yet", so a lookup that leaves that value is simply run
 * again on the next call. initApiClient must run before apiService is used, and both download
 * helpers call it themselves. The rest are thin forwarders for logging, tracking and image
 * loading.
 */
package app.common3

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.os.UserManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureCallbacks

import app.countlimit.MultiTaskRunnable
import app.delegate.FinderAppDelegate
import app.dependency.TaskRunnable
import app.network.ApiService
import app.ratecard.AssistContentRunnable
import app.search.config.SearchSessionTracer
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import app.util4.ReflectUtil
import app.util4.SafeProxySelector
import app.util4.TaskExecutor
import appenv.NetworkEnvironment
import app.util6.FloatingWindowUtils
import com.mi.globalminusscreen.core.view.AssistContentView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.request.core.RequestInterceptors
import com.mi.globalminusscreen.service.free.ObriZaType
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.ixnefen.block.core.MethodRecorder
import converter.StringConverterFactory
import device.CpuInfoProvider
import app.util3.AppUtils
import mispeed.MiSpeedBridge
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.Properties
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import notification.NotificationUtil

import okhttp3.ResponseBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import okhttp3.RequestBody


import network.NewsfeedConfig


abstract class CommonUtils {
    abstract fun isEnabled(): Boolean

    abstract fun getCount(): Int

    companion object {
        /**
         * Cache for isMiui: -1 means not yet decided, 1 means true and 0 means false.
         */
        @JvmField
        var miuiFlag: Int = -1
        /**
         * Filled by getMarketName; it stays empty when both system properties are empty or
         * reflection fails, so the lookup repeats on the next call.
         */
        @JvmField
        var marketName: String = ""
        /**
         * Stays null until updateHeadsetState runs off the main thread, and is set to false if
         * that check throws.
         */
        @JvmField
        var headsetConnected: Boolean? = null
        /**
         * Null until isSpecialDevice first evaluates the three CpuInfoProvider checks; after that
         * the stored answer is reused.
         */
        @JvmField
        var specialDeviceFlag: Boolean? = null
        /**
         * Built once by initApiClient; downloadString and downloadStream dereference it with !!
         * right after calling initApiClient.
         */
        @JvmField
        var apiService: ApiService? = null
        @JvmField
        @Volatile
        var region: String? = null
        /**
         * Set from the first Application passed to getCurrentPackageName and never replaced.
         */
        @JvmField
        var appPackageName: String? = null
        @JvmField
        var lastValue: String? = null
        /**
         * Null until getLauncherPackage finds one of its two candidate packages; if neither is
         * installed it stays null and the check runs again.
         */
        @JvmField
        var launcherPackage: String? = null
        /**
         * 0 means not yet read, which is also the value kept when the lookup fails, so a failed
         * read is retried on the next call.
         */
        @JvmField
        var versionCode = 0
        /**
         * 0 until getRenderThreadId resolves a tid; a nonzero value is returned from then on
         * without reflection.
         */
        @JvmField
        var renderThreadId = 0

        /**
         * resolveIntent writes a card name here whenever the card cannot be scrolled to right
         * away. This file never reads or clears it.
         */
        @JvmField
        var pendingCardName: String = ""

        @JvmStatic
        fun removeWhitespace(text: String?): String {
            MethodRecorder.i(10013)
            // \s* already matches tabs, carriage returns and newlines, so every whitespace run is
            // removed, for example " a b\tc\n" becomes "abc". A null input yields an empty string,
            // and the pattern is compiled again on each call.
            val value: String = if (text == null) "" else Pattern.compile("\\s*|\t|\r|\n")
                    .matcher(text).replaceAll("")
            MethodRecorder.o(10013)
            return value
        }

        @JvmStatic
        fun reportSearchDwellTime() {
            // An elapsedMillis of 0 means no search session start is recorded. The second test
            // skips a start later than now, which would give a negative duration.
            if (SearchSessionTracer.elapsedMillis != 0L && SystemClock.elapsedRealtime()
                >= SearchSessionTracer.elapsedMillis
            ) {
                // For example, with a start of 10000 and now 13500, dwell_time is reported as
                // "3500".
                val elapsedRealtime =
                    SystemClock.elapsedRealtime() - SearchSessionTracer.elapsedMillis
                val tracker: app.tracking.TrackingEvent =
                    SearchSessionTracer("search_before_dwell_time")
                tracker.y("dwell_time", elapsedRealtime.toString())
                app.tracking.TrackingEvent.w(tracker, 3)
                // Resetting to 0 makes each recorded start report at most once.
                SearchSessionTracer.elapsedMillis = 0
            }
        }

        @JvmStatic
        fun checkNotAbstract(cls: Class<*>) {
            MethodRecorder.i(11295)
            // Tests the class's modifier bits against the mask 1536. If any of those bits is set
            // it throws with the "class is abstract" message; otherwise it returns normally.
            if ((cls.modifiers and 1536) != 0) {
                val illegalStateException = IllegalStateException(
                    "class is abstract : " + cls.name)
                MethodRecorder.o(11295)
                throw illegalStateException
            }
            MethodRecorder.o(11295)
        }

        @JvmStatic
        fun resolveIntent(baseActivity: BaseActivity, intent: Intent?, isFromNewIntent: Boolean) {
            MethodRecorder.i(2066)
            // A null intent returns with nothing tracked or stored.
            if (intent == null) {
                MethodRecorder.o(2066)
                return
            }
            val dataString = intent.dataString
            // An intent with a data string goes through URL routing. One without data falls
            // through to the FCM-extras check below, and only when isFromNewIntent is false.
            if (!dataString.isNullOrEmpty()) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("NavUtil", "resolveIntent url = $dataString")
                }
                // When FloatingWindowUtils.isDoubleClick() is true, the whole URL is dropped
                // before any routing.
                if (FloatingWindowUtils.isDoubleClick()) {
                    MethodRecorder.o(2066)
                    return
                }
                val assistContentView = AssistContentView.getInstance()
                // Three literal data strings are matched exactly. Each acts only through a safe
                // call on AssistContentView, so if the view instance is null nothing happens and,
                // unlike the card paths, no pendingCardName is stored.
                when (dataString) {
                    "key_health" -> {
                        if (Logger2.isDebugEnabled()) {
                            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(intent.getIntExtra("appWidgetId", -1)," HEALTH_2_1_CLICK ","NavUtil")
                        }
                        // key_health scrolls to the health widget provider and passes a
                        // MultiTaskRunnable built from the intent and activity;
                        // key_security_center scrolls with no callback; key_shortcut posts an
                        // AssistContentRunnable after 500 ms.
                        assistContentView?.scrollToPosition("com.mi.globalminusscreen.service.health.HealthWidgetProvider", MultiTaskRunnable(10, intent, baseActivity))
                    }
                    "key_security_center" ->
                        assistContentView?.scrollToPosition("com.mi.globalminusscreen.service.advancedtools.AdvancedToolsWidgetProvider", null)
                    "key_shortcut" ->
                        assistContentView?.postDelayed(AssistContentRunnable(assistContentView, 8), 500L)
                    else -> {
                        // This inverted flag is what the notification and weather handlers
                        // receive.
                        val notFromNewIntent = !isFromNewIntent
                        // Push and notification links are handled first; a handled link skips the navigation check
                        var handled = false
                        MethodRecorder.i(1721)
                        try {
                            val uri = Uri.parse(dataString)
                            if (uri.path == "/push") {
                                TrackReporter.trackPushClick()
                                val cardName = uri.getQueryParameter("cardname")
                                // A /push link with an empty cardname still counts the click but
                                // leaves handled false, so the /icon check below runs and logs
                                // unSupport.
                                if (!cardName.isNullOrEmpty()) {
                                    if (Logger2.isDebugEnabled()) {
                                        Logger2.debug("NotificationUtil", "on IIB push cardname = $cardName")
                                    }
                                    MethodRecorder.i(2068)
                                    // Card routing rule, repeated in all three card paths: scroll
                                    // now only when no privacy flow is needed and the view
                                    // instance exists; otherwise keep the name in pendingCardName.
                                    if (!PrivacyConsent.needsPrivacyFlow()) {
                                        val contentView = AssistContentView.getInstance()
                                        if (contentView != null) {
                                            contentView.scrollToPosition(cardName)
                                        } else {
                                            pendingCardName = cardName
                                        }
                                    } else {
                                        pendingCardName = cardName
                                    }
                                    MethodRecorder.o(2068)
                                    MethodRecorder.o(1721)
                                    handled = true
                                } else if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("NotificationUtil", "on IIB push error, cardName is empty")
                                }
                            } else if (uri.path == "/notification") {
                                // These handlers get the intent itself rather than the parsed URI,
                                // together with the inverted new-intent flag.
                                NotificationUtil.handleLocalPushIntent(intent, notFromNewIntent)
                                MethodRecorder.o(1721)
                                handled = true
                            } else if (uri.path == "/weather_push") {
                                NotificationUtil.handlePelvaNorIntent(intent, notFromNewIntent)
                                MethodRecorder.o(1721)
                                handled = true
                            } else {
                                Logger2.debug("NotificationUtil", "resolveIntent unSupport")
                            }
                        } catch (e: Throwable) {
                            // A parse failure or an exception from a handler lands here with
                            // handled still false, so the /icon check below also runs.
                            if (Logger2.isDebugEnabled()) {
                                Logger2.logConcat("resolveIntent error:", e.message, "NotificationUtil")
                            }
                        }
                        // Any handled /push, /notification or /weather_push link ends the method
                        // here.
                        if (handled) {
                            MethodRecorder.o(2066)
                            return
                        }
                        MethodRecorder.o(1721)
                        MethodRecorder.i(2067)
                        try {
                            // The data string is parsed again. Only an /icon path with a non-empty
                            // cardname is routed; every other path is just logged.
                            val uri = Uri.parse(dataString)
                            if (uri.path == "/icon") {
                                val cardName = uri.getQueryParameter("cardname")
                                if (!cardName.isNullOrEmpty()) {
                                    if (Logger2.isDebugEnabled()) {
                                        Logger2.debug("NavUtil", "on navigation, cardname = $cardName")
                                    }
                                    MethodRecorder.i(2068)
                                    if (!PrivacyConsent.needsPrivacyFlow()) {
                                        val contentView = AssistContentView.getInstance()
                                        if (contentView != null) {
                                            contentView.scrollToPosition(cardName)
                                        } else {
                                            pendingCardName = cardName
                                        }
                                    } else {
                                        pendingCardName = cardName
                                    }
                                    MethodRecorder.o(2068)
                                } else if (Logger2.isDebugEnabled()) {
                                    Logger2.debug("NavUtil", "on navigation error, cardName is empty")
                                }
                            } else {
                                Logger2.debug("NavUtil", "resolveIntent unSupport")
                            }
                        } catch (e: Throwable) {
                            if (Logger2.isDebugEnabled()) {
                                Logger2.logConcat("resolveIntent error:", e.message, "NavUtil")
                            }
                        }
                        MethodRecorder.o(2067)
                    }
                }
                MethodRecorder.o(2066)
                return
            }
            // With no data string, only a fresh launch (not onNewIntent) is checked for a push
            // payload in the extras.
            if (!isFromNewIntent) {
                MethodRecorder.i(1717)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("NotificationUtil", "onFCMPush intent = $intent")
                }
                val stringExtra = intent.getStringExtra("pushFrom")
                // pushFrom must equal "fcm" exactly. The click is tracked even when the cardname
                // extra is missing.
                if (!TextUtils.isEmpty(stringExtra) && "fcm" == stringExtra) {
                    val stringExtra2 = intent.getStringExtra("cardname")
                    TrackReporter.trackPushClick()
                    if (!stringExtra2.isNullOrEmpty()) {
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "NotificationUtil", "onFCMPush cardname = $stringExtra2"
                            )
                        }
                        MethodRecorder.i(2068)
                        // The same scroll-or-store rule applies to the cardname extra.
                        if (!PrivacyConsent.needsPrivacyFlow()) {
                            val contentView = AssistContentView.getInstance()
                            if (contentView != null) {
                                contentView.scrollToPosition(stringExtra2)
                            } else {
                                pendingCardName = stringExtra2
                            }
                        } else {
                            pendingCardName = stringExtra2
                        }
                        MethodRecorder.o(2068)
                    }
                }

                MethodRecorder.o(1717)
            }
            MethodRecorder.o(2066)
        }

        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?): Boolean {
            // Only ActivityNotFoundException turns into false; any other exception thrown by
            // startActivity reaches the caller.
            try {
                context.startActivity(intent,null)
            } catch (e : ActivityNotFoundException) {
                return false
            }
            return true
        }

        @JvmStatic
        fun setDrawableTint(it: Drawable, colorArgb: Int) {
            it.setTint(colorArgb)
        }

        @JvmStatic
        fun requestHighPerformance(pid: Int, duration: Int) {
            // -1 stays as the logged result for any request that fails.
            var cpuHighFreq: Int = -1
            var gpuHighFreq: Int = -1
            MethodRecorder.i(15935)
            // Gated twice: nothing happens unless DeviceUtils2.isMiuiUi() is true, and when the
            // permission check for this uid fails, the method only logs.
            if (!DeviceUtils2.isMiuiUi()) {
                MethodRecorder.o(15935)
                return
            }
            val myUid: Int = android.os.Process.myUid()
            if (!MiSpeedBridge.checkPermission(myUid)) {
                Logger2.info("MiSpeedBridge", "MiSpeed check permission failed")
            } else {
                Logger2.info("MiSpeedBridge", "MiSpeed works")
                try {
                    // Each reflective request has its own try, so a failed CPU call does not stop
                    // the GPU or thread calls. A null or non-Int return fails the `as Int` cast
                    // and is caught the same way.
                    cpuHighFreq = MiSpeedBridge.cpuHighFreqMethod.invoke(MiSpeedBridge.bridgeInstance, myUid, pid, duration) as Int
                } catch (exception: Exception) {
                    AppUtils.logError(exception, StringBuilder("request cpu high failed , e:"), "MiBridge")
                }
                // The pid argument is passed as the second parameter of the CPU and GPU calls and
                // is logged as "level".
                Logger2.info("MiSpeedBridge", "MiSpeed cpuHighFreq = $cpuHighFreq, level = $pid")

                try {
                    gpuHighFreq = MiSpeedBridge.gpuHighFreqMethod.invoke(MiSpeedBridge.bridgeInstance, myUid, pid, duration) as Int
                } catch (exception: Exception) {
                    AppUtils.logError(exception, StringBuilder("request Gpu high failed , e:"), "MiBridge")
                }
                Logger2.info("MiSpeedBridge", "MiSpeed gpuHighFreq = $gpuHighFreq, level = $pid")
                // The Java priority is read before the thread request so the log below can show
                // the value before and after.
                val priority: Int = Thread.currentThread().priority
                var result = -1
                // The thread-priority request targets the calling thread's tid, not pid.
                val tid = android.os.Process.myTid()
                try {
                    result = MiSpeedBridge.threadPriorityMethod.invoke(MiSpeedBridge.bridgeInstance, myUid, tid, duration) as Int
                } catch (exception: Exception) {
                    AppUtils.logError(exception, StringBuilder("request thread priority failed , e:"), "MiBridge")
                }
                Logger2.debug("MiSpeedBridge", "Thread  priority is " + Thread.currentThread().priority + ", before priority is " + priority)
                Logger2.info("MiSpeedBridge", "MiSpeed thread result = $result")
            }
            MethodRecorder.o(15935)
        }

        @JvmStatic
        fun linkingToString(linking: Any?): String? {
            // null maps to null, a String is returned as it is, and a List is turned into text
            // through toJsonArray(...).toString().
            if (linking == null) {
                return null
            }
            val ret = if (linking is String) {
                linking
            } else if (linking is List<*>) {
                io.branch.workfloworchestration.json.toJsonArray(linking).toString()
            } else {
                // Any other type is rejected with its simple class name in the message.
                throw IllegalStateException("Unknown type for linking " + linking::class.simpleName)
            }
            return ret
        }

        @JvmStatic
        fun toEntityTrackingUrls(entityTrackingUrls: Any?): List<String>? {
            val nonEmpty = when {
                entityTrackingUrls != null -> {
                    when (entityTrackingUrls) {
                        is String -> {
                            // A String is first tried as a JSON array of nullable strings, with
                            // the nulls dropped. For example, ["u1",null] gives ["u1"].
                            val parsedAsJsonList = try {
                                Json.decodeFromString<List<String?>>(entityTrackingUrls).filterNotNull()
                            } catch (e: Exception) {
                                // This return leaves the whole function, so text that is not a
                                // JSON array, such as "abc", becomes the one-element list ["abc"].
                                return listOf(entityTrackingUrls)
                            }
                            // A JSON array that yields no strings, such as [], gives null. A
                            // Collection, by contrast, keeps only its String elements and may
                            // return an empty list.
                            parsedAsJsonList.ifEmpty { null }
                        }
                        is Collection<*> -> entityTrackingUrls.mapNotNull { it as? String }
                        else -> {
                            // Types other than String or Collection throw, naming the class.
                            val className = entityTrackingUrls::class.simpleName
                            throw IllegalStateException("Unknown type for entity tracking url $className")
                        }
                    }
                }
                else -> null
            }
            return nonEmpty
        }

        @JvmStatic
        fun compareNullable(first: Comparable<Any>?,second: Comparable< Any>?): Int {
            // The identity check also covers both arguments being null, which returns 0.
            if (first === second) {
                return 0
            }
            // null sorts before any value: (null, 5) gives -1 and (5, null) gives 1. Two non-null
            // values use first.compareTo(second).
            val ret = if (first == null) {
                -1
            } else if (second == null) {
                1
            } else {
                first.compareTo(second)
            }
            return ret
        }

        @JvmStatic
        fun addObriZaKeys(widgetKeys: String?,
                              tempWidgetKeys: ArrayList<String>) {
            MethodRecorder.i(2070)
            // A missing pref string becomes empty, which contains none of the words below, so that
            // slot adds nothing.
            val str_2x2_1_key = com.bumptech.glide.PrefHelpers.getString("free_widget_2x2_1_online_keys") ?: ""
            val str_2x2_2_key = com.bumptech.glide.PrefHelpers.getString("free_widget_2x2_2_online_keys") ?: ""
            // Only the first category found in widgetKeys is used, in the order weather, health,
            // note, securitycenter. For example, "weather_health" is handled as weather only.
            when {
                // widgetKeys!! throws if it is null. For each slot whose pref string contains
                // either the whole widgetKeys or the category word, that slot's fixed key is
                // appended. Both keys may be added, and nothing guards against duplicates when the
                // same list is reused.
                widgetKeys!!.contains("weather") -> {
                    if (str_2x2_1_key.contains(widgetKeys) || str_2x2_1_key.contains("weather")) {
                        tempWidgetKeys.add("wd_51784e7c96b7fd83362e7d5d75eaa704")
                    }
                    if (str_2x2_2_key.contains(widgetKeys) || str_2x2_2_key.contains("weather")) {
                        tempWidgetKeys.add("wd_da8efe3c983271356780e513651d4ba2")
                    }
                }
                widgetKeys.contains("health") -> {
                    if (str_2x2_1_key.contains(widgetKeys) || str_2x2_1_key.contains("health")) {
                        tempWidgetKeys.add("wd_51784e7c96b7fd83362e7d5d75eaa704")
                    }
                    if (str_2x2_2_key.contains(widgetKeys) || str_2x2_2_key.contains("health")) {
                        tempWidgetKeys.add("wd_da8efe3c983271356780e513651d4ba2")
                    }
                }
                widgetKeys.contains("note") -> {
                    if (str_2x2_1_key.contains(widgetKeys) || str_2x2_1_key.contains("note")) {
                        tempWidgetKeys.add("wd_51784e7c96b7fd83362e7d5d75eaa704")
                    }
                    if (str_2x2_2_key.contains(widgetKeys) || str_2x2_2_key.contains("note")) {
                        tempWidgetKeys.add("wd_da8efe3c983271356780e513651d4ba2")
                    }
                }
                widgetKeys.contains("securitycenter") -> {
                    // For securitycenter the pref strings are matched against
                    // ObriZaType.CLEAR_2X1.type instead of widgetKeys.
                    if (str_2x2_1_key.contains(ObriZaType.CLEAR_2X1.type) || str_2x2_1_key.contains("securitycenter")) {
                        tempWidgetKeys.add("wd_51784e7c96b7fd83362e7d5d75eaa704")
                    }
                    if (str_2x2_2_key.contains(ObriZaType.CLEAR_2X1.type) || str_2x2_2_key.contains("securitycenter")) {
                        tempWidgetKeys.add("wd_da8efe3c983271356780e513651d4ba2")
                    }
                }
                else -> {
                }
            }
            MethodRecorder.o(2070)
        }

        @JvmStatic
        fun boostRenderPriority(viewGroup: ViewGroup,duration: Int) {
            MethodRecorder.i(15937)

            MethodRecorder.i(15938)
            // Same two gates as requestHighPerformance, checked in the same order.
            if (!DeviceUtils2.isMiuiUi()) {
                MethodRecorder.o(15938)
            } else if (!MiSpeedBridge.checkPermission(android.os.Process.myUid())) {
                Logger2.info("MiSpeedBridge", "MiSpeed check permission failed")
                MethodRecorder.o(15938)
            } else {
                Logger2.info("MiSpeedBridge", "MiSpeed works")
                // On success the boost runs later as a TaskRunnable on TaskExecutor, and this
                // method returns at once.
                TaskExecutor.execute(
                    TaskRunnable(viewGroup, duration, 17))
                MethodRecorder.o(15938)
            }
            MethodRecorder.o(15937)
        }

        @JvmStatic
        fun checkSizeAndStep(size: Int, step: Int) {
            // require throws IllegalArgumentException, and the message is built only on failure.
            // Size 0 with step 3 gives "Both size 0 and step 3 must be greater than zero.", while
            // size -1 with step -1 gives the shorter form.
            require(size > 0 && step > 0) {
                if (size != step) {
                    "Both size $size and step $step must be greater than zero."
                } else "size $size must be greater than zero."
            }
        }

        @JvmStatic
        fun combineOptions(vararg options: CameraCaptureCallback): CameraCaptureCallback {
            // The spread passes every given callback to
            // CameraCaptureCallbacks.createComboCallback, which returns a single
            // CameraCaptureCallback.
            return CameraCaptureCallbacks.createComboCallback(*options)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun downloadString(url: String, requestBody: RequestBody): String? {
            MethodRecorder.i(10699)
            initApiClient()
            // execute() is synchronous and blocks the calling thread; an IOException from it
            // propagates to the caller.
            val response = apiService!!.postJson(url, requestBody).execute()
            MethodRecorder.i(10705)
            val body: Any?
            if (response.isSuccessful) {
                MethodRecorder.o(10705)
                body = response.body()
            } else {
                MethodRecorder.o(10705)
                body = null
            }
            // Any non-2xx response gives null. The cast expects a String body, and
            // StringConverterFactory is the converter initApiClient registers.
            val result = body as String?
            MethodRecorder.o(10699)
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun downloadStream(url: String): InputStream? {
            MethodRecorder.i(10702)
            initApiClient()
            // Also blocking. The caller owns the returned stream and should close it.
            val execute = apiService!!.downloadStream(url).execute()
            // When execute.isSuccessful is false, null is returned and no stream is opened.
            if (!execute.isSuccessful) {
                MethodRecorder.o(10702)
                return null
            }
            // A successful response with no body yields null, just like a failed one.
            val body = execute.body() as ResponseBody?
            val inputStream: InputStream? = body?.byteStream()
            MethodRecorder.o(10702)
            return inputStream
        }

        @JvmStatic
        fun initApiClient() {
            MethodRecorder.i(10685)
            // apiService is checked without a lock, so two threads making the first call at once
            // can each build a service; the later assignment wins.
            if (apiService == null) {
                val instance = Retrofit.Builder()
                // Every ApiService call resolves relative URLs against
                // NewsfeedConfig.newsfeedBaseUrl.
                instance.baseUrl(NewsfeedConfig.newsfeedBaseUrl)
                MethodRecorder.i(10723)
                // The shared HTTP client is created once under a class lock
                if (RequestHelper.client == null) {
                    try {
                        // Double-checked under the RequestHelper class lock, so the shared client
                        // is built once even when threads race past the outer null check.
                        synchronized(RequestHelper::class.java) {
                            if (RequestHelper.client == null) {
                                // The interceptor set is replaced right before the client is built
                                // from it.
                                RequestHelper.interceptors = RequestInterceptors()
                                val eventListener = NetworkEnvironment.getInstance().getEventListener()
                                val clientBuilder = OkHttpClient.Builder()
                                clientBuilder.eventListener(eventListener)
                                clientBuilder.retryOnConnectionFailure(true)
                                MethodRecorder.i(10724)
                                val selectorSource = com.google.firebase.crashlytics.internal.send.SwitchingCallback(26)
                                MethodRecorder.i(364)
                                // The proxy selector wraps the SwitchingCallback source in
                                // SafeProxySelector.
                                val proxySelector = SafeProxySelector(selectorSource)
                                MethodRecorder.o(364)
                                MethodRecorder.o(10724)
                                clientBuilder.proxySelector(proxySelector)
                                val unit = TimeUnit.SECONDS
                                // Connects time out after 15 seconds, and reads and writes after
                                // 20.
                                clientBuilder.connectTimeout(15L, unit)
                                clientBuilder.readTimeout(20L, unit)
                                clientBuilder.writeTimeout(20L, unit)
                                // Application interceptors are added first, then network
                                // interceptors, in the order the two build lists return them.
                                for (interceptor in RequestHelper.interceptors.buildInterceptors()) {
                                    clientBuilder.addInterceptor(interceptor as Interceptor)
                                }
                                for (interceptor in RequestHelper.interceptors.buildNetworkInterceptors()) {
                                    clientBuilder.addNetworkInterceptor(interceptor as Interceptor)
                                }
                                // Only the fully configured client is published, so other threads
                                // never see a half-built one through RequestHelper.client.
                                RequestHelper.client = clientBuilder.build()
                            }
                        }
                    } catch (e: Throwable) {
                        MethodRecorder.o(10723)
                        throw e
                    }
                }
                val client = RequestHelper.client
                MethodRecorder.o(10723)
                // Throws with the message "client == null" if the shared client is still null at
                // this point.
                Objects.requireNonNull(client, "client == null")
                instance.client(client!!)
                instance.addConverterFactory(StringConverterFactory())
                // The finished service is cached, so later calls skip the whole block.
                apiService = instance.build().create(ApiService::class.java)
            }
            MethodRecorder.o(10685)
        }

        @JvmStatic
        fun getVersionCode(app: Application?): Int {
            if (versionCode == 0) {
                versionCode =
                    if (app == null) {
                        0
                    } else {
                        // Uses the cached package name, so the first Application ever passed to
                        // getCurrentPackageName decides which package is read.
                        val currentPackageName = getCurrentPackageName(app)
                        if (TextUtils.isEmpty(currentPackageName)) {
                            0
                        } else {
                            try {
                                val packageInfo = app.getPackageManager()
                                    .getPackageInfo(currentPackageName!!, 0)
                                // A null app, an empty package name or a failed lookup all give 0,
                                // which leaves the cache empty and retries on the next call.
                                if (packageInfo != null) packageInfo.versionCode else 0
                            } catch (checkException: Exception) {
                                Logger2.e("CommonUtils", "", checkException)
                                0
                            }
                        }
                    }
            }
            return versionCode
        }

        @JvmStatic
        @Synchronized
        fun getMarketName(): String? {
            if (TextUtils.isEmpty(marketName)) {
                try {
                    // Reads the hidden SystemProperties class by reflection. For a static method,
                    // the receiver passed to invoke is ignored.
                    val systemProperties: Class<*> = Class.forName("android.os.SystemProperties")
                    val invoke: Method = systemProperties.getDeclaredMethod(
                        "get",
                            String::class.java,
                            String::class.java
                        )
                    marketName = invoke.invoke(systemProperties, "ro.product.marketname","") as String
                    // If the first property is empty, ro.product.model is used instead.
                    if (TextUtils.isEmpty(marketName)) {
                        marketName = invoke.invoke(systemProperties, "ro.product.model","") as String
                    }
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            return marketName
        }

        @JvmStatic
        fun updateHeadsetState(context: Context) {
            // Runs only off the main thread; on the main thread the previous value, or null, is
            // kept.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                try {
                    val audioManager: AudioManager =
                        context.getSystemService("audio") as AudioManager
                    headsetConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On Android S and later, the output devices from getDevices(2) are tested
                        // with the PickerFilter(10) predicate.
                        Arrays.stream(audioManager.getDevices(2))
                            .anyMatch(PickerFilter(10))
                    } else {
                        // Before Android S, Bluetooth A2DP or SCO being on counts as connected.
                        audioManager.isBluetoothA2dpOn || audioManager.isBluetoothScoOn
                    }
                    // A wired headset makes the result true whatever the Bluetooth check found.
                    headsetConnected = headsetConnected!! || audioManager.isWiredHeadsetOn
                } catch (exception: Exception) {
                    // Any failure records false rather than leaving null.
                    headsetConnected = false
                }
            }
        }

        @JvmStatic
        fun getLauncherPackage(context: Context): String? {
            if (launcherPackage == null) {
                // The two package names are tried in a fixed order and the first installed one
                // wins; if neither is installed, an error is logged and null is returned.
                if (isPackageInstalled(context, "com.miui.home")) {
                    launcherPackage = "com.miui.home"
                } else if (isPackageInstalled(context, "com.mi.android.globallauncher")) {
                    launcherPackage = "com.mi.android.globallauncher"
                } else {
                    Logger2.e("CommonUtils", "", RuntimeException("Launcher package obtain error!"))
                }
            }
            return launcherPackage
        }

        @JvmStatic
        fun getRegion(): String? {
            // Reads ro.miui.region by reflection only while the cached value is empty; any
            // exception clears it to null.
            if (TextUtils.isEmpty(region)) {
                try {
                    val cls = Class.forName("android.os.SystemProperties")
                    val invoke: Any? = cls!!.getMethod(
                        "get",
                        *arrayOf<Class<*>>(
                            String::class.java,
                            String::class.java
                        )
                    )
                        .invoke(cls, "ro.miui.region", null)
                    region = invoke as String?
                } catch (exception: Exception) {
                    region = null
                }
            }
            if (TextUtils.isEmpty(region)) {
                // If the property is empty, the locale's country becomes the cached region, so a
                // later locale change is not picked up. An empty country keeps the cache empty,
                // and the lookup runs again on the next call.
                region = Locale.getDefault().country
            }
            return region
        }

        @JvmStatic
        fun getOsVersionName(): String? {
            // Nothing is cached; the first property is tried, then ro.miui.ui.version.name, and
            // the second result is returned as it is.
            var systemProperty: String? = SystemUtil2.getSystemProperty("ro.mi.os.version.name", "")
            if (TextUtils.isEmpty(systemProperty)) {
                systemProperty = SystemUtil2.getSystemProperty("ro.miui.ui.version.name", "")
            }
            return systemProperty
        }

        @JvmStatic
        fun getCurrentPackageName(app: Application
        ): String? {
            // Later calls return the first package name even when they pass a different
            // Application.
            if (appPackageName == null) {
                appPackageName = app.packageName
                Logger2.d("MLOG", "Current PackageName: $appPackageName")
            }
            return appPackageName
        }

        @JvmStatic
        fun getRenderThreadId(viewGroup: ViewGroup): Int {
            MethodRecorder.i(15939)
            // Resolved through a reflection chain. The ThreadedRenderer comes from View's hidden
            // getThreadedRenderer on this ViewGroup, and both nGetRenderThreadTid(long) and the
            // mNativeProxy field are looked up on the superclass of its runtime class.
            if (renderThreadId == 0) {
                val findProxyStrategy =
                    ReflectUtil.invokeDeclared(
                        View::class.java, viewGroup,
                        "getThreadedRenderer", arrayOf<Class<*>>()
                    )
                // No exception is caught here. A null renderer fails at !!, and any missing method
                // or field throws to the caller, leaving renderThreadId at 0.
                val superclass: Class<*> = findProxyStrategy!!.javaClass.superclass
                val declaredMethod: Method =
                    superclass.getDeclaredMethod("nGetRenderThreadTid",  java.lang.Long.TYPE)
                declaredMethod.isAccessible = true
                val declaredField = superclass.getDeclaredField("mNativeProxy")
                declaredField.isAccessible = true
                // The native proxy handle read from mNativeProxy is the argument that
                // nGetRenderThreadTid needs to return the render thread's tid.
                val tid: Int = declaredMethod.invoke(findProxyStrategy, declaredField.getLong(findProxyStrategy)) as Int
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                    tid, "getRenderThreadId tid=", "MiSpeedBridge")
                renderThreadId = tid
            }
            val threadId = renderThreadId
            MethodRecorder.o(15939)
            return threadId
        }

        @JvmStatic
        fun getStringResource(context: Context?, str: String?): String? {
            MethodRecorder.i(9997)
            // A null context or an empty name gives null.
            if (context != null && !TextUtils.isEmpty(str)) {
                try {
                    var identifier: Int

                    MethodRecorder.i(9995)
                    // Looks up a string resource by name in the app's own package; getIdentifier
                    // returns 0 when no resource has that name.
                    identifier = context.getResources().getIdentifier(str, "string", context.getPackageName())
                    MethodRecorder.o(9995)
                    if (identifier > 0 || TextUtils.isEmpty(str)
                    ) {
                        // When the name exists, its text is returned; for example a name
                        // "app_name" gives that resource's value.
                        val string = context.getResources().getString(identifier)
                        MethodRecorder.o(9997)
                        return string
                    }
                 } catch (exception: Exception) {
                    // A lookup exception gives null, not the name.
                    Logger2.errorWithThrowable("StringUtils", "getStringResource", exception)
                    MethodRecorder.o(9997)
                    return null
                }

                MethodRecorder.o(9997)
                // An unknown name is returned unchanged, so "no_such_key" comes back as
                // "no_such_key".
                return str
            }
            MethodRecorder.o(9997)
            return null
        }


        @JvmStatic
        fun isActivityGone( context: Context?): Boolean {
            // A null context or one that is not an Activity counts as not gone.
            val activity: Activity = context as? Activity ?: return false
            return activity.isFinishing || activity.isDestroyed
        }


        @JvmStatic
        fun isSpecialDevice(): Boolean {
            // The three CpuInfoProvider checks short-circuit and are evaluated only once.
            if (specialDeviceFlag == null) {
                specialDeviceFlag =
                    CpuInfoProvider.isPJLDevice() || CpuInfoProvider.isPAMDevice() || CpuInfoProvider.isPANDevice()
            }
            return specialDeviceFlag!!
        }


        @JvmStatic
        fun isMiui(context: Context?): Boolean {
            var isInstalled = false
            // Decided once and cached in miuiFlag; later calls ignore the context.
            if (miuiFlag == -1) {
                val isXiaoMiDevices = Build.MANUFACTURER == "Xiaomi"

                var fileInputStream: FileInputStream? = null
                // build.prop is read only when Build.MANUFACTURER equals the literal checked
                // above.
                if (isXiaoMiDevices) {
                    try {
                        val properties = Properties()
                        fileInputStream =
                            FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                        properties.load(fileInputStream)
                        // Any one of the three properties being present is enough to cache 1 and
                        // return true.
                        if (properties.getProperty(
                                "ro.miui.ui.version.code", null
                            ) != null || properties.getProperty("ro.miui.ui.version.name", null) != null || properties.getProperty("ro.miui.internal.storage", null) != null
                        ) {
                            miuiFlag = 1
                            try {
                                fileInputStream.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return true
                        }
                        // When none of the properties is present, the stream is closed and
                        // detection falls through to the package check.
                        try {
                            fileInputStream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: IOException) {
                        // An IOException also falls through to the package check.
                        e.printStackTrace()
                        try {
                            fileInputStream?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Throwable) {
                        try {
                            fileInputStream?.close()
                        } catch (closeException: Exception) {
                            closeException.printStackTrace()
                        }
                        // Any other Throwable is rethrown after closing the stream, leaving
                        // miuiFlag at -1.
                        throw e
                    }
                }
                var packageInfo: PackageInfo? = null
                // With a null context the answer is false and 0 is cached, so a later call with a
                // context still returns false.
                if (context != null) {
                    val pm: PackageManager = context.packageManager
                    try {
                        packageInfo = pm.getPackageInfo("com.miui.cloudservice", 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    // The package must be installed and flagged FLAG_SYSTEM; a copy installed by
                    // the user does not count.
                    if (packageInfo != null && (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        isInstalled = true
                    }
                }
                miuiFlag = if (isInstalled) 1 else 0
                return isInstalled
            }
            return miuiFlag == 1
        }


        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var packageInfo: PackageInfo? = null
            try {
                // Any exception, typically NameNotFoundException, leaves packageInfo null, so the
                // method returns false.
                packageInfo =
                    context.packageManager.getPackageInfo(packageName, 0)
            } catch (exception: Exception) {
                val msg = StringBuilder().also {
                    it.append(packageName)
                    it.append(": CheckPackageInstalled: ")
                    it.append(exception.localizedMessage)
                }.toString()
                // The warning is written only when androidx.camera.core.c_2.G() returns true.
                if (androidx.camera.core.c_2.G()) {
                    Log.w(
                        "CommonUtils", msg)
                }
            }

            // A found package whose applicationInfo is null also counts as not installed.
            return if (packageInfo == null || packageInfo.applicationInfo == null) {
                false
            } else true
        }

        @JvmStatic
        fun isTablet(): Boolean {
            // Uses the system Resources rather than an app context.
            val dm: DisplayMetrics = Resources.getSystem().displayMetrics
            // The shorter screen side in dp, rounded half up. For example, 1080 px at density 2.75
            // gives 393, so the device is not a tablet, while 1600 px at density 2.0 gives 800,
            // which is.
            val dpi = (Math.min(dm.widthPixels, dm.heightPixels) / dm.density + 0.5f).toInt()
            return dpi >= 600
        }

        @JvmStatic
        fun isUserUnlocked2(): Boolean {
            try {
                // No application instance, or any exception, gives false.
                val context = FinderAppDelegate.application ?: return false
                return (context.getSystemService("user") as UserManager)
                    .isUserUnlocked()
            } catch (exception: Exception) {
                Logger2.e("CommonUtils", "", exception)
                return false
            }
        }

        /**
         * Set when the user agrees to the search privacy notice, so the first search page opened
         * after it knows it is the first one.
         */
        @JvmField
        var isFirstOpen: Boolean = false

        /** ro.miui.region, or the locale's country when it is not set; never null. */
        @JvmStatic
        fun getMiuiRegion(): String = getRegion() ?: ""

        @JvmStatic
        fun getLanguage(): String = app.bridge.CommonUtils.getLanguage3() ?: ""

        @JvmStatic
        fun isDebug(): Boolean = Logger2.isDebugEnabled()

        @JvmStatic
        fun logDebug(tag: String, msg: String) {
            // The logging helpers below forward to androidx.camera.core.impl.utils.CommonUtils
            // under the same tag and message.
            androidx.camera.core.impl.utils.CommonUtils.logDebug(tag, msg)
        }

        @JvmStatic
        fun logDebugThread(tag: String, msg: String) {
            androidx.camera.core.impl.utils.CommonUtils.logDebugWithThread(tag, msg)
        }

        @JvmStatic
        fun logError(tag: String, msg: String) {
            androidx.camera.core.impl.utils.CommonUtils.logError(tag, msg)
        }

        @JvmStatic
        fun logError(msg: String, tag: String, e: Exception) {
            // Callers pass the message before the tag here, and the order is swapped for
            // logErrorWithException.
            androidx.camera.core.impl.utils.CommonUtils.logErrorWithException(tag, msg, e)
        }

        @JvmStatic
        fun log(text: String, value: Any?, tag: String) {
            // Logs text + value; a null value is appended as "null", and log("count=", 3, tag)
            // writes "count=3".
            Logger2.debug(tag, text + value)
        }

        @JvmStatic
        fun logValue(text: String, value: Any?, tag: String) {
            // Same output as log; it only forwards.
            log(text, value, tag)
        }

        /** The intent is aimed at target, and dispatchIntent is handed to the item click handler. */
        @JvmStatic
        fun startIntent(intent: Intent, context: Context, target: Class<*>, dispatchIntent: Intent) {
            intent.setClass(context, target)
            app.service.ItemClickHandler.dispatchItemClick(PAApplication.instance, dispatchIntent)
        }

        /** A query the user searched for is reported as a valid search query. */
        @JvmStatic
        fun reportSearchQuery(query: String) {
            app.util.AppUtils.reportValidSearchQuery(query)
        }

        @JvmStatic
        fun trackEventWithParams(eventName: String, params: Map<String, String>) {
            // The params are copied into a new HashMap<String, Any?> to match logEventWithMap's
            // parameter type, so the caller's map is not passed on.
            com.mi.globalminusscreen.service.track.AnalyticsTracker.getInstance().logEventWithMap(eventName, HashMap<String, Any?>(params))
        }

        @JvmStatic
        fun loadImage(
            context: Context?, `object`: Any?, into: android.widget.ImageView, width: Int, height: Int,
            placeholderId: Int, placeholder: Drawable?, errorId: Int, error: Drawable?, radius: Int,
            glideImageListener: com.mi.selletec.ui.globalsearch.zeroPage.news.GlideImageListener?,
            transformation: com.bumptech.glide.load.Transformation<android.graphics.Bitmap>?
        ) {
            // All twelve arguments go unchanged to app.bridge.CommonUtils.loadImage.
            app.bridge.CommonUtils.loadImage(context, `object`, into, width, height, placeholderId, placeholder,
                errorId, error, radius, glideImageListener, transformation)
        }
    }
}
