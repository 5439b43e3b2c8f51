/*
 * Routes widget operations to delegates chosen by item type. Type 1 items are cast to
 * AppWidgetItemInfo and handled by appWidgetDelegate, type 2 items (MaMlItemInfo) by
 * maMlWidgetDelegate, and type 4 items (StackItemInfo) by stackWidgetDelegate. Container-wide
 * calls such as bounds, lookup and bulk removal go straight to widgetDelegate. On launch,
 * onRestoreWidget swaps preloaded loading-holder cards for real views and releases a
 * CountDownLatch once per handled view; restoreWidget rebuilds one item with no latch. Stack
 * callbacks first release the affected items from the type delegates through restoreWidgets, then
 * forward to the stack delegate. Package changes re-check app widgets, including those inside
 * stacks, and a network change broadcasts only when connectivity returns.
 */
package widget

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.View
import androidx.work.impl.model.e_2
import density.DensityUtils
import app.widget.card.WidgetCard
import app.dependency.TaskRunnable2
import app.picker4.WidgetUtils
import app.util4.BlockingTask
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.WidgetAppWidgetHost
import app.widget.drag.DragObject
import app.widget.fill.OperationFillWidgetHelper
import app.widget.stack.StackListener
import app.widget.stack.StackWidgetDelegate
import selletec.core.DispatchRunnable
import camera.usecase.WidgetTaskListener
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.MaMlHostView
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.MamlWidgetDelegate
import com.mi.globalminusscreen.maml.update.delegate.AssistantMaMlUpdateDelegate
import com.mi.globalminusscreen.service.operation.fill.OperationFillWidgetProvider
import com.mi.globalminusscreen.service.top.AssistantReceiver
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.utils.PackageInstallReceiver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * Implements WidgetContainer itself, so callers can treat it as the container while it fans each
 * call out. It also receives stack, package and network events. The type delegates are read with
 * !!, so each must be set before an item of its type arrives.
 */
class WidgetController : WidgetContainer, StackListener,
    PackageInstallReceiver.OnPackageChangeListener, AssistantReceiver.INetworkListener {
    /**
     * Used as the Context for the package and provider lookups in
     * updateOrRemoveStackWhenPackageChanged.
     */
    @JvmField var context: Context? = null
    /**
     * Container behind the controller. Bounds, visibility, load, restore, listing, lookup, update
     * and bulk removal calls are forwarded to it, before or instead of the per-type work.
     */
    var widgetDelegate: WidgetContainer? = null
    /**
     * Handles items of itemType 1. It is read with !!, so a null value throws NullPointerException
     * on the first such item.
     */
    var appWidgetDelegate: AppWidgetDelegate? = null
    /**
     * Handles items of itemType 2. It is read with !! the same way as appWidgetDelegate.
     */
    var maMlWidgetDelegate: MamlWidgetDelegate? = null
    /**
     * Owns the stackHosts map from stack id to StackHostView, which the restore and package-change
     * code read and write directly.
     */
    var stackWidgetDelegate: StackWidgetDelegate? = null
    var assistantMaMlDelegate: AssistantMaMlUpdateDelegate? = null
    var workRecord: e_2? = null
    /**
     * Starts false. AssistantBaseView sets it to the receiver's current state before it registers
     * this controller, so only a later change of state sends the broadcast.
     */
    var networkConnected = false
    @JvmField var initialized = false

    var widgetListener: WidgetLoader? = null

    @JvmField var widgetHelper: WidgetAppWidgetHost? = null

    /** The items the cold launch preloads a card for (HelperConsumer kind 1, through PreloadRecorder). */
    @JvmField val preloadRecords = CopyOnWriteArrayList<ItemInfo>()

    /** The minus screen's entry (AssistContentView.onEnter): no widget step of it is named in the tree. */
    fun update() {
    }

    /** The AI screen's entry (AssistantAiContentView.onEnter): the same step as update() on the plain screen. */
    fun dispatchEnter() = update()

    /**
     * 功能：异步恢复Widget
     */
    fun restoreWidgetsAsync() {
        MethodRecorder.i(17177)
        // Kind 0 starts the widget host listening on TaskExecutor; this method does not wait for it.
        TaskExecutor.execute(WidgetControllerTask(this, 0))
        MethodRecorder.o(17177)
    }

    /**
     * 功能：添加Widget
     */
    override fun addWidget(view: View?, itemInfo: ItemInfo) {
        MethodRecorder.i(17182)
        // A zero addSource is replaced with 998 before dispatch, so the delegates always receive a
        // nonzero source from this path.
        if (itemInfo.addSource == 0) {
            itemInfo.addSource = 998
        }
        // Only types 1 and 2 are added here. Any other type, stacks (4) included, is passed over
        // silently, but the movement id below is still copied.
        when (itemInfo.itemType) {
            1 -> appWidgetDelegate!!.addWidget(view, itemInfo)
            2 -> maMlWidgetDelegate!!.addWidget(view, itemInfo)
            else -> {}
        }
        // Read after the delegate call, so an id stored during the add is the one copied into
        // movement.paWidgetId.
        val movement = itemInfo.movement
        if (movement != null) {
            movement.paWidgetId = itemInfo.getWidgetId()
        }
        MethodRecorder.o(17182)
    }

    /**
     * 功能：判断是否同意叠放
     */
    override fun canStack(view: View?, itemInfo: ItemInfo): Boolean {
        var z: Boolean
        MethodRecorder.i(17183)
        z = false
        // Only app widgets (type 1) ask their delegate. MaMl items (type 2) always answer false
        // after a !! check that throws if maMlWidgetDelegate is unset. All other types answer
        // false.
        when (itemInfo.itemType) {
            1 -> z = appWidgetDelegate!!.canStack(view, itemInfo)
            2 -> {
                maMlWidgetDelegate!!
                z = false
            }
        }
        MethodRecorder.o(17183)
        return z
    }

    /**
     * 功能：获取boundRect
     */
    override fun getWidgetBounds(view: View?): Rect? {
        MethodRecorder.i(17184)
        // Bounds come entirely from widgetDelegate, with no per-type handling.
        val rect = widgetDelegate!!.getWidgetBounds(view)
        MethodRecorder.o(17184)
        return rect
    }

    /**
     * 功能：移除Widget
     */
    override fun setWidgetVisible(view: View?, isVisible: Boolean) {
        MethodRecorder.i(17186)
        // The container applies the visibility change first. The per-type removal below runs
        // whatever isVisible is, and it needs the view's tag to be an ItemInfo.
        widgetDelegate!!.setWidgetVisible(view, isVisible)
        // view!! throws for a null view, but only after the container call above has already run.
        val itemInfo = view!!.tag as ItemInfo
        when (itemInfo.itemType) {
            1 -> {
                OperationFillWidgetHelper.lastUserAddPosition
                MethodRecorder.i(3947)
                // Matching is by provider class name against OperationFillWidgetProvider.
                // provider!! throws if an AppWidgetItemInfo has no provider. On a match, a
                // preference flag records the deletion before the delegate removal.
                if (itemInfo is AppWidgetItemInfo &&
                    itemInfo.provider!!.className == OperationFillWidgetProvider::class.java.name
                ) {
                    Logger2.debug("OperationFillWidgetHelper", "OperationFillWidgetHelper is deleted")
                    PrefHelpers.putBoolean("operation_fill_widget_been_deleted", true)
                    MethodRecorder.o(3947)
                } else {
                    MethodRecorder.o(3947)
                }
                val delegate = appWidgetDelegate!!
                MethodRecorder.i(17329)
                // The tag is cast again, this time to AppWidgetItemInfo; a type 1 tag of any other
                // class makes this cast throw.
                delegate.removeWidget(view.tag as AppWidgetItemInfo)
                MethodRecorder.o(17329)
            }
            2 -> {
                val delegate = maMlWidgetDelegate!!
                MethodRecorder.i(16136)
                delegate.removeWidget(view.tag as ItemInfo)
                MethodRecorder.o(16136)
            }
        }
        MethodRecorder.o(17186)
    }

    override fun loadWidgets(list: List<*>?) {
        MethodRecorder.i(17187)
        // After the container loads the list, each item is removed from its type delegate. The
        // list must hold ItemInfo objects, and a null list throws at the cast below.
        widgetDelegate!!.loadWidgets(list)
        for (itemInfo in list as List<ItemInfo>) {
            when (itemInfo.itemType) {
                1 -> appWidgetDelegate!!.removeWidget(itemInfo)
                2 -> maMlWidgetDelegate!!.removeWidget(itemInfo)
            }
        }
        MethodRecorder.o(17187)
    }

    override fun restoreWidgets(list: ArrayList<*>?) {
        MethodRecorder.i(17188)
        // Same sequence as loadWidgets, but the container's restoreWidgets step runs first.
        widgetDelegate!!.restoreWidgets(list)
        for (itemInfo in list as ArrayList<ItemInfo>) {
            when (itemInfo.itemType) {
                1 -> appWidgetDelegate!!.removeWidget(itemInfo)
                2 -> maMlWidgetDelegate!!.removeWidget(itemInfo)
            }
        }
        MethodRecorder.o(17188)
    }

    /**
     * 功能：汇总List
     */
    override fun getAllWidgets(): List<*>? {
        MethodRecorder.i(17201)
        val allWidgets = widgetDelegate!!.allWidgets
        MethodRecorder.o(17201)
        return allWidgets
    }

    fun restoreWidgets(list: List<ItemInfo>?) {
        // Releases each item from its type delegate without touching widgetDelegate, and returns
        // at once for a null or empty list. onStackRemoved and onCardsUpdated use it for cards
        // leaving a stack.
        MethodRecorder.i(17200)
        if (list == null || list.isEmpty()) {
            MethodRecorder.o(17200)
            return
        }
        for (itemInfo in list) {
            when (itemInfo.itemType) {
                1 -> appWidgetDelegate!!.removeWidget(itemInfo)
                2 -> maMlWidgetDelegate!!.removeWidget(itemInfo)
            }
        }
        MethodRecorder.o(17200)
    }

    /**
     * 功能：创建MaMl或AppWidget view
     */
    fun createWidgetView(itemInfo: ItemInfo?): WidgetCard? {
        MethodRecorder.i(17199)
        // Returns null for a null item, an unknown type, a MaMl item with an empty resPath, or a
        // host that yields no view. Otherwise the new view is tagged with its item and returned.
        if (itemInfo != null) {
            when (itemInfo.itemType) {
                2 -> {
                    val delegate = maMlWidgetDelegate!!
                    MethodRecorder.i(16134)
                    // Assumes type 2 items are MaMlItemInfo. The MaMlHostView that is returned is
                    // itself a WidgetCard, as the return type requires.
                    val maMlItemInfo = itemInfo as MaMlItemInfo
                    Logger2.debug("MaMlWidgetDelegate", "createWidget : " + itemInfo.toString())
                    val view: MaMlHostView?
                    if (TextUtils.isEmpty(maMlItemInfo.resPath)) {
                        Logger2.warn(
                            "MaMlWidgetDelegate",
                            "Try to create MaMl widget with empty resource: resPath == null"
                        )
                        MethodRecorder.o(16134)
                        view = null
                    } else {
                        view = delegate.createHostView(maMlItemInfo)
                        MethodRecorder.o(16134)
                    }
                    if (view == null) {
                        MethodRecorder.o(17199)
                        return null
                    }
                    view.tag = itemInfo
                    MethodRecorder.o(17199)
                    return view
                }
                1 -> {
                    val delegate = appWidgetDelegate!!
                    MethodRecorder.i(17320)
                    val appWidgetItemInfo = itemInfo as AppWidgetItemInfo
                    // A negative appWidgetId means no id is allocated yet, so one is allocated and
                    // bound before the host view is created on it.
                    if (appWidgetItemInfo.appWidgetId < 0) {
                        Logger2.info("AppWidgetDelegate", "restoreWidget appWidgetId:" + appWidgetItemInfo.appWidgetId)
                        delegate.allocAndBindWidgetId(appWidgetItemInfo)
                    }
                    // Recorded in widgetSet before the view is created, so it is kept even if
                    // creation returns null.
                    delegate.widgetSet.add(appWidgetItemInfo)
                    val host: AppWidgetHost = delegate.widgetHost
                    val appWidgetId = appWidgetItemInfo.appWidgetId
                    val providerInfo: AppWidgetProviderInfo? = appWidgetItemInfo.providerInfo
                    // The host builds the view from the item's id and its provider info; a null
                    // providerInfo is passed through as is.
                    val view: View? = host.createView(delegate.context, appWidgetId, providerInfo)
                    MethodRecorder.o(17320)
                    if (view == null) {
                        MethodRecorder.o(17199)
                        return null
                    }
                    view.tag = itemInfo
                    // The host view must be a WidgetCard; any other class makes this cast throw
                    // ClassCastException.
                    val card = view as WidgetCard
                    MethodRecorder.o(17199)
                    return card
                }
                else -> {
                }
            }
        }
        MethodRecorder.o(17199)
        return null
    }

    /**
     * 功能：查找Widget view
     */
    override fun findWidgetView(hostViewId: Int, appWidgetId: Int, widgetType: Int, stackId: Int): View? {
        MethodRecorder.i(17219)
        // Unlike the other forwards, a missing widgetDelegate yields null instead of throwing.
        val container = widgetDelegate
        if (container != null) {
            val findWidgetView = container.findWidgetView(hostViewId, appWidgetId, widgetType, stackId)
            MethodRecorder.o(17219)
            return findWidgetView
        }
        MethodRecorder.o(17219)
        return null
    }

    /**
     * 功能：用恢复后的Widget替换预加载的占位View
     */
    fun onRestoreWidget(list: List<*>?, latch: CountDownLatch) {
        MethodRecorder.i(17206)
        // Each preloaded view in the list should release the latch once. Skip and failure paths
        // count it down here. Successful paths pass the latch on to replaceLoading, loadWidgetView
        // or TaskRunnable2. A null or empty list leaves the latch untouched.
        Logger2.info("Widget-Controller", "onRestoreWidget count:" + latch.count)
        if (!PrefHelpers.isNullOrEmpty(list)) {
            for (view in list as List<View>) {
                // The tag is the ItemInfo the placeholder was preloaded for; a tag of any other
                // class makes this cast throw.
                val tag = view.tag as ItemInfo?
                MethodRecorder.i(17207)
                // A view with no tag cannot be matched to a delegate, so it only releases the
                // latch.
                if (tag == null) {
                    Logger2.error("Widget-Controller", "item info null")
                    latch.countDown()
                    MethodRecorder.o(17207)
                    continue
                }
                // Cards inside a stack (stackId not -1) are restored by their stack's type 4
                // entry, so here they only release the latch. The stack entry itself passes this
                // test.
                if (tag.stackId != -1 && tag.itemType != 4) {
                    Logger2.info("Widget-Controller", "item in stack")
                    latch.countDown()
                    MethodRecorder.o(17207)
                    continue
                }
                Logger2.info(
                    "Widget-Controller",
                    "restoreWidget count:" + latch.count + " itemInfo title:" + tag.toString()
                )
                when (tag.itemType) {
                    1 -> {
                        val appWidgetItemInfo = tag as AppWidgetItemInfo
                        val delegate = appWidgetDelegate!!
                        MethodRecorder.i(17335)
                        Logger2.info("AppWidgetDelegate", "restoreWidget " + appWidgetItemInfo.toString())
                        // Items whose status is not 1 are refreshed through UpdateWidgetTask on
                        // TaskExecutor. The latch is released right away, without waiting for that
                        // task.
                        if (appWidgetItemInfo.status != 1) {
                            TaskExecutor.post(UpdateWidgetTask(delegate, appWidgetItemInfo, 0))
                            latch.countDown()
                            MethodRecorder.o(17335)
                        } else {
                            MethodRecorder.i(17334)
                            val isLoadingHolder: Boolean
                            // Only a WidgetCardView that still shows its loading holder can be
                            // filled. Anything else releases the latch and is left as it is.
                            if (view !is WidgetCardView) {
                                Logger2.error("AppWidgetDelegate", "preloadView is not widget card view")
                                isLoadingHolder = false
                                MethodRecorder.o(17334)
                            } else if (!view.isLoadingHolder()) {
                                Logger2.error("AppWidgetDelegate", "hostView is not loading holder")
                                isLoadingHolder = false
                                MethodRecorder.o(17334)
                            } else {
                                isLoadingHolder = true
                                MethodRecorder.o(17334)
                            }
                            if (!isLoadingHolder) {
                                latch.countDown()
                                MethodRecorder.o(17335)
                            } else {
                                val cardView = view as WidgetCardView
                                // As in createWidgetView, an item with no allocated id gets one
                                // before its view is loaded.
                                if (appWidgetItemInfo.appWidgetId < 0) {
                                    Logger2.info(
                                        "AppWidgetDelegate",
                                        "restoreWidget appWidgetId:" + appWidgetItemInfo.appWidgetId
                                    )
                                    delegate.allocAndBindWidgetId(appWidgetItemInfo)
                                }
                                // On API levels 31 and 32 the view load is posted through
                                // TaskExecutor as TaskRunnable2 kind 4 instead of running inline.
                                // The latch goes along with it on either path.
                                val sdkInt = Build.VERSION.SDK_INT
                                if (sdkInt != 31 && sdkInt != 32) {
                                    delegate.loadWidgetView(cardView, appWidgetItemInfo, latch)
                                } else {
                                    TaskExecutor.post(TaskRunnable2(delegate, cardView, appWidgetItemInfo, latch, 4))
                                }
                                MethodRecorder.o(17335)
                            }
                        }
                    }
                    2 -> {
                        val maMlItemInfo = tag as MaMlItemInfo
                        val delegate = maMlWidgetDelegate!!
                        MethodRecorder.i(16143)
                        Logger2.info("MaMlWidgetDelegate", "restoreWidget " + maMlItemInfo.toString())
                        MethodRecorder.i(16142)
                        if (view !is WidgetCardView) {
                            Logger2.error("MaMlWidgetDelegate", "preloadView is not widget card view")
                            MethodRecorder.o(16142)
                            latch.countDown()
                            MethodRecorder.o(16143)
                        } else if (!view.isLoadingHolder()) {
                            Logger2.error("MaMlWidgetDelegate", "hostView is not loading holder")
                            MethodRecorder.o(16142)
                            latch.countDown()
                            MethodRecorder.o(16143)
                        } else if (!TextUtils.isEmpty(maMlItemInfo.resPath)) {
                            MethodRecorder.o(16142)
                            // The host view is created and swapped into the holder, which takes
                            // the latch over.
                            val hostView = delegate.createHostView(maMlItemInfo)
                            view.replaceLoading(hostView, maMlItemInfo, latch)
                            // Replacement MaMl items then hand the new host view to the container in
                            // place of their source item, as addMaMlWidget does.
                            if (maMlItemInfo is ReplaceWidgetItemInfo.ReplaceMaMlWidgetItemInfo) {
                                TaskExecutor.post { delegate.delegate.replaceWidget(hostView, maMlItemInfo, maMlItemInfo.mSourceItemInfo) }
                            }
                            Logger2.debug("MaMlWidgetDelegate", "addMaMlWidget complete : " + maMlItemInfo.toString())
                            MethodRecorder.o(16143)
                        } else {
                            Logger2.warn(
                                "MaMlWidgetDelegate",
                                "Try to create MaMl widget with empty resource: resPath == null"
                            )
                            MethodRecorder.o(16142)
                            latch.countDown()
                            MethodRecorder.o(16143)
                        }
                    }
                    4 -> {
                        // Child creation runs before the duplicate-id check below. App widget
                        // children are therefore added to widgetSet and given ids even when the
                        // stack is then skipped. Children for which createWidgetView returns null
                        // are left out of cards.
                        val stackItemInfo = tag as StackItemInfo
                        MethodRecorder.i(17208)
                        Logger2.info("Widget-Controller", "restoreStack: stack id " + stackItemInfo.stackId)
                        val cards = ArrayList<View>()
                        for (childInfo in stackItemInfo.getItemInfos()) {
                            val childView = createWidgetView(childInfo) as View?
                            if (childView != null) {
                                cards.add(StackHostView.wrapInWidgetCard(childView, childInfo))
                            }
                        }
                        val stackDelegate = stackWidgetDelegate!!
                        MethodRecorder.i(17423)
                        Logger2.debug(
                            "StackWidgetDelegate",
                            "restoreWidget on applicationCreate: stackItemInfo = $stackItemInfo"
                        )
                        MethodRecorder.i(17422)
                        val stackHosts = stackDelegate.stackHosts
                        // A stack id already in stackHosts is not rebuilt. The placeholder stays
                        // and only the latch is released.
                        if (stackHosts.containsKey(stackItemInfo.stackId)) {
                            Logger2.warn(
                                "StackWidgetDelegate",
                                "restoreWidget: the same stack group already exists, stack id " + stackItemInfo.stackId
                            )
                            MethodRecorder.o(17422)
                            latch.countDown()
                            MethodRecorder.o(17423)
                        } else {
                            Logger2.info("StackWidgetDelegate", "restoreWidget " + stackItemInfo.toString())
                            if (view !is WidgetCardView) {
                                Logger2.error("StackWidgetDelegate", "preloadView is not widget card view")
                                MethodRecorder.o(17422)
                                latch.countDown()
                                MethodRecorder.o(17423)
                            } else if (view.isLoadingHolder()) {
                                MethodRecorder.o(17422)
                                // Built from the children created above, using the stack
                                // delegate's context.
                                val hostView = StackHostView(stackDelegate.context, stackItemInfo, cards)
                                // The new host is registered under its stack id before the
                                // placeholder swap, so a later restore of the same id finds it.
                                stackHosts[stackItemInfo.stackId] = hostView
                                view.replaceLoading(hostView, stackItemInfo, latch)
                                MethodRecorder.o(17423)
                            } else {
                                Logger2.error("StackWidgetDelegate", "hostView is not loading holder")
                                MethodRecorder.o(17422)
                                latch.countDown()
                                MethodRecorder.o(17423)
                            }
                        }
                        MethodRecorder.o(17208)
                    }
                }
                MethodRecorder.o(17207)
            }
        }
        MethodRecorder.o(17206)
    }

    /**
     * 功能：恢复单个Widget
     */
    fun restoreWidget(itemInfo: ItemInfo?) {
        MethodRecorder.i(17210)
        Logger2.debug("Widget-Controller", "restoreWidget, itemInfo:" + itemInfo)
        // A null item returns at once. Unlike onRestoreWidget, this path has no placeholder and no
        // latch, and stack members are not filtered out by stackId.
        if (itemInfo == null) {
            MethodRecorder.o(17210)
            return
        }
        when (itemInfo.itemType) {
            1 -> {
                val appWidgetItemInfo = itemInfo as AppWidgetItemInfo
                val delegate = appWidgetDelegate!!
                MethodRecorder.i(17337)
                Logger2.info("AppWidgetDelegate", "restoreWidget " + appWidgetItemInfo.toString())
                // Status 1 items are bound directly. Any other status is placed as a need-download
                // card through the delegate's callback.
                if (appWidgetItemInfo.status != 1) {
                    DensityUtils.dispatchWidget(delegate.context, appWidgetItemInfo, delegate.callback)
                    MethodRecorder.o(17337)
                } else {
                    val appWidgetId = appWidgetItemInfo.appWidgetId
                    // With no allocated id the item is re-added as a new widget, with no view.
                    // Otherwise the view is built on the existing id and its options refreshed, as
                    // loadWidgetView does for a restored card.
                    if (appWidgetId < 0) {
                        delegate.addWidget(null, appWidgetItemInfo)
                        MethodRecorder.o(17337)
                    } else {
                        delegate.completeAddAppWidget(appWidgetId, appWidgetItemInfo)
                        delegate.postUpdateWidgetOptions(appWidgetItemInfo)
                        MethodRecorder.o(17337)
                    }
                }
            }
            2 -> {
                val maMlItemInfo = itemInfo as MaMlItemInfo
                val delegate = maMlWidgetDelegate!!
                MethodRecorder.i(16141)
                Logger2.info("MaMlWidgetDelegate", "restoreWidget " + maMlItemInfo.toString())
                // MaMl items go straight to addMaMlWidget, with no resPath check in this method.
                delegate.addMaMlWidget(maMlItemInfo)
                MethodRecorder.o(16141)
            }
            4 -> {
                val stackItemInfo = itemInfo as StackItemInfo
                MethodRecorder.i(17211)
                // Children are built the same way as in onRestoreWidget. Failed children are left
                // out, so cards.size can be smaller than list.size.
                val list = stackItemInfo.getItemInfos()
                val stackId = stackItemInfo.stackId
                Logger2.debug("Widget-Controller", "restoreStack: stack id " + stackId + ", size: " + list.size)
                val cards = ArrayList<View>()
                for (childInfo in list) {
                    val childView = createWidgetView(childInfo) as View?
                    if (childView != null) {
                        cards.add(StackHostView.wrapInWidgetCard(childView, childInfo))
                    }
                }
                val stackDelegate = stackWidgetDelegate!!
                MethodRecorder.i(17424)
                val stackHosts = stackDelegate.stackHosts
                // A stack is skipped only when its id is registered and also marked as user-changed. A
                // registered, unchanged stack is replaced below.
                if (stackHosts.containsKey(stackItemInfo.stackId) &&
                    StackWidgetDelegate.isOperationStackChanged(stackItemInfo.stackId)
                ) {
                    Logger2.warn(
                        "StackWidgetDelegate",
                        "restoreWidget: the same stack group already exists, stack id " + stackItemInfo.stackId
                    )
                    MethodRecorder.o(17424)
                } else {
                    val hostView = StackHostView(stackDelegate.context, stackItemInfo, cards)
                    if (stackHosts.containsKey(stackItemInfo.stackId) &&
                        !StackWidgetDelegate.isOperationStackChanged(stackItemInfo.stackId)
                    ) {
                        val oldHostView = stackHosts[stackItemInfo.stackId]
                        if (oldHostView != null && oldHostView.getItemInfo() != null) {
                            // Before the replacement, the old host is reported to
                            // stackDelegate.next when that is set and the old host carries item
                            // info. The map entry itself is simply overwritten below.
                            val listener = stackDelegate.next
                            if (listener != null) {
                                listener.onStackRemoved(oldHostView)
                            }
                            Logger2.info("StackWidgetDelegate", "restoreWidget: removeStack: $oldHostView")
                        }
                    }
                    stackHosts[stackItemInfo.stackId] = hostView
                    // The new stack is handed to the delegate's scheduler container, when one is
                    // set.
                    val container = stackDelegate.scheduler
                    if (container != null) {
                        container.addWidget(hostView, stackItemInfo)
                    }
                    Logger2.debug("StackWidgetDelegate", "restoreWidget: addWidget :$stackItemInfo")
                    // A stack with exactly one usable card becomes a plain card again: restoreCard
                    // gets the host and that card, and the id leaves stackHosts. For example, a
                    // three-item stack whose other two children fail to create ends up as a single
                    // card.
                    if (cards.size == 1) {
                        stackDelegate.restoreCard(hostView, cards[0] as WidgetCardView)
                        stackHosts.remove(Integer.valueOf(stackItemInfo.stackId))
                        Logger2.info("StackWidgetDelegate", "restoreWidget: stackChangeToCard :$stackItemInfo")
                    }
                    MethodRecorder.o(17424)
                }
                MethodRecorder.o(17211)
            }
        }
        MethodRecorder.o(17210)
    }

    override fun onCardAdded(view: WidgetCardView, dragObject: DragObject?, relatedView: View) {
        MethodRecorder.i(17193)
        // When relatedView is itself a WidgetCardView, the drop goes to the stack delegate with
        // relatedView, after a missing host view is filled in. Otherwise a new view is built from
        // the dragged item and passed in its place.
        var wrapInWidgetCard: View? = null
        if (relatedView is WidgetCardView) {
            val itemInfo = relatedView.getItemInfo()
            // A related card with no host view gets a freshly created one, when one can be created,
            // at child index 0 before the stack delegate sees it.
            if (relatedView.getHostView() == null) {
                wrapInWidgetCard = createWidgetView(itemInfo) as View?
                if (wrapInWidgetCard != null) {
                    relatedView.addView(wrapInWidgetCard, 0)
                }
            }
            stackWidgetDelegate!!.onCardAdded(view, dragObject, relatedView)
        } else {
            // dragObject must be non-null on this branch. The new view is built before the cell is
            // cleared to -1 and the drag view's drawing cache is stored as the item bitmap.
            wrapInWidgetCard = createWidgetView(dragObject!!.itemInfo) as View?
            dragObject.itemInfo.cellX = -1
            dragObject.itemInfo.cellY = -1
            dragObject.itemInfo.bitmap = dragObject.view.drawingCache
            // If no view could be created, the stack delegate is never told of the drop, but the
            // item's cell and bitmap have already been changed.
            if (wrapInWidgetCard != null) {
                stackWidgetDelegate!!.onCardAdded(view, dragObject, wrapInWidgetCard)
            }
        }
        MethodRecorder.o(17193)
    }

    override fun onCardMergedIntoStack(view: WidgetCardView, dragObject: DragObject?, relatedView: View) {
        var wrapInWidgetCard: View? = null
        MethodRecorder.i(17192)
        // Same split as onCardAdded, except that a related WidgetCardView is passed on with no
        // host-view check.
        if (relatedView is WidgetCardView) {
            stackWidgetDelegate!!.onCardMergedIntoStack(view, dragObject, relatedView)
        } else {
            wrapInWidgetCard = createWidgetView(dragObject!!.itemInfo) as View?
            dragObject.itemInfo.cellX = -1
            dragObject.itemInfo.cellY = -1
            dragObject.itemInfo.bitmap = dragObject.view.drawingCache
            if (wrapInWidgetCard != null) {
                stackWidgetDelegate!!.onCardMergedIntoStack(view, dragObject, wrapInWidgetCard)
            }
        }
        MethodRecorder.o(17192)
    }

    override fun onStackRemoved(hostView: StackHostView) {
        MethodRecorder.i(17194)
        // The items are released from their type delegates before the stack delegate handles the
        // removal.
        restoreWidgets(hostView.getAllItemInfos())
        stackWidgetDelegate!!.onStackRemoved(hostView)
        MethodRecorder.o(17194)
    }

    /**
     * 功能：StackItemInfo/itemInfo更新的回调
     */
    override fun onCardsUpdated(hostView: StackHostView, arrayList: ArrayList<WidgetCardView>, list: List<*>?) {
        MethodRecorder.i(17195)
        // When called from updateOrRemoveStackWhenPackageChanged, list holds the items being
        // removed and arrayList the cards that remain. The removed items are released first, then
        // everything goes to the stack delegate.
        restoreWidgets(list as List<ItemInfo>?)
        stackWidgetDelegate!!.onCardsUpdated(hostView, arrayList, list)
        MethodRecorder.o(17195)
    }

    /**
     * 功能：监听应用安装/卸载/更新
     */
    override fun onAppChanged(action: String?, packageName: String?, userHandler: Bundle?, widgetFound: Boolean) {
        MethodRecorder.i(17181)
        Logger2.debug("Widget-Controller", "action = $action, pkg = $packageName")
        // 当卸载、升级或应用被禁用时，更新其关联的Widget
        if (Intent.ACTION_PACKAGE_REMOVED == action || Intent.ACTION_PACKAGE_REPLACED == action || Intent.ACTION_PACKAGE_CHANGED == action) {
            val delegate = appWidgetDelegate!!
            MethodRecorder.i(17325)
            Logger2.info("AppWidgetDelegate", "updateAppWidgets for $packageName")
            // The app widget check runs as a BlockingTask, its listener removes what is gone.
            // Stacks are then checked at once on this thread.
            BlockingTask.wrap(DispatchRunnable(21, delegate, packageName))
                .execute(WidgetTaskListener(1, delegate, packageName))
            MethodRecorder.o(17325)
            // packageName!! throws for a null package on these actions. Stacks are checked after
            // the app widget task has been handed to execute.
            updateOrRemoveStackWhenPackageChanged(packageName!!)
        }

        if (Intent.ACTION_PACKAGE_REMOVED == action || Intent.ACTION_PACKAGE_ADDED == action) {
            val isTrackAllowed = AnalyticsTracker.trackingAllowed
            MethodRecorder.i(14274)
            MethodRecorder.o(14274)
        }
        MethodRecorder.o(17181)
    }

    private fun updateOrRemoveStackWhenPackageChanged(packageName: String) {
        // Runs in two passes, so stackHosts is not changed while it is iterated. The first pass
        // collects, per stack id, the app widget items to drop. The second removes whole stacks or
        // rebuilds them from the cards that remain.
        MethodRecorder.i(17198)
        Logger2.info("Widget-Controller", "WidgetController.updateOrRemoveStackWhenPackageChanged: packageName $packageName")
        val stackDelegate = stackWidgetDelegate!!
        MethodRecorder.i(17420)
        val stackHosts: HashMap<Int, StackHostView> = stackDelegate.stackHosts
        MethodRecorder.o(17420)
        // With no stacks registered there is nothing to check.
        if (stackHosts.isEmpty()) {
            MethodRecorder.o(17198)
            return
        }
        val hashMap = HashMap<Int, ArrayList<ItemInfo>>()
        val iterator: MutableIterator<Map.Entry<Int, StackHostView>> = stackHosts.entries.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            val (key, value) = iterator.next()
            val value2 = value.getAllItemInfos()
            val arrayList = ArrayList<ItemInfo>()
            for (itemInfo in value2) {
                // Only app widget items are examined. An item matches when its package name is
                // empty or equals the changed package.
                if (itemInfo is AppWidgetItemInfo) {
                    val itemInfo2 = itemInfo
                    if (itemInfo2.appPackageName.isEmpty() || itemInfo2.appPackageName == packageName) {
                        // Installation is checked for packageName, the changed package, together
                        // with the item's own provider. If either is missing, the item is marked
                        // for removal.
                        val context = this.context
                        // 应用或Provider已不存在时移除
                        if (!com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(context, packageName) || !WidgetUtils.isWidgetProviderInstalled(
                                context,
                                itemInfo2.provider
                            )
                        ) {
                            arrayList.add(itemInfo2)
                        }
                        // 刷新providerInfo
                        val appName = itemInfo2.provider!!.getPackageName()
                        val appClass = itemInfo2.provider!!.getClassName()
                        val appwidgetProviders = WidgetUtils.cachedWidgetProviders
                        MethodRecorder.i(16342)
                        // Provider info is refreshed for every matching item, removed or not, by a
                        // lookup in the provider's package for the current user. Whatever the
                        // lookup returns, null included, replaces the old value.
                        val info: AppWidgetProviderInfo? = WidgetUtils.findProviderInfoInPackage(
                            context,
                            appName,
                            appClass,
                            Process.myUserHandle()
                        )
                        MethodRecorder.o(16342)
                        itemInfo2.providerInfo = info
                    }
                }
            }
            for (i in 0 until arrayList.size) {
                Logger2.info("Widget-Controller",
                    "WidgetController.updateOrRemoveStackWhenPackageChanged: stackId " + key + " toRemovedItemInfoList index " + i + " " + arrayList.get(i)
                )
            }
            // Stacks with nothing to remove get no entry, so the second pass only visits affected
            // stacks.
            if (!arrayList.isEmpty()) hashMap[key] = arrayList
        }
        // With no affected stack, the method ends without any stack change.
        if (hashMap.isEmpty()) {
            MethodRecorder.o(17198)
            return
        }
        val iterator2: MutableIterator<Map.Entry<Int, ArrayList<ItemInfo>>> = hashMap.entries.iterator()
        while (iterator2.hasNext()) {
            val (key, value) = iterator2.next()
            val value3 = value
            MethodRecorder.i(17419)
            val stackHostView = stackHosts[key]!!
            MethodRecorder.o(17419)
            val itemInfoList = stackHostView.getAllItemInfos()
            // A whole stack is removed when every item is marked, compared by count. A stack of 3
            // with 3 marked is removed through StackItemsUpdater and onStackRemoved; with 2 of 3
            // marked, it is rebuilt from the 1 card left.
            if (itemInfoList.size == value3.size) {
                TaskExecutor.submit(StackItemsUpdater(itemInfoList, stackHostView, 0))
                Logger2.info("Widget-Controller", "updateOrRemoveStackWhenPackageChanged: stackId $key remove stack")
                onStackRemoved(stackHostView)
            } else {
                val arrayList2 = ArrayList<View>()
                val currentOrderAllCards = stackHostView.currentOrderAllCards
                for (i in 0 until currentOrderAllCards.size) {
                    Logger2.info("Widget-Controller",
                        "WidgetController.updateOrRemoveStackWhenPackageChanged: stackId " + key + " update stack old index " + i + " " + (currentOrderAllCards.get(
                            i
                        ) as View).tag
                    )
                }
                // Cards are matched to marked items with ==, in their current order. Each marked
                // card gets a StackItemTask, and the rest keep their order in arrayList2.
                for (view in currentOrderAllCards as List<View>) {
                    val wrapInWidgetCard = view
                    val itemInfo = (view as WidgetCard).getItemInfo()
                    var _break = false
                    for (itemInfo3 in value3) {
                        if (itemInfo == itemInfo3) {
                            _break = true
                            break
                        }
                    }
                    if (_break) {
                        TaskExecutor.submit(StackItemTask(stackHostView, itemInfo, 0))
                    } else {
                        arrayList2.add(wrapInWidgetCard)
                    }
                }
                for (i in 0 until arrayList2.size) {
                    Logger2.info("Widget-Controller",
                        "WidgetController.updateOrRemoveStackWhenPackageChanged: stackId " + key + " update stack new index " + i + " " + arrayList2.get(
                            i
                        ).tag
                    )
                }
                // arrayList2 is cast to ArrayList<WidgetCardView>. onCardsUpdated then releases
                // the marked items and hands the surviving cards to the stack delegate.
                onCardsUpdated(stackHostView, arrayList2 as ArrayList<WidgetCardView>, value3)
            }
        }
        MethodRecorder.o(17198)
    }

    /**
     * 功能：更新Widget
     */
    override fun updateWidget(view: View, itemInfo: ItemInfo) {
        MethodRecorder.i(17216)
        widgetDelegate!!.updateWidget(view, itemInfo)
        MethodRecorder.o(17216)
    }

    /**
     * 功能：网络监听
     */
    override fun onNetworkChanged() {
        MethodRecorder.i(17217)
        // Reads the receiver's current state; nothing happens unless it differs from the last
        // stored value.
        val isNetworkConnected = AssistantReceiver.getInstance().enabled
        Logger2.debug(
            "Widget-Controller", " onNetworkChanged currentNetStatus = " +
                    networkConnected + ", isNetworkConnected = " + isNetworkConnected
        )
        if (networkConnected == isNetworkConnected) {
            MethodRecorder.o(17217)
            return
        }
        networkConnected = isNetworkConnected
        // Only a change to connected sends the broadcast; a change to disconnected just updates
        // the stored flag. setPackage limits delivery of the intent to the app's own package.
        if (isNetworkConnected) {
            // 网络恢复连接时发送广播
            val intent = Intent("com.mi.globalminusscreen.widget.action.NETWORK_CHANGED")
            intent.setPackage("com.mi.globalminusscreen")
            PAApplication.instance.sendBroadcast(intent)
        }
        MethodRecorder.o(17217)
    }

    /**
     * 功能：移除Widgets
     */
    override fun removeWidgets(list: List<*>?) {
        MethodRecorder.i(17203)
        widgetDelegate!!.removeWidgets(list)
        MethodRecorder.o(17203)
    }

    /**
     * 功能：替换Widget
     */
    override fun replaceWidget(hostView: View?, oldItem: ItemInfo, newItem: ItemInfo) {
        MethodRecorder.i(17189)
        MethodRecorder.i(17190)
        MethodRecorder.i(17191)
        // Dispatch uses the old item's type; the new item is passed on without its type being
        // checked.
        when (oldItem.itemType) {
            1 -> {
                appWidgetDelegate!!.replaceWidget(hostView, oldItem, newItem)
            }
            2 -> {
                maMlWidgetDelegate!!.replaceWidget(hostView, oldItem, newItem)
            }
        }
        MethodRecorder.o(17191)
        MethodRecorder.o(17190)
        MethodRecorder.o(17189)
    }

    companion object {
        @JvmStatic
        fun getRecommendTime(): Long {
            MethodRecorder.i(17222)
            // Returns the stored recommend time, or 0 when none has been stored.
            val recommendTime = PrefHelpers.getLong("widget_recommend_time", 0L)
            MethodRecorder.o(17222)
            return recommendTime
        }
    }
}
