/*
 * Runs one of many small deferred tasks against the single target given at construction, with the
 * integer kind picking both the task and the type the target is cast to. The tasks include
 * delivering a dialog's pending result to its callback, attaching a LiveData observer, refreshing
 * a settings list, ending fling scrolls, fetching the advertising id through a bound service,
 * advancing a banner pager, cycling search hints, relaying out a dialog root, choosing the search
 * card icon and starting a long-press touch animation. Most branches wrap their work in
 * MethodRecorder.i and MethodRecorder.o calls carrying the same number.
 */
package com.mi.globalminusscreen.service.cricket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.util4.Logger2
import androidx.lifecycle.MediatorLiveData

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

import advertising.AdvertisingConstants
import advertising.AdvertisingIdProxy
import advertising.AdvertisingIdState
import advertising.ServiceConnectionWaiter
import app.assistant.AssetTextReader
import app.assistant.AssistStateManager
import app.finder.refresh.FlingScroller
import app.callbacks3.ComponentCallbacksDispatcher
import logging.LogHelper
import app.runtime.GlobalHolder2
import app.dispatch5.LongClickPerformer
import app.util4.DeviceUtils2
import com.mi.globalminusscreen.utils.LogUtils
import app.util4.TaskExecutor

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.utils.EaseManager
import miuix.appcompat.internal.widget.DialogRootView

import app.kotlin.reflect.MergedUtils
import com.mi.globalminusscreen.R

/**
 * Runnable whose work is chosen by [kind] and done on [target].
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : java.lang.Runnable {

    /**
     * The target is cast to the type that belongs to each kind, so pairing a kind with the wrong
     * target throws ClassCastException. Any kind without a branch (29 is the one its callers use)
     * is treated as a LongClickPerformer.
     */
    override fun run() {
        // Each branch that opens MethodRecorder.i with a number closes it with o of that number on
        // every exit path, which is why each early return repeats the o call before returning.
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
                // Locking on the dialog keeps the read of the result fields and their clearing
                // from interleaving with other code that locks the same dialog.
                synchronized(dialog) {
                    try {
                        // 获取回调接口
                        val callback = dialog.findCallback()
                        if (callback != null) {
                            MethodRecorder.i(11663)
                            // A requestCode of -1 means no result was asked for, so the callback
                            // is skipped, though the fields are still cleared below.
                            val hasResult: Boolean = dialog.requestCode != -1
                            MethodRecorder.o(11663)
                            if (hasResult) {
                                // An explicit resultCode wins over dismissReason; with resultCode
                                // null and dismissReason 2 the callback gets 2, and with both null
                                // it is not called at all.
                                val resultCode: Int? =
                                    if (dialog.resultCode != null) dialog.resultCode else dialog.dismissReason
                                if (resultCode != null) {
                                    // A missing pendingBundle is replaced by Bundle.EMPTY, so the
                                    // callback never receives a null bundle.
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
                        // Clearing in finally runs whether the callback was called, skipped or
                        // threw, so a later run cannot deliver the same result twice.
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
                val activity = target as ShortCutsSettingActivity
                // Before the list and adapter both exist, this run does nothing.
                if (activity.settingList != null && activity.settingAdapter != null) {
                    activity.settingAdapter.notifyDataSetChanged()
                }
                MethodRecorder.o(14436)
            }
            5 -> {
                val fling = target as FlingScroller
                val scroller = fling.scroller
                // computeScrollOffset also advances the scroller, and returns false once the
                // scroll is over; only a finished scroll is cancelled, otherwise nothing happens
                // here.
                if (!scroller.computeScrollOffset() || scroller.isFinished) {
                    fling.cancelScroll()
                }
            }
            8 -> {
                MethodRecorder.i(12023)
                val fling = target as FlingScroller
                fling.cancelScroll()
                // After the scroll is cancelled, the refresh layout held as the fling's target is
                // told that its scroller has finished.
                EasyRefreshLayout.onScrollerFinished(fling.target as EasyRefreshLayout, true)
                MethodRecorder.o(12023)
            }
            10 -> {
                MethodRecorder.i(11092)
                io.sentry.config.SystemHelpers.powerCleanup()
                val clearView = target as GadgetClearView
                // The power cleanup's click is tracked when it runs, as the default cleanup's is
                // at once (GadgetClearView.onButtonClick).
                clearView.trackShortcutClick(clearView.launch)
                MethodRecorder.o(11092)
            }
            11 -> {
                // The advertising id service is bound with BIND_AUTO_CREATE; if binding returns
                // false or throws SecurityException the connection is null and the state is
                // finished with nothing fetched.
                val mContext = GlobalHolder2.getContext()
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
                    val binder = connection.takeBinder()
                    val proxy = binder?.let { b ->
                        val iface = b.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                        // A local interface that is already an AdvertisingIdProxy is used
                        // directly; any other binder gets a new proxy wrapped around it.
                        if (iface != null && iface is AdvertisingIdProxy) iface else AdvertisingIdProxy().also { it.binder = b }
                    }
                    // A null binder makes proxy null, so the !! throws and the failure path below
                    // is taken, just as when a remote call fails.
                    gaid = proxy!!.getId()
                    limitAdTracking = proxy.isLimitAdTrackingEnabled()
                    LogHelper.debug("AdvertisingIdHelper", "initAdvertising track: $limitAdTracking gaid: $gaid")
                } catch (e: Exception) {
                    LogHelper.error("AdvertisingIdHelper", "asyncGetGAId:", e)
                    // On failure the stored limit-tracking flag is used, defaulting to true; gaid
                    // stays null, so nothing is written back and the state is only finished.
                    target.fetched = AdvertisingConstants.advertisingIdKey.prefs.getBoolean("limit_ad_tracking_enabled", true)
                } finally {
                    try {
                        // The service is unbound after the result is read on both success and
                        // failure; an IllegalArgumentException from unbinding is ignored.
                        mContext.unbindService(connection)
                    } catch (e: IllegalArgumentException) {
                        // already unbound
                    }
                }

                // A null or empty id leaves advertisingId unchanged and writes no preferences.
                if (gaid.isNullOrEmpty()) {
                    AdvertisingIdState.doneAndNotify(target)
                } else {
                    target.advertisingId = gaid
                    target.fetched = limitAdTracking
                    val constants = AdvertisingConstants.advertisingIdKey
                    // The id and flag go to the same preferences read on failure above, in two
                    // separate edits applied asynchronously.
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
                // A missing adapter counts as one page, and fewer than two pages leaves nothing to
                // rotate, so the branch returns.
                val count = cardView.mAdPagerAdapter?.itemCount ?: 1
                if (count < 2) {
                    MethodRecorder.o(14883)
                    return
                }
                if (cardView.mAdBannerPager != null && cardView.mAdPagerAdapter != null) {
                    AssistStateManager.getInstance()
                    // Pages advance only while this state manager is enabled; otherwise the pager
                    // stays put and startAutoScroll is not called.
                    if (AssetTextReader.stateManager.isEnabled()) {
                        // The index wraps around: with 3 pages and currentItem 2, next is 3 % 3 =
                        // 0, the first page.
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
            14 -> {
                val view = target as SearchContainerView
                Logger2.d("SearchContainerView", " HintCarouselRunnable: Stopped${view.hintPaused}, Resume:${view.hintReady}")
                // Because && stops early, updateHintText runs only when the carousel is not paused
                // and is ready, and the carousel restarts only when that update returns true.
                if (!view.hintPaused && view.hintReady && view.updateHintText(true)) {
                    view.startHintCarousel()
                }
            }
            21 -> {
                val callback = target as ComponentCallbacksDispatcher
                val dialog = callback.target as DialogRootView
                // A layout is requested only while flag g is set and the dialog root is attached
                // to a window.
                if (dialog.g && dialog.isAttachedToWindow) {
                    dialog.requestLayout()
                }
            }
            27 -> {
                MethodRecorder.i(15148)
                // The icon is chosen in order: the Bing icon when Bing search is on, then the icon
                // of the configured search app, then the default icon, then the Google icon, and
                // otherwise the default icon loaded last.
                if (RequestHelper.isBingSearchEnabled()) {
                    SearchCardView.setSearchIconResource(
                        target as SearchCardView,
                        R.drawable.ic_search_card_bing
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
                        // The configured app's icon is used only when its name is non-null,
                        // non-empty and the app is enabled; a null drawable falls through to the
                        // next choices.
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
                        // The drawable is set directly on the main thread and posted there from
                        // any other thread, since views are updated only on the UI thread.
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
                // The client id check runs once and its result is cached in AppUtils flags, so
                // later runs skip reading system properties.
                if (!AppUtils.clientIdChecked) {
                    MethodRecorder.i(9839)
                    val c = com.bumptech.glide.BaseRequestCallback.getSystemPropertyOrEmpty("ro.com.google.clientidbase.ms")
                    // The first property is preferred; only when it is empty is the second one
                    // read, and the match needs exact equality with the fixed string.
                    AppUtils.clientIdMatched = "android-xiaomi-rev1" == if (TextUtils.isEmpty(c)) com.bumptech.glide.BaseRequestCallback.getSystemPropertyOrEmpty("ro.com.google.clientidbase") else c
                    AppUtils.clientIdChecked = true
                    MethodRecorder.o(9839)
                }
                // The Google icon needs both a matching client id and the Google search app
                // installed; either one missing loads the default icon.
                if (AppUtils.clientIdMatched && AppUtils.isAppInstalled((target as SearchCardView).context, "com.google.android.googlequicksearchbox")) {
                    SearchCardView.setSearchIconResource(
                        target,
                        R.drawable.ic_search_card_google
                    )
                } else {
                    SearchCardView.loadSearchIcon(target as SearchCardView)
                }
                MethodRecorder.o(15148)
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
                // Low-end devices perform the long click directly with no animation; other devices
                // run a touch-down animation on the holder's view instead.
                if (MergedUtils.isLowEndDevice()) {
                    performer.longClickListener.performLongClick2()
                } else {
                    val holder = performer.touchStyleHolder
                    val listener = performer.longClickListener
                    MethodRecorder.i(17475)
                    val root = holder.view
                    // Any animation state on the root view is cleared before the new touch-down is
                    // set up, with tint 0 and the long-click listener attached to its config.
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
