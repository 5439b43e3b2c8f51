package app.privonex.widget

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import androidx.activity.n_2
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.analyzer.c_2
import androidx.constraintlayout.widget.d_2
import androidx.viewpager2.widget.ViewPager2
import app.picker4.FilterWidgetReplaceData
import app.util4.Logger2
import app.util4.TaskExecutor
import app.util6.FloatingWindowUtils
import com.fasterxml.jackson.core.h_2
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlCloudDataSource
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlRequestCallback
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.tracking.util.AbstractTrackingDecoder
import constraint.LayoutWidget
import constraint.LayoutWidgetContainer
import indicator.DotsPager
import io.sentry.DataCategory
import app.util3.AppUtils.logException
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each method casts first, second and third to the type it needs, so a call meant for a different
 * role throws ClassCastException.
 */
class MaMlPageController : MaMlRequestCallback, DotsPager {

    // The three slots hold different objects depending on which role the instance is used for
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    companion object {
        @Volatile
        var instance: MaMlPageController? = null

        @JvmStatic
        fun getInstance(context: Context): MaMlPageController? {
            MethodRecorder.i(11193)
            if (instance == null) {
                synchronized(MaMlPageController::class.java) {
                    if (instance == null) {
                        val controller = MaMlPageController()
                        controller.second = AtomicBoolean(false)
                        controller.third = TopBroadcastReceiver(7)
                        // Holds the application context so the singleton does not keep an Activity
                        // or Service alive.
                        controller.first = context.applicationContext
                        instance = controller
                    }
                }
            }
            val result = instance
            MethodRecorder.o(11193)
            return result
        }
    }

    override fun getCurrentItem(): Int {
        return (third as ViewPager2).currentItem
    }

    override fun setCurrentItem(item: Int) {
        (third as ViewPager2).setCurrentItem(item, true)
    }

    override fun isNotEmpty(): Boolean {
        val viewPager2 = third as ViewPager2
        // Requires an adapter; unlike getCount, a missing adapter is not read as zero.
        return viewPager2.adapter!!.itemCount > 0
    }

    override fun onError2(info: MaMlRequestInfo, code: Int, message: String?, e: Throwable?, extra: String?) {
        MethodRecorder.i(16106)
        Logger2.e("MaMlEx:DataRepository", "queryCloud", e)
        FloatingWindowUtils.reportRequestError(info, code, e, message, second as MaMlRequestCallback?, extra)
        MethodRecorder.o(16106)
    }

    @Suppress("UNCHECKED_CAST")
    fun applyRetryAfterIfLater(category: DataCategory, date: Date) {
        // Keeps the latest retry-after date per category: with 12:05 stored, 12:00 or 12:05 is
        // ignored and 12:10 replaces it.
        val retryAfterMap = third as ConcurrentHashMap<DataCategory, Date>
        val current = retryAfterMap[category]
        if (current != null && !date.after(current)) {
            return
        }
        retryAfterMap[category] = date
    }

    override fun removeOnPageChangeListener() {
        // Null when addOnPageChangeListener has not stored a callback.
        val transformPageChangeCallback = first as androidx.viewpager2.adapter.b_2?
        if (transformPageChangeCallback != null) {
            (third as ViewPager2).unregisterOnPageChangeCallback(transformPageChangeCallback)
        }
    }

    override fun addOnPageChangeListener(onPageChangeListenerHelper: h_2) {
        val compositePageTransformer = androidx.viewpager2.adapter.b_2(onPageChangeListenerHelper, 6)
        // Only the latest callback is kept for removeOnPageChangeListener to unregister.
        first = compositePageTransformer
        (third as ViewPager2).registerOnPageChangeCallback(compositePageTransformer)
    }

    override fun getCount(): Int {
        return (third as ViewPager2).adapter?.itemCount ?: 0
    }

    fun measure(measureStrategy: Int, measurer: c_2, widget: LayoutWidget): Boolean {
        val behaviours = widget.dimensionBehaviours
        // One holder is reused for every call; inputs are written here and results read back after
        // the measurer runs.
        val measure = second as androidx.constraintlayout.core.widgets.analyzer.b_2
        measure.a = behaviours[0]
        measure.b = behaviours[1]
        measure.c = widget.getWidth()
        measure.d = widget.getHeight()
        // Cleared before measuring so the returned flag reflects only this call.
        measure.i = false
        measure.j = measureStrategy
        val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
        val horizontalMatch = measure.a == matchConstraint
        val verticalMatch = measure.b == matchConstraint
        val horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f
        val matchDefaults = widget.matchConstraintDefaults
        // A MATCH_CONSTRAINT side with a positive ratio and default 4 is passed to the measurer as
        // FIXED.
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            measure.a = DimensionBehaviour.FIXED
        }
        if (verticalUseRatio && matchDefaults[1] == 4) {
            measure.b = DimensionBehaviour.FIXED
        }
        (measurer as d_2).b(widget, measure)
        widget.setWidth(measure.e)
        widget.setHeight(measure.f)
        widget.hasBaseline = measure.h
        widget.setBaselineDistance(measure.g)
        // Strategy is reset so the reused holder does not carry it into the next call.
        measure.j = 0
        return measure.i
    }

    /**
     * True only when a pager with an adapter has zero items; a missing pager or adapter gives
     * false.
     */
    override fun isEmpty(): Boolean {
        val viewPager2 = third as ViewPager2?
        if (viewPager2 != null && viewPager2.adapter != null) {
            if (viewPager2.adapter!!.itemCount == 0) {
                return true
            }
        }
        return false
    }

    fun onSuccess(info: MaMlCloudInfo, extra: String?) {
        MethodRecorder.i(16105)
        MaMlCloudDataSource.checkNeedDownload(info)
        val maMlContent = info.maMlContent
        val requestInfo = first as MaMlRequestInfo?
        (third as MaMlCloudDataSource).prepareImages(requestInfo, info, maMlContent, second as MultiRoleWrapper?, extra)
        MethodRecorder.o(16105)
    }

    fun registerReceiver() {
        MethodRecorder.i(11194)
        // The flag is set only after registration succeeds, so a failed attempt leaves it false
        // and a later call tries again.
        val registered = second as AtomicBoolean
        if (registered.get()) {
            MethodRecorder.o(11194)
            return
        }
        StepsUpdateHelper.logAll("Widget-HealthTimeReceiver", " registerReceiver ")
        try {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.TIMEZONE_CHANGED")
            filter.addAction("android.intent.action.TIME_SET")
            filter.addAction("android.intent.action.DATE_CHANGED")
            AbstractTrackingDecoder.registerReceiverCompat(first as Context, third as TopBroadcastReceiver, filter)
            registered.set(true)
        } catch (e: Exception) {
            logException(e, StringBuilder("register HealthTimeReceiver e"), "Widget-HealthTimeReceiver")
        }
        MethodRecorder.o(11194)
    }

    fun replaceWidget(position: Int, info: ItemInfo, source: String?) {
        MethodRecorder.i(16330)
        MethodRecorder.i(16331)
        // All three slots must be non-empty strings; first and second must also parse as integers.
        val paramsReady = !TextUtils.isEmpty(first as String?) &&
            !TextUtils.isEmpty(second as String?) &&
            !TextUtils.isEmpty(third as String?)
        MethodRecorder.o(16331)
        if (!paramsReady) {
            Logger2.warn("replaceWidget", "replace params error please init First")
            MethodRecorder.o(16330)
            return
        }
        // third is compared with the new item's implUniqueCode to skip replacing a widget with
        // itself.
        if (TextUtils.equals(third as String?, info.implUniqueCode)) {
            Logger2.warn("replaceWidget", "can not replace same widget!")
            MethodRecorder.o(16330)
            return
        }
        try {
            MethodRecorder.i(16013)
            MethodRecorder.i(16012)
            var needPreAdd = false
            if (info is MaMlItemInfo) {
                val status = info.status
                // Equivalent to status != 1: every MaMl item not in status 1 is pre-added.
                if (status != 1 || status == 3) {
                    needPreAdd = true
                }
            }
            MethodRecorder.o(16012)
            if (needPreAdd) {
                val maMlItemInfo = info as MaMlItemInfo
                val versionCode = maMlItemInfo.versionCode
                PickerPreAddUtils.preAdd(maMlItemInfo)
                // The follow-up task runs 1000 ms after the pre-add, with the version code read
                // beforehand.
                TaskExecutor.postDelayed(n_2(source, info, versionCode, 10), 1000L)
            }
            MethodRecorder.o(16013)
            android.support.v4.media.b_2.r(
                position, 7,
                FilterWidgetReplaceData(
                    info,
                    Integer.parseInt(first as String?),
                    Integer.parseInt(second as String?),
                    third as String?
                ),
                true
            )
        } catch (e: NumberFormatException) {
            // A non-numeric first or second ends here without replacing; the pre-add above has
            // already run.
            Logger2.warn("replaceWidget", e.toString())
        }
        MethodRecorder.o(16330)
    }

    fun layoutContainer(container: LayoutWidgetContainer, optimizationLevel: Int, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        // Minimum sizes are cleared while the new size is set, then restored with negatives raised
        // to 0.
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        // Layout runs on the container held in third, not necessarily the one passed in.
        val target = third as LayoutWidgetContainer
        target.optimizationLevel = optimizationLevel
        target.applyLayout()
    }

    fun unregisterReceiver() {
        MethodRecorder.i(11195)
        val registered = second as AtomicBoolean
        if (!registered.get()) {
            MethodRecorder.o(11195)
            return
        }
        StepsUpdateHelper.logAll("Widget-HealthTimeReceiver", " unregisterReceiver ")
        try {
            val receiver = third as TopBroadcastReceiver?
            if (receiver != null) {
                (first as Context).unregisterReceiver(receiver)
                // The flag is cleared only when a receiver exists and unregistering did not throw.
                registered.set(false)
            }
        } catch (e: Exception) {
            Logger2.e("Widget-HealthTimeReceiver", "unregisterReceiver", e)
        }
        MethodRecorder.o(11195)
    }

    @Suppress("UNCHECKED_CAST")
    fun collectMatchConstraintWidgets(container: LayoutWidgetContainer) {
        // The list in first is reused and cleared each call, then holds children that are
        // MATCH_CONSTRAINT on either axis.
        val widgets = first as ArrayList<LayoutWidget>
        widgets.clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children.get(index) as LayoutWidget
            val behaviours = widget.dimensionBehaviours
            val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
            if (behaviours[0] == matchConstraint || behaviours[1] == matchConstraint) {
                widgets.add(widget)
            }
        }
        // Marks the dependency graph stale so it is rebuilt on the next pass.
        container.dependencyGraph.needsUpdate = true
    }

}
