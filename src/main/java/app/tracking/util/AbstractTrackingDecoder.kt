/*
 * Static helpers sit behind an abstract decoder base. Subclasses supply an item list and per-item
 * text and views, and getItemNames turns that list into color lists. The companion reports
 * widget-stack edits by filling a Bundle through putStackInfo, adding event keys, and reporting it
 * only when PrivacyConsent no longer needs its flow. The FootballCardCache trackers send a onelink
 * request and a JSON POST through postTrackingEvent. Other helpers cover directional focus
 * geometry on Rect, saturating CAS updates of AtomicLong counters, NaN-checked rounding,
 * network-error checks for download tasks and big-endian byte writing, with four mutable static
 * fields as process-wide state.
 */
package app.tracking.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.FOCUS_DOWN
import android.view.View.FOCUS_LEFT
import android.view.View.FOCUS_RIGHT
import android.view.View.FOCUS_UP
import chart.ChartData
import chart.PromptInfo
import com.mi.globalminusscreen.BaseApplication
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import finder.config.SearchConfig
import app.finder.base.SearchConstants
import football.cache.FootballCardCache
import app.util3.AppUtils
import app.common3.CommonUtils as HttpUtils
import app.ui2.ColorProvider
import app.ui2.CardManager
import app.countlimit.CountLimitController
import app.util4.Logger2
import miuix.appcompat.app.m_2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.search.config.BestMatchTracer
import app.ads.Strings
import app.utils.CommonUtils
import app.workflow2.WorkflowDependencyNode
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicLong

/**
 * Subclasses provide the item list, titles, descriptions and chart views. The only concrete logic
 * on instances is getItemNames, built on getItemList, plus an overridable padding default.
 */
abstract class AbstractTrackingDecoder {

    abstract fun getDescription(context: Context, item: Any?): String?
    abstract fun getItemList(): List<*>
    abstract fun getItemTitle(context: Context, item: Any?, extra: Any?): String?
    abstract fun createItemList(context: Context, cardManager: CardManager, chartData: ChartData, index: Int): ArrayList<PromptInfo>?
    abstract fun createItemView(context: Context, cardManager: CardManager, index: Int, data: Any?): ChartData

    /**
     * Default padding is a dimension resource read in pixels for the current configuration.
     * Subclasses override this to use a different value.
     */
    open fun getPreviewPadding(context: Context): Float = context.resources.getDimension(R.dimen.miuix_appcompat_window_suggestion_max_height_with_centent)

    companion object {
        // These fields hold one copy per loaded class and are shared by every caller in the
        // process. No locking is applied when they are assigned.
        @JvmField
        var sDialog: m_2? = null
        @JvmField
        var sAppConfig: CountLimitController? = null
        @JvmField
        var sTrackingEnabled: Boolean = false
        @JvmField
        var sPendingDialog: m_2? = null

        // Builds a stack-level delete event for the whole widget stack, marks the session as
        // user-edited, then reports it unless the privacy flow is still pending.
        @JvmStatic
        fun trackStackWidgetDelete(info: StackItemInfo) {
            MethodRecorder.i(17392)
            val bundle = Bundle()
            putStackInfo(bundle, info)
            // putStackInfo always writes stack_component_quantity, so it has to run first.
            // Removing the key afterwards keeps the count out of this event.
            bundle.remove("stack_component_quantity")
            // widget_position comes from TrackReporter's lookup keyed by the widget id as a
            // string. For example, id 42 is looked up as "42".
            bundle.putInt("widget_position", TrackReporter.getWidgetIndex(info.widgetId.toString()))
            bundle.putString("component_delete_way", info.stackDeleteWay)
            // Marks the user edit before the consent check, so the edit flag is set even when the
            // event itself is dropped.
            TrackReporter.trackUserEdit(true)
            Logger2.d("StackTracker", "trackStackWidgetDelete: bundle$bundle")
            MethodRecorder.i(14139)
            // While the privacy flow is required, the event is only logged and discarded. Nothing
            // is queued for later, so a blocked event is lost.
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.d("CommonTracker", "trackStackWidgetDelete return ")
                MethodRecorder.o(14139)
            } else {
                AppUtils.reportBundle(14139, "stack_widget_delete", bundle)
            }
            MethodRecorder.o(17392)
        }

        @JvmStatic
        fun trackStackWidgetShortcutClick(info: StackItemInfo, s: String?) {
            MethodRecorder.i(17399)
            val bundle = Bundle()
            putStackInfo(bundle, info)
            bundle.putString("click_element_type", s)
            Logger2.d("StackTracker", "trackStackWidgetShortcutClick: bundle$bundle")
            TrackReporter.launchCount
            MethodRecorder.i(14146)
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.d("CommonTracker", "trackWidgetShortcutExpose return ")
                MethodRecorder.o(14146)
            } else {
                AppUtils.reportBundle(14146, "stack_widget_shortcut_click", bundle)
            }
            MethodRecorder.o(17399)
        }


        // Starts from the widget's own item bundle and then overlays the stack keys. Any key
        // putStackInfo writes replaces an item key of the same name.
        @JvmStatic
        fun trackWidgetAddToStack(info: StackItemInfo, itemInfo: ItemInfo) {
            MethodRecorder.i(17396)
            val bundle: Bundle =
                TrackReporter.buildItemBundle(itemInfo)
            putStackInfo(bundle, info)
            bundle.remove("stack_component_quantity")
            bundle.putInt(
                "widget_position",
                TrackReporter.getWidgetIndex(info.widgetId.toString())
            )
            MethodRecorder.i(17406)
            // The add way is fixed, so every event from this method reports the same drag source.
            bundle.putString("component_add_way", "drag_in_app_vault")
            MethodRecorder.o(17406)
            TrackReporter.trackUserEdit(true)
            Logger2.d("StackTracker", "trackWidgetAddToStack: bundle $bundle")
            MethodRecorder.i(14143)
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.d("CommonTracker", "trackWidgetAddToStack return ")
                MethodRecorder.o(14143)
            } else {
                AppUtils.reportBundle(14143, "widget_add_to_stack", bundle)
            }
            MethodRecorder.o(17396)
        }


        // Mirrors trackWidgetAddToStack but records the delete way taken from the StackItemInfo.
        @JvmStatic
        fun trackWidgetDeleteFromStack(info: StackItemInfo, itemInfo: ItemInfo) {
            MethodRecorder.i(17397)
            val bundle: Bundle =
                TrackReporter.buildItemBundle(itemInfo)
            putStackInfo(bundle, info)
            bundle.remove("stack_component_quantity")
            bundle.putInt(
                "widget_position",
                TrackReporter.getWidgetIndex(info.widgetId.toString())
            )
            bundle.putString("component_delete_way", info.stackDeleteWay)
            Logger2.d("StackTracker", "trackWidgetDeleteFromStack: bundle$bundle")
            TrackReporter.trackUserEdit(true)
            MethodRecorder.i(14144)
            if (PrivacyConsent.needsPrivacyFlow()) {
                Logger2.d("CommonTracker", "trackWidgetDeleteFromStack return ")
                MethodRecorder.o(14144)
            } else {
                AppUtils.reportBundle(14144, "widget_delete_from_stack", bundle)
            }
            // This check runs after the consent branch and does not depend on its outcome. An
            // "edit_to_remove" deletion always triggers trackInfoAsync for the item.
            if (info.stackDeleteWay.equals("edit_to_remove")) {
                TrackReporter.trackInfoAsync(itemInfo, "edit_to_remove")
            }
            MethodRecorder.o(17397)
        }

        // Post-order walk: every child subtree is fully visited before the action sees the node
        // itself. For root A with child B and grandchild C, the action runs on C, then B, then A.
        // Recursion depth equals tree depth.
        @JvmStatic
        fun traverse(node: WorkflowDependencyNode, action: Function1<WorkflowDependencyNode?, Unit>) {
            for (child in node.children) {
                traverse(child, action)
            }

            action.invoke(node)
        }


        // Adds n to a request counter in a CAS retry loop and returns the value seen before the
        // add. Long.MAX_VALUE means unbounded, so it is returned without writing. For example, 5
        // plus 3 stores 8 and returns 5, while MAX_VALUE-1 plus 10 overflows and stores MAX_VALUE.
        @JvmStatic
        fun getAndAddSaturated(requested: AtomicLong, n: Long): Long {
            while (true) {
                val current = requested.get()
                if (current == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                // If another thread changed the counter between get and compareAndSet, the CAS
                // fails and the loop rereads it. An update is never lost, but it may be retried.
                if (requested.compareAndSet(current, saturatedAdd(current, n))) {
                    return current
                }
            }
        }

        // Same as getAndAddSaturated, except Long.MIN_VALUE is also a sentinel that is left
        // untouched and returned as-is.
        @JvmStatic
        fun getAndAddSaturatedSigned(requested: AtomicLong, n: Long): Long {
            while (true) {
                val current = requested.get()
                if (current == Long.MIN_VALUE) {
                    return Long.MIN_VALUE
                }
                if (current == Long.MAX_VALUE) {
                    return Long.MAX_VALUE
                }
                if (requested.compareAndSet(current, saturatedAdd(current, n))) {
                    return current
                }
            }
        }

        // Overflow is detected only by the sign of the wrapped sum, so any negative result becomes
        // Long.MAX_VALUE. MAX_VALUE + 1 wraps to MIN_VALUE and returns MAX_VALUE. Callers must
        // pass non-negative operands to get a real sum.
        @JvmStatic
        fun saturatedAdd(a: Long, b: Long): Long {
            val sum = a + b
            return if (sum < 0) {
                Long.MAX_VALUE
            } else sum
        }

        // Inverse hyperbolic sine, computed piecewise by magnitude to avoid overflow and
        // cancellation. NaN fails every comparison and falls through to the last branch, which
        // returns NaN unchanged.
        @JvmStatic
        fun asinh(x: Double): Double {
            return if (x >= MathConstants.FOURTH_ROOT_EPSILON) {
                if (x > MathConstants.INV_FOURTH_ROOT_EPSILON) {
                    if (x > MathConstants.INV_SQRT_EPSILON) {
                        // For very large x, sqrt(x*x+1) is indistinguishable from x, so asinh(x) =
                        // ln(2x) = ln(x) + ln 2. This also avoids squaring x, which could
                        // overflow.
                        kotlin.math.ln(x) + MathConstants.LN2
                    } else {
                        // In this range, sqrt(x*x+1)+x is replaced with 2x + 1/(2x), its leading
                        // terms for large x, which avoids computing x*x.
                        kotlin.math.ln(2 * x + 1 / (2 * x))
                    }
                } else {
                    kotlin.math.ln(kotlin.math.sqrt(x * x + 1) + x)
                }
            } else if (x <= -MathConstants.FOURTH_ROOT_EPSILON) {
                -asinh(-x)
            } else if (kotlin.math.abs(x) >= MathConstants.SQRT_EPSILON) {
                // Near zero, the Taylor series x - x³/6 is used. Below SQRT_EPSILON even the cubic
                // term vanishes, and x itself is returned.
                x - x * x * x / 6
            } else {
                x
            }
        }


        // Decides whether rect1 beats rect2 as the next focus target from source in the given
        // direction. A rect inside the source's beam wins over one outside it, so this returns
        // false whenever rect2 is in the beam or rect1 is not.
        @JvmStatic
        fun isBestCandidate(direction: Int, source: Rect, rect1: Rect, rect2: Rect): Boolean {
            val rect1InBeam: Boolean = isOverlappingInDirection(direction, source, rect1)
            if (isOverlappingInDirection(direction, source, rect2) || !rect1InBeam) {
                return false
            }
            // rect2 is not fully past the source edge in this direction
            when (direction) {
                // Returns true as soon as rect2 is not entirely beyond the source's leading edge.
                // For LEFT with source.left 100 and rect2.right 120, rect2 is not fully to the
                // left, so rect1 wins.
                FOCUS_LEFT -> if (source.left < rect2.right) return true
                FOCUS_UP -> if (source.top < rect2.bottom) return true
                FOCUS_RIGHT -> if (source.right > rect2.left) return true
                FOCUS_DOWN -> if (source.bottom > rect2.top) return true
                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            // From here on, LEFT and RIGHT go straight to true. Only UP and DOWN compare
            // distances.
            if (direction != FOCUS_LEFT && direction != FOCUS_RIGHT) {
                val gap = getGapInDirection(direction, source, rect1)
                val farEdgeDistance: Int = when (direction) {
                    FOCUS_LEFT -> source.left - rect2.left
                    FOCUS_UP -> source.top - rect2.top
                    FOCUS_RIGHT -> rect2.right - source.right
                    FOCUS_DOWN -> rect2.bottom - source.bottom
                    else -> throw IllegalArgumentException(
                        "direction must be one of "
                                + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                    )
                }
                // rect1 loses if its gap is at least rect2's far-edge distance, with a floor of 1.
                // For UP with source.top 100: rect1.bottom 80 gives gap 20, and rect2.top 50 gives
                // 50, so rect1 wins. If rect2.top were 90, that distance is 10, and 20 >= 10
                // returns false.
                if (gap >= kotlin.math.max(1, farEdgeDistance)) {
                    return false
                }
            }
            return true
        }

        // Beam test on the axis perpendicular to travel. Edges are inclusive, so touching counts
        // as overlap. For LEFT with source spanning 0..100 vertically, a dest spanning 100..150
        // overlaps because 150 >= 0 and 100 <= 100.
        @JvmStatic
        fun isOverlappingInDirection(direction: Int, source: Rect, dest: Rect): Boolean {
            return when (direction) {
                FOCUS_LEFT, FOCUS_RIGHT -> {
                    dest.bottom >= source.top && dest.top <= source.bottom
                }

                FOCUS_UP, FOCUS_DOWN -> {
                    dest.right >= source.left && dest.left <= source.right
                }

                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
        }

        // True only for a task that is paused or waiting, not paused by the user, and allowed by
        // the current network status code. Code 0 gives false, code 1 gives true, and any other
        // code defers to allowedOverMetered.
        @JvmStatic
        fun isWaitingForNetwork(task: SuperTask): Boolean {
            MethodRecorder.i(1176)
            var z = false
            if ((task.status == "paused" || task.status == "waiting") && !task.pausedByUser) {
                val isAllowedOverMetered = task.allowedOverMetered
                val z2: Boolean
                MethodRecorder.i(1463)
                MethodRecorder.i(1462)
                val networkStatusCode: Int =
                    CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                MethodRecorder.o(1462)
                if (networkStatusCode == 0) {
                    MethodRecorder.o(1463)
                    z2 = false
                } else {
                    // With code 1, allowedOverMetered is ignored. With any other nonzero code, the
                    // task counts as waiting only if it may run over metered connections.
                    z2 = networkStatusCode == 1 || isAllowedOverMetered
                    MethodRecorder.o(1463)
                }
                if (z2) {
                    z = true
                }
            }
            MethodRecorder.o(1176)
            return z
        }

        // Classifies an exception as a network error. A null message returns false without
        // querying the network, and status code 1 also returns false.
        @JvmStatic
        fun isNetworkError(e: Exception): Boolean {
            MethodRecorder.i(1179)
            val message = e.message

            var result: Boolean = false
            if (message != null) {
                MethodRecorder.i(1462)
                val networkStatusCode = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                MethodRecorder.o(1462)
                if (networkStatusCode != 1) {
                    // Otherwise, an UnknownHostException or a message containing any listed
                    // fragment (case-sensitive) counts. For example, "Failed to connect to host"
                    // under code 2 returns true.
                    result = e is UnknownHostException ||
                        listOf(
                            "stream was reset: CANCEL",
                            "Software caused connection abort",
                            "Failed to connect to",
                            "Unable to resolve host",
                            "ETIMEDOUT",
                            "I/O error during system call"
                        )
                            .any { message.contains(it) }
                }
            }

            MethodRecorder.o(1179)
            return result
        }

        @JvmStatic
        fun currentThreadId(): Long {
            return Thread.currentThread().id

        }

        // Checks run from the most specific type to the broadest. ConnectException is a
        // SocketException, which is an IOException, so reordering would change the codes. A
        // ConnectException gives 1004, an UnknownHostException falls to IOException and gives
        // 1006, and a non-IO exception gives 1000.
        @JvmStatic
        fun toErrorCode(e: Exception): Int {
            MethodRecorder.i(1177)
            val errorCode =
                if (e is ConnectException) 1004 else if (e is SocketException) 1005 else if (e is IOException) 1006 else 1000
            MethodRecorder.o(1177)
            return errorCode
        }

        // Appends map entries as a query string: "?" before the first pair and "&" before the
        // rest. Keys and values are appended as-is without encoding, and a null key or value
        // becomes the text "null". Pair order follows HashMap iteration, not insertion.
        @JvmStatic
        fun buildUrlWithParams(s: String?, map: HashMap<String?, String?>): String {
            MethodRecorder.i(15077)
            var stringBuffer: StringBuffer? = null
            for (key in map.keys) {
                val value = map[key]
                if (stringBuffer == null) {
                    stringBuffer = StringBuffer()
                    stringBuffer.append("?")
                } else {
                    stringBuffer.append("&")
                }
                stringBuffer.append(key)
                stringBuffer.append("=")
                stringBuffer.append(value)
            }
            // An empty map leaves stringBuffer null, so nothing but the base string s is emitted.
            // For example, base "/p" with {a=1, b=2} yields "/p?a=1&b=2", in whichever order the
            // map iterates.
            val url = Strings.newBuilderFrom(s).append(stringBuffer?.toString() ?: "").toString()
            MethodRecorder.o(15077)
            return url
        }

        // Tests whether dest lies in the given direction from source. For LEFT, dest's left edge
        // must be strictly left of source.left, and dest must not extend past source's right edge.
        // Source 100..200 with dest 50..150 passes, while dest 120..180 fails because 100 > 120 is
        // false.
        @JvmStatic
        fun isCandidateInDirection(direction: Int, source: Rect, dest: Rect): Boolean {
            when (direction) {
                FOCUS_LEFT -> {
                    return (source.right > dest.right
                            || source.left >= dest.right)
                            && source.left > dest.left
                }

                FOCUS_UP -> {
                    return (source.bottom > dest.bottom
                            || source.top >= dest.bottom)
                            && source.top > dest.top
                }

                FOCUS_RIGHT -> {
                    return (source.left < dest.left
                            || source.right <= dest.left)
                            && source.right < dest.right
                }

                FOCUS_DOWN -> {
                    return (source.top < dest.top
                            || source.bottom <= dest.top)
                            && source.bottom < dest.bottom
                }

                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
        }

        // Uses exact string equality, so a message with extra text, or a null message, returns
        // false.
        @JvmStatic
        fun isProtocolError(e: Exception): Boolean {
            MethodRecorder.i(1178)
            val z = (e.message == "stream was reset: PROTOCOL_ERROR"
                    || e.message == "Chain validation failed")
            MethodRecorder.o(1178)
            return z
        }

        // Distance from the source's edge to dest's nearest edge along the direction of travel,
        // clamped to 0 when they overlap. For RIGHT with source.right 100 and dest.left 130 the
        // gap is 30. A dest.left of 90 gives -10, which is clamped to 0.
        @JvmStatic
        fun getGapInDirection(direction: Int, source: Rect, dest: Rect): Int {
            val near: Int
            val far: Int
            when (direction) {
                FOCUS_LEFT -> {
                    near = source.left
                    far = dest.right
                }

                FOCUS_UP -> {
                    near = source.top
                    far = dest.bottom
                }

                FOCUS_RIGHT -> {
                    near = dest.left
                    far = source.right
                }

                FOCUS_DOWN -> {
                    near = dest.top
                    far = source.bottom
                }

                else -> throw IllegalArgumentException(
                    ("direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                )
            }
            return kotlin.math.max(0, near - far)
        }

        // Distance between centers on the axis perpendicular to travel, using integer division for
        // the centers. For LEFT, source top 0 height 100 has center 50, and dest top 40 height 21
        // has center 40+10 = 50, so the result is 0.
        @JvmStatic
        fun getCenterDistanceInDirection(direction: Int, source: Rect, dest: Rect): Int {
            val destCenter: Int
            val sourceCenter: Int
            when (direction) {
                FOCUS_LEFT, FOCUS_RIGHT -> {
                    sourceCenter = source.top + source.height() / 2
                    destCenter = dest.top + dest.height() / 2
                }

                FOCUS_UP, FOCUS_DOWN -> {
                    sourceCenter = source.left + source.width() / 2
                    destCenter = dest.left + dest.width() / 2
                }

                else -> throw IllegalArgumentException(
                    "direction must be one of "
                            + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}."
                )
            }
            return kotlin.math.abs(sourceCenter - destCenter)
        }

        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            val product = a * b
            // If neither operand has bits at or above bit 31, both are below 2^31, so the product
            // is below 2^62 and cannot overflow. Otherwise a division check confirms the product.
            // For 2^32 times 2^32 the product wraps to 0, 0/a ≠ b, and the result is MAX_VALUE.
            if (((a or b) ushr 31) == 0L || product / a == b) {
                return product
            } else {
                return Long.MAX_VALUE
            }
        }

        // Subtracts n produced items from a request counter in a CAS loop and returns the new
        // remaining value, not the previous one. MAX_VALUE stays unbounded and is returned
        // unchanged. For example, 5 minus 3 stores and returns 2.
        @JvmStatic
        fun getAndDecrementRequested(requested: AtomicLong, n: Long): Long {
            var remaining: Long
            while (true) {
                val current = requested.get()
                if (current == Long.Companion.MAX_VALUE) {
                    return Long.Companion.MAX_VALUE
                }
                remaining = current - n
                // Producing more than requested is reported to RxJavaPlugins.onError, and the
                // counter is clamped to 0. For example, 5 minus 7 reports -2 and stores 0. The
                // report is made inside the loop, so a failed CAS can report again on retry.
                if (remaining < 0) {
                    io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(
                        IllegalStateException(
                            Strings.appendLong(
                                remaining,
                                "More produced than requested: "
                            )
                        )
                    )
                    remaining = 0
                }
                if (requested.compareAndSet(current, remaining)) {
                    break
                }
            }
            return remaining
        }

        // Same as getAndDecrementRequested, but Long.MIN_VALUE is also treated as a sentinel that
        // is returned without any write.
        @JvmStatic
        fun getAndDecrementRequestedClamped(requested: AtomicLong, n: Long): Long {
            var remaining: Long
            while (true) {
                val current = requested.get()
                if (current == Long.Companion.MIN_VALUE) {
                    return Long.Companion.MIN_VALUE
                } else if (current == Long.Companion.MAX_VALUE) {
                    return Long.Companion.MAX_VALUE
                }
                remaining = current - n
                if (remaining < 0) {
                    io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(
                        IllegalStateException(
                            Strings.appendLong(
                                remaining,
                                "More produced than requested: "
                            )
                        )
                    )
                    remaining = 0
                }
                if (requested.compareAndSet(current, remaining)) {
                    break
                }
            }
            return remaining
        }

        // Writes the stack keys shared by all stack events: id, source label, size and item count.
        // Callers that don't want the count must remove it after this call.
        @JvmStatic
        fun putStackInfo(bundle: Bundle, info: StackItemInfo) {
            MethodRecorder.i(17403)
            MethodRecorder.i(17404)
            bundle.putInt("stack_id", info.stackId)
            MethodRecorder.o(17404)
            MethodRecorder.i(17405)
            val stackSource: String
            // Maps the numeric source code to a label: 995 to add_ai, 997 to add_operation, 998 to
            // add_manual and 999 to default_layout. Every other code, including 996, gets the
            // fallback label.
            stackSource = when (info.stackSource) {
                995 -> "add_ai"
                997 -> "add_operation"
                998 -> "add_manual"
                999 -> "default_layout"
                else -> "非小部件组"
            }
            bundle.putString("stack_source", stackSource)
            MethodRecorder.o(17405)
            bundle.putString("stack_size", info.getWidgetSize())
            bundle.putInt("stack_component_quantity", info.itemInfos.size)
            MethodRecorder.o(17403)
        }


        // On API 34 (UPSIDE_DOWN_CAKE) and above, a context-registered receiver needs an explicit
        // export flag, so RECEIVER_EXPORTED is passed there. Older releases use the two-argument
        // overload. A null filter is passed straight through.
        @JvmStatic
        fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter?) {
            MethodRecorder.i(5034)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, filter)
            }
            MethodRecorder.o(5034)
        }

        /**
         * 注册可被系统组件发送广播的receiver
         */
        @JvmStatic
        fun registerExportedReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter?) {
            MethodRecorder.i(5035)
            // Makes the same version check and the same registerReceiver calls as
            // registerReceiverCompat, differing only in the MethodRecorder id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(
                    receiver,
                    filter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, filter)
            }
            MethodRecorder.o(5035)
        }

        @JvmStatic
        fun trackResultPageBestMatch(type: Int, action: String?) {
            // The event is named result_page_best_match and carries the action, the numeric type
            // and the configured best-match wait time as a string before it is handed to
            // TrackingEvent.
            val event = BestMatchTracer("result_page_best_match")
            event.y("action", action)
            event.i_2.put("type", type)

            event.y("best_match_wait_time", SearchConfig.getBestMatchWaitTime().toString())
            app.tracking.TrackingEvent.w(event, 3)
        }

        // Parses type as an int and reports it with action "2". For example, "5" becomes
        // trackResultPageBestMatch(5, "2"). A null or non-numeric type throws
        // NumberFormatException, which is printed and swallowed, so no event is sent.
        @JvmStatic
        fun trackResultPageType(type: String?) {
            try {
                val typeCode: Int = Integer.parseInt(type)
                trackResultPageBestMatch(typeCode, "2")
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun trackNodeTiming(
            wallTime: Long,
            nodeName: String?,
            nodeParent: String?,
            cpuTime: Long,
            statusCode: Int
        ) {
            // Records one workflow node's wall time, CPU time and status code. The status message
            // and extends fields are always sent empty.
            val event = SearchConstants()
            event.linkName = nodeName
            event.y("node_name", nodeName)
            event.y("node_parent", nodeParent)
            event.i_2.put("node_wall_time", wallTime)
            event.i_2.put("node_cpu_time", cpuTime)
            event.i_2.put("node_status_code", statusCode)
            event.y("node_status_msg", "")
            event.y("node_extends", "")

            app.tracking.TrackingEvent.w(event, 3)
            // The debug line is assembled in the same order as the event fields: name, parent,
            // wall time, CPU time and status code, with empty statusMsg and extends at the end.
            val sb: StringBuilder =
                Strings.newBuilderFrom("name:", nodeName, ",parentName:", nodeParent, ",wallTime:")
            sb.append(wallTime)
            Strings.appendStringLongString(sb, ",cpuTime:", cpuTime, ",statusCode:")

            Logger2.d(
                "search_b",
                sb.append(statusCode).append(",statusMsg:,extends:").toString()
            )
        }

        @JvmStatic
        fun roundToInt(value: Double): Int {
            // NaN throws, and out-of-range values are clamped before Math.round, whose long result
            // is then narrowed safely. For example, 3e9 returns Int.MAX_VALUE. Math.round rounds
            // halves up, so -2.5 gives -2 and 2.5 gives 3.
            if (java.lang.Double.isNaN(value)) throw IllegalArgumentException("Cannot round NaN value.")

            if (value > Int.Companion.MAX_VALUE) return Int.Companion.MAX_VALUE
            if (value < Int.Companion.MIN_VALUE) return Int.Companion.MIN_VALUE

            return Math.round(value).toInt()
        }

        @JvmStatic
        fun roundFloat(value: Float): Int {
            if (java.lang.Float.isNaN(value)) throw IllegalArgumentException("Cannot round NaN value.")

            // Math.round(Float) already returns an Int and saturates at Int bounds, so no explicit
            // clamp is needed. Only NaN is rejected.
            return Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long {
            if (java.lang.Double.isNaN(value)) throw IllegalArgumentException("Cannot round NaN value.")

            // Math.round(Double) saturates at Long bounds, so ±Infinity give Long.MAX_VALUE or
            // MIN_VALUE. Only NaN is rejected.
            return Math.round(value)
        }

        @JvmStatic
        fun postTrackingEvent(url: String?, data: String?) {
            MethodRecorder.i(6250)
            // The call does nothing unless both url and data are non-null and non-empty.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
                try {
                    // The payload string is wrapped as the single element of a list under the key
                    // "data", serialized through GsonUtil and sent as a UTF-8 JSON body.
                    val params = hashMapOf("data" to listOf(data))
                    val json: String = GsonUtil.toJson(params)
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    val body = json.toRequestBody(mediaType)

                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.d("FootballCard-Tracking", "safePostRequest >>> url=$url")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    // The request is made on the calling thread. Any exception from building or
                    // sending it is logged and swallowed, so callers never see a failure.
                    val result = HttpUtils.downloadString(url!!, body)
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.d("FootballCard-Tracking", "safePostRequest >>> result=$result")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                } catch (e: Exception) {
                    Logger2.e("FootballCard-Tracking", "post error", e)
                }
                MethodRecorder.o(6250)
                return
            }
            MethodRecorder.o(6250)
        }

        @JvmStatic
        fun trackHomeClick(eventUrl: String?) {
            // Does nothing unless FootballCardCache reports the card type and has cached data.
            // After that, the onelink request and the click POST are sent independently of each
            // other.
            MethodRecorder.i(6247)

            if (!FootballCardCache.isTtCard()) {
                MethodRecorder.o(6247)
                return
            }

            val data = FootballCardCache.cachedData

            if (data == null) {
                MethodRecorder.o(6247)
                return
            }
            // 1. 发 onelink
            var onelink = eventUrl
            // A non-empty eventUrl takes precedence, and the cached homeOneLink is the fallback.
            // If both are empty, the onelink step is skipped.
            if (onelink.isNullOrEmpty()) {
                onelink = data.homeOneLink
            }
            if (
                onelink.isNullOrEmpty() == false
            ) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.d("FootballCard-Tracking", "trackHomeClick: GET onelink $onelink")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // The single link is wrapped in a mutable list for trackListAsync. The false
                // argument is passed as-is.
                AnalyticsTracker.trackListAsync(
                    PAApplication.instance,
                    mutableListOf(onelink),
                    false
                )
            }

            // 2. 发埋点操作
            if (
                data.homeClickEventUrl.isNullOrEmpty() == false
                && data.homeClickEventData.isNullOrEmpty() == false
            ) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.d("FootballCard-Tracking", "trackHomeClick: POST homeClickEventUrl ${data.homeClickEventUrl}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                postTrackingEvent(
                    data.homeClickEventUrl,
                    data.homeClickEventData
                )
            }

            MethodRecorder.o(6247)
        }

        @JvmStatic
        fun trackHomeExpose() {
            // Same flow as trackHomeClick, except the onelink always comes from the cached
            // homeOneLink and the POST uses the show URL and data.
            MethodRecorder.i(6245)

            if (!FootballCardCache.isTtCard()) {
                MethodRecorder.o(6245)
                return
            }

            val data = FootballCardCache.cachedData

            if (data == null) {
                MethodRecorder.o(6245)
                return
            }
            // 1. 发 onelink
            if (
                data.homeOneLink.isNullOrEmpty() == false
            ) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.d("FootballCard-Tracking", "trackHomeExpose: GET onelink${data.homeOneLink}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                AnalyticsTracker.trackListAsync(
                    PAApplication.instance,
                    mutableListOf(data.homeOneLink),
                    false
                )
            }

            // 2. 发埋点操作
            if (
                data.homeShowEventUrl.isNullOrEmpty() == false
                && data.homeShowEventData.isNullOrEmpty() == false
            ) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.d("FootballCard-Tracking", "trackHomeExpose: POST homeShowEventUrl${data.homeShowEventUrl}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                postTrackingEvent(
                    data.homeShowEventUrl,
                    data.homeShowEventData
                )
            }

            MethodRecorder.o(6245)
        }

        // Writes the 8 bytes of value into bytes[pos..pos+7], most significant byte first. The
        // shift i shl 3 steps through 56, 48, …, 0. For example, 0x0102030405060708 at pos 0 fills
        // bytes 0x01 to 0x08 in order. The array must have 8 bytes of room from pos, or it throws
        // ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun writeLongBigEndian(value: Long, pos: Int, bytes: ByteArray) {
            var pos = pos
            var i = 7
            while (i >= 0) {
                bytes[pos++] = (value shr (i shl 3)).toByte()
                i -= 1
            }
        }

    }

    /**
     * Returns one color list per item, in iteration order, built by each item's buildColors with
     * the given context.
     */
    open fun getItemNames(context: Context): ArrayList<List<Int>> {
        // The cast is unchecked. A list holding anything other than ColorProvider fails with
        // ClassCastException inside the loop, not here.
        val items = getItemList() as Iterable<ColorProvider>
        // The list is presized to the item count when getItemList returns a Collection, and
        // otherwise starts at capacity 10 and grows as needed.
        val list = ArrayList<List<Int>>(if (items is Collection<*>) items.size else 10)
        for (item in items) {
            list.add(item.buildColors(context))
        }
        return list
    }
}
