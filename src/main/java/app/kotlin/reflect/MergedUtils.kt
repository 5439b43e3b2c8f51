/*
 * Collects static helpers, exposed to Java through @JvmStatic and @JvmField: process and device
 * facts that are looked up once and then kept in companion fields; /proc and logcat diagnostics;
 * bitmap capture, rounding and sampled decoding; Glide image-header probing; WorkManager
 * enum-to-int codes and content-URI trigger serialization; and a queue drain for a Reactive
 * Streams subscriber. The cached getters share one pattern: a field starts at a sentinel (null, -1
 * or 0f), the first call fills it, and later calls return it without locking, so racing first
 * calls may each compute the same value. The edit-guide and fully-managed checks keep their state
 * in PrefHelpers keys rather than in these fields. Many methods bracket their body with
 * MethodRecorder.i and o calls carrying the same number on each of their return paths.
 */
package app.kotlin.reflect

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Looper
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo

import app.icon2.AdEventAdapter
import app.assistant.AssistStateManager
import app.assistant.TopCardDelegate
import app.json.CardManager
import app.config2.RemoteConfigManager
import finder.config.SearchConfig
import app.finder.globalsearch.SearchBarController
import logging.LogHelper
import proc.ProcFileFilter
import app.search.config.InstallationIdUtil
import app.search.config.ResultClickTracer
import app.search.config.SearchIntentHolder
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.card.WidgetCard

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.mi.selletec.ui.globalsearch.zeroPage.news.LoadNewsCompleteListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.cache.PickerTask
import com.mi.globalminusscreen.service.track.ActionTask
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.Queue
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Matcher
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec


import miuix.internal.widget.RoundFrameLayout

/**
 * Declared abstract and given only a companion, so it cannot be instantiated directly; Java code
 * calls members such as MergedUtils.getRegion() and reads fields such as MergedUtils.versionCode
 * as plain static members.
 */
abstract class MergedUtils {
    companion object {
        /**
         * Log tag used by runWidgetTask, getThreadCount and getMaxFdLimit.
         */
        private const val TAG = "IxneFen.DeviceUtil"
        /**
         * Soft limit on open files parsed by getMaxFdLimit; -1 means not yet read or the last read
         * failed, so the next call tries again.
         */
        @JvmField
        var maxOpenFiles = -1
        /**
         * Filled by getCachedProcessName on first use and returned unchanged afterwards.
         */
        @JvmField
        var processName: String? = null
        /**
         * Set by getCachedPackageName from the first Context it receives and returned to every
         * later caller.
         */
        @JvmField
        var packageName: String? = null
        /**
         * null means not yet known; getVersionName also leaves it null after a failed lookup, so
         * that lookup repeats on the next call.
         */
        @JvmField
        var versionName: String? = null
        /**
         * Filled on the first getLanguage2 call and never reset, so a later locale change is not
         * seen in this process.
         */
        @JvmField
        var language: String? = null
        /**
         * Filled on the first getRegion call and never reset; an empty string is a valid cached
         * value, not a miss.
         */
        @JvmField
        var region: String? = null
        /**
         * -1 until getVersionCode reads a code; a failed lookup stores -1 again, so it is retried.
         */
        @JvmField
        var versionCode = -1
        @JvmField
        var cachedFlag = 0
        /**
         * Milliseconds per clock tick cached by getMsPerTick; -1 means not yet computed.
         */
        @JvmField
        var msPerTick: Long = -1
        @JvmField
        var cachedCount = -1
        /**
         * Corner radius read once by captureRoundedViewBitmap; 0f doubles as the not-loaded
         * marker, so a dimension of zero is reread on each call.
         */
        @JvmField
        var floatingRadius = 0f
        @Volatile
        @JvmField
        var cachedFloat = 0f
        /**
         * Checked by showUserEditGuide; while true the guide dialog is not shown and the success
         * tips run instead.
         */
        @JvmField
        var hasShownEditGuide = false
        /** The AI answer style, -1 until BranchActivity reads it from SearchConfig (it keys the guide's pref). */
        @JvmField
        var aiAnswerStyle = -1

        /**
         * Returns the process name, querying Application.getProcessName once and keeping it in
         * processName; that platform call needs API 28 or later.
         */
        @JvmStatic
        fun getCachedProcessName(): String {
            val cached = processName
            if (cached != null) {
                return cached
            }
            val name = Application.getProcessName()
            processName = name
            return name
        }

        /**
         * Runs a widget's update or click task off the main thread. The widget id and the
         * provider's class name only label the task in the log.
         */
        @JvmStatic
        fun runWidgetTask(task: Runnable, widgetId: String, providerName: String) {
            Log.d(TAG, "widget task: $providerName #$widgetId")
            TaskExecutor.executeOnBackground(task)
        }

        /**
         * Reads a system property through reflection on the hidden
         * android.os.SystemProperties.get(String, String). The reflective call passes an empty
         * default, so a missing property yields "", not defaultValue; defaultValue comes back only
         * when the lookup itself throws, for example when the class or method cannot be reached.
         */
        @JvmStatic
        fun getSystemProperty(key: String, defaultValue: String?): String? {
            var value: String? = defaultValue
            try {
                val spClz = Class.forName("android.os.SystemProperties")
                value = spClz.getMethod("get", String::class.java, String::class.java)
                    .invoke(spClz, key, "") as String?
            } catch (e: Exception) {
                //ignore
            }
            return value
        }

        /**
         * Resolves the region once, first from the region system property and then from the
         * default locale, and caches the outcome.
         */
        @JvmStatic
        fun getRegion(): String {
            if (null == region) {
                region = getSystemProperty("ro.miui.region", null)
                // Because getSystemProperty returns "" for a missing property, this isEmpty check,
                // not a null check, is what triggers the fallback to the locale's country; if that
                // is empty too, "" is stored so later calls return at once.
                if (TextUtils.isEmpty(region)) {
                    region = Locale.getDefault().country
                }
                if (TextUtils.isEmpty(region)) {
                    region = ""
                }
            }
            return region ?: ""
        }

        /**
         * Builds the per-product key; for productId "p1" it returns
         * expand_maml_report_show_counts_p1.
         */
        @JvmStatic
        fun getMamlReportShowCountKey(productId: String): String {
            MethodRecorder.i(6271)
            val key = "expand_maml_report_show_counts_$productId"
            MethodRecorder.o(6271)
            return key
        }

        /**
         * Opens preferences in device-protected storage, which Android lets the app read before
         * the user first unlocks after boot; these are separate files from credential-protected
         * preferences with the same name.
         */
        @JvmStatic
        fun getDeviceProtectedPrefs(context: Context, prefsName: String): SharedPreferences {
            return context.createDeviceProtectedStorageContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        }

        /**
         * Snapshots a view through its drawing cache and returns a new ARGB bitmap of the same
         * size whose corners are cut to the floating-window background radius. Returns null for a
         * null view, a view without a context, or when no drawing cache can be built.
         */
        @JvmStatic
        fun captureRoundedViewBitmap(view: View?): Bitmap? {
            if (view != null){
                val context = view.context ?: return null

                if (floatingRadius == 0f){
                    floatingRadius = context.resources
                        .getDimensionPixelSize(miuix.appcompat.R.dimen.miuix_appcompat_floating_window_background_radius).toFloat()
                }

                // Enabling and building the cache renders the view into view.drawingCache; after
                // the copy below the cache is destroyed and caching is switched off again.
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache()

                val drawingCache: Bitmap = view.drawingCache ?: return null

                val radius: Float = floatingRadius
                val bitmap: Bitmap = Bitmap.createBitmap(drawingCache.width, drawingCache.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint.isAntiAlias = true
                val src = Rect(0, 0, drawingCache.width, drawingCache.height)
                val dstF = RectF(src)
                // Clears the new bitmap to transparent, paints an opaque rounded rectangle as a
                // mask, then draws the cache with SRC_IN so only pixels inside the rounded
                // rectangle keep the view's colors and the corners stay transparent.
                canvas.drawARGB(0, 0, 0, 0)
                canvas.drawRoundRect(dstF, radius, radius, paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(drawingCache, src, dstF, paint)

                view.destroyDrawingCache()
                view.isDrawingCacheEnabled = false

                return bitmap
            }else {
                return null
            }
        }

        /**
         * 获取当前应用线程数
         * @return 线程数
         */
        @JvmStatic
        fun getThreadCount(): Int {
            // Scans /proc/self/status for the Threads: line and returns its count; -1 when the
            // line is absent or the file cannot be read.
            var br: BufferedReader? = null
            var str: String?
            var threads = -1
            try {
                br = BufferedReader(FileReader("/proc/self/status"))
                str = br.readLine()
                while (null != str) {
                    if (str.startsWith("Threads:")) {
                        // Splitting on runs of whitespace turns "Threads:\t37" into ["Threads:",
                        // "37"], so the second element is the count.
                        val arrays = str.split("\\s+".toRegex()).toTypedArray()
                        if (arrays.size >= 2) {
                            threads = arrays[1].toInt()
                            break
                        }
                    }
                    str = br.readLine()
                }
            } catch (e: IOException) {
                Log.e(TAG, "getThreadCount: ", e)
            } finally {
                try {
                    br?.close()
                } catch (e: IOException) {
                    Log.e(TAG, "getThreadCount: ", e)
                }
            }
            return threads
        }


        /**
         * Asks each Glide ImageHeaderParser in list order for the image type and returns the first
         * answer that is not UNKNOWN; a null stream or an empty parser list yields UNKNOWN. An
         * IOException from a parser propagates after the stream has been reset.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageType(
            parsers: ArrayList<ImageHeaderParser>,
            `is`: InputStream?,
            byteArrayPool: ArrayPool
        ): ImageHeaderParser.ImageType {
            `is` ?: return ImageHeaderParser.ImageType.UNKNOWN
            // Parsers read from the stream, so it must support mark and reset; a stream that does
            // not is wrapped in a RecyclableBufferedInputStream whose buffer comes from the Glide
            // ArrayPool.
            val stream = if (!`is`.markSupported()) {
                RecyclableBufferedInputStream(`is`, byteArrayPool)
            } else {
                `is`
            }
            // The mark limit caps how many bytes any parser may consume while reset can still
            // return to this point.
            stream.mark(5242880)

            repeat(parsers.size) { index ->
                val parser: ImageHeaderParser = parsers.get(index)
                try {
                    val type = parser.getType(stream)
                    if ((type ) != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // Resetting in finally puts the stream back at the mark before the next parser
                    // and also before returning, so the caller can still decode from the start.
                    stream.reset()
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN
        }

        /**
         * Runs the same first-non-UNKNOWN search as getImageType over a ByteBuffer instead of a
         * stream. The Buffer cast in the finally block makes the call bind to Buffer.position(int)
         * rather than to ByteBuffer's covariant override, so the call resolves to a method present
         * on every Android runtime.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getImageTypeFromBuffer(
            parsers: ArrayList<ImageHeaderParser>,
            byteBuffer: ByteBuffer?
        ): ImageHeaderParser.ImageType {
            byteBuffer ?: return ImageHeaderParser.ImageType.UNKNOWN
            repeat(parsers.size) { index ->
                val parser = parsers.get(index)
                try {
                    val type = parser.getType(byteBuffer)
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    // Rewind so the next parser reads from the start.
                    (byteBuffer as Buffer).position(0)
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        /**
         * Decodes a stored int back to a WorkManager BackoffPolicy: 0 is EXPONENTIAL, 1 is LINEAR,
         * and any other value throws IllegalArgumentException rather than falling back to a
         * default.
         */
        @JvmStatic
        fun toBackoffPolicy(value: Int): BackoffPolicy {
            return when (value) {
                0 -> BackoffPolicy.EXPONENTIAL
                1 -> BackoffPolicy.LINEAR
                else -> throw IllegalArgumentException(
                    "Could not convert $value to BackoffPolicy"
                )
            }
        }

        /**
         * Inverse of networkTypeToInt; the two tables must stay in step so a stored code
         * round-trips, e.g. UNMETERED is written as 2 and read back as UNMETERED. Codes outside
         * 0..5 throw.
         */
        @JvmStatic
        fun toNetworkType(value: Int): NetworkType {
            return when (value) {
                0 -> NetworkType.NOT_REQUIRED
                1 -> NetworkType.CONNECTED
                2 -> NetworkType.UNMETERED
                3 -> NetworkType.NOT_ROAMING
                4 -> NetworkType.METERED
                5 -> NetworkType.TEMPORARILY_UNMETERED
                else -> throw IllegalArgumentException(
                    "Could not convert $value to NetworkType"
                )
            }
        }

        /**
         * 0 keeps an expedited request running as non-expedited work when quota runs out, and 1
         * drops it; any other code throws.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(value: Int): OutOfQuotaPolicy {
            return when (value) {
                0 ->
                    OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                1 ->
                    OutOfQuotaPolicy.DROP_WORK_REQUEST
                else -> throw IllegalArgumentException(
                    "Could not convert $value to OutOfQuotaPolicy"
                )
            }
        }

        /**
         * Inverse of workStateToInt over the six WorkInfo.State values, ENQUEUED 0 through
         * CANCELLED 5; unknown codes throw IllegalArgumentException.
         */
        @JvmStatic
        fun toWorkInfoState(value: Int): WorkInfo.State {
            return when (value) {
                0 -> WorkInfo.State.ENQUEUED
                1 -> WorkInfo.State.RUNNING
                2 -> WorkInfo.State.SUCCEEDED
                3 -> WorkInfo.State.FAILED
                4 -> WorkInfo.State.BLOCKED
                5 -> WorkInfo.State.CANCELLED
                else -> throw IllegalArgumentException(
                    "Could not convert $value to State"
                )
            }
        }

        /**
         * @param context
         * @return 当前是否是深色模式
         */
        @JvmStatic
        fun isDarkMode(context: Context?): Boolean {
            MethodRecorder.i(449)
            if (context == null) {
                MethodRecorder.o(449)
                return false
            }
            var result = false
            return try {
                // uiMode packs several fields together; masking with UI_MODE_NIGHT_MASK isolates
                // the night bits, so only UI_MODE_NIGHT_YES counts as dark, and NIGHT_NO or
                // NIGHT_UNDEFINED give false. Any exception while reading the configuration also
                // yields false.
                val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                if (Configuration.UI_MODE_NIGHT_YES == nightMode) {
                    result = true
                }
                MethodRecorder.o(449)
                result
            } catch (e: Exception) {
                MethodRecorder.o(449)
                false
            }
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
        }

        /**
         * Treats a device as low-end from hardware strings alone: a specific SoC manufacturer name
         * on Android 12 (API 31) or later, a hardware name containing "ums", or a specific
         * manufacturer or brand whose hardware name contains "sp". Name matches ignore case.
         */
        @JvmStatic
        fun isLowEndDevice(): Boolean {
            // The SDK check comes first and && short-circuits, so Build.SOC_MANUFACTURER, which
            // exists only from API 31, is not read on older releases.
            return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    "Spreadtrum".equals(
                        Build.SOC_MANUFACTURER,
                        ignoreCase = true
                    )) ||
                    Build.HARDWARE.lowercase(Locale.ROOT).contains("ums") ||
                    ((Build.MANUFACTURER.equals("Itel", ignoreCase = true) ||
                    Build.BRAND.equals("Itel", ignoreCase = true)) &&
                    Build.HARDWARE.lowercase(Locale.ROOT).contains("sp")))

        }

        /**
         * The lambda runs on every call, before the message reaches Logger2.d, and a null result
         * is logged as an empty string.
         */
        @JvmStatic
        fun flog_d_string(key: String, value: () -> String?) {
            app.util4.Logger2.d(key, value() ?: "")
        }


        /**
         * Encodes a NetworkType for storage with the codes toNetworkType reads; the else branch
         * throws for any value not listed.
         */
        @JvmStatic
        fun networkTypeToInt(networkType: NetworkType): Int {
            return when (networkType) {
                NetworkType.NOT_REQUIRED -> 0
                NetworkType.CONNECTED -> 1
                NetworkType.UNMETERED -> 2
                NetworkType.NOT_ROAMING -> 3
                NetworkType.METERED -> 4
                NetworkType.TEMPORARILY_UNMETERED -> 5
                else -> throw IllegalArgumentException("Could not convert $networkType to int")
            }
        }

        /**
         * Reports a load error with code 1000 to the listener; no other callback is invoked.
         */
        @JvmStatic
        fun notifyNewsLoadComplete(loadNewsCompleteListener: LoadNewsCompleteListener) {
            ((loadNewsCompleteListener)).onNewsLoadError(1000)
        }

        /**
         * Drains queued items to a Reactive Streams subscriber without exceeding the requested
         * amount, and completes the subscriber once the queue is empty. requested and r keep a
         * flag in the sign bit and a count in the low 63 bits, and e counts emitted items on top
         * of the same flag. Returns true when the drain ended in completion or cancellation, and
         * false when demand ran out with items still queued.
         */
        @JvmStatic
        fun drainRequested(
            requested: Long,
            subscriber: org.reactivestreams.Subscriber<Any?>,
            q: Queue<Any?>,
            r: AtomicLong,
            isCancelled: io.reactivex.rxjava3.functions.BooleanSupplier
        ): Boolean {
            var requested = requested
            // Starting e at just the flag bit means e equals requested exactly when the emitted
            // count has caught up with the request; e.g. requested = MIN_VALUE or 3 starts e at
            // MIN_VALUE, and the two match after three onNext calls.
            var e: Long = requested and Long.MIN_VALUE
            while (true) {
                if (e != requested) {
                    var cancelled: Boolean
                    try {
                        cancelled = isCancelled.getAsBoolean()
                    } catch (ex: Throwable) {
                        // A throwing cancellation check is handed to Exceptions.throwIfFatal and treated as a
                        // cancel, so the loop never emits after that failure.
                        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(ex)
                        cancelled = true
                    }
                    if (cancelled) {
                        return true
                    }
                    // A null poll means the queue ran dry within the requested amount, which is
                    // taken as the end of the stream.
                    val v: Any? = q.poll()
                    if (v == null) {
                        subscriber.onComplete()
                        return true
                    }
                    subscriber.onNext(v)
                    e++
                    continue
                }
                var cancelled: Boolean
                try {
                    cancelled = isCancelled.getAsBoolean()
                } catch (ex: Throwable) {
                    io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(ex)
                    cancelled = true
                }
                if (cancelled) {
                    return true
                }
                // Reached with emissions equal to demand; an empty queue still completes the
                // subscriber even though no further demand is needed for that.
                if (q.isEmpty()) {
                    subscriber.onComplete()
                    return true
                }
                // Re-reading r picks up requests added in the meantime; only if it is unchanged
                // are the emitted items subtracted. With r = MIN_VALUE or 3 and three items
                // emitted, addAndGet(-3) leaves MIN_VALUE, whose low bits are 0, so the method
                // returns false with items left in the queue. A non-zero remainder resets e to the
                // flag and the loop continues.
                requested = r.get()
                if (requested == e) {
                    requested = r.addAndGet(-(e and Long.MAX_VALUE))
                    if ((requested and Long.MAX_VALUE) == 0L) {
                        return false
                    }
                    e = requested and Long.MIN_VALUE
                }
            }
        }

        /**
         * Returns the first line of /proc/self/task/<tid>/stat for each entry ProcFileFilter(0)
         * accepts, or null when the task directory cannot be listed. A thread that exits between
         * listing and reading only causes its own line to be skipped.
         */
        @JvmStatic
        fun getAllThreadStats(): ArrayList<String?>? {
            val threadStats = ArrayList<String?>()
            val files = File("/proc/self/task").list(ProcFileFilter(0))
            if (null == files) return null
            for (file in files) {
                var bufferedReader: BufferedReader? = null
                var str_stat: String? = "/proc/self/task/$file/stat"
                try {
                    bufferedReader = BufferedReader(FileReader(str_stat))
                    val stats = bufferedReader.readLine()
                    if (stats != null) threadStats.add(stats)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        bufferedReader?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return threadStats
        }

        /**
         * Builds a result_page_content_request event from the caller's card, package and query,
         * plus values read at call time: the keyboard-autocomplete and search-hint switches from
         * SearchConfig, InstallationIdUtil.getCachedHashedId(false), the current
         * SearchIntentHolder id and SearchBarController's hint source.
         */
        @JvmStatic
        fun reportSearchResultRequest(card: String, pkg: String, query: String) {
            val trace: app.tracking.TrackingEvent = ResultClickTracer("result_page_content_request")
            trace.y("keyboard_autocomplete_switch", SearchConfig.getKeyboardAutocompleteSwitch().toString())
            trace.y("location_card", card)
            trace.y("package_name", pkg)
            trace.y("query", query)
            trace.y("search_session_id", InstallationIdUtil.getCachedHashedId(false))
            trace.y("search_intent_id", SearchIntentHolder.searchIntentId)
            trace.y("source", SearchBarController.hintSource)
            trace.y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
            app.tracking.TrackingEvent.w(trace, 3)
        }

        /**
         * Writes the triggers in the format deserializeTriggers reads: an ObjectOutputStream
         * header, an int count, then for each trigger its URI string via writeUTF and its
         * descendants flag. An empty set becomes a zero-length array, which deserializeTriggers
         * maps back to an empty set.
         */
        @JvmStatic
        fun serializeTriggers(triggers: Set<androidx.work.Constraints.ContentUriTrigger>): ByteArray {
            if (triggers.isEmpty()) {
                return ByteArray(0)
            }
            val output = ByteArrayOutputStream()
            // use closes the ObjectOutputStream, which flushes its buffered block data into
            // output; toByteArray is therefore called only after the block, since reading earlier
            // could miss bytes.
            ObjectOutputStream(output).use { objectOutputStream ->
                objectOutputStream.writeInt(triggers.size)
                for (trigger in triggers) {
                    objectOutputStream.writeUTF(trigger.uri.toString())
                    objectOutputStream.writeBoolean(trigger.isTriggeredForDescendants)
                }
            }
            output.close()
            return output.toByteArray()
        }

        /**
         * Decides whether to show the widget edit guide and, when every gate passes, inflates the
         * dialog view and posts a PickerTask to the main thread; on each other path it calls
         * showSuccessTips itself. The gates run in order: general eligibility, a lifetime show
         * limit, the widget's position, and a per-widget click threshold, with all limits coming
         * from RemoteConfigManager.
         */
        @JvmStatic
        fun showUserEditGuide(
            showSuccessTips: Function0<Unit>,
            widgetId: String,
            pageSource: String
        ) {
            MethodRecorder.i(8937)
            MethodRecorder.i(8942)
            // Called only for its side effect; the state is read from the instance below.
            AssistStateManager.getInstance()
            val assistStateManager = AssistStateManager.getInstance()
            // Eligible only while isInEvroVan() is true, neither the never-show-again pref nor the
            // user_edit pref is set, the remote switch equals 1, and hasShownEditGuide is false.
            val canShow = assistStateManager.isInEvroVan() &&
                    !com.bumptech.glide.PrefHelpers.getBoolean("user_edit_guide_never_show_again", false) &&
                    !com.bumptech.glide.PrefHelpers.getBoolean("user_edit", false) &&
                    RemoteConfigManager.getInstance().getEditGuideSwitch() == 1 && !hasShownEditGuide
            MethodRecorder.o(8942)
            if (!canShow) {
                // The debug branch re-reads each condition separately only to log which one
                // failed.
                if (Logger2.isDebugEnabled()) {
                    AssistStateManager.getInstance()
                    val inMinus = assistStateManager.isInEvroVan()
                    val firebaseSwitch = RemoteConfigManager.getInstance().getEditGuideSwitch() == 1
                    val userEdit = com.bumptech.glide.PrefHelpers.getBoolean("user_edit", false)
                    val neverShowAgain = com.bumptech.glide.PrefHelpers.getBoolean("user_edit_guide_never_show_again", false)
                    val hasShown = hasShownEditGuide
                    Logger2.debug(
                        "UserEditGuideDialog", "in minus = " + inMinus + ", firebase switch = " + firebaseSwitch +
                                ", user edit = " + userEdit + ", never show again = " + neverShowAgain +
                                ", this time has show = " + hasShown
                    )
                }
                showSuccessTips()
                MethodRecorder.o(8937)
                return
            }
            MethodRecorder.i(8943)
            // amount counts dialogs shown so far across all widgets; clickCount is kept per widget
            // under a key ending in widgetId.
            val amount = com.bumptech.glide.PrefHelpers.getInt("user_edit_guide_dialog_show_amount", 0)
            MethodRecorder.o(8943)
            MethodRecorder.i(8945)
            val clickCount = com.bumptech.glide.PrefHelpers.getInt("user_edit_guide_click_amount_$widgetId", 0)
            MethodRecorder.o(8945)
            // Once the shown count reaches the remote limit no further guide appears; e.g. with a
            // limit of 3, the call after the third dialog returns here with amount 3.
            if (amount >= RemoteConfigManager.getInstance().getEditGuideLimit()) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "UserEditGuideDialog",
                        "show time is " + amount + " >= " + RemoteConfigManager.getInstance()
                            .getEditGuideLimit() + ", return"
                    )
                }
                showSuccessTips()
                MethodRecorder.o(8937)
                return
            }

            MethodRecorder.i(8941)
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("UserEditGuideDialog", "getWidgetIndex widgetID = $widgetId")
            }
            // Looks for the widget's card by comparing widgetId as text; foundIndex is the 1-based
            // position in TrackReporter's list, or -1 if no card matches.
            val widgetCards = TrackReporter.getAllWidgetCards()
            val size = widgetCards.size
            var foundIndex = -1
            for (i in 0 until size) {
                if (Logger2.isDebugEnabled()) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(
                        (widgetCards[i] as WidgetCard).getItemInfo().widgetId,
                        "getWidgetIndex widgetCards.widgetID = ",
                        "UserEditGuideDialog"
                    )
                }
                if ((widgetCards[i] as WidgetCard).getItemInfo().widgetId.toString() == widgetId) {
                    foundIndex = i + 1
                    break
                }
            }
            // Adds 2 when TopCardDelegate.isRecommendAppsOpen() is true and 1 otherwise; a widget
            // third in the list gives 3 + 2 = 5 in the first case, and an unmatched widget gives 1
            // or 0.
            val widgetIndex = foundIndex + (if (TopCardDelegate.isRecommendAppsOpen()) 2 else 1)
            MethodRecorder.o(8941)

            MethodRecorder.i(8947)
            // Only widgets strictly past the remote position qualify; with a position of 4, index
            // 5 passes and index 4 returns.
            val isBelowPosition = widgetIndex > RemoteConfigManager.getInstance().getEditGuidePosition()
            MethodRecorder.o(8947)
            if (!isBelowPosition) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "UserEditGuideDialog",
                        ("widget index " + widgetIndex +
                                ", firebase position " + RemoteConfigManager.getInstance()
                            .getEditGuidePosition()) + ", return"
                    )
                }
                showSuccessTips()
                MethodRecorder.o(8937)
                return
            }

            // The click is counted and saved before the threshold check, so calls that stop here
            // still move the widget toward the threshold; e.g. with a remote amount of 3, the
            // third qualifying click for a widget shows the guide.
            val hasClickCount = clickCount + 1
            MethodRecorder.i(8946)
            com.bumptech.glide.PrefHelpers.putInt("user_edit_guide_click_amount_$widgetId", hasClickCount)
            MethodRecorder.o(8946)
            MethodRecorder.i(8948)
            val hasEnoughClickCount = hasClickCount >= RemoteConfigManager.getInstance().getEditGuideAmount()
            MethodRecorder.o(8948)
            if (!hasEnoughClickCount) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "UserEditGuideDialog",
                        ("hasClickCount " + hasClickCount +
                                ", firebase click amount " + RemoteConfigManager.getInstance()
                            .getEditGuideAmount()) + ", return"
                    )
                }
                showSuccessTips()
                MethodRecorder.o(8937)
                return
            }

            if (Logger2.isDebugEnabled()) {
                Logger2.debug("UserEditGuideDialog", "showGuideDialog")
            }
            MethodRecorder.i(8946)
            // Showing resets this widget's click count to 0 and raises the global shown count;
            // both writes happen before the overlay context is checked, so a missing context still
            // uses up one show.
            com.bumptech.glide.PrefHelpers.putInt("user_edit_guide_click_amount_$widgetId", 0)
            MethodRecorder.o(8946)
            MethodRecorder.i(8944)
            com.bumptech.glide.PrefHelpers.putInt("user_edit_guide_dialog_show_amount", amount + 1)
            MethodRecorder.o(8944)

            // Without an overlay context the dialog view cannot be inflated, so the caller's
            // success tips run instead.
            val cardState = CardManager.getOverlay()
            val context: Context? = cardState?.context
            if (context == null) {
                showSuccessTips()
                MethodRecorder.o(8937)
                return
            }
            val view =
                LayoutInflater.from(context).inflate(R.layout.dialog_user_edit_guide, null)
            val userEditLottie: LottieAnimationView =
                view.findViewById(R.id.user_edit_guide_lottie)
            // The animation asset path picks the night or day folder from
            // DeviceUtils2.isDarkModeEnabled().
            userEditLottie.setAnimation(
                "lottie/usereditguide/" + (if (DeviceUtils2.isDarkModeEnabled()) "night" else "day") + "/user_edit_guide_anim.json"
            )
            view.findViewById<TextView>(R.id.user_edit_guide_title)
                .setText(R.string.user_edit_guide_title)
            if (!userEditLottie.isAnimating) {
                userEditLottie.playAnimation()
            }

            // The PickerTask receives showSuccessTips, so on this path the callback is left to
            // that task rather than called here.
            TaskExecutor.postOnMainThread(
                PickerTask(
                    context,
                    view,
                    pageSource,
                    widgetIndex,
                    userEditLottie,
                    showSuccessTips,
                    3
                )
            )
            MethodRecorder.o(8937)
        }

        /**
         * Encodes a WorkInfo.State with the codes toWorkInfoState reads; the when has no else
         * branch, so it must list every enum constant to compile.
         */
        @JvmStatic
        fun workStateToInt(state: WorkInfo.State): Int {
            return when (state) {
                WorkInfo.State.ENQUEUED -> 0
                WorkInfo.State.RUNNING -> 1
                WorkInfo.State.SUCCEEDED -> 2
                WorkInfo.State.FAILED -> 3
                WorkInfo.State.BLOCKED -> 4
                WorkInfo.State.CANCELLED -> 5
            }
        }


        /**
         * Rebuilds the trigger set written by serializeTriggers, keeping the written order in a
         * LinkedHashSet. A zero-length array gives an empty set without opening a stream.
         */
        @JvmStatic
        fun deserializeTriggers(bytes: ByteArray): LinkedHashSet<androidx.work.Constraints.ContentUriTrigger> {
            val triggers: LinkedHashSet<androidx.work.Constraints.ContentUriTrigger> =
                LinkedHashSet()
            if (bytes.isNotEmpty()) {
                val byteArrayInputStream = ByteArrayInputStream(bytes)
                try {
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        val count = objectInputStream.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val isTriggeredForDescendants = objectInputStream.readBoolean()
                            triggers.add(
                                androidx.work.Constraints.ContentUriTrigger(
                                    uri,
                                    isTriggeredForDescendants
                                )
                            )
                        }
                    }
                } catch (e: IOException) {
                    // An IOException, such as from a truncated array or a missing stream header,
                    // is only printed; the triggers read before it are still returned.
                    e.printStackTrace()
                }
                byteArrayInputStream.close()
            }
            return triggers
        }

        /**
         * Skips all work once PrefHelpers holds aer_has_compat_fully_managed as true, and a null
         * context only logs. From the main thread the check is handed to a background ActionTask;
         * on any other thread disableHealthWidgetIfManaged runs directly.
         */
        @JvmStatic
        fun checkFullyManaged(context: Context?, from: String) {
            MethodRecorder.i(15490)
            Logger2.info("AER-Helper", "check fully managed...from $from")
            if (context == null) {
                MethodRecorder.o(15490)
                return
            }

            MethodRecorder.i(15492)
            val hasCompatFullyManaged: Boolean = com.bumptech.glide.PrefHelpers.getBoolean("aer_has_compat_fully_managed")
            Logger2.info("AER-Helper", "has compat fully managed : $hasCompatFullyManaged")
            MethodRecorder.o(15492)
            if (hasCompatFullyManaged) {
                MethodRecorder.o(15490)
                return
            }
            // Moving the main-thread case to a background executor keeps the PackageManager calls
            // in disableHealthWidgetIfManaged off the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskExecutor.executeOnBackground(ActionTask(context, from, 4))
            } else {
                disableHealthWidgetIfManaged(context, from)
            }
            MethodRecorder.o(15490)
        }

        /**
         * On a managed device it disables the HealthWidgetProvider_2x1 receiver if that receiver
         * exists and is not already disabled, sets from_aer_mode through AdEventAdapter, and
         * stores aer_has_compat_fully_managed = true. On an unmanaged device the flag is stored
         * only when from is "observer" or "receiver", so calls from other sources leave it unset
         * and the check runs again next time.
         */
        @JvmStatic
        fun disableHealthWidgetIfManaged(context: Context, from: String) {
            MethodRecorder.i(15491)
            if (DeviceUtils2.isDeviceManaged(context)) {
                val pm: PackageManager? = context.packageManager
                val cn =
                    ComponentName(
                        context,
                        "com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1"
                    )
                MethodRecorder.i(15493)
                if (null != pm) {
                    val intent = Intent()
                    intent.component = cn
                    // queryBroadcastReceivers with an explicit component returns an empty list
                    // when that receiver is absent, so the disable step is skipped in that case.
                    val list: List<ResolveInfo>? = pm.queryBroadcastReceivers(intent, 0)
                    if (list.isNullOrEmpty()) {
                        Logger2.info("AER-Helper", "component not exist: $cn")
                    } else {
                        // DONT_KILL_APP keeps the app's process alive while the component state
                        // changes; a failure is only printed, and the flag below is still stored.
                        if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            try {
                                pm.setComponentEnabledSetting(
                                    cn,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                                Logger2.info("AER-Helper", "disable for fully managed: $cn")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                MethodRecorder.o(15493)
                AdEventAdapter.ensureInit()
                AdEventAdapter.setProperty(context, "from_aer_mode", true)
                // Stored after the disable attempt whatever its outcome, so a managed device goes
                // through this branch once.
                com.bumptech.glide.PrefHelpers.putBoolean("aer_has_compat_fully_managed", true)
                Logger2.info("AER-Helper", "has compat fully managed mode[true]!")
            } else {
                Logger2.info("AER-Helper", "not fully managed mode, ignore.$from")
                if (android.text.TextUtils.equals(from, "observer") || android.text.TextUtils.equals(
                        from,
                        "receiver"
                    )
                ) {
                    com.bumptech.glide.PrefHelpers.putBoolean("aer_has_compat_fully_managed", true)
                    Logger2.info("AER-Helper", "has compat fully managed mode[false]!")
                }
            }
            MethodRecorder.o(15491)
        }

        /**
         * Returns a new bitmap the size of source, drawn through a clamped BitmapShader so the
         * rounded rectangle shows source's pixels and the corners outside it stay transparent. A
         * null source or a failed allocation gives null; roundCorner is the radius in pixels on
         * both axes.
         */
        @JvmStatic
        fun toRoundedBitmap(source: Bitmap?, roundCorner: Float): Bitmap? {
            MethodRecorder.i(462)
            if (source == null) {
                MethodRecorder.o(462)
                return null
            }
            val destWidth = source.width
            val destHeight = source.height
            val destBitmap = createArgbBitmap(destWidth, destHeight)
            if (destBitmap == null) {
                MethodRecorder.o(462)
                return null
            }
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val canvas = Canvas(destBitmap!!)
            val bitmapRectF = RectF(0f, 0f, destWidth.toFloat(), destHeight.toFloat())
            canvas.drawRoundRect(bitmapRectF, roundCorner, roundCorner, paint)
            MethodRecorder.o(462)
            return destBitmap
        }

        /**
         * The search intro dialog a refused privacy guide shows from its third refusal on
         * (PrivacyButtonClickListener and PrivacyGuideButtonListener call AppUtils so).
         */
        @JvmStatic
        fun showSearchIntroDialog(context: Context, searchGuide: Boolean) {
            app.util.AppUtils.showSearchIntroDialog(context, searchGuide)
        }

        /**
         * Allocates an ARGB_8888 bitmap, returning null instead of throwing when memory runs out
         * or when width or height is not positive.
         */
        @JvmStatic
        fun createArgbBitmap(width: Int, height: Int): Bitmap? {
            MethodRecorder.i(460)
            var bitmap: Bitmap? = null
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            MethodRecorder.o(460)
            return bitmap
        }

        /**
         * The name is joined to "datastore/" with no separator, so fileName "settings" maps to
         * <filesDir>/settingsdatastore.
         */
        @JvmStatic
        fun getDataStoreFile(context: Context, fileName: String): File {
            return File(context.getApplicationContext().getFilesDir(), fileName + "datastore/")
        }

        /**
         * Decodes the image at uri, downscaled by the largest power of two that keeps both decoded
         * sides at least reqWidth and reqHeight. It opens the URI twice, once to read only the
         * dimensions and once for the real decode. A null stream on either open returns null; an
         * error in the first pass closes that stream and is rethrown.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeSampledBitmap(
            app: PAApplication,
            uri: Uri,
            reqWidth: Int,
            reqHeight: Int
        ): Bitmap? {
            var inputStream: InputStream?
            MethodRecorder.i(457)
            inputStream = app.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                MethodRecorder.o(457)
                return null
            }
            // Decode dimensions
            val options = BitmapFactory.Options()
            // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true
            try {
                BitmapFactory.decodeStream(inputStream, null, options)
            } catch (e: Throwable) {
                inputStream.close()
                MethodRecorder.o(457)
                throw e
            }
            inputStream.close()

            // Calculate inSampleSize
            MethodRecorder.i(458)
            var sampleSize = 1
            val outHeight = options.outHeight
            val outWidth = options.outWidth
            // Example: a 4000x3000 image with reqWidth 1000 and reqHeight 750 gives half sizes
            // 2000 and 1500; the loop raises the sample size from 1 to 2 to 4 and stops once 1500
            // / 4 = 375 is below 750, so the image decodes at 1000x750. An image no larger than
            // the request keeps a sample size of 1.
            if (outHeight > reqHeight || outWidth > reqWidth) {
                val heightRatio = outHeight / 2
                val widthRatio = outWidth / 2
                while (heightRatio / sampleSize >= reqHeight && widthRatio / sampleSize >= reqWidth) {
                    sampleSize *= 2
                }
            }
            MethodRecorder.o(458)

            // Decode bitmap with inSampleSize
            options.inSampleSize = sampleSize
            // A fresh stream is needed because the bounds pass read and closed the first one.
            inputStream = app.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                MethodRecorder.o(457)
                return null
            }
            options.inJustDecodeBounds = false
            return try {
                BitmapFactory.decodeStream(inputStream, null, options)
            } finally {
                inputStream.close()
                MethodRecorder.o(457)
            }
        }

        /**
         * Rounded given dp to pixel.
         *
         * @param dp A dp needs to convert.
         * @return Pixel.
         */
        @JvmStatic
        fun dpToPx(dp: Float, context: Context): Int {
            MethodRecorder.i(445)
            val density = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values,
            // e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
            val lPx = (dp * density + 0.5f).toInt()
            MethodRecorder.o(445)
            return lPx
        }

        /**
         * Renders a Drawable at its intrinsic size into a new ARGB bitmap; a null drawable, or one
         * reporting -1 for its intrinsic size, which makes createBitmap throw, gives null.
         */
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            MethodRecorder.i(464)
            if (null == drawable) {
                MethodRecorder.o(464)
                return null
            }
            var result: Bitmap? = null
            try {
                val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
                val canvas = Canvas()
                canvas.setBitmap(bitmap)
                // setBounds leaves the drawable's own bounds at its intrinsic size after this
                // returns, which matters if the caller shares the drawable.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                drawable.draw(canvas)
                canvas.setBitmap(null)
                result = bitmap
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MethodRecorder.o(464)
            return result
        }

        /**
         * AES加密
         *
         * @param content 内容
         * @param password 密码
         * @param iv 偏移，后缀需要添加000
         * @return 结果
         */
        @JvmStatic
        fun aesEncrypt(content: String?, password: String, iv: String): String {
            var result = ""
            MethodRecorder.i(9912)
            // Any empty input returns "", and so does any GeneralSecurityException, so the result
            // alone does not tell a failure apart from an empty input.
            if (!content.isNullOrEmpty() && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(iv)) {
                try {
                    // AES/CBC needs a 16-byte IV, so with "000" appended the iv argument must
                    // encode to 13 UTF-8 bytes, e.g. 13 ASCII characters. The password's bytes are
                    // the raw key and must be 16, 24 or 32 bytes long, or init throws and the
                    // method returns "". The local iv shadows the parameter from here on.
                    val ivStr = iv + "000"
                    val rawKey = password.toByteArray()
                    val iv = ivStr.toByteArray()
                    val skeySpec = SecretKeySpec(rawKey, "AES")
                    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(iv))
                    val encrypted = cipher.doFinal(content.toByteArray())
                    // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                    result = Base64.encodeToString(encrypted, Base64.NO_WRAP)
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(9912)
            return result
        }

        /**
         * Builds a RoundFrameLayout placed at sourceView's left, top, right and bottom, holding
         * one FrameLayout sized to the bitmap with the bitmap as its background. Both views are
         * positioned with layout() directly, without a measure pass. A null bitmap returns null;
         * context is dereferenced with !!, so a null context together with a bitmap throws.
         */
        @JvmStatic
        fun wrapBitmapInRoundLayout(context: Context?, sourceView: View, bitmap: Bitmap?): RoundFrameLayout? {
            bitmap ?: return null
            val roundLayout =  RoundFrameLayout(context)
            roundLayout.layout(sourceView.left, sourceView.top, sourceView.right, sourceView.bottom)

            val wrapView = FrameLayout(context)
            wrapView.layout(0, 0, bitmap.width, bitmap.height)

            val bitmapDrawable = BitmapDrawable(context!!.resources, bitmap)
            wrapView.background = bitmapDrawable
            roundLayout.addView(wrapView)
            return roundLayout
        }

        /**
         * A null context returns -1 without caching; an empty package name or a failed lookup
         * stores -1, so the next call with a context looks the code up again.
         */
        @JvmStatic
        fun getVersionCode(ctx: Context?): Int {
            if (-1 == versionCode) {
                if (null == ctx) {
                    return -1
                }
                var code = -1
                val packageName = getCachedPackageName(ctx)
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        val pi: PackageInfo? = ctx.packageManager.getPackageInfo(packageName, 0)
                        if (pi != null) {
                            code = pi.versionCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                versionCode = code
            }
            return  versionCode
        }

        /**
         * Unlike getVersionCode, a null context returns "" without caching and an empty package
         * name caches "", while a failed lookup caches null and is retried on the next call.
         */
        @JvmStatic
        fun getVersionName(ctx: Context?): String? {
            if (null == versionName) {
                var vname: String? = ""
                if (null == ctx) {
                    return vname
                }
                val packageName = getCachedPackageName(ctx)
                if (!TextUtils.isEmpty(packageName)) {
                    // Reset to null so that a lookup which throws leaves versionName unset.
                    vname = null
                    try {
                        val pi: PackageInfo? = ctx.packageManager.getPackageInfo(packageName, 0)
                        if (pi != null) {
                            vname = pi.versionName
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                versionName = vname
            }
            return versionName
        }

        /**
         * Returns the wallpaper's bitmap only when WallpaperManager hands back a BitmapDrawable;
         * any other drawable type, an exception, or DeviceUtils2.skipWallpaperBitmap being set
         * gives null.
         */
        @JvmStatic
        fun getWallpaperBitmap(wallpaperManager: WallpaperManager): Bitmap? {
            MethodRecorder.i(461)
            if (DeviceUtils2.skipWallpaperBitmap) {
                MethodRecorder.o(461)
                return null
            }
            var bitmap: Bitmap? = null
            try {
                val drawable: Drawable? = wallpaperManager.drawable
                if (drawable is BitmapDrawable) {
                    bitmap = drawable.bitmap
                }
            } catch (e: Exception) {
                LogHelper.logError("getCurrentWallpaper error, e=", "DisplayUtil", e)
            }
            MethodRecorder.o(461)
            return bitmap
            }

        /**
         * Maps Build.CPU_ABI to a small code, compared case-insensitively: armeabi 1, armeabi-v7a
         * 2, arm64-v8a 3, x86 4, x86_64 5, and 6 for an empty or unlisted ABI.
         */
        @JvmStatic
        fun getCpuAbiCode(): Int {
            var retVal = 6
            val abi = Build.CPU_ABI
            if (TextUtils.isEmpty(abi)) {
                return retVal
            }
            val abiLower = abi.lowercase(Locale.US)
            retVal= when (abiLower) {
                "arm64-v8a" -> 3
                "armeabi-v7a" -> 2
                "armeabi" -> 1
                "x86" -> 4
                "x86_64" -> 5
                else -> retVal
            }
            return retVal
        }

        /**
         * Draws the view at its current size into a new bitmap; before layout its width or height
         * is 0, so createArgbBitmap returns null and nothing is drawn.
         */
        @JvmStatic
        fun captureViewBitmap(view: View): Bitmap? {
            MethodRecorder.i(463)
            val width: Int = view.width
            val height: Int = view.height
            val bitmap = createArgbBitmap(width, height)
            if (null != bitmap) {
                val canvas = Canvas(bitmap)
                view.draw(canvas)
            }
            MethodRecorder.o(463)
            return bitmap
        }

        /**
         * Lists the process's open descriptors as one "<fd>: <target>" line each, e.g. "7:
         * /dev/null", with "???" where the link cannot be read. A listing failure yields only the
         * closing blank line.
         */
        @JvmStatic
        fun getOpenFileDescriptors(): String? {
            val sb: StringBuilder? = StringBuilder()
            try {
                //查看当前进程fd目录下的即可知道该进程下所有文件描述符
                val files: Array<File>? = File("/proc/self/fd").listFiles(ProcFileFilter(1))
                if (files != null) {
                    for (file in files) {
                        var path: String? = null
                        try {
                            //用于获取符号链接目录下到底连接是啥
                            path = Os.readlink(file.absolutePath)
                        } catch (ignored: Exception) {
                        }
                        sb?.append(file.name)?.append(": ")
                            ?.append(if (TextUtils.isEmpty(path)) "???" else path!!.trim { it <= ' ' })
                            ?.append('\n')
                    }
                }
            } catch (ignored: Exception) {
            }
            sb?.append('\n')
            return sb?.toString()
        }

        /**
         * Get the number of milliseconds per clock tick, 10 when the tick rate is unknown.
         */
        @JvmStatic
        fun getMsPerTick(): Long {
            if (-1L == msPerTick) {
                val ticksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK)
                if(ticksPerSecond <= 0) {
                   msPerTick = 10
                }else {
                    // The result is kept in msPerTick, so sysconf runs only once per process; a
                    // rate of 100 ticks per second gives round(10.0) = 10, and 250 gives 4.
                    msPerTick = Math.round(1000.0 / ticksPerSecond)
                }
            }
            return msPerTick
        }

        /**
         * Caches Locale.getDefault().language on the first call and returns the stored value
         * afterwards, using "" when the locale reports no language.
         */
        @JvmStatic
        fun getLanguage2(): String? {
            if (null == language) {
                val systemLanguage: String = Locale.getDefault().getLanguage()
                language = if (TextUtils.isEmpty(systemLanguage)) "" else systemLanguage
            }
            return language?: ""

        }

        @JvmStatic
        fun getLogcatSnapshot(): String? {
            val pid = android.os.Process.myPid()
            val result = StringBuilder()
            appendLogcat(pid, result, "main", 200, 'D')
            appendLogcat(pid, result, "system", 50, 'W')
            appendLogcat(pid, result, "events", 50, 'I')
            result.append("\n")
            return result.toString()
        }

        /**
         * Runs logcat as a child process: -d dumps and exits, -t keeps the last maxLines lines,
         * --pid limits output to pid, and *:minPriority drops lower priorities. A header naming
         * the buffer and the full command is always appended, even if the process fails to start;
         * any exception ends reading silently and keeps whatever was already appended.
         */
        @JvmStatic
        fun appendLogcat(
            pid: Int,
            result: StringBuilder,
            bufferName: String,
            maxLines: Int,
            minPriority: Char
        ) {
            val pidStr = Integer.toString(pid)
            val cmd: MutableList<String> = ArrayList()
            cmd.add("/system/bin/logcat")
            cmd.add("-b")
            cmd.add(bufferName)
            cmd.add("-d")
            cmd.add("-v")
            cmd.add("threadtime")
            cmd.add("-t")
            cmd.add(Integer.toString(maxLines))
            cmd.add("--pid")
            cmd.add(pidStr)
            cmd.add("*:$minPriority")
            val command = cmd.toTypedArray()
            // header
            result.append("--------- tail end of log ").append(bufferName).append(" (")
                .append(TextUtils.join(" ", command)).append(")\n")
            var reader: BufferedReader? = null
            try {
                val process = ProcessBuilder().command(cmd).start()
                reader = BufferedReader(InputStreamReader(process.inputStream))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    result.append(line).append("\n")
                }
            } catch (ignored: Exception) {
                // ignored
            } finally {
                try {
                    reader?.close()
                } catch (ignored: IOException) {
                    // ignored
                }
            }
        }

        /**
         * Reads this process's soft limit on open files once and caches it; the value stays -1 and
         * the read is retried on the next call if the file or the number cannot be read.
         */
        @JvmStatic
        fun getMaxFdLimit(): Int {
            if (-1 == maxOpenFiles) {
                var reader: BufferedReader? = null
                try {
                    val file = "/proc/" + android.os.Process.myPid() + "/limits"
                    reader = BufferedReader(FileReader(file))
                    // Matches a line such as "Max open files 32768 32768 files"; group 1 captures
                    // the first number, which is the soft-limit column.
                    val pattern = Pattern.compile("^Max open files\\s+(\\d+).*$")
                    var str: String? = reader.readLine()
                    while (str != null) {
                        val matcher: Matcher = pattern.matcher(str)
                        if (matcher.matches()) {
                            maxOpenFiles = matcher.group(1).toInt()
                            break
                        }
                        str = reader.readLine()
                    }
                } catch (e: IOException) {
                    Log.e(TAG, "getMaxFDLimit: ", e)
                } catch (e: NumberFormatException) {
                    Log.e(TAG, "getMaxFDLimit: ", e)
                } finally {
                    try {
                        reader?.close()
                    } catch (e: IOException) {
                        Log.e(TAG, "getMaxFDLimit: ", e)
                    }
                }
            }
            return maxOpenFiles
        }


        /**
         * Fills a Debug.MemoryInfo for the calling process only.
         */
        @JvmStatic
        fun getMemoryInfo(): Debug.MemoryInfo {
            val mem = Debug.MemoryInfo()
            Debug.getMemoryInfo(mem)
            return mem
        }


        /**
         * Runs the same search as getImageType for the EXIF orientation: the first parser
         * returning something other than -1 wins, and -1 means no parser found one or the stream
         * was null.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getOrientation(
            parsers: ArrayList<ImageHeaderParser>,
            `is`: InputStream?,
            byteArrayPool: ArrayPool
        ): Int {
            `is` ?: return -1
            var stream: InputStream = `is`
            if (!stream.markSupported()) {
                stream = RecyclableBufferedInputStream(stream, byteArrayPool)
            }
            stream.mark(5242880)
            repeat(parsers.size) { index ->
                val parser: ImageHeaderParser = parsers.get(index)
                try {
                    val orientation = parser.getOrientation(stream, byteArrayPool)
                    if (orientation != -1) {
                        return orientation
                    }
                } finally {
                    stream.reset()
                }
            }
            return -1
        }

        /**
         * Caches the package name of the first Context passed in; later calls return that value
         * without consulting their own context.
         */
        @JvmStatic
        fun getCachedPackageName(context: Context): String {
            val cached = packageName
            if (cached != null) {
                return cached
            }
            val name = context.packageName
            packageName = name
            return name
        }
    }
}
