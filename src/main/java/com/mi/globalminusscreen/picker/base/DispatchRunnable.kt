/*
 * Runs one of many small deferred jobs: run() switches on kind, casts target to the type that kind
 * needs, and acts on it. Kinds 0 to 21, 23 and 26 to 28 have their own branches; every other kind,
 * 22, 24 and 25 included, falls into the advertising-ID setup at the end. The object holds only
 * its two final fields. Branches read or write shared singletons and static fields, such as
 * CountLimitStrategy, AppLabels.label, SingleSlotBase.gaid and OverlayWindow.handler.
 * WidgetAddTransitionListener posts kind 1 with itself as target. Each MethodRecorder.i(n) is
 * closed by o(n) on every exit path.
 */
package com.mi.globalminusscreen.picker.base

import app.util2.AppLabels
import widget.anim.ViewBounds
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import app.widget.card.WidgetCard
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.stat.PickerStatHelper
import com.mi.ai.search.business.answers.database.IndexedCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterFragment
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerThirdPartyFragment
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.picker.views.SearchLayout
import com.mi.globalminusscreen.service.screentime.base.BaseListFragment
import com.mi.globalminusscreen.service.top.dynamiczone.ui.DynamicZoneVerticalOrHorizontalView
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardLinesView
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.OneTrackManager
import com.mi.globalminusscreen.ui.adapter.LaunchGridAdapter
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.dalrero.instantweb.webview.EHWebViewImpl
import com.dalrero.instantweb.webview.FullScreenController
import com.miui.launcher.overlay.server.pane.SlidingWindow
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.onetrack.OnMainThreadException
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.ui.AutoScaleTextView
import app.widget.AssistHolderController
import app.util4.Logger2
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.FloatProperty
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import launcher.overlay.OverlayWindow
import app.picker.search.PickerSearchAnimListener
import app.countlimit.CountLimitStrategy
import app.picker4.FilterWidgetReplaceData
import widget.session.SessionRecord
import widget.session.SessionStore
import widget.WidgetContainer

/**
 * Runnable that performs one of several deferred actions on [target], chosen by [kind].
 */
class DispatchRunnable(identifier: Any?, id: Int) : Runnable {

    /**
     * Object the action is performed on
     */
    @JvmField
    val target: Any? = identifier

    /**
     * Selects the action performed in [run]
     */
    @JvmField
    val kind: Int = id

    /**
     * Callers must pair kind with a target of the expected type. A mismatched type throws
     * ClassCastException, and a null target cast to a non-null type throws NullPointerException.
     * The else branch accepts null and checks target only for null.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Only the application context is passed to CountLimitStrategy, not the activity.
                // The count starts before addCallback.
                val activity: Context = target as PickerActivity<*>
                // getInstance() is asserted non-null here and on the next line, so a missing
                // instance throws before any callback is added.
                CountLimitStrategy.getInstance()!!.startCountLimit(activity.applicationContext)
                CountLimitStrategy.getInstance()!!.addCallback(ItemCountLimitListener())
            }
            // The listener's activity closes without an exit animation; the listener posts this
            // 500 ms after its transition completes.
            1 -> (target as WidgetAddTransitionListener).activity.finishWithoutAnimation()
            // The container is both the receiver of run and the argument, so it hands itself to
            // showMaMlViewResumed.
            2 -> (target as PickerItemContainer).run { showMaMlViewResumed(this) }
            3 -> {
                MethodRecorder.i(8069)
                // The fragment's activity is null once it is detached, so the finish call is
                // skipped in that case.
                val activity: Activity? = (target as MainWidgetCenterFragment).activity
                activity?.finish()
                MethodRecorder.o(8069)
            }
            4 -> (target as PickerHomeActivity).loadContentFragment()
            5 -> {
                MethodRecorder.i(8060)
                val fragment = target as PickerThirdPartyFragment
                // The list is rebuilt from the fragment's own thirdPartyItems at the moment this
                // runs, not from a snapshot taken when it was posted.
                fragment.updateHomeList(fragment.thirdPartyItems)
                MethodRecorder.o(8060)
            }
            6 -> {
                MethodRecorder.i(6524)
                val record = target as FilterWidgetReplaceData
                // The same record is sent twice with 7 and true: first with 2 as the first
                // argument, then with 1.
                android.support.v4.media.MultiRoleCallback.sendMessage(2, 7, record, true)
                android.support.v4.media.MultiRoleCallback.sendMessage(1, 7, record, true)
                MethodRecorder.o(6524)
            }
            7 -> (target as PickerServerConfigDataManager).init()
            8 -> {
                val fragment = target as BaseListFragment<*, *>
                val loadingView = fragment.loadingView
                // The loading view may be absent and is then left alone, but the recycler view is
                // hidden in both cases.
                if (loadingView != null) {
                    loadingView.visibility = View.VISIBLE
                }
                fragment.recyclerView.visibility = View.GONE
            }
            9 -> {
                MethodRecorder.i(4718)
                val view = target as DynamicZoneVerticalOrHorizontalView
                // scroll the pager to the next page, wrapping around to the first one
                MethodRecorder.i(4695)
                val viewPager = view.viewPager
                // Each early exit closes bracket 4695 before falling through to close 4718.
                // Nothing scrolls when the pager or its adapter is missing or holds fewer than two
                // items.
                if (viewPager == null) {
                    MethodRecorder.o(4695)
                } else {
                    val adapter = viewPager.adapter
                    if (adapter == null) {
                        MethodRecorder.o(4695)
                    } else {
                        val itemCount = adapter.itemCount
                        if (itemCount <= 1) {
                            MethodRecorder.o(4695)
                        } else {
                            // The index wraps to the first page. Example: itemCount 3 and
                            // currentPosition 2 give (2 + 1) % 3 = 0; currentPosition 0 gives 1.
                            val nextPosition = (view.currentPosition + 1) % itemCount
                            MethodRecorder.i(2)
                            // Only debug logging happens here. An exception while logging is
                            // printed and swallowed, so the scroll still happens.
                            if (Logger2.isDebugEnabled()) {
                                try {
                                    Logger2.debug(
                                        "DynamicZoneHorizontalView",
                                        "scrollToNext nextPosition:$nextPosition"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            MethodRecorder.o(2)
                            // Smooth scrolling is used only for forward steps. A wrap back to 0
                            // jumps without animation, so it does not slide back across all pages.
                            viewPager.setCurrentItem(nextPosition, nextPosition != 0)
                            // Auto scroll is restarted after every step, so the timer counts from
                            // this move.
                            view.startAutoScroll()
                            MethodRecorder.o(4695)
                        }
                    }
                }
                MethodRecorder.o(4718)
            }
            10 -> (target as ShortCutsAdapter).loadDefaultImage()
            11 -> ShortCutsAdapter.hideItem(target as ShortCutsAdapter.ItemViewHolder)
            12 -> (target as ShortCutsCardLinesView).refreshAdapter()
            13 -> {
                try {
                    // Only OnMainThreadException is caught, then recorded and logged; any other
                    // exception from saveInstanceId propagates out of run.
                    OneTrackManager.saveInstanceId()
                } catch (e: OnMainThreadException) {
                    AnalyticsTracker.recordException2(e)
                    Logger2.error("OneTrackManager", "handleInstanceId fail", e)
                }
            }
            14 -> {
                val tracker = target as AnalyticsTracker
                MethodRecorder.i(14269)
                // With no analytics object the branch returns silently; otherwise it writes one
                // debug line, and both paths close bracket 14269.
                if (tracker.analytics == null) {
                    MethodRecorder.o(14269)
                } else {
                    Logger2.debug("Track-GA-0", "Background Thread >>> setUserProperty")
                    MethodRecorder.o(14269)
                }
            }
            15 -> {
                MethodRecorder.i(4386)
                // The bundle from target is logged as the event's parameters under the fixed event
                // name.
                AnalyticsTracker.getInstance().logEvent(target as Bundle, "lcp_webview_time")
                MethodRecorder.o(4386)
            }
            // This is a full rebind with no item ranges, so every visible cell is redrawn.
            16 -> (target as LaunchGridAdapter).notifyDataSetChanged()
            17 -> {
                // re-read the scroll flag of every widget whose provider is the given class
                val manager = AssistHolderController.getInstance()
                MethodRecorder.i(10523)
                // A null controller leaves widgets null, which leads to the warning branch below
                // instead of the loop.
                val controller: WidgetContainer? = manager.getWidgetController()
                val widgets: List<WidgetCard>?
                if (controller == null) {
                    MethodRecorder.o(10523)
                    widgets = null
                } else {
                    // This is an unchecked cast; the list's elements are only checked as each one
                    // is read.
                    widgets = controller.getAllWidgets() as List<WidgetCard>?
                    MethodRecorder.o(10523)
                }
                if (widgets != null) {
                    Logger2.debug(
                        "WidgetUpdateUtil",
                        "updateIfCanScrollWidgetStyleChanged: widgets size: " + widgets.size
                    )
                    // Each widget is matched against target's class name. Target is cast inside
                    // the loop, so a non-Class target throws only once an AppWidgetItemInfo is
                    // reached.
                    for (index in 0 until widgets.size) {
                        val widget = widgets[index]
                        val itemInfo = widget.getItemInfo()
                        if (itemInfo is AppWidgetItemInfo) {
                            val name = (target as Class<*>).name
                            // The provider is asserted non-null, so an AppWidgetItemInfo without a
                            // provider throws here. The comparison uses the fully qualified class
                            // name.
                            if (TextUtils.equals(name, itemInfo.provider!!.className)) {
                                var receiverInfo: ActivityInfo?
                                try {
                                    // Any exception from the receiver lookup is logged and turns
                                    // receiverInfo into null. resetIsCanScroll still runs,
                                    // receiving null instead.
                                    receiverInfo = PAApplication.instance.packageManager
                                        .getReceiverInfo(itemInfo.provider!!, 128)
                                } catch (e: Exception) {
                                    Logger2.error(
                                        "WidgetUpdateUtil",
                                        "updateIfCanScrollWidgetStyleChanged: error",
                                        e
                                    )
                                    receiverInfo = null
                                }
                                itemInfo.resetIsCanScroll(receiverInfo)
                                // Only WidgetCardView instances get hookCanScrollWidget; other
                                // card types only have their item info reset.
                                if (widget is WidgetCardView) {
                                    Logger2.debug(
                                        "WidgetUpdateUtil",
                                        "updateIfCanScrollWidgetStyleChanged: reset can scroll flag"
                                    )
                                    widget.hookCanScrollWidget()
                                }
                            }
                        }
                    }
                } else {
                    Logger2.warn(
                        "WidgetUpdateUtil",
                        "updateIfCanScrollWidgetStyleChanged: widgetController is null!"
                    )
                }
            }
            18 -> (target as EHWebViewImpl).reloadInErrorPage()
            19 -> (target as FullScreenController).hideCustomView()
            20 -> (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
            21 -> {
                // The target must be a SlidingWindow; it is used through its OverlayWindow type.
                val window: OverlayWindow = target as SlidingWindow
                Log.i("LauncherOverlay.Window", "removeView")
                // The message carries what 103 and the window's content view, taken when this
                // runs.
                val message = Message.obtain()
                message.what = 103
                message.obj = window.contentView
                val handler = OverlayWindow.handler
                // A pending 103 message is dropped before the new one is sent, so at most one
                // stays queued. Each run pushes the removal back to 3000 ms from now.
                if (handler.hasMessages(103)) {
                    handler.removeMessages(103)
                }
                handler.sendMessageDelayed(message, 3000L)
            }
            // The static refresh receives the view itself as its argument.
            23 -> AutoScaleTextView.refresh(target as AutoScaleTextView)
            26 -> {
                // WidgetAddAnimator posts this for each item after its first scale.
                val animation = target as ViewBounds
                // The ease's third argument grows by 0.0002 per unit of the item's speed (its cell
                // area). For example, speed 0 gives 0.4 and speed 5 gives 0.401.
                Folme.useAt(animation.view).state().setup("second")
                    .add(ViewProperty.SCALE_X, 1).add(ViewProperty.SCALE_Y, 1)
                    .setEase(
                        EaseManager.getStyle(-2, 0.7f, (animation.speed * 0.0002 + 0.4).toFloat()),
                        *emptyArray<FloatProperty<*>>()
                    )
                    .to("second", *emptyArray<AnimConfig>())
            }
            27 -> {
                MethodRecorder.i(7627)
                val listener = target as PickerSearchAnimListener
                // anchorView is asserted non-null, and its current height is copied into the
                // listener.
                listener.animConfigHeight = listener.anchorView!!.height
                // The width stays 0 when the search layout or its search bar view is missing.
                var searchBarWidth = 0
                val searchLayout: SearchLayout? = listener.searchLayout
                if (searchLayout != null) {
                    val searchBarView = searchLayout.searchBarView
                    if (searchBarView != null) {
                        searchBarWidth = searchBarView.width
                    }
                }
                listener.animConfigWidth = searchBarWidth
                MethodRecorder.o(7627)
            }
            28 -> {
                MethodRecorder.i(8747)
                MethodRecorder.i(8720)
                // The store comes from sessionStore.value by cast; the brackets 8747, 8720 and
                // 17170 nest and close in reverse order.
                val store = PickerStatHelper.sessionStore.value as SessionStore
                MethodRecorder.o(8720)
                MethodRecorder.i(17170)
                val record = target as SessionRecord
                val callback = IndexedCallback(24, store, record)
                // The insert goes through the session store's database with an IndexedCallback that
                // wraps the store and the record.
                androidx.room.util.performBlocking(store.database, false, true, callback) as Long
                MethodRecorder.o(17170)
                MethodRecorder.o(8747)
            }
            else -> {
                // The GAID is set up once. When SingleSlotBase.gaid is already non-empty, this branch only logs.
                val context = PAApplication.instance
                // The lookup goes in order: the existing gaid, then the cached AppLabels.label,
                // then a fresh query to AdvertisingIdClient.
                if (TextUtils.isEmpty(com.tiktok.appevents.SingleSlotBase.gaid)) {
                    val gaid: String?
                    if (!TextUtils.isEmpty(AppLabels.label)) {
                        gaid = AppLabels.label
                    } else {
                        Logger2.i("Utils", "initAdInfo : ")
                        try {
                            // This blocking query can fail. On any exception it is logged and
                            // AppLabels.label keeps its previous value, so gaid may still be empty
                            // and a later run tries again.
                            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                            AppLabels.label = advertisingIdInfo.id
                            advertisingIdInfo.isLimitAdTrackingEnabled
                        } catch (e: Exception) {
                            Logger2.e(
                                "Utils",
                                "adinfo init error:" + e.message,
                                e
                            )
                        }
                        gaid = AppLabels.label
                    }
                    // The static field is assigned on every pass through here, but setGaid is
                    // called only when target is non-null, so target acts as a switch.
                    com.tiktok.appevents.SingleSlotBase.gaid = gaid
                    if (target != null) {
                        com.tiktok.appevents.SingleSlotBase.setGaid(gaid)
                    }
                    Logger2.d(
                        "IDHelper",
                        "Gaid init success! " + com.tiktok.appevents.SingleSlotBase.gaid
                    )
                } else {
                    Logger2.d(
                        "IDHelper",
                        "Gaid already initialized!" + com.tiktok.appevents.SingleSlotBase.gaid
                    )
                }
            }
        }
    }
}
