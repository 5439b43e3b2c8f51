package com.mi.globalminusscreen.service.cricket

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.h0_2
import app.util4.Logger2
import androidx.constraintlayout.helper.widget.Carousel
import androidx.lifecycle.MediatorLiveData

import com.bytedance.sdk.openadsdk.core.exu.mml.lnr
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.health.dialog.CommonDialog
import com.mi.globalminusscreen.service.health.utils.LiveDataObserver
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView
import com.mi.globalminusscreen.service.top.display.view.SearchCardView
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.mi.globalminusscreen.ui.widget.GadgetClearView
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.memory.tracer.scan.`MonitorTracer$LoopState`
import com.miui.ixnefen.memory.tracer.scan.ScanTracer
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

import app.search2.BranchSearchPageAdapter

import advertising.AdvertisingConstants
import advertising.AdvertisingIdProxy
import advertising.AdvertisingIdState
import advertising.ServiceConnectionWaiter
import app.assistant.AssetTextReader
import app.assistant.AssistStateManager
import concurrent.TaskQueue
import concurrent.TaskRunner
import app.finder.refresh.FlingScroller
import app.callbacks3.ComponentCallbacksDispatcher
import display.DisplayUtils
import imageloader.BatchedImageLoader
import imageloader.ImageLoadResult
import input.InputMethodHelper
import logging.LogHelper
import preload.ActionBarAnimation
import preload.ActionBarTransition
import app.runtime.GlobalHolder2
import app.dispatch5.LongClickPerformer
import app.util4.DeviceUtils2
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.TaskExecutor

import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.utils.EaseManager
import miuix.appcompat.app.AppCompatActivity
import miuix.appcompat.app.c0_2
import miuix.appcompat.app.g0_2
import miuix.appcompat.app.q_2
import miuix.appcompat.internal.app.widget.ActionBarContainer
import miuix.appcompat.internal.app.widget.ActionBarOverlayLayout
import miuix.appcompat.internal.app.widget.ActionBarView
import miuix.appcompat.internal.app.widget.CollapseTabContainer
import miuix.appcompat.internal.app.widget.ExpandTabContainer
import miuix.appcompat.internal.app.widget.SearchActionModeView
import miuix.appcompat.internal.app.widget.SecondaryCollapseTabContainer
import miuix.appcompat.internal.app.widget.SecondaryExpandTabContainer
import miuix.appcompat.internal.widget.DialogRootView
import miuix.bottomsheet.BottomSheetBehavior
import miuix.pickerwidget.widget.NumberPicker
import miuix.springback.view.SpringBackLayout

import player.VideoProgressAccess
import kotlin.reflect.x_2

/**
 * Runnable whose work is chosen by [kind] and done on [target].
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : java.lang.Runnable {

    /**
     * The target is cast to the type that belongs to each kind, so pairing a kind with the wrong
     * target throws ClassCastException. Any kind outside 0 to 28 is treated as a
     * LongClickPerformer.
     */
    override fun run() {
        when (kind) {
            0 -> {
                MethodRecorder.i(13708)
                (target as CricketDataManager).handler.post(dispatch.DispatchRunnable(this, 29))
                MethodRecorder.o(13708)
            }
            1 -> {
                MethodRecorder.i(11672)
                val dialog = target as CommonDialog<*>
                MethodRecorder.i(11669)
                // Reading and then clearing the pending result both happen under the dialog's
                // lock, so another holder of the same lock never sees a half-reset state.
                synchronized(dialog) {
                    try {
                        // 获取回调接口
                        val callback = dialog.findCallback()
                        if (callback != null) {
                            MethodRecorder.i(11663)
                            // A requestCode of -1 means no result was asked for, and the callback
                            // is skipped.
                            val hasResult: Boolean = dialog.requestCode != -1
                            MethodRecorder.o(11663)
                            if (hasResult) {
                                // An explicit resultCode takes precedence over dismissReason. If
                                // both are null, nothing is delivered.
                                val resultCode: Int? =
                                    if (dialog.resultCode != null) dialog.resultCode else dialog.dismissReason
                                if (resultCode != null) {
                                    callback.onResult(
                                        dialog.requestCode,
                                        resultCode,
                                        dialog.pendingBundle ?: Bundle.EMPTY
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // ignore
                    } finally {
                        // These fields are cleared in finally, so each result is delivered at most
                        // once, even when the callback throws. That exception is swallowed above.
                        dialog.resultCode = null
                        dialog.pendingBundle = null
                        dialog.dismissReason = null
                        MethodRecorder.o(11669)
                    }
                }
                MethodRecorder.o(11672)
            }
            2 -> {
                MethodRecorder.i(11555)
                val stepsHelper = target as StepsUpdateHelper
                (stepsHelper.helper as MediatorLiveData<Any?>).observeForever(stepsHelper.callback as LiveDataObserver)
                MethodRecorder.o(11555)
            }
            3 -> {
                MethodRecorder.i(14436)
                val activity = (target as h0_2).b as ShortCutsSettingActivity
                if (activity.settingList != null && activity.settingAdapter != null) {
                    activity.settingAdapter.notifyDataSetChanged()
                }
                MethodRecorder.o(14436)
            }
            4 -> {
                try {
                    // Returning Terminate ends the loop without rescheduling. Any other exception
                    // is only logged, and the loop keeps going.
                    val res = (target as ScanTracer).call()
                    if (res == `MonitorTracer$LoopState`.Terminate) return
                } catch (e: Exception) {
                    Log.e("MonitorTracer", "MonitorTracer loop runnable: ", e)
                }
                val tracer = target as ScanTracer
                // removeCallbacks runs before postDelayed so that at most one copy stays queued.
                // The delay is 15 s in the foreground and 60 s otherwise, and nothing is posted once
                // terminated is set.
                if (!tracer.terminated) {
                    tracer.handler.removeCallbacks(this)
                    tracer.handler.postDelayed(this, if (tracer.foreground) 15000L else 60000L)
                }
            }
            5 -> {
                val fling = target as FlingScroller
                val scroller = fling.scroller
                if (!scroller.computeScrollOffset() || scroller.isFinished) {
                    fling.cancelScroll()
                }
            }
            6 -> {
                val carousel = target as Carousel
                carousel.v.setProgress(0f)
                throw NullPointerException()
            }
            7 -> {
                val adapter = target as BranchSearchPageAdapter
                adapter.removeItemByType(36)
                adapter.handler.removeCallbacks(adapter.pendingRunnable)
                adapter.showEmptyView()
            }
            8 -> {
                MethodRecorder.i(12023)
                val fling = target as FlingScroller
                fling.cancelScroll()
                EasyRefreshLayout.onScrollerFinished(fling.target as EasyRefreshLayout, true)
                MethodRecorder.o(12023)
            }
            9 -> {
                val context = target as Context
                // Class.forName with initialize=true loads each class and runs its static
                // initializers on this thread. The two groups have separate try blocks, so a
                // missing class only skips the rest of its own group.
                try {
                    val classLoader = context.classLoader
                    Class.forName(FrameLayout::class.java.name, true, classLoader)
                    Class.forName(LinearLayout::class.java.name, true, classLoader)
                    Class.forName(ImageView::class.java.name, true, classLoader)
                    Class.forName(TextView::class.java.name, true, classLoader)
                    Class.forName(Button::class.java.name, true, classLoader)
                    Class.forName(SpringBackLayout::class.java.name, true, classLoader)
                    Class.forName(TypedArray::class.java.name, true, classLoader)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
                try {
                    val classLoader = context.classLoader
                    Class.forName(ActionBarOverlayLayout::class.java.name, true, classLoader)
                    Class.forName(ActionBarContainer::class.java.name, true, classLoader)
                    Class.forName(androidx.appcompat.app.a_2::class.java.name, true, classLoader)
                    Class.forName(AnimState::class.java.name, true, classLoader)
                    Class.forName(AnimConfig::class.java.name, true, classLoader)
                    Class.forName(ActionBarAnimation::class.java.name, true, classLoader)
                    Class.forName(ActionBarTransition::class.java.name, true, classLoader)
                    Class.forName(CollapseTabContainer::class.java.name, true, classLoader)
                    Class.forName(ExpandTabContainer::class.java.name, true, classLoader)
                    Class.forName(SecondaryCollapseTabContainer::class.java.name, true, classLoader)
                    Class.forName(SecondaryExpandTabContainer::class.java.name, true, classLoader)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            10 -> {
                MethodRecorder.i(11092)
                io.sentry.config.a_2.g()
                val clearView = target as GadgetClearView
                clearView.applyState(clearView.pendingState)
                MethodRecorder.o(11092)
            }
            11 -> {
                val mContext = GlobalHolder2.getContext()
                // Binding uses BIND_AUTO_CREATE. If bindService returns false or throws
                // SecurityException, the connection is null and waiters are notified with no id.
                val connection = try {
                    val c = ServiceConnectionWaiter()
                    val intent = Intent("com.google.android.gms.ads.identifier.service.START")
                    intent.setPackage("com.google.android.gms")
                    if (mContext.bindService(intent, c, Context.BIND_AUTO_CREATE)) c else null
                } catch (e: SecurityException) {
                    LogHelper.error("AdvertisingIdHelper", "connection:", e)
                    null
                }

                if (connection == null) {
                    AdvertisingIdState.doneAndNotify(target as AdvertisingIdState)
                    return
                }

                val target = target as AdvertisingIdState
                var gaid: String? = null
                var limitAdTracking = false
                try {
                    // A null binder leaves proxy null, and the !! below throws into the catch
                    // block, which applies the stored fallback.
                    val binder = connection.takeBinder()
                    val proxy = binder?.let { b ->
                        val iface = b.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                        // An in-process interface is used directly. Otherwise a new proxy wraps
                        // the remote binder.
                        if (iface != null && iface is AdvertisingIdProxy) iface else AdvertisingIdProxy().also { it.binder = b }
                    }
                    gaid = proxy!!.getId()
                    limitAdTracking = proxy.isLimitAdTrackingEnabled()
                    LogHelper.debug("AdvertisingIdHelper", "initAdvertising track: $limitAdTracking gaid: $gaid")
                } catch (e: Exception) {
                    LogHelper.error("AdvertisingIdHelper", "asyncGetGAId:", e)
                    // On failure the limit flag falls back to the stored value, or to true when
                    // nothing has been stored yet.
                    target.fetched = AdvertisingConstants.advertisingIdKey.prefs.getBoolean("limit_ad_tracking_enabled", true)
                } finally {
                    // Unbinding happens in finally, so the connection is released on every path
                    // after a successful bind. IllegalArgumentException from a second unbind is
                    // ignored.
                    try {
                        mContext.unbindService(connection)
                    } catch (e: IllegalArgumentException) {
                        // already unbound
                    }
                }

                // A null or empty id leaves both stored preferences untouched, but waiters are
                // still notified.
                if (gaid.isNullOrEmpty()) {
                    AdvertisingIdState.doneAndNotify(target)
                } else {
                    target.advertisingId = gaid
                    target.fetched = limitAdTracking
                    val constants = AdvertisingConstants.advertisingIdKey
                    // These are two separate editors. Each apply() commits on its own,
                    // asynchronously.
                    constants.prefs.edit().putString("google_advertising_id", gaid).apply()
                    constants.prefs.edit().putBoolean("limit_ad_tracking_enabled", target.fetched).apply()
                    AdvertisingIdState.doneAndNotify(target)
                }
            }
            12 -> {
                MethodRecorder.i(14883)
                val cardView = target as AppRecommendIconNativeScrollCardView
                if (!cardView.mIsDisableScroll) {
                    MethodRecorder.o(14883)
                    return
                }
                val count = cardView.mAdPagerAdapter?.itemCount ?: 1
                if (count < 2) {
                    MethodRecorder.o(14883)
                    return
                }
                if (cardView.mAdBannerPager != null && cardView.mAdPagerAdapter != null) {
                    AssistStateManager.getInstance()
                    if (AssetTextReader.stateManager.isEnabled()) {
                        val next = (cardView.mAdBannerPager.currentItem + 1) % count
                        cardView.mAdBannerPager.currentItem = next
                        cardView.startAutoScroll()
                        if (LogUtils.isDebugEnabled()) {
                            LogUtils.debug("AppRecommendIconNativeScrollCardView", "auto scroll done.")
                        }
                    }
                }
                MethodRecorder.o(14883)
            }
            13 -> {
                val executor = target as TaskRunner
                // This is a worker loop. A task is taken under the executor's lock, and a null
                // task ends the loop, which lets the thread return.
                while (true) {
                    val task = synchronized(executor) {
                        executor.awaitTaskToRun()
                    } ?: return

                    val queue: TaskQueue = task.queue
                    val isFine = TaskRunner.logger.isLoggable(Level.FINE)
                    // Timing is measured only when FINE logging is on. Otherwise -1 is stored and
                    // never read.
                    val startTime: Long = if (isFine) {
                        val v = System.nanoTime()
                        com.fasterxml.jackson.annotation.c_2.g(task, queue, "starting")
                        v
                    } else -1L

                    try {
                        TaskRunner.runTask(executor, task)
                    } catch (e: Throwable) {
                        try {
                            (executor.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (isFine) {
                                com.fasterxml.jackson.annotation.c_2.g(
                                    task, queue,
                                    "failed a run in " + com.fasterxml.jackson.annotation.c_2.r(System.nanoTime() - startTime)
                                )
                            }
                        }
                    }
                    if (isFine) {
                        com.fasterxml.jackson.annotation.c_2.g(
                            task, queue,
                            "finished run in " + com.fasterxml.jackson.annotation.c_2.r(System.nanoTime() - startTime)
                        )
                    }
                }
            }
            14 -> {
                val view = target as SearchContainerView
                Logger2.d("SearchContainerView", " HintCarouselRunnable: Stopped${view.hintPaused}, Resume:${view.hintReady}")
                if (!view.hintPaused && view.hintReady && view.updateHintText(true)) {
                    view.startHintCarousel()
                }
            }
            15 -> {
                val holder = target as BatchedImageLoader
                // Every waiting container in every batch gets the shared result. The bitmap is set
                // before onResponse, and containers without a listener are skipped.
                val it = holder.mBatchedResponses.values.iterator()
                while (it.hasNext()) {
                    val batched = it.next()
                    @Suppress("UNCHECKED_CAST")
                    val images = batched.containers as ArrayList<ImageLoadResult>
                    val imgIt = images.iterator()
                    while (imgIt.hasNext()) {
                        val imageContainer = imgIt.next()
                        if (imageContainer.listener != null) {
                            if (batched.error == null) {
                                imageContainer.bitmap = batched.bitmap
                                imageContainer.listener?.onResponse(imageContainer, false)
                            } else {
                                imageContainer.listener?.onErrorResponse(batched.error)
                            }
                        }
                    }
                }
                // The map is emptied and mRunnable reset after delivery, so no batch is delivered
                // twice.
                holder.mBatchedResponses.clear()
                holder.mRunnable = null
            }
            16 -> {
                val delegate = target as q_2
                val st = delegate.d()
                // Evaluation short-circuits. If neither flag is set, or either activity step
                // fails, the panel state is cleared with q(null) instead of being applied.
                if (!delegate.t && !delegate.Y ||
                    !AppCompatActivity.`access$801`(delegate.N.g as AppCompatActivity, 0, st) ||
                    !AppCompatActivity.`access$901`(delegate.N.g as AppCompatActivity, 0, null, st)
                ) {
                    delegate.q(null)
                    return
                }
                delegate.q(st)
            }
            17 -> {
                val delegate = target as c0_2
                if (!delegate.t && !delegate.R_2) {
                    delegate.q(null)
                } else {
                    val st = delegate.d()
                    val ok = (delegate.J as g0_2).onCreatePanelMenu(0, st)
                    if (ok) (delegate.J as g0_2).m(st)
                    if (ok) delegate.q(st) else delegate.q(null)
                }
                // 0x11.inv() clears bits 0 and 4 of O and keeps every other bit. This happens on
                // both branches.
                delegate.O = delegate.O and 0x11.inv()
            }
            18 -> {
                val layout = target as ActionBarOverlayLayout
                // The runnable reposts itself on each animation frame until the scroller finishes.
                if (layout.r0.computeScrollOffset()) {
                    if (!layout.r0.isFinished) {
                        layout.postOnAnimation(this)
                    }
                }
            }
            19 -> {
                val view = target as ActionBarView
                if (view.E1.computeScrollOffset()) {
                    // v1 follows the scroller's offset from w1, shifted by y1. For example, currY
                    // 150, w1 100 and y1 20 give 70.
                    view.v1 = view.E1.currY - view.w1 + view.y1
                    view.requestLayout()
                    if (!view.E1.isFinished) {
                        view.postOnAnimation(this)
                    } else if (view.E1.currY == view.w1) {
                        view.setExpandState(0)
                    } else if (view.E1.currY == view.w1 + view.h0.measuredHeight) {
                        view.setExpandState(1)
                    }
                }
            }
            20 -> {
                val view = target as SearchActionModeView
                val editText = view.g
                // The keyboard is requested only while the edit text is attached to a window.
                // viewClicked is sent before showSoftInput.
                if (editText != null && editText.isAttachedToWindow) {
                    val context = view.context
                    val helper = InputMethodHelper.provider.get(context) as InputMethodHelper
                    val et = view.g
                    et.requestFocus()
                    val imm = helper.inputMethodManager
                    imm.viewClicked(et)
                    imm.showSoftInput(et, 0)
                }
            }
            21 -> {
                val callback = target as ComponentCallbacksDispatcher
                val dialog = callback.target as DialogRootView
                if (dialog.g && dialog.isAttachedToWindow) {
                    dialog.requestLayout()
                }
            }
            22 -> {
                // In lite mode the Folme handle is set to null, so no touch animation is attached.
                val hot = DisplayUtils.isLiteMode()
                val button = target as miuix.appcompat.widget.Button
                button.p = if (hot) null else Folme.use(button)
            }
            23 -> {
                val hot = DisplayUtils.isLiteMode()
                val textView = target as miuix.appcompat.widget.TextView
                textView.g = if (hot) null else Folme.use(textView)
            }
            24 -> {
                val helper = target as com.bumptech.glide.manager.n_2
                // h guards against double posting. It is cleared first and set again only after
                // helper.i is posted, so at most one frame callback is queued per run.
                helper.h = false
                val behavior = helper.j as BottomSheetBehavior<*>
                val ballLayer = behavior.G
                if (ballLayer != null && ballLayer.h(true)) {
                    val reference = behavior.P
                    if (reference != null && reference.get() != null && !helper.h) {
                        val view = behavior.P.get() as View
                        view.postOnAnimation(helper.i as DispatchRunnable)
                        helper.h = true
                    }
                } else if (behavior.E == 2) {
                    behavior.setStateInternal(0)
                }
            }
            25 -> {
                (target as NumberPicker).b0 = true
            }
            26 -> {
                val manager = target as lnr
                if (VideoProgressAccess.getPlayer(manager) != null) {
                    val v = manager.yt()
                    // Stall checks need a positive position, mo() to be true, and a last position
                    // recorded. Long.MIN_VALUE marks "not recorded yet".
                    if (v > 0L && manager.mo() && VideoProgressAccess.getLastPosition(manager) != Long.MIN_VALUE) {
                        try {
                            if (VideoProgressAccess.getLastPosition(manager) == v) {
                                // A stall is reported once the unchanged time reaches 400 ms while
                                // not already stalling. With a 200 ms check interval, the counter
                                // reads 0, then 200, then 400, so the third unchanged tick
                                // reports.
                                if (!VideoProgressAccess.isStalling(manager) && VideoProgressAccess.getStallDuration(manager) >= 400L) {
                                    VideoProgressAccess.notifyInfo(manager, 701, 800)
                                    VideoProgressAccess.setStalling(manager, true)
                                }
                                VideoProgressAccess.setStallDuration(
                                    manager,
                                    VideoProgressAccess.getStallDuration(manager) + VideoProgressAccess.getCheckInterval(manager)
                                )
                            } else {
                                // When the position moves after a stall, that stall's time is
                                // added to the total and reported. Both counters are then reset.
                                if (VideoProgressAccess.isStalling(manager)) {
                                    VideoProgressAccess.setTotalStallDuration(
                                        manager,
                                        VideoProgressAccess.getTotalStallDuration(manager) + VideoProgressAccess.getStallDuration(manager)
                                    )
                                    VideoProgressAccess.notifyInfo(manager, 702, 800)
                                    VideoProgressAccess.getTotalStallDuration(manager)
                                    VideoProgressAccess.reportStall(manager)
                                }
                                VideoProgressAccess.setStallDuration(manager, 0L)
                                VideoProgressAccess.setStalling(manager, false)
                            }
                        } catch (e: Throwable) {
                            e.message
                        }
                    }
                    // Progress needs a positive jtx(). It is only sent when the position changed,
                    // but the last position is always updated.
                    if (manager.jtx() > 0L) {
                        if (VideoProgressAccess.getLastPosition(manager) != v) {
                            VideoProgressAccess.notifyProgress(manager, v, manager.jtx())
                        }
                        VideoProgressAccess.setLastPosition(manager, v)
                    }
                    // The check repeats every check interval until ud() is true. It then sends one
                    // last update with position equal to jtx().
                    if (!manager.ud()) {
                        if (VideoProgressAccess.getHandler(manager) != null) {
                            VideoProgressAccess.getHandler(manager).postDelayed(this, VideoProgressAccess.getCheckInterval(manager))
                        }
                    } else {
                        VideoProgressAccess.notifyProgress(manager, manager.jtx(), manager.jtx())
                    }
                }
            }
            27 -> {
                MethodRecorder.i(15148)
                // The icon is chosen in this order: the built-in icon, an icon from the event's
                // target app, the default loader, the resource for a matching client id with the
                // app installed, and finally the loader.
                if (RequestHelper.isBingSearchEnabled()) {
                    SearchCardView.setSearchIconResource(
                        target as SearchCardView,
                        2131233360
                    )
                    MethodRecorder.o(15148)
                    return
                }
                val drawable = kotlin.run {
                    MethodRecorder.i(4535)
                    val event = SearchCardView.currentSearchConfig
                    if (event == null) {
                        MethodRecorder.o(4535)
                        null
                    } else {
                        val target = event.target
                        // The target app must be non-empty and enabled before its drawable is
                        // fetched.
                        if (target != null && target.isNotEmpty() && AppUtils.isAppEnabled(PAApplication.instance, event.target)) {
                            val dr = AppUtils.getAppIcon(PAApplication.instance, event.target)
                            MethodRecorder.o(4535)
                            dr
                        } else {
                            MethodRecorder.o(4535)
                            null
                        }
                    }
                }
                if (drawable != null) {
                    val cardView = target as SearchCardView
                    MethodRecorder.i(15137)
                    val icon = cardView.iconView
                    if (icon != null) {
                        // The drawable is set directly on the main thread. From any other thread
                        // it is posted there.
                        if (TaskExecutor.isMainThread()) {
                            icon.setImageDrawable(drawable)
                        } else {
                            TaskExecutor.runOnMainThread(Runnable { icon.setImageDrawable(drawable) })
                        }
                    }
                    MethodRecorder.o(15137)
                    MethodRecorder.o(15148)
                    return
                }
                if (AppUtils.shouldShowDefaultSearchIcon()) {
                    SearchCardView.loadSearchIcon(target as SearchCardView)
                    MethodRecorder.o(15148)
                    return
                }
                // The client id is read once and cached in AppUtils. The second property is used
                // when the first one is empty.
                if (!AppUtils.clientIdChecked) {
                    MethodRecorder.i(9839)
                    val c = com.bumptech.glide.e_2.s("ro.com.google.clientidbase.ms")
                    AppUtils.clientIdMatched = "android-xiaomi-rev1" == if (TextUtils.isEmpty(c)) com.bumptech.glide.e_2.s("ro.com.google.clientidbase") else c
                    AppUtils.clientIdChecked = true
                    MethodRecorder.o(9839)
                }
                if (AppUtils.clientIdMatched && AppUtils.isAppInstalled((target as SearchCardView).context, "com.google.android.googlequicksearchbox")) {
                    SearchCardView.setSearchIconResource(
                        target,
                        2131233361
                    )
                } else {
                    SearchCardView.loadSearchIcon(target as SearchCardView)
                }
                MethodRecorder.o(15148)
            }
            28 -> {
                val indicator = target as BaseDotsIndicator
                val g = indicator.g
                // Dots are added or removed by the difference, so their count matches the pager
                // count. For example, 3 dots and 5 pages add 2 dots.
                if (g.size < (indicator.m!!.count)) {
                    val count = indicator.m!!.count - g.size
                    for (i in 0 until count) {
                        indicator.a(i)
                    }
                } else if (g.size > (indicator.m!!.count)) {
                    val count = g.size - indicator.m!!.count
                    for (i in 0 until count) {
                        indicator.g()
                    }
                }
                indicator.f()
                // Each dot before the current item gets width j.
                for (idx in 0 until indicator.m!!.currentItem) {
                    val dot = indicator.g[idx] as View
                    indicator.setWidth(dot, indicator.j.toInt())
                }
                if (indicator.m!!.isNotEmpty()) {
                    // The old listener is removed before the new one is added, so only one
                    // page-change listener stays registered.
                    indicator.m!!.removeOnPageChangeListener()
                    val anim = indicator.b()
                    indicator.m!!.addOnPageChangeListener(anim)
                    anim.l(0.0f, indicator.m!!.currentItem)
                }
            }
            else -> {
                MethodRecorder.i(17493)
                val performer = target as LongClickPerformer
                // The long press goes ahead only if no long click was performed yet and the view is
                // still pressed.
                if (performer.longClickPerformed) {
                    MethodRecorder.o(17493)
                    return
                }
                if (!performer.pressed) {
                    MethodRecorder.o(17493)
                    return
                }
                // Low-end devices perform the long click at once. Other devices deliver it to the
                // listener through the touch-down animation.
                if (x_2.isLowEndDevice()) {
                    performer.longClickListener.performLongClick2()
                } else {
                    val holder = performer.touchStyleHolder
                    val listener = performer.longClickListener
                    MethodRecorder.i(17475)
                    val root = holder.view
                    // Cleaning first drops any animation state already on the container before a
                    // new one is built.
                    Folme.clean(root)
                    val folme = Folme.useAt(root)
                    folme.touch().setTint(0)
                        .touchDown(
                            AnimConfig()
                                .setEase(EaseManager.getStyle(-2, *floatArrayOf(0.99f, 0.15f)))
                                .addListeners(listener)
                        )
                    MethodRecorder.o(17475)
                }
                MethodRecorder.o(17493)
            }
        }
    }
}
