/*
 * Bundles several unrelated callbacks behind one class: an ObjectBox cursor factory, identity
 * lookups, executor selection, tracking and task-completion listeners, a Glide lifecycle stub and
 * popup geometry. The popup methods share a PopupPlacement: preparePlacement writes contentHeight,
 * width and visibleHeight, which isExceeding, computeHorizontalOffset and computeVerticalOffset
 * then read and may shrink. The companion keeps a static SharedPreferences that must be assigned
 * before its list and long helpers do anything. It also reports node timings to tracking and the
 * log. Its animation helpers run only when the device passes an optional SDK check and a CPU
 * core-count check.
 */
package app.diagnostics

import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import selletec.core.SelleTec
import data.box.CursorFactory
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.manager.LifecycleListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.ai.search.business.answers.AnimationConfig
import com.mi.ai.search.business.answers.AnimationType
import com.mi.ai.search.business.answers.AnimationXMLType
import com.mi.ai.search.business.answers.VersionInfo
import com.mi.ai.search.service.provider.TrackListener
import com.miui.ixnefen.block.core.MethodRecorder

import app.ads.Strings
import device.CpuInfoProvider
import executor.AppExecutors
import app.finder.core.ExecutorProvider
import app.identity.Identity
import io.branch.search.sesame_lite.internal.SearchMoreTemplateCursor
import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.Transaction
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.ThreadPoolExecutor
import kotlin.math.max
import kotlin.math.min
import app.util4.Logger2
import app.core.CommonUtils
import app.finder.base.SearchConstants
import popup.PopupCallback
import popup.PopupPlacement
import positioning.PopupPositioner
import app.widget.RecorderUtils
import app.search.config.BaseSearchTracer
import app.tracking.TracerRegistry
import app.util2.AnonymousIdProvider

open class PerfHelper(
    @JvmField val kind: Int
) : OnCompleteListener<Any?>,
    com.bumptech.glide.manager.Lifecycle,
    Identity,
    ExecutorProvider,
    PopupPositioner,
    PopupCallback,
    TrackListener,
    CursorFactory {

    /**
     * Each call wraps a new SearchMoreTemplateCursor around the given transaction and native
     * handle, passing the store through even when it is null.
     */
    override fun createCursor(tx: Transaction, cursorHandle: Long, store: BoxStore?): Cursor<*> {
        return SearchMoreTemplateCursor(tx, cursorHandle, store)
    }

    /**
     * The MethodRecorder i and o calls bracket the lookup with the same id, so the o call has to
     * come before the return.
     */
    override fun getUid(): String {
        MethodRecorder.i(5390)
        val anonymousId = AnonymousIdProvider.INSTANCE.getAnonymousId()
        MethodRecorder.o(5390)
        return anonymousId
    }

    override fun getToken(): String {
        MethodRecorder.i(5389)
        // The initialization check runs first, but the returned value comes from
        // SingleSlotBase.getGaid, not from SelleTec.
        SelleTec.checkInitialized()
        val recommendId = com.tiktok.appevents.SingleSlotBase.getGaid()
        MethodRecorder.o(5389)
        return recommendId
    }

    /**
     * True if the content is taller than either the starting height or maxHeight; for example,
     * contentHeight 500 with initialHeight 600 and maxHeight 400 gives true.
     */
    override fun isExceeding(initialHeight: Int, placement: PopupPlacement): Boolean {
        return placement.contentHeight > initialHeight || placement.contentHeight > placement.maxHeight
    }

    /**
     * With sectionSizes, each entry is read as [width, height]; otherwise the content rect's size
     * is used as is, and measuredWidth is left untouched.
     */
    override fun preparePlacement(placement: PopupPlacement) {
        val sizes = placement.sectionSizes
        if (sizes != null) {
            val maxWidth = placement.maxWidth
            val maxHeight = placement.maxHeight
            var totalHeight = 0
            var maxChildWidth = 0
            for (size in sizes) {
                val childWidth = size[0]
                val childHeight = size[1]
                // Widths are capped one by one before the maximum is taken. For sizes
                // [[300,100],[500,80]] with maxWidth 400, the widest is 400 and totalHeight is
                // 180.
                val cappedWidth = if (childWidth > maxWidth) maxWidth else childWidth
                maxChildWidth = max(cappedWidth, maxChildWidth)
                totalHeight += childHeight
            }
            placement.contentHeight = totalHeight
            // visibleHeight is min(contentHeight, maxHeight), so 180 with maxHeight 150 gives 150.
            placement.visibleHeight = if (placement.contentHeight <= maxHeight) placement.contentHeight else maxHeight
            // minWidth is applied after the cap, so the final width can exceed maxWidth when
            // minWidth is larger.
            val finalWidth = max(maxChildWidth, placement.minWidth)
            placement.measuredWidth = finalWidth
            placement.width = finalWidth
        } else {
            val rect = placement.contentRect
            placement.contentHeight = rect.height()
            placement.width = rect.width()
            placement.visibleHeight = rect.height()
        }
    }

    override fun computeHorizontalOffset(placement: PopupPlacement): Int {
        // Resolving against layoutDirection turns START and END into LEFT and RIGHT, and the mask
        // keeps only the horizontal bits. LEFT and "no horizontal gravity" both fall into the else
        // branch.
        return when (Gravity.getAbsoluteGravity(placement.gravity, placement.layoutDirection) and 7) {
            Gravity.CENTER_HORIZONTAL -> {
                val anchorRect = placement.anchorRect
                val contentRect = placement.boundsRect
                val padding = placement.padding
                val contentWidth = placement.width
                // Centers the popup on the anchor, shifts it left if it overflows the right bound,
                // then pins it to the left bound. The width shrinks only if it still overflows.
                // With anchor centerX 100, width 300 and bounds 0..400, left goes from -50 to 0
                // with no shrink.
                var left = anchorRect.centerX() - contentWidth / 2
                val right = contentRect.right - padding.right
                if (left + contentWidth > right) {
                    left = right - contentWidth
                }
                val boundsLeft = contentRect.left + padding.left
                if (left < boundsLeft) {
                    left = boundsLeft
                }
                if (left + contentWidth > right) {
                    placement.width = right - left
                }
                left
            }
            Gravity.RIGHT -> {
                val anchorRect2 = placement.anchorRect
                val contentRect2 = placement.boundsRect
                val padding2 = placement.padding
                var width = placement.width
                val anchorRight = anchorRect2.right
                val boundsRight = contentRect2.right - padding2.right
                // Aligns the right edge with the anchor's right edge, which is capped at the inner
                // right bound. With anchor right 500, bound 400 and width 300, left is 100. The
                // width is always written back, possibly reduced.
                var left2 = if (anchorRight > boundsRight) boundsRight else anchorRight
                left2 -= width
                val boundsLeft2 = contentRect2.left + padding2.left
                if (left2 < boundsLeft2) {
                    left2 = boundsLeft2
                }
                if (left2 + width > boundsRight) {
                    width = boundsRight - left2
                }
                placement.width = width
                left2
            }
            else -> {
                val anchorRect3 = placement.anchorRect
                val contentRect3 = placement.boundsRect
                val padding3 = placement.padding
                var width2 = placement.width
                val anchorLeft = anchorRect3.left
                val boundsLeftLimit = contentRect3.left + padding3.left
                // Starts at the anchor's left edge, raised to the inner left bound, then pulls
                // left if the right edge passes the right bound. With anchorLeft 300, width 200
                // and bounds 0..400, the result is 200.
                var left3 = if (anchorLeft < boundsLeftLimit) boundsLeftLimit else anchorLeft
                left3 += width2
                val boundsRight2 = contentRect3.right - padding3.right
                if (left3 > boundsRight2) {
                    left3 = boundsRight2
                }
                left3 -= width2
                val minLeft = contentRect3.left + padding3.left
                // When pulling left crosses the left bound, the width becomes what fits and left
                // is pinned. With width 500 in the case above, left would be -100, so the width
                // becomes 400 and left 0.
                if (left3 < minLeft) {
                    placement.width = left3 + width2 - minLeft
                    left3 = minLeft
                }
                left3
            }
        }
    }

    override fun computeVerticalOffset(placement: PopupPlacement): Int {
        val anchorRect = placement.anchorRect
        val contentRect = placement.boundsRect
        val padding = placement.padding
        // Uses visibleHeight as written by preparePlacement, and may overwrite it with a smaller
        // or clamped height.
        val contentHeight = placement.visibleHeight
        return if ((placement.gravity and Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
            // Placed below the anchor unless there is more room above it.
            val anchorTop = anchorRect.top
            var topBound = contentRect.top + padding.top
            // The start edge is the anchor's bottom, or the inner top bound when the anchor lies
            // above it; the fit test is strict, so touching the bottom bound counts as not
            // fitting.
            if (anchorRect.bottom >= topBound) {
                topBound = anchorRect.bottom
            }
            val bottomBound = topBound + contentHeight
            val boundsBottom = contentRect.bottom - padding.bottom
            if (bottomBound < boundsBottom) {
                topBound
            } else {
                // Both spaces are measured from the anchor's top edge against the unpadded bounds.
                // Example: bounds 0..1000, anchor 700..750, height 400 gives 700 above and 300
                // below, so the popup goes above at top 300.
                val spaceAbove = anchorTop - contentRect.top
                val spaceBelow = contentRect.bottom - anchorTop
                if (spaceBelow >= spaceAbove) {
                    var freeSpace = boundsBottom - topBound
                    // If the room below is smaller than minHeight, the popup is pinned to the
                    // bottom bound instead, with height min(content, inner bounds height).
                    if (freeSpace < placement.minHeight) {
                        freeSpace = min(contentHeight, contentRect.height() - padding.top - padding.bottom)
                        topBound = contentRect.bottom - padding.bottom - freeSpace
                    }
                    placement.visibleHeight = freeSpace
                    topBound
                } else {
                    // Above the anchor, the height is limited by the space above minus top
                    // padding, and widened to the inner bounds height when that is below
                    // minHeight.
                    var visibleHeight = min(contentHeight, spaceAbove - padding.top)
                    if (visibleHeight < placement.minHeight) {
                        visibleHeight = min(contentHeight, contentRect.height() - padding.top - padding.bottom)
                    }
                    placement.visibleHeight = visibleHeight
                    anchorRect.top - visibleHeight
                }
            }
        } else {
            // Same steps as the other branch, except that for TOP gravity the start edge is the
            // anchor's top, so the popup overlaps the anchor.
            val anchorTop2 = anchorRect.top
            var topBound2 = contentRect.top + padding.top
            if (anchorTop2 >= topBound2) {
                topBound2 = anchorTop2
            }
            val bottomBound2 = topBound2 + contentHeight
            val boundsBottom2 = contentRect.bottom - padding.bottom
            if (bottomBound2 < boundsBottom2) {
                topBound2
            } else {
                val spaceAbove2 = anchorTop2 - contentRect.top
                val spaceBelow2 = contentRect.bottom - anchorTop2
                if (spaceBelow2 >= spaceAbove2) {
                    var freeSpace2 = boundsBottom2 - topBound2
                    if (freeSpace2 < placement.minHeight) {
                        freeSpace2 = min(contentHeight, contentRect.height() - padding.top - padding.bottom)
                        topBound2 = contentRect.bottom - padding.bottom - freeSpace2
                    }
                    placement.visibleHeight = freeSpace2
                    topBound2
                } else {
                    var visibleHeight2 = min(contentHeight, spaceAbove2 - padding.top)
                    if (visibleHeight2 < placement.minHeight) {
                        visibleHeight2 = min(contentHeight, contentRect.height() - padding.top - padding.bottom)
                    }
                    placement.visibleHeight = visibleHeight2
                    anchorTop2 - visibleHeight2
                }
            }
        }
    }

    /**
     * Logs under the tracker's name, attaching the throwable only when one is given.
     */
    override fun onTrackError(trackerName: String, throwable: IOException?) {
        if (throwable != null) {
            Logger2.e(trackerName, "generateAnswers: onFailure", throwable)
        } else {
            Logger2.e(trackerName, "generateAnswers: onFailure")
        }
    }

    override fun onTrackEvent(eventName: String, params: HashMap<*, *>) {
        val tracker = TracerRegistry.defaultTracker
        // Nothing is tracked before search privacy is agreed or when no default tracker is registered.
        if (finder.config.SearchConfig.isPrivacyAgreed() && tracker != null) {
            // Common params are added after the event params, so a common key overwrites an event
            // key with the same name.
            val extraParams = LinkedHashMap<String, Any?>()
            extraParams.putAll(params as Map<String, Any?>)
            // Reading value initializes the lazy common params on first use; the casts are
            // unchecked.
            val commonParams = (BaseSearchTracer.commonParams as Lazy<Map<String, String>>).value
            if (commonParams.isNotEmpty()) {
                extraParams.putAll(commonParams)
            }
            tracker.track(eventName, extraParams)
        }
    }

    /**
     * Each executor kind maps to a fixed shared pool in AppExecutors; network work goes to
     * serialExecutor.
     */
    override fun getIoExecutor(): ThreadPoolExecutor {
        return AppExecutors.ioExecutor
    }

    override fun getNetworkExecutor(): ThreadPoolExecutor {
        return AppExecutors.serialExecutor
    }

    override fun getComputeExecutor(): ThreadPoolExecutor {
        return AppExecutors.cpuExecutor
    }

    override fun onComplete(task: Task<Any?>) {
        // Logs whether the task finished, under the PrivacyHelper tag. The recorded builder and
        // the following MethodRecorder.o call use the same id.
        Logger2.debug(
            "PrivacyHelper",
            RecorderUtils.newRecordedBuilder(
                9476,
                "deleteInstallationsID : "
            ).append(task.isComplete).toString()
        )
        MethodRecorder.o(9476)
    }

    /**
     * The listener is started right away on registration; removeListener does nothing.
     */
    override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    override fun toString(): String {
        // kind is read only here: kind 15 reports "EmptyConsumer", and any other kind uses the
        // default Object text.
        return when (kind) {
            15 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    override fun removeListener(listener: LifecycleListener) {
    }

    companion object {
        /**
         * While prefs is null, the put helpers drop their writes and getLongList returns an empty
         * list.
         */
        @JvmField
        var prefs: SharedPreferences? = null

        /**
         * Synchronized on the companion. Throws if the disaster plugin has not created the shared
         * instance (CommonUtils.iconSwitchHelper) yet.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): PerfHelper {
            return CommonUtils.iconSwitchHelper ?: throw IllegalStateException("You should Call DisaterPerfs.initialize() first.")
        }

        @JvmStatic
        fun putLongList(key: String, list: LinkedList<Long>) {
            val sharedPreferences = prefs
            if (sharedPreferences != null) {
                val edit = sharedPreferences.edit()
                // Stores the list comma-joined, so [3, 10] becomes "3,10". commit writes
                // synchronously on the calling thread.
                edit.putString(key, TextUtils.join(",", list))
                edit.commit()
            }
        }

        @JvmStatic
        fun getLongList(key: String): LinkedList<Long> {
            val sharedPreferences = prefs
            val list = LinkedList<Long>()
            if (sharedPreferences != null) {
                // A missing key reads as empty and yields an empty list. Trailing empty parts are
                // dropped, so "3,10," gives [3, 10], while a non-numeric part makes toLong throw
                // NumberFormatException.
                val string = sharedPreferences.getString(key, "")
                if (!TextUtils.isEmpty(string)) {
                    for (part in string!!.split(",").dropLastWhile { it.isEmpty() }) {
                        list.add(part.toLong())
                    }
                }
            }
            return list
        }

        @JvmStatic
        fun putLong2(key: String, value: Long?) {
            val sharedPreferences = prefs
            if (sharedPreferences != null) {
                // A null value throws at value!! but only when prefs is set; with prefs unset,
                // nothing is evaluated.
                sharedPreferences.edit().putLong(key, value!!).commit()
            }
        }

        @JvmStatic
        fun reportNodeTiming(wallTime: Long, cpuTime: Long, nodeName: String?, status: Int, attrs: Int, parentName: String, extends: String?) {
            var extends = extends
            // Bit 0x40 of the defaults mask: no extends value was passed.
            if ((attrs and 0x40) != 0) {
                extends = ""
            }
            val event = SearchConstants()
            // The node name is also stored as linkName; the status message is always sent empty.
            event.linkName = nodeName
            event.y("node_name", nodeName)
            event.y("node_parent", parentName)
            event.i_2["node_wall_time"] = wallTime
            event.i_2["node_cpu_time"] = cpuTime
            event.i_2["node_status_code"] = status
            event.y("node_status_msg", "")
            event.y("node_extends", extends)
            app.tracking.TrackingEvent.w(event, 3)
            // The same values are logged under the cold_start tag as one labelled, comma-separated
            // line, ending with extends.
            val sb = Strings.newBuilderFrom("name:", nodeName, ",parentName:", parentName, ",wallTime:")
            sb.append(wallTime)
            Strings.appendStringLongString(sb, ",cpuTime:", cpuTime, ",statusCode:")
            Strings.appendIntAndStrings(sb, status, ",statusMsg:", "", ",extends:")
            Logger2.d("cold_start", sb.append(extends).toString())
        }

        @JvmStatic
        fun playXmlAnimation(
            context: Context,
            targetView: LottieAnimationView,
            animationXMLType: AnimationXMLType,
            animationResId: Int,
            isCheckSDKVersion: Boolean,
            minSDKVersion: Int,
            minCpuCoreSize: Int
        ) {
            // Both gates must pass, and the SDK gate counts only when isCheckSDKVersion is true.
            // With minCpuCoreSize 4 on a two-core device, nothing plays.
            if ((!isCheckSDKVersion || VersionInfo.sdkInt >= minSDKVersion) && CpuInfoProvider.getCoreCount() >= minCpuCoreSize) {
                when (animationXMLType) {
                    AnimationXMLType.VIEW_ANIMATION -> {
                        val animation = AnimationUtils.loadAnimation(context, animationResId)
                        targetView.startAnimation(animation)
                    }
                    AnimationXMLType.PROPERTY_ANIMATION -> {
                        // The property animator is inflated fresh on each call and targeted at the
                        // view before it starts.
                        val animator = AnimatorInflater.loadAnimator(context, animationResId)
                        animator.setTarget(targetView)
                        animator.start()
                    }
                }
            }
        }

        @JvmStatic
        fun playPropertyAnimation(
            view: View,
            animationConfig: AnimationConfig,
            isCheckSDKVersion: Boolean,
            SDKVersion: Int,
            minCpuCoreSize: Int
        ) {
            if ((!isCheckSDKVersion || VersionInfo.sdkInt >= SDKVersion) && CpuInfoProvider.getCoreCount() >= minCpuCoreSize) {
                val paramXFrom = animationConfig.paramXFrom
                val animationType = animationConfig.animationType
                // -1.0f marks an axis as unset, so an axis animates only if both its from and to
                // values are set.
                if (paramXFrom != -1.0f && animationConfig.paramXTo != -1.0f) {
                    val animatorX = ObjectAnimator.ofFloat(
                        view, animationProperty(animationType, "X"), paramXFrom, animationConfig.paramXTo
                    )
                    animatorX.duration = animationConfig.durationX
                    val delayX = animationConfig.delayX
                    if (delayX != 0L) {
                        // A start delay is applied only to the X animator; the X and Y animators
                        // are started independently.
                        animatorX.startDelay = delayX
                    }
                    animatorX.start()
                }
                val paramYFrom = animationConfig.paramYFrom
                // ALPHA is skipped on the Y pass because animationProperty maps it to "alpha" for
                // both axes, which would animate alpha twice.
                if (paramYFrom != -1.0f && animationConfig.paramYTo != -1.0f && animationType != AnimationType.ALPHA) {
                    val animatorY = ObjectAnimator.ofFloat(
                        view, animationProperty(animationType, "Y"), paramYFrom, animationConfig.paramYTo
                    )
                    animatorY.duration = animationConfig.durationY
                    animatorY.start()
                }
            }
        }

        @JvmStatic
        fun animationProperty(type: AnimationType, axis: String): String {
            // Builds the ObjectAnimator property name by appending the axis, so TRANSLATION with
            // "Y" gives "translationY".
            return when (type) {
                AnimationType.SCALE -> "scale$axis"
                AnimationType.ROTATION -> "rotation$axis"
                AnimationType.TRANSLATION -> "translation$axis"
                AnimationType.ALPHA -> "alpha"
            }
        }
    }
}
