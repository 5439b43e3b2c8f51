/*
 * Gathers unrelated top-level helpers, all compiled into one JVM class named i: camera rotation
 * math, toasts, view touch and visibility checks, background tasks for shortcuts and tracking, an
 * encrypted AI chat POST, an OkHttp client builder, widget click-source lookup, event reporting,
 * close-with-suppression, clamping and equality checks. The functions share no state with one
 * another, and none of them reads the three @JvmField variables. Many helpers wrap their body in
 * MethodRecorder.i and MethodRecorder.o calls with the same number, and each early return makes
 * its o call before leaving.
 */
@file:JvmName("i")

package androidx.camera.core.impl.utils.executor

import app.search.config.FileEventTracer
import app.search.config.InstallationIdUtil
import android.content.Context
import android.content.res.Configuration
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.camera.core.impl.utils.CommonUtils
import network.BsrBaseRequest
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import app.search.ui.ViewClickListener
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsTaskRunnable
import com.mi.globalminusscreen.service.track.ActionTask
import com.mi.globalminusscreen.valvalor.trace.TraceEventListener
import com.miui.ixnefen.block.core.MethodRecorder
import app.bridge.ListenerAdapter
import finder.config.SearchConfig
import io.sentry.MultiplexingDelegate
import java.io.Closeable
import app.common2.GlobalLazyHolder
import okhttp3.EventListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.util4.Logger2
import org.json.JSONArray
import org.json.JSONObject
import app.search10.PreInstallIconManager
import app.brs.BrsApi
import app.brs.RequestBuilder
import app.search2.SearchBarCallbackProxy
import text.tokens.Phrase
import com.mi.globalminusscreen.service.cricket.CricketRunnable
import logging.Logger
import app.util4.TaskExecutor

/**
 * Maps the four Surface.ROTATION_* constants to 0, 90, 180 or 270 degrees; any other value throws
 * IllegalArgumentException.
 */
fun surfaceRotationToDegrees(surfaceRotation: Int): Int {
    return when (surfaceRotation) {
        Surface.ROTATION_0 -> 0
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> throw IllegalArgumentException(
            "Unsupported surface rotation: $surfaceRotation"
        )
    }
}

fun getRelativeImageRotation(
    destRotationDegrees: Int,
    sourceRotationDegrees: Int,
    isOppositeFacing: Boolean,
): Int {
    // Opposite facing subtracts the destination angle and adds 360 so the result never goes
    // negative; for example, source 90 and dest 270 give (90 - 270 + 360) % 360 = 180, while the
    // same-facing branch gives (90 + 270) % 360 = 0.
    val result: Int = if (isOppositeFacing) {
        (sourceRotationDegrees - destRotationDegrees + 360) % 360
    } else {
        (sourceRotationDegrees + destRotationDegrees) % 360
    }
    // The debug line is built and logged only when verbose logging is enabled for this tag, so the
    // string concatenation costs nothing otherwise.
    if (androidx.camera.core.Logger.isVerboseEnabled("CameraOrientationUtil")) {
        androidx.camera.core.Logger.d(
            "CameraOrientationUtil",
            "getRelativeImageRotation: " +
                    "destRotationDegrees=$destRotationDegrees, " +
                    "sourceRotationDegrees=$sourceRotationDegrees, " +
                    "isOppositeFacing=$isOppositeFacing, " +
                    "result=$result"
        )
    }
    return result
}

@JvmField
var lastUpdateTime: Long = 0

@JvmField
var cachedString: String? = null

@JvmField
var defaultPeriod: String = "day"

/** Shows the string resource resId as a short toast, on the main thread; nothing without a context. */
fun x(resId: Int, context: Context?) {
    // Falls back to the given context when it has no application context, and returns silently
    // when both are null.
    val appContext = context?.applicationContext ?: context ?: return
    TaskExecutor.runOnUiThread { Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show() }
}

/** Shows text as a short toast, on the main thread; nothing without a context. */
fun y(context: Context?, text: CharSequence?) {
    val appContext = context?.applicationContext ?: context ?: return
    TaskExecutor.runOnUiThread { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show() }
}

fun isTouchInside(view: View, event: MotionEvent): Boolean {
    MethodRecorder.i(5205)
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    val minX = location[0]
    val maxX = minX + view.width
    val minY = location[1]
    val maxY = minY + view.height
    val rawX = event.rawX
    val rawY = event.rawY
    // Both the view bounds from getLocationOnScreen and rawX/rawY are in screen coordinates, and
    // the edges count as inside; for example, a 50x40 view at (100, 200) accepts x from 100 to 150
    // and y from 200 to 240.
    val inside =  (rawX >= minX && rawX <= maxX && rawY >= minY && rawY <= maxY)
    MethodRecorder.o(5205)
    return inside
}

fun setClickAction(view: View, clickAction: (Int) -> Unit) {
    MethodRecorder.i(5206)
    // setOnClickListener replaces any listener already on the view; the lambda and the view itself
    // are handed to ViewClickListener together with 25.
    view.setOnClickListener(ViewClickListener(25, clickAction, view))
    MethodRecorder.o(5206)
}

/**
 * View.post runs the runnable on the UI thread once the view is attached, so the sizes it reads
 * are taken after layout rather than at call time.
 */
fun postWithDefaults(view: View, delayMillis: Int = 40, extraMillis: Int = 50) {
    MethodRecorder.i(5207)
    // Mode 2 widens the view's touch area: delayMillis on top and bottom, extraMillis on each side.
    view.post(CricketRunnable(delayMillis, view, null, extraMillis, 2))
    MethodRecorder.o(5207)
}

fun sendAiChatRequest(query: String, userInfoList: ArrayList<HashMap<String, Any>>, callback: SearchBarCallbackProxy) {
    val requestResult = runCatching {
        // The return inside the inline runCatching leaves sendAiChatRequest itself, so an empty
        // user list sends nothing, logs nothing and never invokes the callback.
        if (userInfoList.isEmpty()) return
        val requestData = JSONObject().apply {
            put("msg", query)
            put("userInfoList", JSONArray(userInfoList))
        }
        // Only the encrypted form of the msg/userInfoList JSON is sent, wrapped as the single
        // "data" field of the outer body.
        val encryptedData = CommonUtils.encryptData(requestData.toString())
        val requestBody = JSONObject().apply {
            put("data", encryptedData)
        }.toString()
        val baseUrl = "${BsrBaseRequest.BASE_URL}/browser/b1screen/ai/chat"
        val requestBuilder = RequestBuilder(baseUrl)
        requestBuilder.setJsonBody(requestBody, true, false)
        // Only the URL is taken from the request built by RequestBuilder; the OkHttp body is
        // rebuilt from the same requestBody string as application/json.
        val signedRequest = requestBuilder.build()
        val body = requestBody.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder()
            .url(signedRequest.url)
            .post(body)
            .build()
        request
    }
    // Any exception while building or encrypting the request is only logged, and the callback is
    // not told.
    requestResult.onFailure { throwable ->
        Logger2.e("PccApi", "", throwable)
    }
    // The AiRagResult starts as Status.Error and travels with the callback to
    // MultiplexingDelegate, which acts as the okhttp3.Callback of the asynchronous enqueue.
    requestResult.onSuccess { request ->
        val pendingResult = AiRagResult(
            status = Status.Error,
            failCallBak = ToggleStateManager(query, userInfoList, callback)
        )
        BrsApi.buildHttpClient().newCall(request).enqueue(
            MultiplexingDelegate(callback, pendingResult, false)
        )
    }
}

/**
 * The checks run in order and the first one that fails names the reason, so a detached view
 * reports "notAttached" whatever its visibility; null means attached, VISIBLE and with nonzero
 * alpha.
 */
fun describeViewState(view: View): String? {
    if (!view.isAttachedToWindow) {
        return "notAttached"
    }
    if (view.visibility == View.GONE) {
        return "viewGone"
    }
    if (view.visibility == View.INVISIBLE) {
        return "viewInvisible"
    }
    if (view.visibility != View.VISIBLE) {
        return "viewNotVisible"
    }
    if (view.alpha == 0f) {
        return "viewAlphaZero"
    }
    return null
}

fun addTopShortcut(type: Int, context: Context?) {
    MethodRecorder.i(160)
    // A null context, or one with no application context, ends the call with no task queued.
    if (context == null || context.applicationContext == null) {
        MethodRecorder.o(160)
        return
    }
    val appContext = context.applicationContext
    TaskExecutor.execute(ShortcutsTaskRunnable(appContext, type, 1))
    MethodRecorder.o(160)
}

fun trackEvent(context: Context?, event: String?) {
    MethodRecorder.i(159)
    // A null or empty event name is dropped as well, so ActionTask is never queued for it.
    if (context == null || context.applicationContext == null || TextUtils.isEmpty(event)) {
        MethodRecorder.o(159)
        return
    }
    val appContext = context.applicationContext
    TaskExecutor.execute(ActionTask(appContext, event, 3))
    MethodRecorder.o(159)
}

fun isNightMode(context: Context): Boolean {
    val resources = context.resources
    val configuration = resources.configuration
    val uiMode = configuration.uiMode
    // The mask isolates the night bits of uiMode; for example, 0x21 (night yes plus normal type)
    // masked with 0x30 gives 0x20, which is UI_MODE_NIGHT_YES, so the result is true.
    val isNightMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    return isNightMode
}

fun isRtlLayout(): Boolean {
    // The locale info is initialised on first use, so locale is set before it is read.
    if (!app.bridge.CommonUtils.initialized) {
        app.bridge.CommonUtils.initLocaleInfo()
    }
    return TextUtils.getLayoutDirectionFromLocale(app.bridge.CommonUtils.locale) ==
            View.LAYOUT_DIRECTION_RTL
}

fun setGone(view: View) {
    MethodRecorder.i(5209)
    view.setVisibility(View.GONE)
    MethodRecorder.o(5209)
}

fun setVisible(view: View) {
    MethodRecorder.i(5210)
    view.setVisibility(View.VISIBLE)
    MethodRecorder.o(5210)
}

fun createHttpClient(useHttp1OnOldDevice: Boolean, callback: ListenerAdapter?): OkHttpClient {
    MethodRecorder.i(1473)
    MethodRecorder.i(1470)
    // An unchecked cast: this throws ClassCastException unless the holder contains a Lazy whose
    // value is an OkHttpClient.
    val sharedClient = (GlobalLazyHolder.lazyValue as Lazy<*>).value as OkHttpClient
    MethodRecorder.o(1470)
    // newBuilder keeps the shared client's connection pool and dispatcher, so the per-call
    // settings below change only the returned client.
    val builder = sharedClient.newBuilder()
    // With the flag set, the client speaks HTTP/1.1 only; otherwise it offers HTTP/2 first and
    // keeps HTTP/1.1 as the fallback.
    builder.protocols(
        if (useHttp1OnOldDevice)
            listOf(Protocol.HTTP_1_1)
        else listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)
    )
    builder.eventListenerFactory { EventListener.NONE }
    val traceEventListener: EventListener = TraceEventListener(callback)
    // eventListener replaces the factory set just before, so every call from the built client
    // reports to this one TraceEventListener.
    builder.eventListener(traceEventListener)
    val client = builder.build()
    MethodRecorder.o(1473)
    return client
}

/**
 * Returns "from_unknown" for a null localId or when no widget info, or no first value, is found
 * for its gadget id.
 */
fun getClickSource(localId: String?): String {
    MethodRecorder.i(2236)
    if (localId == null) {
        MethodRecorder.o(2236)
        return "from_unknown"
    }
    val gadgetID = MamlWidgetCompat.getGadgetId(localId)
    if (Logger.isDebugEnabled()) {
        LogAndPrefShortcuts.u(
            "onMaMlExpandClickHealth: localId = ", localId,
            ", gadgetId = ", gadgetID,
            "Widget-ItemClickService"
        )
    }
    val widgetInfo = MamlWidgetCompat.getWidgetInfo(PAApplication.instance, gadgetID)
    if (widgetInfo == null || widgetInfo.first == null) {
        Logger.w("Widget-ItemClickService", "widgetInfo not exits, localId = $localId")
        MethodRecorder.o(2236)
        return "from_unknown"
    }
    val from_desktop_widget = widgetInfo.second
    // second decides between the desktop widget and ixbeno sources.
    val source = if (from_desktop_widget) "from_desktop_widget" else "from_ixbeno"
    MethodRecorder.o(2236)
    return source
}

fun getStoreInstance(): PreInstallIconManager {
    return PreInstallIconManager.defaultLazy.value
}

fun reportLocalRagResultClick(chunkType: String?) {
    val event: TrackingEvent = Phrase("local_rag_result_click")
    event.y("chunk_type", chunkType)
    // The search_session_id value comes from InstallationIdUtil's cached hashed id, read with
    // false.
    event.y("search_session_id", InstallationIdUtil.getCachedHashedId(false))
    TrackingEvent.w(event, 3)
}

/**
 * Game 频道 tab 点击事件，携带 s_game_tab_switch 开关状态。
 * @param category 分类标签名
 */
fun trackGameTabClick(category: String) {
    val event: TrackingEvent = FileEventTracer("tab_game_click")
    event.y("game_category", category)
    // The switch value is written straight into the event's i_2 map, which is cast to HashMap,
    // rather than going through y.
    val gameTabSwitch = SearchConfig.getGameTabSwitch()
    (event.i_2 as HashMap<String, Any?>)["s_game_tab_switch"] = gameTabSwitch
    TrackingEvent.w(event, 3)
}

/**
 * Closes this [Closeable]; when [cause] is given, an exception thrown by [Closeable.close]
 * is added to the suppressed exceptions of [cause] instead of being thrown.
 */
fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> Unit
    // With no cause, an exception from close propagates to the caller unchanged.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (thrown: Throwable) {
            cause.addSuppressed(thrown)
        }
}

/**
 * Closes this [AutoCloseable], suppressing possible exception or error thrown by [AutoCloseable.close] function when
 * it's being closed due to some other [cause] exception occurred.
 *
 * The suppressed exception is added to the list of suppressed (see [Throwable.addSuppressed]) exceptions of [cause].
 */
fun AutoCloseable?.closeSuppressed(cause: Throwable?) = when {
    // A null receiver is a no-op, so nullable resources can be passed in without a check.
    this == null -> Unit
    cause == null -> close()
    else ->
        try {
            close()
        } catch (thrown: Throwable) {
            cause.addSuppressed(thrown)
        }
}

/**
 * The min check comes first, so when min > max the result is min; a NaN value fails both
 * comparisons and comes back unchanged. For example, clampFloat(5f, 0f, 3f) gives 3f.
 */
fun clampFloat(value: Float, min: Float, max: Float): Float = when {
    value < min -> min
    value > max -> max
    else -> value
}

// Multiplies, saturating at the float range instead of overflowing.
fun safeMultiply(value: Float, factor: Float): Float {
    MethodRecorder.i(11578)
    // The bound is the largest value whose product still fits; for example, with factor 2, 2e38 is
    // above 3.4028235e38 / 2 and yields Float.MAX_VALUE.
    val max = Float.MAX_VALUE / factor
    if (value > max) {
        MethodRecorder.o(11578)
        return Float.MAX_VALUE
    } else if (value < -max) {
        MethodRecorder.o(11578)
        return -Float.MAX_VALUE
    }
    MethodRecorder.o(11578)
    return value * factor
}

/**
 * The same order as clampFloat applies: clampInt(-4, 0, 10) gives 0, and when min > max the result
 * is min.
 */
fun clampInt(value: Int, min: Int, max: Int): Int = when {
    value < min -> min
    value > max -> max
    else -> value
}

/**
 * The identity check covers two nulls and the same instance; otherwise a null first argument
 * yields false, and equals is called only on a non-null first.
 */
fun isEqual(first: Any?, second: Any?): Boolean = first === second || first != null && first == second

/**
 * Throws IllegalArgumentException carrying message, which may itself be null, only when value is
 * null.
 */
fun checkArgumentNotNull(value: Any?, message: String?) {
    if (value == null) {
        throw IllegalArgumentException(message)
    }
}

/** Reads the columns, foreign keys and indices of a table through its PRAGMA statements (Room's own reader). */
fun readTableInfo(tableName: String, connection: SQLiteConnection): TableInfo = TableInfo.read(connection, tableName)
