/*
 * Gathers stateless helpers used across the app: window and view adjustments, sRGB-aware colour
 * blending, parsing of HTTP status lines, request parameter signing, usage-event filtering,
 * capability calls to a content provider, and ObjectBox transactions retried once on failure. The
 * icon-switch checks (shouldUseMainWidgetCenter, canShowTab, isIconStyleShown) read the stored
 * "icon_switch_user_selected" string through PrefHelpers and the icon-switch settings from
 * RemoteConfigManager. They differ in which of those inputs they consult. The object's only
 * mutable state is two fields: lastCallTime, which isDebounced reads and writes, and
 * iconSwitchHelper. Several short members at the end forward to other methods or to
 * app.util3.AppUtils.
 */
package app.core

import android.app.UiModeManager
import android.app.usage.UsageEvents
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.camera.camera2.internal.Camera2CameraInfoImpl
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.camera.core.Logger
import app.capability.NlsCapabilityUtil
import com.bumptech.glide.PrefHelpers
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.mi.globalminusscreen.ui.BaseActivity
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.diagnostics.PerfHelper
import finder.config.SearchConfig
import selletec.core.TypedWrapper
import app.icon2.IconSwitchRunnable
import io.branch.search.sesame_lite.SesameLiteLogger.Level
import io.objectbox.BoxStore
import java.net.ProtocolException
import java.nio.BufferUnderflowException
import java.sql.Date
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.Callable
import kotlin.math.pow
import app.search11.RankerHolder
import util.MathUtils
import okhttp3.Protocol
import app.ads.Strings
import app.search.config.HotWordKeys
import app.search.config.SuggestionEventTracer
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.ReflectUtil
import com.mi.globalminusscreen.R

object CommonUtils {

    @JvmField
    var iconSwitchHelper: PerfHelper? = null

    /**
     * Time in milliseconds of the last call to isDebounced that was let through; because it starts
     * at 0, the first call is not debounced.
     */
    @JvmField
    var lastCallTime: Long = 0L

    @JvmStatic
    fun applyNightNavigationBarColor(activity: BaseActivity) {
        MethodRecorder.i(9736)
        // The colour is applied only when the UI mode manager reports MODE_NIGHT_YES; in any other
        // night mode the navigation bar colour is left as it is.
        if ((activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).nightMode == UiModeManager.MODE_NIGHT_YES) {
            val color = activity.resources.getColor(R.color.navigation_bar_bg)
            MethodRecorder.i(9732)
            activity.window.setNavigationBarColor(color)
            MethodRecorder.o(9732)
        }
        MethodRecorder.o(9736)
    }

    /**
     * Changes only the light-navigation-bar bit and keeps every other systemUiVisibility flag.
     * With darkNavigationBar true the bit is cleared (AND with its inverse); with false it is set
     * (OR).
     */
    fun setWindowUiFlag(window: Window, darkNavigationBar: Boolean) {
        MethodRecorder.i(9740)
        val decorView = window.decorView
        if (decorView != null) {
            val flags = decorView.systemUiVisibility
            if (darkNavigationBar) {
                decorView.systemUiVisibility = flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        MethodRecorder.o(9740)
    }

    /**
     * Returns an immutable set holding exactly one element, which may be null.
     */
    fun singletonSet(obj: Any?): Set<Any?> = Collections.singleton(obj)

    /**
     * Runs in two passes. The first returns true at once when a stored choice of "widgetcenter"
     * exists and add-home is supported. Otherwise a second, stricter chain runs: direct intent,
     * preference readiness, remote master switch, stored choice again, remote content, then
     * add-home support. The second pass can still return true from remote config when the user has
     * never chosen.
     */
    fun shouldUseMainWidgetCenter(intent: Intent?): Boolean {
        MethodRecorder.i(2053)
        MethodRecorder.i(2058)
        val needUse: Boolean
        if (isDirectMainPageIntent(intent)) {
            Logger2.debug("IconSwitchHelper", "isNeedUseMainWidgetCenter: need use ixbeno page directly.")
            MethodRecorder.o(2058)
            needUse = false
        } else if (!AppUtils.isAddHomeSupported()) {
            Logger2.debug("IconSwitchHelper", "isNeedUseMainWidgetCenter: not support add home")
            MethodRecorder.o(2058)
            needUse = false
        } else {
            // In this first pass an empty or missing stored choice gives false, and the decision
            // is left to the checks after needUse.
            val userSelected = PrefHelpers.getString("icon_switch_user_selected")
            if (!TextUtils.isEmpty(userSelected)) {
                Logger2.debug("IconSwitchHelper", "user switched, current is $userSelected")
                needUse = userSelected == "widgetcenter" && AppUtils.isAddHomeSupported()
                MethodRecorder.o(2058)
            } else {
                Logger2.debug("IconSwitchHelper", "isNeedUseMainWidgetCenter,defult userSelectIxbeno")
                MethodRecorder.o(2058)
                needUse = false
            }
        }
        // Only a positive first pass returns early; a false result here does not decide anything,
        // because the remote-config path below may still yield true.
        if (needUse) {
            MethodRecorder.o(2053)
            return true
        }
        // Used only for the cost log, which is written only on the path that ends in true.
        val startTime = System.currentTimeMillis()
        if (isDirectMainPageIntent(intent)) {
            Logger2.debug("IconSwitchHelper", "need use ixbeno page directly.")
            MethodRecorder.o(2053)
            return false
        }
        // Without PrefHelpers.isReady() the stored selection is not read here and the result is false.
        if (!PrefHelpers.isReady()) {
            Logger2.debug("IconSwitchHelper", "mmkv not init.")
            MethodRecorder.o(2053)
            return false
        }
        // With the remote master switch off, no stored choice or remote content can make this pass
        // return true.
        if (!RemoteConfigManager.getInstance().isIconSwitchEnabled) {
            Logger2.info("IconSwitchHelper", "total switch off.")
            MethodRecorder.o(2053)
            return false
        }
        // A non-empty stored choice settles the result here too. For example, a stored "other"
        // gives false even when the remote content is "widgetcenter", so the remote content is
        // consulted only when nothing is stored.
        val userSelectedStyle = PrefHelpers.getString("icon_switch_user_selected")
        if (!TextUtils.isEmpty(userSelectedStyle)) {
            Logger2.debug("IconSwitchHelper", "user switched, current is $userSelectedStyle")
            val result = userSelectedStyle == "widgetcenter" && AppUtils.isAddHomeSupported()
            MethodRecorder.o(2053)
            return result
        }
        // TextUtils.equals treats a null remote content as unequal, so a missing value also
        // returns false.
        if (!TextUtils.equals(RemoteConfigManager.getInstance().iconSwitchContent, "widgetcenter")) {
            Logger2.debug("IconSwitchHelper", "not hit config.")
            MethodRecorder.o(2053)
            return false
        }
        if (!AppUtils.isAddHomeSupported()) {
            Logger2.debug("IconSwitchHelper", "not support add home")
            MethodRecorder.o(2053)
            return false
        }
        Logger2.debug("IconSwitchHelper", "cost: " + (System.currentTimeMillis() - startTime) + "ms")
        MethodRecorder.o(2053)
        return true
    }

    /**
     * Serialises content with Gson and stores the JSON under a key made from a fixed prefix plus
     * packageId. A null packageId produces a key ending in "null", and Gson turns a null content
     * into the string "null".
     */
    @JvmStatic
    fun storeMaMlCloudInfo(content: MaMlCloudInfo?, packageId: String?) {
        MethodRecorder.i(16085)
        val jsonString = Gson().toJson(content)
        Logger2.debug("MaMlEx:CloudStoreHelper", "storeMaMl$jsonString")
        PrefHelpers.putString("expand_maml_cloud_content_$packageId", jsonString)
        MethodRecorder.o(16085)
    }

    /**
     * Writes the current time under a "_time_" key that uses the same package-name suffix as the
     * content written by storeMaMlCloudInfo.
     */
    @JvmStatic
    fun updateMaMlContentStoreTime(packageName: String?) {
        MethodRecorder.i(16083)
        val currentTime = System.currentTimeMillis()
        Logger2.info("MaMlEx:CloudStoreHelper", "updateMaMlContentStoreTime key:$packageName")
        PrefHelpers.putLong("expand_maml_cloud_content_time_$packageName", currentTime)
        MethodRecorder.o(16083)
    }

    /**
     * Multiplies each margin and truncates toward zero; for example 15 px at scale 1.5 gives 22.5,
     * stored as 22. Views whose params are not MarginLayoutParams, including null params, are left
     * unchanged.
     */
    fun scaleMargins(scale: Float, view: View) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            val margin = params as ViewGroup.MarginLayoutParams
            margin.leftMargin = (margin.leftMargin * scale).toInt()
            margin.topMargin = (margin.topMargin * scale).toInt()
            margin.rightMargin = (margin.rightMargin * scale).toInt()
            margin.bottomMargin = (margin.bottomMargin * scale).toInt()
            // Assigning layoutParams back makes the view request a new layout, so the changed
            // margins take effect.
            view.layoutParams = margin
        }
    }

    /**
     * Uses the same truncation as scaleMargins; for example a padding of 10 at scale 0.75 becomes
     * 7.
     */
    fun scalePadding(scale: Float, view: View) {
        val left = (view.paddingLeft * scale).toInt()
        val top = (view.paddingTop * scale).toInt()
        val right = (view.paddingRight * scale).toInt()
        val bottom = (view.paddingBottom * scale).toInt()
        view.setPadding(left, top, right, bottom)
    }

    /**
     * Converts one sRGB-encoded channel in the 0..1 range to linear light: a straight division up
     * to 0.04045 and a 2.4 power curve above it. Example: 0.5 gives (0.555 / 1.055)^2.4 ≈ 0.214.
     */
    fun srgbToLinear(value: Float): Float {
        if (value <= 0.04045f) return value / 12.92f
        return ((value + 0.055f) / 1.055f).toDouble().pow(2.4f.toDouble()).toFloat()
    }

    /**
     * Reverses srgbToLinear on a 0..1 linear value. Example: 0.214 ^ (1/2.4) ≈ 0.526, and 0.526 ×
     * 1.055 − 0.055 ≈ 0.5.
     */
    fun linearToSrgb(value: Float): Float {
        if (value <= 0.0031308f) return value * 12.92f
        return (value.toDouble().pow((1 / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
    }

    /**
     * Returns whatever the callable produced inside a read transaction, typed as Any?.
     */
    fun callWithRetry(store: BoxStore, callable: Callable<*>): Any? {
        var attempts = 0
        var firstError: Throwable? = null
        // At most two attempts run. Before the retry, stale read transactions are cleaned and
        // store.closeThreadResources() is called. If the second attempt also fails, the first error is rethrown, not
        // the second.
        do {
            try {
                try {
                    return store.callInReadTx(callable)
                } catch (e: Throwable) {
                    if (firstError == null) firstError = e
                    attempts++
                    store.cleanStaleReadTransactions()
                    store.closeThreadResources()
                }
            } catch (e: Throwable) {
                // Reached only when cleanStaleReadTransactions or closeThreadResources throws
                // inside the inner catch. attempts was already incremented by then, so the loop
                // still ends after two attempts.
                val logger = RankerHolder.ranker
                // The error is logged only when the ranker's level ordinal is at or above that of
                // Level.ERROR.
                if (logger.level.ordinal >= Level.ERROR.ordinal) {
                    logger.writer.error("SSML-retry", e)
                }
            }
        } while (attempts <= 1)
        // firstError is non-null here, because every increment of attempts comes after it is set,
        // and the loop ends only once attempts reaches 2.
        throw firstError!!
    }

    /**
     * Needs only the remote master switch and add-home support. Unlike shouldUseMainWidgetCenter,
     * it ignores the stored user choice and whether PrefHelpers is ready.
     */
    @JvmStatic
    fun canShowTab(): Boolean {
        MethodRecorder.i(2054)
        if (!RemoteConfigManager.getInstance().isIconSwitchEnabled) {
            Logger2.info("IconSwitchHelper", "total switch off.")
            MethodRecorder.o(2054)
            return false
        }
        if (!AppUtils.isAddHomeSupported()) {
            Logger2.debug("IconSwitchHelper", "canShowTab: not support add home")
            MethodRecorder.o(2054)
            return false
        }
        MethodRecorder.o(2054)
        return true
    }

    /**
     * Calls the provider method "check_permission" with the Capability and scope extras and
     * returns its "Status" int. The result is -1002 when the provider returns null, omits the key,
     * or the call throws. The state is logged in every case.
     */
    @JvmStatic
    fun checkNlpPermission(context: Context, sco: Int, pkg: String?): Int {
        val uri = NlsCapabilityUtil.NLS_CAPABILITY_URI
        var state = -1002
        val extras = Bundle().apply {
            putInt("Capability", 5000)
            putInt("scope", sco)
        }
        try {
            val result = context.contentResolver.call(uri, "check_permission", pkg, extras)
            result?.let { state = it.getInt("Status", -1002) }
        } catch (e: Exception) {
            Logger2.e("qsb.NLPManager", "checkPermission() ", e)
        }
        Logger2.i(
            "qsb.NLPManager",
            Strings.concat("checkPermission pkg = ", pkg, ",sco=", sco, ",state = ").append(state).toString()
        )
        return state
    }

    /**
     * Returns 40 on API levels above TIRAMISU (33) and 80 otherwise; for example, API 34 gives 40
     * and API 33 gives 80.
     */
    fun getSdkDependentSize(): Int {
        MethodRecorder.i(15857)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            MethodRecorder.o(15857)
            return 40
        }
        MethodRecorder.o(15857)
        return 80
    }

    /**
     * Changes params in place and returns that same map. A null or empty map returns a new empty
     * map and the input is left as it is.
     */
    fun signParams(isTestServer: Boolean, params: HashMap<String, String>?): HashMap<String, String> {
        MethodRecorder.i(2076)
        return if (params != null && !params.isEmpty()) {
            val sign = if (isTestServer) "TEST_SIGN_KEY_PLACEHOLDER" else "SIGN_KEY_PLACEHOLDER"
            // Keys are sorted in natural String order, so {b=2, a=1} is signed as "a=1&b=2&key=…"
            // whatever order the map iterates in.
            val sortedKeys = TreeSet<String>(params.keys)
            val sb = StringBuilder()
            for (key in sortedKeys) {
                // If params already holds a "sign" entry, it goes into the signed string and is
                // then replaced by the new digest.
                sb.append(key).append("=").append(params[key]).append("&")
            }
            sb.append("key=").append(sign)
            // The "sign" entry is written after the string is built, so the new signature never
            // covers itself.
            params["sign"] = com.mi.globalminusscreen.utiltools.util.CommonUtils.md5(sb.toString())
            MethodRecorder.o(2076)
            params
        } else {
            MethodRecorder.o(2076)
            hashMapOf()
        }
    }

    /**
     * Equal colours, or a fraction at or beyond 0 or 1, return an end colour unchanged without any
     * conversion. Otherwise each channel is scaled to 0..1. Red, green and blue are linearised
     * with srgbToLinear while alpha stays as it is. Each pair of channels goes to
     * MathUtils.addScaledDifference with the fraction, and the results are converted back to sRGB.
     */
    fun blendColor(fraction: Float, argbColor: Int, argbColor2: Int): Int {
        if (argbColor == argbColor2) return argbColor
        if (fraction <= 0.0f) return argbColor
        if (fraction >= 1.0f) return argbColor2

        val a1 = (android.graphics.Color.alpha(argbColor)).toFloat() / 255.0f
        val r1 = srgbToLinear((android.graphics.Color.red(argbColor)).toFloat() / 255.0f)
        val g1 = srgbToLinear((android.graphics.Color.green(argbColor)).toFloat() / 255.0f)
        val b1 = srgbToLinear((android.graphics.Color.blue(argbColor)).toFloat() / 255.0f)

        val a2 = (android.graphics.Color.alpha(argbColor2)).toFloat() / 255.0f
        val r2 = srgbToLinear((android.graphics.Color.red(argbColor2)).toFloat() / 255.0f)
        val g2 = srgbToLinear((android.graphics.Color.green(argbColor2)).toFloat() / 255.0f)
        val b2 = srgbToLinear((android.graphics.Color.blue(argbColor2)).toFloat() / 255.0f)

        val aExternal = MathUtils.addScaledDifference(a2, a1, fraction, a1)
        val rExternal = MathUtils.addScaledDifference(r2, r1, fraction, r1)
        val gExternal = MathUtils.addScaledDifference(g2, g1, fraction, g1)
        val bExternal = MathUtils.addScaledDifference(b2, b1, fraction, b1)

        val rInternal = linearToSrgb(rExternal) * 255.0f
        val gInternal = linearToSrgb(gExternal) * 255.0f
        val bInternal = linearToSrgb(bExternal) * 255.0f

        // Packs the rounded channels as ARGB: alpha in bits 24–31, red in 16–23, green in 8–15 and
        // blue in 0–7.
        return (Math.round(aExternal * 255.0f) shl 24) or
                (Math.round(rInternal) shl 16) or
                (Math.round(gInternal) shl 8) or
                (Math.round(bInternal))
    }

    /**
     * Reads the framework dimen "navigation_bar_height" by name and returns it in pixels.
     * getIdentifier returns 0 when the resource is absent, so the result is then 0. The value
     * comes from resources only, not from whether a bar is currently shown.
     */
    fun getNavigationBarHeight(context: Context): Int {
        MethodRecorder.i(9735)
        val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val result = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        MethodRecorder.o(9735)
        return result
    }

    // Last element of the progression from value towards target with the given step.
    fun roundToStep(value: Int, target: Int, step: Int): Int {
        // Example with step 3: value 0 and target 10 give the progression 0, 3, 6, 9. targetMod is
        // 1 and valueRem is 0, so diff is 1 and the result is 10 − 1 = 9. With value 1 the diff is
        // 0 and the result is 10. When value is not below target, target is returned.
        if (step > 0) {
            if (value < target) {
                val targetRem = target % step
                // Kotlin's % keeps the sign of the dividend, so negative remainders are shifted
                // into 0 until step; for example -1 % 3 is -1, which becomes 2.
                val targetMod = if (targetRem < 0) targetRem + step else targetRem
                val valueRem = value % step
                val diff = (targetMod - (if (valueRem < 0) valueRem + step else valueRem)) % step
                return target - (if (diff < 0) diff + step else diff)
            }
        } else {
            // Only a zero step reaches here, because positive steps took the branch above.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            // Example with step -3: value 10 and target 0 give 10, 7, 4, 1. valueMod is 1 and the
            // target remainder is 0, so diff is 1 and the result is 1 + 0 = 1. When value is not
            // above target, target is returned.
            if (value > target) {
                val s = -step
                val valueRem = value % s
                val valueMod = if (valueRem < 0) valueRem + s else valueRem
                val targetRem = target % s
                val diff = (valueMod - (if (targetRem < 0) targetRem + s else targetRem)) % s
                return (if (diff < 0) diff + s else diff) + target
            }
        }
        return target
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        androidx.core.util.Preconditions.checkNotNull(context, "The application context is required.")
        // Checks the permission against this process's own pid and uid, so the result reflects
        // what the app itself holds.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Calls the provider method "init_nls" with only the scope extra, unlike the other two
     * provider calls, which also send Capability. Returns "Status", or -1002 on a null bundle or
     * an exception.
     */
    fun initNlpCapability(context: Context, sco: Int, pkg: String?): Int {
        val uri = NlsCapabilityUtil.NLS_CAPABILITY_URI
        val extras = Bundle().apply { putInt("scope", sco) }
        try {
            val result = context.contentResolver.call(uri, "init_nls", pkg, extras)
            if (result != null) {
                return result.getInt("Status", -1002)
            }
        } catch (e: Exception) {
            Logger2.e("qsb.NLPManager", "initCapability() ", e)
        }
        return -1002
    }

    /**
     * Returns true when less than 600 ms have passed since the last call that was let through.
     * Debounced calls do not move lastCallTime. Example: calls at t=0, 400 and 700 give false,
     * true, false. A delta of zero or below, such as two calls in the same millisecond, counts as
     * let through.
     */
    @JvmStatic
    fun isDebounced(): Boolean {
        val now = System.currentTimeMillis()
        val delta = now - lastCallTime
        if (delta > 0L && delta < 600L) return true
        CommonUtils.lastCallTime = now
        return false
    }

    /**
     * Reads FLASH_INFO_AVAILABLE from the camera characteristics. A BufferUnderflowException makes
     * the result false. It is logged at debug level when FlashAvailabilityBufferUnderflowQuirk is
     * registered for the device, and at error level otherwise.
     */
    fun isFlashAvailable(cameraInfo: Camera2CameraInfoImpl): Boolean {
        var available: Boolean? = null
        try {
            available = cameraInfo.cameraCharacteristicsCompat
                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
        } catch (e: BufferUnderflowException) {
            if (DeviceQuirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                Logger.d(
                    "FlashAvailability",
                    String.format(
                        "Device is known to throw an exception while checking flash availability." +
                            " Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                        android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT
                    )
                )
            } else {
                Logger.e(
                    "FlashAvailability",
                    String.format(
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check." +
                            " Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717" +
                            " with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                        android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT
                    ),
                    e
                )
            }
            return false
        }
        if (available == null) {
            Logger.w(
                "FlashAvailability",
                "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available."
            )
        }
        // A missing key, logged as a warning just above, also yields false.
        return available ?: java.lang.Boolean.FALSE
    }

    /**
     * One of the predicates meant for getFilteredUsageEvents; it matches keyguard shown and hidden
     * events.
     */
    fun isKeyguardEvent(event: UsageEvents.Event): Boolean {
        MethodRecorder.i(2789)
        val result = event.eventType == UsageEvents.Event.KEYGUARD_HIDDEN ||
                event.eventType == UsageEvents.Event.KEYGUARD_SHOWN
        MethodRecorder.o(2789)
        return result
    }

    /**
     * A null intent gives false. Either the "open_main_page_direct" extra set to true or any
     * non-empty data string makes the intent direct.
     */
    fun isDirectMainPageIntent(intent: Intent?): Boolean {
        MethodRecorder.i(2057)
        intent ?: run {
            MethodRecorder.o(2057)
            return false
        }
        if (intent.getBooleanExtra("open_main_page_direct", false)) {
            MethodRecorder.o(2057)
            return true
        }
        if (!TextUtils.isEmpty(intent.dataString)) {
            MethodRecorder.o(2057)
            return true
        }
        MethodRecorder.o(2057)
        return false
    }

    /**
     * Depends only on PrefHelpers being ready and on the stored choice being exactly
     * "widgetcenter". Remote config and add-home support are not checked.
     */
    fun isIconStyleShown(): Boolean {
        MethodRecorder.i(2055)
        if (!PrefHelpers.isReady()) {
            Logger2.debug("IconSwitchHelper", "isShowIconStyle mmkv not init.")
            MethodRecorder.o(2055)
            return false
        }
        val userSelectedStyle = PrefHelpers.getString("icon_switch_user_selected")
        if (!TextUtils.isEmpty(userSelectedStyle)) {
            Logger2.debug("IconSwitchHelper", "user switched, current is $userSelectedStyle")
            val result = userSelectedStyle == "widgetcenter"
            MethodRecorder.o(2055)
            return result
        }
        MethodRecorder.o(2055)
        return false
    }

    /**
     * Matches device startup and shutdown events, for use as a filter in getFilteredUsageEvents.
     */
    fun isDeviceStateEvent(event: UsageEvents.Event): Boolean {
        MethodRecorder.i(2788)
        val result = event.eventType == UsageEvents.Event.DEVICE_STARTUP ||
                event.eventType == UsageEvents.Event.DEVICE_SHUTDOWN
        MethodRecorder.o(2788)
        return result
    }

    /**
     * First checks that a specific package is installed. If getPackageInfo throws, the method
     * returns -2002 at once and makes no provider call.
     */
    fun querySupportCapability(context: Context, sco: Int, pkg: String?): Int {
        // The default here is -2002, not the -1002 used by the other provider calls.
        var state = -2002
        try {
            context.packageManager.getPackageInfo("com.xiaomi.aicr", 0)
        } catch (_: Exception) {
            return state
        }
        val startTime = System.currentTimeMillis()
        val uri = NlsCapabilityUtil.NLS_CAPABILITY_URI
        val extras = Bundle().apply {
            putInt("Capability", 5000)
            putInt("scope", sco)
        }
        try {
            // The provider method is "is_support", sent with the same Capability and scope extras
            // as checkNlpPermission. The elapsed time is logged whether or not the call succeeds.
            val result = context.contentResolver.call(uri, "is_support", pkg, extras)
            if (result != null) {
                state = result.getInt("Status", -2002)
                Logger2.i("qsb.NLPManager", "检查相册NLP支持情况： " + result.getInt("1", 0))
            }
        } catch (e: Exception) {
            Logger2.d("qsb.NLPManager", "isSupportCapability() " + e.message)
        }
        Logger2.i("qsb.NLPManager", "初始化耗时：" + (System.currentTimeMillis() - startTime))
        return state
    }

    /**
     * Matches resumed, paused and stopped activity events.
     */
    fun isActivityEvent(event: UsageEvents.Event): Boolean {
        MethodRecorder.i(2787)
        val result = event.eventType == UsageEvents.Event.ACTIVITY_RESUMED ||
                event.eventType == UsageEvents.Event.ACTIVITY_PAUSED ||
                event.eventType == UsageEvents.Event.ACTIVITY_STOPPED
        MethodRecorder.o(2787)
        return result
    }

    /**
     * Consumes the UsageEvents cursor, so hasNextEvent is false afterwards and the same object
     * yields nothing on a second call. A null input gives an empty list. Each event that reads
     * successfully and passes filter becomes an Event holding the instance id, package, timestamp
     * and type.
     */
    fun getFilteredUsageEvents(usageEvents: UsageEvents?, filter: (UsageEvents.Event) -> Boolean): List<Event> {
        MethodRecorder.i(2791)
        if (usageEvents == null) {
            MethodRecorder.o(2791)
            return emptyList()
        }

        val result = ArrayList<Event>()
        while (usageEvents.hasNextEvent()) {
            val event = UsageEvents.Event()
            if (usageEvents.getNextEvent(event) && filter(event)) {
                MethodRecorder.i(2790)
                // The instance id is a hidden field, so it is read by reflection.
                val instanceId = try {
                    ReflectUtil.getFieldValue(event, "mInstanceId") as Int
                } catch (e: Exception) {
                    // If the field cannot be read or is not an Int, the event is still kept, with
                    // instance id -1.
                    Logger2.error("UsageStatsUtils", "Event.getInstanceId error:", e)
                    -1
                }
                MethodRecorder.o(2790)
                result.add(
                    Event(
                        instanceId,
                        event.packageName,
                        event.timeStamp,
                        event.eventType
                    )
                )
            }
        }

        MethodRecorder.o(2791)
        return result
    }

    /**
     * Example: "HTTP/1.1 404 Not Found" has ' ' at index 8 and '1' at index 7. That gives HTTP_1_1
     * and start 9, code "404" from indices 9–11, and message "Not Found" after the space at index
     * 12. "ICY 200 OK" gives HTTP_1_0, code 200 and message "OK".
     */
    fun parseStatusLine(statusLine: String): TypedWrapper {
        val protocol: Protocol
        val start: Int
        if (statusLine.startsWith("HTTP/1.")) {
            if (statusLine.length < 9 || statusLine[8] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // Subtracting '0' from a Char gives an Int, so only the minor versions 0 and 1 are
            // accepted; "HTTP/1.2 …" is rejected.
            val statusDigit = statusLine[7] - '0'
            if (statusDigit == 0) {
                protocol = Protocol.HTTP_1_0
            } else if (statusDigit == 1) {
                protocol = Protocol.HTTP_1_1
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            start = 9
        } else if (statusLine.startsWith("ICY ")) {
            protocol = Protocol.HTTP_1_0
            start = 4
        } else {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        // The line must hold three characters for the code after the prefix; for example "HTTP/1.1
        // 20" fails here.
        if (statusLine.length < start + 3) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        val code = try {
            Integer.parseInt(statusLine.substring(start, start + 3))
        } catch (_: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        var message = ""
        // A line ending right after the code, such as "HTTP/1.1 200", keeps the empty message. Any
        // character after the code other than a space is rejected.
        if (statusLine.length > start + 3) {
            if (statusLine[start + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            message = statusLine.substring(start + 4)
        }
        return TypedWrapper(protocol, code, message)
    }

    /**
     * Does nothing when the view is null or its parent is not a ViewGroup.
     */
    fun removeFromParent(view: View?) {
        MethodRecorder.i(2049)
        val parent = view?.parent
        if (parent != null && parent is ViewGroup) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("IconSwitchHelper", "removeFromParent :" + System.currentTimeMillis() + ", " + Date(System.currentTimeMillis()))
            }
            parent.removeView(view)
        }
        MethodRecorder.o(2049)
    }

    /**
     * Reports the search-page impression at most once per sourceId for as long as
     * HotWordKeys.reportedTypes keeps its entries. Each event carries the current SearchConfig
     * values. A sourceId of 1 also sends an "app_suggestion_show" event that carries
     * StackAiEnginService.hasPredictedApps.
     */
    fun reportSearchPageImpression(sourceId: Int) {
        val reportedTypes = HotWordKeys.reportedTypes
        if (!reportedTypes.contains(sourceId)) {
            val event: TrackingEvent = HotWordKeys("s_search_page_imp")
            (event.i_2 as HashMap<String, Any?>)["type"] = sourceId
            (event.i_2 as HashMap<String, Any?>)["s_game_tab_switch"] = SearchConfig.getGameTabSwitch()
            (event.i_2 as HashMap<String, Any?>)["tiktok_word_style"] = SearchConfig.getTiktokWordStyle()
            (event.i_2 as HashMap<String, Any?>)["tiktok_user_config"] = SearchConfig.getTiktokUserConfig()
            event.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
            event.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            TrackingEvent.w(event, 3)
            if (sourceId == 1) {
                val suggestEvent: TrackingEvent = SuggestionEventTracer("app_suggestion_show")
                (suggestEvent.i_2 as HashMap<String, Any?>)["miai_output"] = StackAiEnginService.hasPredictedApps
                TrackingEvent.w(suggestEvent, 3)
            }
            // The id is marked only after the events are sent, so if sending throws, a later call
            // reports it again.
            reportedTypes.add(sourceId)
        }
    }

    /**
     * A null view is logged and ignored. ScreenDimens is initialised with the application before
     * screenWidth is read, so the width is available even on first use.
     */
    fun resetHorizontalPositionToZero(contentView: View?) {
        MethodRecorder.i(2050)
        if (contentView == null) {
            Logger2.warn("IconSwitchHelper", "resetHorizontalPositionToZero: contentView is null ")
            MethodRecorder.o(2050)
            return
        }
        val application = PAApplication.instance
        val favoritesUri: Uri = DeviceUtils2.favoritesUri
        MethodRecorder.i(213)
        app.layout.ScreenDimens.initialize(application)
        val screenWidth = app.layout.ScreenDimens.screenWidth
        MethodRecorder.o(213)
        Logger2.debug("IconSwitchHelper", "resetHorizontalPositionToZero:  screenWidth = $screenWidth,  contentView :  $contentView")
        // Posts IconSwitchRunnable to the view's queue, so it runs later on the UI thread, and
        // only when the view is offset by its left position or its translationX.
        if (contentView.left != 0 || contentView.translationX != 0f) {
            contentView.post(IconSwitchRunnable(contentView, screenWidth))
        }
        MethodRecorder.o(2050)
    }

    /**
     * Uses the same two-attempt scheme as callWithRetry but runs the runnable in a write
     * transaction. Success returns nothing, and if both attempts fail the first error is thrown.
     */
    fun runWithRetry(store: BoxStore, runnable: Runnable) {
        var attempts = 0
        var firstError: Throwable? = null
        do {
            try {
                try {
                    store.runInTx(runnable)
                    return
                } catch (e: Throwable) {
                    if (firstError == null) firstError = e
                    attempts++
                    store.cleanStaleReadTransactions()
                    store.closeThreadResources()
                }
            } catch (e: Throwable) {
                val logger = RankerHolder.ranker
                if (logger.level.ordinal >= Level.ERROR.ordinal) {
                    logger.writer.error("SSML-retry", e)
                }
            }
        } while (attempts <= 1)
        throw firstError!!
    }

    /** Logs bundle as eventName and closes methodId. */
    @JvmStatic
    fun trackEvent(methodId: Int, eventName: String, bundle: Bundle) {
        app.util3.AppUtils.reportBundle(methodId, eventName, bundle)
    }

    /**
     * Forwards to trackEvent with the same arguments and does nothing else.
     */
    @JvmStatic
    fun trackAndExit(methodId: Int, eventName: String, bundle: Bundle) {
        trackEvent(methodId, eventName, bundle)
    }

    /**
     * The return type is inferred from app.util3.AppUtils.obtainRecorder, which receives methodId
     * unchanged.
     */
    @JvmStatic
    fun obtainRecorder(methodId: Int) = app.util3.AppUtils.obtainRecorder(methodId)

    /**
     * Forwards text, value and tag in the same order.
     */
    @JvmStatic
    fun logConcat(text: String, value: String, tag: String) {
        app.util3.AppUtils.logConcat(text, value, tag)
    }

    /** Closes startId, ends the lifecycle trace and closes endId, in that order. */
    @JvmStatic
    fun exitLifecycleTrace(startId: Int, traceId: Int, endId: Int, className: String, methodName: String) {
        app.util3.AppUtils.traceEnd(startId, traceId, endId, className, methodName)
    }

    /** The height the navigation bar takes at the bottom of the screen. */
    @JvmStatic
    fun getBottomInset(context: Context): Int = getNavigationBarHeight(context)

    /**
     * Always gives the same result as canShowTab.
     */
    @JvmStatic
    fun isTabBarEnabled(): Boolean = canShowTab()

    /** True when this intent opens the widget center (picker) rather than the main page. */
    @JvmStatic
    fun isPickerIntent(intent: Intent?): Boolean = shouldUseMainWidgetCenter(intent)

    /** The view given to setContentView must not be null. */
    @JvmStatic
    fun checkContentView(view: View?) {
        // Returns normally for any non-null view; a null view throws with this fixed message.
        if (view == null) throw NullPointerException("Parameter specified as non-null is null: view")
    }
}
