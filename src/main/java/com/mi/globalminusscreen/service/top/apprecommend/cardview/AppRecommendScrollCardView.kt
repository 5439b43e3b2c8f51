/*
 * Shows a horizontally paged strip of recommended ad cards in a ViewPager2, loads native and DPA
 * ad lists into it, advances it on a timer and reports how long the card stayed exposed. initView
 * has to run first, because it binds the pager, its container, the adapter, the indicator and the
 * touch interceptor; the pager and indicator steps elsewhere are skipped while these are still
 * null. onEnter either replays the RecommendCache lists through onData or starts a request with
 * RecommendResultHandler callbacks. onData passes only lists that have changed to the adapter and
 * resets the pager to page 0. Lifecycle, window and network callbacks are forwarded to the card
 * bound at adapter position 0, and the exposure callbacks share pendingExposure, exposureStartTime
 * and durationReported so that one exposure is timed at a time.
 */
package com.mi.globalminusscreen.service.top.apprecommend.cardview

import app.recommend.adapter.AppRecommendScrollAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.assistant.AssistStateManager
import app.assistant.ExposureListener
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.android.globalminusscreen.ui.widget.indicator.IndicatorView
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.DpaAdCache
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.ad.MinusNativeAdLoader
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.top.AssistantReceiver.INetworkListener
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.IParentScrollListener
import com.mi.globalminusscreen.service.top.apprecommend.view.ViewPager2ConstraintLayoutContainer
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.dispatch5.LongClickPerformer
import app.widget.LifecycleCallbacks
import logging.LogHelper
import pager.PageChangeCallback
import app.recommend2.RecommendCache
import app.recommend2.RecommendResultHandler
import app.util4.DeviceUtils2
import app.util4.Logger2

/**
 * Acts as the listener for network, lifecycle, exposure and parent-scroll events, and as the
 * adapter's owner, since initView passes this view to AppRecommendScrollAdapter twice.
 */
class AppRecommendScrollCardView : LinearLayout, INetworkListener, LifecycleCallbacks,
    ExposureListener, IParentScrollListener {
    private var viewPagerContainer: ViewPager2ConstraintLayoutContainer? = null
    private var viewPager: ViewPager2? = null
    private var adapter: AppRecommendScrollAdapter? = null
    internal var indicatorView: IndicatorView? = null
    private var touchInterceptor: LongClickPerformer? = null
    /**
     * Holds only the Configuration.uiMode bits kept by the mask 48, so onConfigurationChanged
     * reacts to changes in those bits and ignores the rest.
     */
    private var uiMode = FLAG_NONE
    /**
     * Is set once a duration event has been sent, so a second onLeave or onInvalidExposure in the
     * same exposure sends nothing.
     */
    private var durationReported = false
    /**
     * Is 0 when no exposure is being timed, and reportAdDuration needs it to be above 0 before it
     * reports.
     */
    private var exposureStartTime: Long = 0
    /**
     * Is decided once in initView, from an ad count of exactly 2. It turns off swiping and
     * auto-scroll and hides the indicator.
     */
    private var isCompactStyle = false
    /**
     * Only ever set to true in this file, on new data, on a ui-mode change and on leave. Because
     * it is internal, other code in the module can clear it to stop autoScroll.
     */
    internal var canAutoScroll = true
    /**
     * Holds the last native list given to the adapter, so that onData can skip a list with the
     * same ids. onLeave replaces it with an empty list, which makes the next delivery count as
     * new.
     */
    private var nativeAdList = ArrayList<MediationAdItem>()
    private var dpaAdList = ArrayList<MediationAdItem>()
    /**
     * Is true while waiting for the next valid exposure to start the timer. It is set to false
     * when timing starts and back to true after a report.
     */
    private var pendingExposure = true
    /**
     * Keeps one Runnable instance, so removeCallbacks can cancel a pending tick before a new one
     * is posted.
     */
    private val autoScrollRunnable = Runnable { autoScroll(this) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i)

    /**
     * Reaches the ViewPager2's internal RecyclerView, which is its child at index 0, and returns
     * the item view bound at adapter position 0 if it is an AppRecommendCardView. Returns null
     * when the pager is missing, has no children, or position 0 is not bound or holds another view
     * type.
     */
    private fun getAppRecommendBaseView(): AppRecommendCardView? {
        MethodRecorder.i(4523)
        if (viewPager != null && viewPager!!.getChildAt(FLAG_NONE) != null) {
            val childAt = if (viewPager != null) viewPager!!.getChildAt(FLAG_NONE) else null
            if (childAt is RecyclerView) {
                if (childAt.childCount >= 1) {
                    val holder = childAt.findViewHolderForAdapterPosition(FLAG_NONE)
                    if (holder != null && holder.itemView is AppRecommendCardView) {
                        Logger2.debug(TAG, "is AppRecommendBaseView")
                        val resultView = holder.itemView as AppRecommendCardView
                        MethodRecorder.o(4523)
                        return resultView
                    }
                }
            }
        }
        Logger2.debug(TAG, "is not AppRecommendBaseView")
        MethodRecorder.o(4523)
        return null
    }

    /**
     * Sizes and shows the page dots. In compact style the count is forced to 0, which hides them.
     * For example, count 3 gives a page size of 4 and a visible indicator, and count 0 gives a
     * page size of 1 and GONE. Does nothing until initView has found the indicator.
     */
    private fun setupIndicatorView(count: Int) {
        MethodRecorder.i(4525)
        var count = count
        if (isCompactStyle) {
            count = 0
        }
        if (indicatorView != null) {
            val indicatorView = indicatorView
            indicatorView!!.setIndicatorSize(
                DeviceUtils2.dpToPx(
                    indicatorView.context.applicationContext, 6.0f
                )
            )
            MethodRecorder.i(1621)
            MethodRecorder.i(1671)
            indicatorView.options.drawStyle = 0
            MethodRecorder.o(1671)
            MethodRecorder.o(1621)
            MethodRecorder.i(1622)
            MethodRecorder.i(1669)
            indicatorView.options.scrollMode = 0
            MethodRecorder.o(1669)
            MethodRecorder.o(1622)
            indicatorView.setIndicatorGap(
                DeviceUtils2.dpToPx(indicatorView.context.applicationContext, 8.0f)
            )
            // Page size is count + 1, with a floor of 1 for an empty strip, so the indicator is
            // never given a size of 0.
            indicatorView.setPageSize(if (count == 0) 1 else count + 1)
            indicatorView.visibility = if (count == 0) GONE else VISIBLE
            indicatorView.refresh()
        }
        MethodRecorder.o(4525)
    }

    /**
     * Public entry to setupIndicatorView, with the same compact-style override.
     */
    fun updateIndicator(count: Int) {
        MethodRecorder.i(4524)
        setupIndicatorView(count)
        MethodRecorder.o(4524)
    }

    /**
     * Cancels any pending auto-scroll tick. A later startAutoScroll starts the chain again.
     */
    fun stopAutoScroll() {
        MethodRecorder.i(4527)
        removeCallbacks(autoScrollRunnable)
        MethodRecorder.o(4527)
    }

    /**
     * Takes a pair of native (first) and DPA (second) lists. Either list may be null, and null
     * means no update for that kind.
     */
    fun onData(result: Pair<List<MediationAdItem>?, List<MediationAdItem>?>) {
        MethodRecorder.i(4528)
        val native: List<MediationAdItem>? = result.first
        val dpa: List<MediationAdItem>? = result.second
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                TAG, "callback : result.size " + " == native -- " + native?.size + ", dpa -- " + dpa?.size
            )
        }
        // When both lists are null, nothing changes, including the cached lists and the current
        // page.
        if (native == null && dpa == null) {
            MethodRecorder.o(4528)
            return
        }

        // A changed DPA list always replaces dpaAdList. Only a list of 4 or more items takes over
        // the adapter, with native set to null, and returns before the native list is looked at. A
        // shorter DPA list is stored, but the native branch below still runs.
        if (dpa != null && !isNativeListSame(dpa, dpaAdList)) {
            Logger2.debug(TAG, "callback :mVpAdapter.setData() for dpa")
            dpaAdList.clear()
            dpaAdList.addAll(dpa)
            if (dpa.size >= 4) {
                LogAndPrefShortcuts.p(dpa.size, "callback : dpa ", TAG)
                // Passes a fixed count of 1, so the indicator gets a page size of 2 whatever the
                // DPA list size is, unless compact style hides it.
                setupIndicatorView(1)
                val adapter = adapter
                adapter?.setAdData(null, dpa)
                viewPager?.currentItem = FLAG_NONE
                canAutoScroll = true
                MethodRecorder.o(4528)
                return
            }
        }
        // A non-null native list is applied only if its ids differ from the cached list. An empty
        // list given after a non-empty one differs in size, so it is applied, and
        // setupIndicatorView(0) then hides the dots.
        if (native != null && !isNativeListSame(native, nativeAdList)) {
            Logger2.debug(TAG, "callback :mVpAdapter.setData()")
            setupIndicatorView(native.size)
            nativeAdList.clear()
            nativeAdList.addAll(native)
            adapter?.setAdData(native, null)
            viewPager?.currentItem = FLAG_NONE
            canAutoScroll = true
        }
        MethodRecorder.o(4528)
    }

    /**
     * When the long-click interceptor consumes an event, this view reports the event as handled.
     * Children are sent only the synthetic cancel built below.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        MethodRecorder.i(4505)
        // Children get a cancel event when the interceptor takes the gesture
        if (touchInterceptor != null && touchInterceptor!!.onTouchEvent(motionEvent)) {
            val cancelEvent = MotionEvent.obtain(
                motionEvent.downTime,
                motionEvent.eventTime,
                MotionEvent.ACTION_CANCEL,
                motionEvent.x,
                motionEvent.y,
                motionEvent.metaState
            )
            super.dispatchTouchEvent(cancelEvent)
            // Hands the obtained event back to the MotionEvent pool. It must not be used after
            // this call.
            cancelEvent.recycle()
            MethodRecorder.o(4505)
            return true
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(motionEvent)
        MethodRecorder.o(4505)
        return dispatchTouchEvent
    }

    /**
     * Safe to call more than once: the setup block runs only while viewPager is null, and later
     * calls only refresh the card at position 0.
     */
    fun initView() {
        MethodRecorder.i(4503)
        Logger2.debug(TAG, "convert")
        MethodRecorder.i(4504)
        Logger2.debug(TAG, "initView")
        isCompactStyle = RecommendCache.getAdCount() == 2
        // Reads the starting ui mode from the application resources, masked the same way as in
        // onConfigurationChanged, so the first configuration change is compared against it.
        uiMode = PAApplication.instance.resources.configuration.uiMode and 48
        viewPagerContainer =
            findViewById<View>(R.id.app_recommend_viewpager_container) as ViewPager2ConstraintLayoutContainer?

        if (this.viewPager == null) {
            // The pager is handed to the container before the adapter exists, so the container
            // holds the same ViewPager2 instance that is configured below.
            val pager = findViewById<View>(R.id.app_recommend_pages) as ViewPager2?
            this.viewPager = pager
            if (viewPagerContainer != null) {
                viewPagerContainer!!.setViewPager(pager)
            }
            val application = PAApplication.instance
            val adCount = RecommendCache.getAdCount()
            val adapter = AppRecommendScrollAdapter(application, this, this, adCount)
            this.adapter = adapter
            MethodRecorder.i(4491)
            val cachedNativeAds = RecommendCache.dspAds as List<MediationAdItem>
            MethodRecorder.o(4491)
            MethodRecorder.i(4492)
            val cachedDpaAds = RecommendCache.dorbeLix as List<MediationAdItem>
            MethodRecorder.o(4492)
            // Seeds the adapter with whatever native and DPA ads are already cached, so the strip
            // can show content before onEnter asks for more.
            adapter.setAdData(cachedNativeAds, cachedDpaAds)
            // The indicator must be found before setupIndicatorView runs, because that method does
            // nothing while indicatorView is null.
            this.indicatorView = findViewById<View>(R.id.indicator) as IndicatorView?
            MethodRecorder.i(4491)
            val nativeAds = RecommendCache.dspAds
            MethodRecorder.o(4491)
            setupIndicatorView(nativeAds.size)
            if (this.viewPager != null) {
                val vp: ViewPager2? = this.viewPager
                vp!!.layoutDirection = View.LAYOUT_DIRECTION_INHERIT
                vp.adapter = this.adapter
                vp.currentItem = FLAG_NONE
                vp.overScrollMode = View.OVER_SCROLL_NEVER
                // Keeps up to 4 pages on each side of the current one bound, which keeps them as
                // children of the internal RecyclerView for the lookups in onConfigurationChanged.
                vp.offscreenPageLimit = 4
                // Compact style turns off swiping on both the pager and its container, and
                // registers no page-change callback.
                if (isCompactStyle) {
                    vp.isUserInputEnabled = false
                    if (viewPagerContainer != null) {
                        viewPagerContainer!!.setCanScroll(false)
                    }
                } else {
                    vp.registerOnPageChangeCallback(PageChangeCallback(this, vp))
                }
            }
            // Created after the pager setup, so dispatchTouchEvent consults it only once initView
            // has run.
            this.touchInterceptor = LongClickPerformer(this)
        }
        MethodRecorder.o(4504)
        val view = getAppRecommendBaseView()
        view?.refreshCard()
        MethodRecorder.o(4503)
    }

    /**
     * Schedules a single autoScroll tick after the remote waiting time. Removing the pending tick
     * first means repeated calls never stack more than one tick.
     */
    fun startAutoScroll() {
        MethodRecorder.i(4506)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                TAG,
                "startAutoScrollIfNeed WaitingTime = " + RemoteConfigManager.getInstance().waitingTimeMillis
            )
        }
        // Without this removal, each call from autoScroll or restartAutoScroll would add another
        // tick, and the pager would advance faster.
        removeCallbacks(autoScrollRunnable)
        postDelayed(autoScrollRunnable, RemoteConfigManager.getInstance().waitingTimeMillis)
        MethodRecorder.o(4506)
    }

    fun restartAutoScroll() {
        MethodRecorder.i(4526)
        startAutoScroll()
        MethodRecorder.o(4526)
    }

    /**
     * Sends at most one adcard_duration event per exposure. A valid exposure must have started
     * timing (pendingExposure false and exposureStartTime above 0), and nothing may have been
     * reported yet.
     */
    fun reportAdDuration() {
        MethodRecorder.i(4522)
        if (!durationReported && exposureStartTime > 0 && !pendingExposure) {
            val duration: Long = System.currentTimeMillis() - exposureStartTime
            durationReported = true
            // Setting pendingExposure back to true lets the next onValidExposure start a fresh
            // timer.
            pendingExposure = true
            val bundle = Bundle()
            // Sends seconds as a float. For example, 2500 ms of exposure becomes 2.5.
            bundle.putFloat("adcard_durationtime", duration / 1000.0f)
            TrackReporter.trackBundleEvent(bundle, "adcard_duration")
        }
        MethodRecorder.o(4522)
    }

    override fun onAttachedToWindow() {
        MethodRecorder.i(4514)
        super.onAttachedToWindow()
        Logger2.debug(TAG, "onAttachedToWindow")
        val view = getAppRecommendBaseView()
        view?.onAttachedToWindow()
        MethodRecorder.o(4514)
    }

    /**
     * A change in the masked ui-mode bits resets the pager to page 0, recolors the titles and
     * restarts auto-scroll. The adapter is told to rebind on every configuration change, whether
     * or not those bits changed.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        MethodRecorder.i(4518)
        super.onConfigurationChanged(configuration)
        val uiMode = configuration.uiMode and 48
        if (this.uiMode != uiMode) {
            this.uiMode = uiMode
            MethodRecorder.i(4519)
            val appContext: Context? = PAApplication.instance
            if (appContext != null && this.viewPager != null && this.adapter != null) {
                viewPager!!.setCurrentItem(FLAG_NONE)
                val itemCount = adapter!!.itemCount
                if (itemCount > 1) {
                    for (i in 0 until itemCount) {
                        // Only pages bound in the RecyclerView have a holder. Unbound positions
                        // give null, and the safe calls skip them; the notifyDataSetChanged below
                        // rebinds them.
                        val parent = (viewPager?.getChildAt(FLAG_NONE) as? RecyclerView)
                            ?.findViewHolderForAdapterPosition(i)?.itemView
                        // Title and subtitle colors are set again from resources, except when the
                        // remote nativeStyle is 2, 4 or 6.
                        if (!listOf(2, 4, 6).contains(
                                RemoteConfigManager.getInstance().nativeStyle
                            )
                        ) {
                            val title: TextView? =
                                (parent?.findViewById<View>(R.id.title) as TextView?)
                            title?.setTextColor(appContext.resources.getColor(R.color.text_color_primary_ai_widget))
                            val subTitle: TextView? =
                                (parent?.findViewById<View>(R.id.subtitle) as TextView?)
                            subTitle?.setTextColor(
                                appContext.resources.getColor(R.color.text_color_secondary_ai_widget)
                            )
                        }
                    }
                }
                // Restarting after the reset to page 0 gives the user a full waiting period before
                // the next advance.
                restartAutoScroll()
                this.canAutoScroll = true
            }
            MethodRecorder.o(4519)
        }
        adapter?.notifyDataSetChanged()
        MethodRecorder.o(4518)
    }

    override fun onDetachedFromWindow() {
        MethodRecorder.i(4515)
        super.onDetachedFromWindow()
        Logger2.debug(TAG, "onDetachedFromWindow")
        val view = getAppRecommendBaseView()
        view?.onDetachedFromWindow()
        MethodRecorder.o(4515)
    }

    /**
     * Starts a new exposure cycle by clearing the timer state. It then asks for ads only if the
     * remote nativeAdCount is above 0, no privacy flow is pending, ads are not blocked and
     * isInEvroVan is true.
     */
    override fun onEnter() {
        MethodRecorder.i(4509)
        Logger2.debug(TAG, "onEnter")
        pendingExposure = true
        durationReported = false
        exposureStartTime = 0
        val view = getAppRecommendBaseView()
        view?.onEnter()
        MethodRecorder.i(4494)
        Logger2.debug("AppRecommendScrollViewModel", "requestCustomAd")
        MethodRecorder.i(4496)
        val maxAdCount = RemoteConfigManager.getInstance().nativeAdCount
        MethodRecorder.o(4496)
        if (maxAdCount > 0) {
            MethodRecorder.i(4495)
            if (!PrivacyConsent.needsPrivacyFlow() && !DeviceUtils2.shouldBlockAds()) {
                AssistStateManager.setUp()
                if (!AssistStateManager.getInstance().isInEvroVan()) {
                    Logger2.debug("AppRecommendScrollViewModel", "Not in minus, return")
                    MethodRecorder.o(4495)
                } else {
                    val cachedNativeAds = RecommendCache.dspAds as List<MediationAdItem>
                    val cachedDpaAds = RecommendCache.dorbeLix as List<MediationAdItem>
                    // Only when both cached lists are empty is a new request made. Otherwise the
                    // cache is replayed through onData, and onData ignores lists whose ids match
                    // what is already shown.
                    if (cachedNativeAds.size <= 0 && cachedDpaAds.size <= 0) {
                        MinusNativeAdLoader.requestCard("app_recommend_scroll_card", RecommendResultHandler(this, 0))
                        // The DPA callback is registered only when the ad count is exactly 3 and
                        // the remote count is above 1. The handler is tagged 1, while the card
                        // request is tagged 0.
                        if (RecommendCache.getAdCount() == 3) {
                            MethodRecorder.i(4496)
                            val dpaAdCount = RemoteConfigManager.getInstance().nativeAdCount
                            MethodRecorder.o(4496)
                            if (dpaAdCount > 1) {
                                DpaAdCache.registerAdCallback(RecommendResultHandler(this, 1))
                            }
                        }
                        MethodRecorder.o(4495)
                    } else {
                        Logger2.debug("AppRecommendScrollViewModel", "NativeAdList is exist or ad requested, return")
                        onData(Pair(cachedNativeAds, cachedDpaAds))
                        MethodRecorder.o(4495)
                    }
                }
            } else {
                MethodRecorder.o(4495)
            }
        }
        MethodRecorder.o(4494)
        MethodRecorder.o(4509)
    }

    override fun onFinishInflate() {
        MethodRecorder.i(4511)
        super.onFinishInflate()
        Logger2.debug(TAG, "onFinishInflate")
        val view = getAppRecommendBaseView()
        view?.onFinishInflate()
        MethodRecorder.o(4511)
    }

    /**
     * An invalid exposure ends the current timing in the same way onLeave does. reportAdDuration's
     * guards keep it from sending twice.
     */
    override fun onInvalidExposure() {
        MethodRecorder.i(4521)
        Logger2.debug(TAG, "onInvalidExposure")
        reportAdDuration()
        MethodRecorder.o(4521)
    }

    /**
     * Reports the exposure duration before the card is told it is leaving. The cached lists are
     * then cleared, so the next onEnter reapplies data even if the ids are unchanged.
     */
    override fun onLeave() {
        MethodRecorder.i(4513)
        Logger2.debug(TAG, "onLeave")
        reportAdDuration()
        val view = getAppRecommendBaseView()
        view?.onLeave()
        MethodRecorder.i(4530)
        Logger2.debug(TAG, "resetFlags")
        nativeAdList = ArrayList()
        dpaAdList = ArrayList()
        canAutoScroll = true
        MethodRecorder.o(4530)
        MethodRecorder.o(4513)
    }

    /**
     * Forwards pause only when the ad count is exactly 2. Every other count leaves the card's
     * onPause uncalled.
     */
    override fun onPause() {
        MethodRecorder.i(4508)
        if (RecommendCache.getAdCount() == 2) {
            val view = getAppRecommendBaseView()
            view?.onPause()
        }
        MethodRecorder.o(4508)
    }

    /**
     * Clears the timer state in the same way onEnter does, so exposure timing after a resume waits
     * for a new onValidExposure.
     */
    override fun onResume() {
        MethodRecorder.i(4507)
        Logger2.debug(TAG, "onResume")
        pendingExposure = true
        durationReported = false
        exposureStartTime = 0
        val view = getAppRecommendBaseView()
        view?.onResume()
        MethodRecorder.o(4507)
    }

    override fun onScreenStateChanged(screenState: Int) {
        MethodRecorder.i(4516)
        super.onScreenStateChanged(screenState)
        Logger2.debug(TAG, "onScreenStateChanged")
        val view = getAppRecommendBaseView()
        view?.onScreenStateChanged(screenState)
        MethodRecorder.o(4516)
    }

    /**
     * Starts the duration timer only on the first valid exposure after a reset. Later valid
     * exposures keep the original start time.
     */
    override fun onValidExposure() {
        MethodRecorder.i(4520)
        Logger2.debug(TAG, "onValidExposure")
        val view = getAppRecommendBaseView()
        if (view != null) {
            view.onValidExposure()
        }
        if (pendingExposure) {
            pendingExposure = false
            durationReported = false
            exposureStartTime = System.currentTimeMillis()
        }
        // Hides the indicator when the ad count is 2, even if a later onData made it visible.
        if (RecommendCache.getAdCount() == 2) {
            indicatorView?.visibility = View.GONE
        }
        MethodRecorder.o(4520)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        MethodRecorder.i(4512)
        super.onWindowFocusChanged(z)
        Logger2.debug(TAG, "onWindowFocusChanged")
        val view = getAppRecommendBaseView()
        view?.onWindowFocusChanged(z)
        MethodRecorder.o(4512)
    }

    override fun onNetworkChanged() {
        MethodRecorder.i(4510)
        Logger2.debug(TAG, "onNetworkChanged")
        val view = getAppRecommendBaseView()
        view?.onNetworkChanged()
        MethodRecorder.o(4510)
    }

    companion object {
        private const val TAG = "AppRecommendScrollCardView"
        private const val FLAG_NONE = 0

        /**
         * One auto-scroll tick. It advances one page and schedules the next tick only if
         * auto-scroll is allowed, the style is not compact, the adapter reports a count other than
         * 1 and isInEvroVan is true. If any of these checks fails, no tick is rescheduled, and the
         * chain stops until startAutoScroll is called again.
         */
        @JvmStatic
        fun autoScroll(view: AppRecommendScrollCardView) {
            MethodRecorder.i(4531)
            if (view.canAutoScroll && !view.isCompactStyle) {
                val adapter = view.adapter
                // A missing adapter counts as a single page, so the step below is skipped.
                val itemCount = adapter?.itemCount ?: 1
                if (view.viewPager != null && view.adapter != null && itemCount != 1) {
                    AssistStateManager.setUp()
                    if (AssistStateManager.getInstance().isInEvroVan()) {
                        val currentItem = view.viewPager?.currentItem ?: 0
                        val pager = view.viewPager
                        if (pager != null) {
                            val nextItem = currentItem + 1
                            val lastItem = itemCount - 1
                            // Stops at the last page instead of wrapping around
                            pager.currentItem = if (nextItem > lastItem) lastItem else nextItem
                        }
                        // Reschedules even when the pager is already on the last page. With 5
                        // items on page 4, nextItem is 5, the pager stays at 4, and ticks keep
                        // arriving.
                        view.startAutoScroll()
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(TAG, "auto scroll done.")
                        }
                    }
                }
                MethodRecorder.o(4531)
                return
            }
            Logger2.debug(TAG, "mCanAutoScroll = false ")
            MethodRecorder.o(4531)
        }

        // True only when both lists are non-empty, equally long and hold the same ad ids in the same order
        @JvmStatic
        fun isNativeListSame(list: List<MediationAdItem>, cachedList: ArrayList<MediationAdItem>): Boolean {
            MethodRecorder.i(4529)
            var same = false
            // An empty cache always counts as different, so the first list delivered after
            // initView or onLeave is always applied.
            if (cachedList.size <= 0) {
                Logger2.debug(TAG, "judgeNativeListItemIsSame: false")
                MethodRecorder.o(4529)
                return false
            }
            if (list.size == cachedList.size) {
                // Sizes are already equal, so zip pairs every item. Two items with no nativeAd
                // both give a null id and count as equal.
                same = cachedList.zip(list).all { (cachedItem, item) ->
                    cachedItem.nativeAd?.adId == item.nativeAd?.adId
                }
                if (Logger2.isDebugEnabled()) {
                    LogHelper.debugBoolean("judgeNativeListItemIsSame: ", TAG, same)
                }
            } else {
                Logger2.debug(TAG, "judgeNativeListItemIsSame: false")
            }
            MethodRecorder.o(4529)
            return same
        }
    }
}
