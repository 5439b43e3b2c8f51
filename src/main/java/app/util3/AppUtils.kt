/*
 * Gathers one-line forwarding helpers over the app's logging, tracing, analytics, preference and
 * package services, plus a few arithmetic and string-building routines. Most hold no state: they
 * pass their arguments to Logger2, MethodRecorder, LifeCycleRecorder, AnalyticsTracker,
 * RemoteConfigManager, PrefHelpers or a CommonUtils class and return its result. The recorder
 * helpers fix an order of calls, placing MethodRecorder.i or MethodRecorder.o before or after the
 * work they bracket. Helpers that take a StringBuilder change it in place and return its whole
 * content, not just the part they appended. The only shared state is searchSource, written through
 * setSearchSource or directly as a static field.
 */
package app.util3

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import app.service.ItemClickHandler
import app.util4.Logger2
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.PAApplication
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.serializer
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import io.sentry.ILogger
import io.sentry.ObjectWriter
import kotlinx.serialization.descriptors.SerialDescriptor
import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Small outlined helpers of the app: logging with a value, MethodRecorder pairs around a
 * lookup, preferences, remote config access and a few view and package checks.
 */
object AppUtils {
    /**
     * A key missing from the map yields null, which is still written as the value under name.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun writeMapValue(map: ConcurrentHashMap<String, Any?>, key: String, holder: ObjectWriter, name: String, logger: ILogger) { val value = map[key]; holder.name(name); holder.value(logger, value) }
    /**
     * Example: value 5, min 1, scale 2, offset 10 gives (5 - 1) / 2 + 10 = 12, and a scale of 0
     * gives infinity or NaN under float rules instead of throwing.
     */
    @JvmStatic
    fun normalizeValue(value: Float, min: Float, scale: Float, offset: Float): Float = (value - min) / scale + offset
    @JvmStatic
    fun logException(e: Exception, builder: StringBuilder, tag: String) { builder.append(e.message); Logger2.error(tag, builder.toString()) }
    /**
     * Multiplies where normalizeValue divides, so with value 5, min 1, scale 2, offset 10 the
     * result is (5 - 1) * 2 + 10 = 18.
     */
    @JvmStatic
    fun mapValue(value: Float, min: Float, scale: Float, offset: Float): Float = (value - min) * scale + offset
    /**
     * MethodRecorder.o runs only after the lookup succeeds, and the pixel offset is returned
     * unchanged.
     */
    @JvmStatic
    fun getDimensionOffset(application: android.content.Context, resId: Int, methodId: Int): Int = application.resources.getDimensionPixelOffset(resId).also { MethodRecorder.o(methodId) }
    /**
     * Example: a hash of 7, seed 3 and multiplier 31 give (7 + 3) * 31 = 310, and large values
     * wrap around under Int overflow.
     */
    @JvmStatic
    fun combineHash(expression: Any, seed: Int, multiplier: Int): Int = (expression.hashCode() + seed) * multiplier
    @JvmStatic
    fun putLayoutParams(array: SparseArray<HyperCellLayout.LayoutParams>, key: Int, params: HyperCellLayout.LayoutParams): SparseArray<HyperCellLayout.LayoutParams> { array.put(key, params); return SparseArray() }
    @JvmStatic
    fun createCastException(list: java.util.ArrayList<*>, index: Int): ClassCastException { list[index]!!; return ClassCastException() }
    @JvmStatic
    fun concatIntString(value: Int, s: String): String = value.toString() + s
    /**
     * The builder keeps the appended stack trace, and the returned string includes whatever it
     * held before.
     */
    @JvmStatic
    fun appendStackTrace(depth: Int, builder: StringBuilder): String { builder.append(LogUtils.getStackTrace(depth)); return builder.toString() }
    /**
     * The file is rendered through its toString, which is its path, after s.
     */
    @JvmStatic
    fun appendFile(file: File, s: String): String = s + file
    /**
     * Uses the runtime class, so a boxed Int gives java.lang.Integer followed by suffix.
     */
    @JvmStatic
    fun numberClassName(suffix: String, number: Number): String = number.javaClass.name + suffix
    @JvmStatic
    fun appendDouble(builder: StringBuilder, value: Double, s: String): String { builder.append(value).append(s); return builder.toString() }
    @JvmStatic
    fun appendObject(builder: StringBuilder, expression: Any, c: Char): String { builder.append(expression).append(c); return builder.toString() }
    @JvmStatic
    fun appendList(builder: StringBuilder, list: List<*>, c: Char): String { builder.append(list).append(c); return builder.toString() }
    @JvmStatic
    fun concatStrings(s: String, s1: String): StringBuilder = StringBuilder().append(s).append(s1)
    @JvmStatic
    fun getSerialDescriptor(c: Class<*>, config: SerialFormat): SerialDescriptor = config.serializersModule.serializer(c).descriptor
    /**
     * The instance is fetched before MethodRecorder.i, unlike obtainTracedRecorder, which records
     * on both sides of the fetch.
     */
    @JvmStatic
    fun obtainRecorder(methodId: Int): RemoteConfigManager { val manager = RemoteConfigManager.getInstance(); MethodRecorder.i(methodId); return manager }
    @JvmStatic
    fun obtainTracedRecorder(startId: Int, endId: Int): RemoteConfigManager { MethodRecorder.i(startId); val manager = RemoteConfigManager.getInstance(); MethodRecorder.i(endId); return manager }
    /**
     * When key equals key2, value2 overwrites value and the map gains one entry.
     */
    @JvmStatic
    fun putPair(key: Char, map: HashMap<Char, String>, value: String, key2: Char, value2: String) { map[key] = value; map[key2] = value2 }
    /**
     * Only x is derived: with origin 100, value 2 and scale 10 it is 100 - 2 * 10 = 80, while y is
     * used as given.
     */
    @JvmStatic
    fun setPointValue(value: Float, scale: Float, origin: Float, point: PointF, y: Float) { point.set(origin - value * scale, y) }
    /**
     * Order is fixed: close startId, end the lifecycle trace, then close endId.
     */
    @JvmStatic
    fun traceEnd(startId: Int, traceId: Int, endId: Int, tag: String, name: String) { MethodRecorder.o(startId); LifeCycleRecorder.onTraceEnd(traceId, tag, name); MethodRecorder.o(endId) }
    /**
     * The event is logged before the method is recorded as finished.
     */
    @JvmStatic
    fun reportBundle(methodId: Int, tag: String, bundle: Bundle) { AnalyticsTracker.getInstance().logEvent(bundle, tag); MethodRecorder.o(methodId) }
    /**
     * When key equals key2, value2 overwrites value.
     */
    @JvmStatic
    fun putIntPair(value: Int, map: HashMap<String, Int>, key: String, value2: Int, key2: String) { map[key] = value; map[key2] = value2 }
    /**
     * intent only gets its target class set here, and what is dispatched is dispatchIntent,
     * through the application instance rather than context.
     */
    @JvmStatic
    fun startIntent(intent: Intent, context: android.content.Context, target: Class<*>, dispatchIntent: Intent) { intent.setClass(context, target); ItemClickHandler.dispatchItemClick(PAApplication.instance, dispatchIntent) }
    /**
     * Unlike logException, this appends e.toString(), which carries the exception class as well as
     * the message, and writes through android.util.Log.
     */
    @JvmStatic
    fun logError(e: Exception, builder: StringBuilder, tag: String) { builder.append(e.toString()); Log.e(tag, builder.toString()) }
    @JvmStatic
    fun logConcat(s: String, s1: String, tag: String) { Logger2.debug(tag, StringBuilder(s).append(s1).toString()) }
    @JvmStatic
    fun logConcatThree(s: String, s1: String, s2: String, tag: String) { Logger2.debug(tag, StringBuilder(s).append(s1).append(s2).toString()) }
    /**
     * The flag is appended as true or false.
     */
    @JvmStatic
    fun logBoolean(s: String, tag: String, flag: Boolean) { Logger2.debug(tag, StringBuilder(s).append(flag).toString()) }

    /**
     * Same lookup as the overload above but without the MethodRecorder call.
     */
    @JvmStatic
    fun getDimensionOffset(context: android.content.Context, resId: Int): Int = context.resources.getDimensionPixelOffset(resId)

    /**
     * A null value is rendered as the text null.
     */
    @JvmStatic
    fun logDebug(s: String, value: Any?, tag: String) { Logger2.debug(tag, s + value) }

    @JvmStatic
    fun log(s: String, value: Any?, tag: String) { Logger2.debug(tag, s + value) }

    @JvmStatic
    fun logWithValue(s: String, tag: String, flag: Boolean) = logBoolean(s, tag, flag)

    /** Nothing is written unless the "LOCAL_LOGCAT_ENABLE" tag is loggable at VERBOSE. */
    @JvmStatic
    fun isLocalLogcatEnabled(): Boolean = Log.isLoggable("LOCAL_LOGCAT_ENABLE", Log.VERBOSE)

    /**
     * Same result and recorder call as obtainRecorder.
     */
    @JvmStatic
    fun getConfigManager(methodId: Int): RemoteConfigManager = obtainRecorder(methodId)

    @JvmStatic
    fun trackEvent(methodId: Int, tag: String, bundle: Bundle) = reportBundle(methodId, tag, bundle)

    /**
     * A null value is still stored under key in the bundle.
     */
    @JvmStatic
    fun trackEventWithParam(eventName: String, key: String, value: String?) {
        val bundle = Bundle()
        bundle.putString(key, value)
        AnalyticsTracker.getInstance().logEvent(bundle, eventName)
    }

    /**
     * The tracker receives a new HashMap holding the entries of params, not the caller's map
     * itself.
     */
    @JvmStatic
    fun trackEventWithParams(eventName: String, params: Map<String, *>) {
        AnalyticsTracker.getInstance().logEventWithMap(eventName, HashMap<String, Any?>(params))
    }

    @JvmStatic
    fun isNetworkConnected(context: android.content.Context?): Boolean = app.utils.CommonUtils.isNetworkConnected(context)

    @JvmStatic
    fun hasPermission(context: android.content.Context, permission: String?): Boolean =
        app.bridge.CommonUtils.hasPermission(context, permission)

    @JvmStatic
    fun canShowTab(): Boolean = app.core.CommonUtils.canShowTab()

    /**
     * Follows the default locale, not a view's or configuration's layout direction, so an Arabic
     * or Hebrew default locale returns true.
     */
    @JvmStatic
    fun isRtlLayout(): Boolean =
        android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == android.view.View.LAYOUT_DIRECTION_RTL

    /** A package that is not installed, or installed but disabled, counts as hidden. */
    @JvmStatic
    fun isAppHidden(context: android.content.Context, packageName: String?): Boolean =
        !com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageEnabled(context, packageName)

    @JvmStatic
    fun getAppVersionCode(context: android.content.Context, packageName: String?): Long =
        com.mi.globalminusscreen.utiltools.util.AppUtils.getAppVersionCode(context, packageName)

    /** The version name of an installed package; null when it is not installed. */
    @JvmStatic
    fun getAppVersionName(context: android.content.Context, packageName: String?): String? {
        // Null or empty names return null without querying the package manager.
        if (packageName.isNullOrEmpty()) return null
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            null
        }
    }

    /** Clips the view to a rounded rectangle of radius pixels. */
    @JvmStatic
    fun setRoundCorner(view: android.view.View, radius: Float) {
        view.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(v: android.view.View, outline: android.graphics.Outline) {
                // The outline is rebuilt from the view's current size on each call, so the corners
                // follow later resizes.
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        // Without this the outline would shape only the shadow, and the content would not be
        // clipped.
        view.clipToOutline = true
    }

    /** How the current search was started, for the search reports. */
    @JvmField
    var searchSource: Int = 0

    @JvmStatic
    fun setSearchSource(source: Int) {
        searchSource = source
    }

    // The app's preference store.

    @JvmStatic
    fun getString(key: String): String? = com.bumptech.glide.PrefHelpers.getString(key, "")

    @JvmStatic
    fun getStringWithDefault(key: String, defaultValue: String): String? = com.bumptech.glide.PrefHelpers.getString(key, defaultValue)

    @JvmStatic
    fun putString3(key: String, value: String?) { com.bumptech.glide.PrefHelpers.putString(key, value) }

    @JvmStatic
    fun putBoolean2(key: String, value: Boolean) { com.bumptech.glide.PrefHelpers.putBoolean(key, value) }

    @JvmStatic
    fun logDebug(tag: String, msg: String) { Logger2.debug(tag, msg) }

    @JvmStatic
    fun logInfo(tag: String, msg: String) { Logger2.info(tag, msg) }

    /**
     * The spread operator passes permissions on as separate varargs instead of as one array
     * element.
     */
    @JvmStatic
    fun requestPermissions(
        context: android.content.Context,
        requester: app.permission2.PermissionRequester,
        onGranted: Runnable,
        onDenied: Runnable,
        showRationale: Boolean,
        vararg permissions: String
    ) = app.bridge.CommonUtils.requestPermissions(context, requester, onGranted, onDenied, showRationale, *permissions)

    @JvmStatic
    fun getBooleanOr(key: String, defaultValue: Boolean): Boolean = com.bumptech.glide.PrefHelpers.getBoolean(key, defaultValue)

    @JvmStatic
    fun getInt2(key: String, defaultValue: Int): Int = com.bumptech.glide.PrefHelpers.getInt(key, defaultValue)

    /**
     * Identical lookup to getString, with the same default.
     */
    @JvmStatic
    fun getString4(key: String): String? = com.bumptech.glide.PrefHelpers.getString(key, "")
}
