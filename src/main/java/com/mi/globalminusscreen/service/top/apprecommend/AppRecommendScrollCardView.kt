/*
 * Shows native ad items as horizontally paged cards in a ViewPager2, advances the pages on a
 * timer, and passes lifecycle and window events to the card at page 0 when that page is an
 * AppRecommendCardView. setupViews must run first: initView finds the pager, builds the adapter
 * from AdListHolder's cached list, and registers the page callback that re-arms the timer. onEnter
 * requests ads. It either hands over the cached list or issues a request whose callback lands in
 * onAdListLoaded, which swaps the adapter data only when the ad ids differ. The exposure callbacks
 * and onLeave share three fields that time one visible period and report it once.
 */
package com.mi.globalminusscreen.service.top.apprecommend

import com.mi.globalminusscreen.gdpr.PrivacyConsent
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mi.android.globalminusscreen.ui.widget.indicator.IndicatorView
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.AdCache
import com.mi.globalminusscreen.ad.NativeAdItem
import com.mi.globalminusscreen.service.top.AssistantReceiver.INetworkListener
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.IParentScrollListener
import com.mi.globalminusscreen.service.top.apprecommend.view.ViewPager2ConstraintLayoutContainer
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

import ed.CardSettings

import app.widget.LifecycleCallbacks

import logging.Logger
import mg.ScreenUtils

import pf.AdSdkInitializer
import app.assistant.ExposureListener

import qf.AdListHolder
import qf.NativeAdLoadCallback

import rf.CardPagerAdapter

import sf.ParentScrollCallback

import w9.TouchHelper
import app.assistant.AssistStateManager

class AppRecommendScrollCardView : LinearLayout, INetworkListener,
    LifecycleCallbacks, ExposureListener, IParentScrollListener, ParentScrollCallback {

    private var viewPagerContainer: ViewPager2ConstraintLayoutContainer? = null
    private var viewPager: ViewPager2? = null
    private var adapter: CardPagerAdapter? = null
    private var indicatorView: IndicatorView? = null
    private var touchInterceptor: TouchHelper? = null
    private var uiMode: Int = 0
    /**
     * True means the next onValidExposure starts a new timing window; reportAdExposureDuration
     * sets it back to true after reporting.
     */
    private var awaitingExposure = true
    /**
     * Keeps a window from being reported twice, since both onInvalidExposure and onLeave try to
     * report.
     */
    private var durationReported = false
    /**
     * Zero means no window has started, and reportAdExposureDuration refuses to report until a
     * real start time is stored.
     */
    private var exposureStartTime = 0L
    /**
     * Set from display mode 2 in initView. It blocks swiping, forces the indicator to zero items
     * and makes scrollToNextPage return early.
     */
    private var userInputDisabled = false
    private var canAutoScroll = true  //是否支持自动轮播
    /**
     * Copy of the last list pushed to the adapter, kept so a new result can be compared by ad id.
     */
    private var nativeAdList = ArrayList<NativeAdItem>()
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending post made by
     * startAutoScroll.
     */
    private val autoScrollTask: Runnable = Runnable { scrollToNextPage(this) }

    /**
     * Only the card at page 0 reloads its data; the ad pages are left unchanged.
     */
    override fun onNetworkChanged() {
        logDebug("onNetworkChanged")
        getAppRecommendBaseView()?.updateData()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * When TouchHelper asks to intercept, the children receive an ACTION_CANCEL with the same
     * times and position, so a gesture already in progress ends cleanly. The real event is
     * reported as consumed and never reaches them.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (touchInterceptor?.shouldIntercept(event) == true) {
            val cancelEvent = MotionEvent.obtain(
                event.downTime,
                event.eventTime,
                MotionEvent.ACTION_CANCEL,
                event.x,
                event.y,
                event.metaState
            )
            super.dispatchTouchEvent(cancelEvent)
            // The cancel event was obtained from the pool, so it is recycled once dispatch
            // returns.
            cancelEvent.recycle()
            return true
        }
        val e = super.dispatchTouchEvent(event)
        return e
    }


    /**
     * Cancels only the pending post; the next onPageScrolled call with canAutoScroll set will post
     * it again.
     */
    fun stopAutoScroll() {
        removeCallbacks(autoScrollTask)
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The holder for adapter position 0 is
     * returned only if it is currently laid out and is an AppRecommendCardView; otherwise the
     * result is null and every forwarding call below does nothing.
     */
    private fun getAppRecommendBaseView(): AppRecommendCardView? {
        if (viewPager?.getChildAt(0) != null) {
            val view: View? = viewPager?.getChildAt(0)
            if (view is RecyclerView) {
                val recyclerView = view
                if (recyclerView.childCount >= 1) {
                    val vh = recyclerView.findViewHolderForAdapterPosition(START_INDEX)
                    if (vh != null && vh.itemView is AppRecommendCardView) {
                        logDebug("is AppRecommendBaseView")
                        return vh.itemView as AppRecommendCardView
                    }
                }
            }
        }
        logDebug("is not AppRecommendBaseView")
        return null
    }

    /**
     * Must precede the other calls, because viewPager stays null until initView assigns it.
     */
    fun setupViews() {
        logDebug("convert")
        initView()
        getAppRecommendBaseView()?.convert()
    }

    /**
     * userInputDisabled and uiMode are recomputed on every call. The adapter, the page callback
     * and the TouchHelper are created only the first time, guarded by viewPager being null.
     */
    private fun initView() {
        logDebug("initView")
        if (AdListHolder.getDisplayMode(PAApplication.instance) == 2) {
            userInputDisabled = true
        } else {
            userInputDisabled = false
        }
        // Only the night bits are kept, so onConfigurationChanged reacts just to a light/dark
        // switch.
        this.uiMode = PAApplication.instance.getResources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        viewPagerContainer = findViewById(R.id.vp_container)
        if (viewPager == null) {
            viewPager = findViewById(R.id.vp_scroll)
            viewPagerContainer?.setViewPager(viewPager)
            val context: Context = PAApplication.instance
            adapter = CardPagerAdapter(
                context,
                this,
                this,
                AdListHolder.getDisplayMode(PAApplication.instance)
            )
            adapter?.setData(AdListHolder.cachedAdList)
            indicatorView = findViewById(R.id.card_auto_scroll_indicator)
            // The indicator starts from the cached list size and is resized when onAdListLoaded
            // applies a new list.
            setupIndicatorView(AdListHolder.cachedAdList.size)
            viewPager?.apply {
                layoutDirection = View.LAYOUT_DIRECTION_INHERIT
                setAdapter(this@AppRecommendScrollCardView.adapter)
                setCurrentItem(0)
                offscreenPageLimit = 4
                overScrollMode = View.OVER_SCROLL_NEVER
                // In this mode no page callback is registered, so nothing arms the timer from page
                // movement.
                if (userInputDisabled) {
                    setUserInputEnabled(false)
                    viewPagerContainer?.setCanScroll(false)
                } else {
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                            // A zero offset means the page has settled, so the indicator moves
                            // only at rest and not during a drag.
                            if (positionOffset == 0f && positionOffsetPixels == 0) {
                                indicatorView?.updateIndicatorWithAnimation(position)
                            }
                            // This runs on every scroll frame. Each call cancels and re-posts the
                            // task, so the interval restarts after the last movement.
                            if (canAutoScroll) {
                                startAutoScroll()
                            }
                        }
                    })
                }
            }
            touchInterceptor = TouchHelper(this)
        }
    }


    fun restartAutoScroll() {
        startAutoScroll()
    }

    /**
     * 开始自动轮播
     */
    fun startAutoScroll() {
        // The interval comes from CardSettings on each call, so a changed setting applies to the
        // next post.
        if (Logger.isDebugEnabled()) Logger.debug(TAG, "startAutoScrollIfNeed WaitingTime = " + CardSettings.getInstance().getAutoScrollInterval())
        // Removing before posting keeps at most one task pending.
        removeCallbacks(autoScrollTask)
        postDelayed(autoScrollTask, CardSettings.getInstance().getAutoScrollInterval().toLong())
    }

    fun refreshIndicator(itemSize:Int){
        setupIndicatorView(itemSize)
    }

    /**
     * The dot count is one more than itemSize; for example, 3 items give 4 dots. A size of 0,
     * which input-disabled mode forces, hides the indicator.
     */
    private fun setupIndicatorView(itemSize:Int) {
        var itemSize = itemSize
        if (userInputDisabled) {
            itemSize = 0
        }
        indicatorView?.apply {
            val indicatorSize = itemSize + 1
            indicatorRadius = ScreenUtils.dpToPx(context.applicationContext, 6.0f)
            indicatorUnselectColor = 0
            indicatorSelectedColor = 0
            indicatorGap = ScreenUtils.dpToPx(context.applicationContext, 8.0f)
            indicatorCount = indicatorSize
            visibility = if (itemSize == 0) View.GONE else View.VISIBLE
            notifyIndicatorChanged()
        }

    }


    /**
     * Clears the exposure state so the next valid exposure starts a fresh window, then requests
     * ads.
     */
    override fun onEnter() {
        logDebug("onEnter")
        awaitingExposure = true
        durationReported = false
        exposureStartTime = 0L
        getAppRecommendBaseView()?.onEnter()
        requestCustomAd()
    }

    /**
     * Continues only when the custom ad count is positive, the privacy flow is not needed, ads are
     * not disabled and isInEvroVan is true. A non-empty cached list goes straight to
     * onAdListLoaded; otherwise AdCache is asked for ads with a callback into this view.
     */
    private fun requestCustomAd() {
        if (Logger.isDebugEnabled()) Logger.debug(VIEW_MODEL_TAG, "requestCustomAd")
        if (CardSettings.getInstance().getCustomAdCount() > 0) {
            if (!PrivacyConsent.needsPrivacyFlow() && !ScreenUtils.isAdDisabled()) {
                AdSdkInitializer.init()
                if (!AssistStateManager.getInstance().isInEvroVan()) {
                    if (Logger.isDebugEnabled()) Logger.debug(VIEW_MODEL_TAG, "Not in minus, return")
                } else {
                    val cachedList = AdListHolder.cachedAdList
                    if (cachedList.size > 0) {
                        if (Logger.isDebugEnabled()) Logger.debug(VIEW_MODEL_TAG, "NativeAdList is exist or ad requested, return")
                        onAdListLoaded(cachedList)
                    } else {
                        AdCache.requestNativeAd("app_recommend_scroll_card", NativeAdLoadCallback(this))
                    }
                }
            }
        }
    }

    /**
     * The result is cast without checking element types. A null result is ignored, and an
     * id-identical list leaves the adapter and current page untouched.
     */
    override fun onAdListLoaded(result: Any?) {
        val resultList = result as List<NativeAdItem>?

        logDebug("callback : result.size  == " + resultList?.size)
        if (resultList == null) return
        val isNativeListItemIsSame = judgeNativeListItemIsSame(resultList)
        if (!isNativeListItemIsSame) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "callback :mVpAdapter.setData()")
            setupIndicatorView(resultList.size)
            nativeAdList.clear()
            for (nativeAdItem in resultList) {
                nativeAdList.add(nativeAdItem)
            }
            adapter?.setData(resultList)
            // After new data, the pager jumps back to the first page and auto scroll is allowed
            // again.
            viewPager?.setCurrentItem(START_INDEX)
            canAutoScroll = true //重新支持自动轮播标志位
        }
    }

    /**
     * Returns true only when a previous list exists, the sizes match and the ids are equal pair by
     * pair in the same order. For example, previous [a, b] against result [b, a] gives false, so
     * the data is reapplied. An empty previous list always gives false.
     */
    private fun judgeNativeListItemIsSame(resultList: List<NativeAdItem>): Boolean {
        val isSame: Boolean
        if (nativeAdList.size <= 0) {
            if (Logger.isDebugEnabled()) Logger.debug(TAG, "judgeNativeListItemIsSame: false")
            isSame = false

        } else {
            if (resultList.size == nativeAdList.size) {
                isSame =
                    resultList.zip(nativeAdList).all { TextUtils.equals(it.first.getAdId(), it.second.getAdId()) }
                if (Logger.isDebugEnabled()) Logger.debug(TAG, "judgeNativeListItemIsSame: " + isSame)
            } else {
                if (Logger.isDebugEnabled()) Logger.debug(TAG, "judgeNativeListItemIsSame: false")
                isSame = false
            }
        }
        return isSame
    }


    /**
     * Ends the visible window and reports its duration if one was running.
     */
    override fun onInvalidExposure() {
        logDebug("onInvalidExposure")
        reportAdExposureDuration()
    }

    /**
     * Only the first valid exposure after a reset stores a start time. Repeated calls leave it
     * alone until a report sets awaitingExposure again.
     */
    override fun onValidExposure() {
        logDebug("onValidExposure")
        getAppRecommendBaseView()?.onValidExposure()
        if (awaitingExposure) {
            awaitingExposure = false
            durationReported = false
            exposureStartTime = System.currentTimeMillis()
        }
        // Display mode 2 hides the indicator here as well, since it hides only while the card is
        // actually visible.
        if (AdListHolder.getDisplayMode(context) == 2) {
            indicatorView?.visibility = View.GONE
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logDebug("onAttachedToWindow")
        getAppRecommendBaseView()?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug("onDetachedFromWindow")
        getAppRecommendBaseView()?.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        logDebug("onWindowFocusChanged")
        getAppRecommendBaseView()?.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        logDebug("onFinishInflate")
        getAppRecommendBaseView()?.onFinishInflate()
    }

    /**
     * Acts only on a night-mode change. It returns to page 0 and restyles each laid-out ad page,
     * unless the ad style is 2, 4 or 6. An adapter with one item or fewer skips the loop.
     * notifyDataSetChanged runs on every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newUiMode: Int = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (uiMode != newUiMode) {
            uiMode = newUiMode
            val context = PAApplication.instance
            if (context != null && viewPager != null && adapter != null) {
                viewPager?.setCurrentItem(START_INDEX)
                val childCount = adapter?.itemCount
                if (childCount != null && childCount > 1) {
                    for (i in 0 until childCount) {
                        // Pages whose holder is not currently laid out give null and are skipped
                        // by the safe calls.
                        var rootView = (viewPager?.getChildAt(0) as? RecyclerView)
                            ?.findViewHolderForAdapterPosition(i)?.itemView
                        if (!listOf(2, 4, 6).contains(CardSettings.getInstance().getAdStyle())) {
                            rootView?.findViewById<ImageView>(R.id.iv_activity_icon)
                                ?.background = context.resources.getDrawable(R.drawable.ic_activities_recommendations)

                            rootView?.findViewById<TextView>(R.id.tv_activity_title)?.setTextColor(
                                context.resources.getColor(R.color.card_ad_ad_text_color_1)
                            )

                            rootView?.findViewById<TextView>(R.id.tv_activity_subtitle)
                                ?.setTextColor(context.resources.getColor(R.color.card_ad_ad_text_color_2))
                        }
                    }
                }
                restartAutoScroll()
                canAutoScroll = true
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        logDebug("onScreenStateChanged")
        getAppRecommendBaseView()?.onScreenStateChanged(screenState)
    }


    /**
     * Reports first, while the start time is still set, then forwards and clears the stored list
     * so the next load counts as new.
     */
    override fun onLeave() {
        logDebug("onLeave")
        reportAdExposureDuration()
        getAppRecommendBaseView()?.onLeave()
        resetFlags()
    }

    /**
     * Reports only a started, unreported window. The duration goes out in seconds; for example,
     * 2500 ms becomes 2.5.
     */
    private fun reportAdExposureDuration() {
        if (!durationReported && exposureStartTime > 0 && !awaitingExposure) {
            val duration = System.currentTimeMillis() - exposureStartTime
            durationReported = true
            awaitingExposure = true
            val params = Bundle()
            params.putFloat("adcard_durationtime", duration / 1000f)
            TrackReporter.trackEvent(
                params,
                "adcard_duration"
            )
        }
    }

    /**
     * The page-0 card receives onPause only in display mode 2.
     */
    override fun onPause() {
        if (AdListHolder.getDisplayMode(context) == 2) {
            getAppRecommendBaseView()?.onPause()
        }
    }

    /**
     * Any open window is discarded without reporting, and timing restarts at the next valid
     * exposure.
     */
    override fun onResume() {
        logDebug("onResume")
        awaitingExposure = true
        durationReported = false
        exposureStartTime = 0L
        getAppRecommendBaseView()?.onResume()
    }

    /**
     * An empty list makes judgeNativeListItemIsSame return false, so the next result is always
     * applied.
     */
    private fun resetFlags() {
        if (Logger.isDebugEnabled()) Logger.debug(TAG, "resetFlags")
        nativeAdList = ArrayList()
        canAutoScroll = true
    }

    companion object {
        private const val START_INDEX = 0;
        private const val TAG = "AppRecommendScrollCardView"
        private const val VIEW_MODEL_TAG = "AppRecommendScrollViewModel"

        private fun logDebug(message: String) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, message)
            }
        }
        /**
         * Does not wrap around. With 3 pages and the current page at 2, it stays on 2 and re-arms
         * the timer. When isInEvroVan is false, the timer is not re-armed.
         */
        fun scrollToNextPage(cardView: AppRecommendScrollCardView) {
            if(!cardView.canAutoScroll || cardView.userInputDisabled){ //如果不允许自动轮播则不进行自动轮播操作
                logDebug("mCanAutoScroll = false ")
                return
            }
            // A missing adapter counts as size 1, so nothing scrolls.
            val size = cardView.adapter?.itemCount ?: 1
            if (cardView.viewPager != null && cardView.adapter != null && size != 1) {
                AdSdkInitializer.init()
                if (AssistStateManager.getInstance().isInEvroVan()) {
                    val currentItem = cardView.viewPager?.currentItem ?: 0
                    cardView.viewPager?.setCurrentItem(
                        if (currentItem + 1 > size - 1) size - 1 else currentItem + 1
                    )
                    cardView.startAutoScroll()
                    if (Logger.isDebugEnabled()) Logger.debug(TAG, "auto scroll done.")
                }
            }
        }
    }

}
