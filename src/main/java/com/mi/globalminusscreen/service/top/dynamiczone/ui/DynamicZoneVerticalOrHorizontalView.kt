/*
 * Shows dynamic-zone cards in a ViewPager2 that pages horizontally or vertically depending on the
 * manager's current style, and runs an auto-carousel through a main-thread handler.
 * onFinishInflate wires up the pager, adapter and page callback, requests data and picks a blurred
 * or plain background. renderCards then loads the cards, jumps to a large position whose remainder
 * by the card count equals startPosition, and decides whether auto-scroll is allowed. Lifecycle
 * hooks and touch events start, reschedule or cancel the single pending auto-scroll runnable.
 * currentPosition is the shared adapter position that currentCard and currentCardData both map
 * back to a view and a card.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.MultiPageChangeCallback
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.MarginPageTransformer

import app.callbacks2.DispatchCallback
import app.widget.card.WidgetCard
import app.util.AppUtils
import app.config2.RemoteConfigManager
import app.dependency.TaskRunnable
import overlay2.AssistantOverlayWindow
import app.theme.BlendPalette
import app.theme.SpringPresets
import app.wrapper.ObjectHolder
import app.util4.DeviceUtils2
import logging.Logger

import com.mi.ai.search.business.answers.view.ShadowOutlineProvider
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager
import com.miui.ixnefen.block.core.MethodRecorder

import androidx.camera.core.impl.utils.CommonUtils

import miuix.core.util.k_2
import miuix.core.util.r_2
import miuix.theme.token.MaterialDayNightToken
import miuix.theme.token.MaterialToken

/**
 * 动态区：垂直或水平滚动样式
 */
class DynamicZoneVerticalOrHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DynamicZoneStyleBase(context, attrs, defStyleAttr) {

    @JvmField
    internal var viewPager: ViewPager2? = null
    private var adapter: LoopingCardAdapter? = null
    private var autoScrollEnabled = false // 是否启用自动滚动
    /**
     * The value is computed lazily. While the field is zero or negative, the getter reads the
     * remote interval, treats it as seconds (default 5) and converts it to milliseconds, so 5
     * gives 5000. A non-positive remote value falls back to 3000. Once a positive value is stored
     * it is reused, so later config changes are not picked up.
     */
    private var autoScrollInterval: Long = 0 // 自动滚动的间隔
        get() {
            MethodRecorder.i(4701)
            if (field <= 0) {
                var autoScrollIntervalMs = RemoteConfigManager.getInstance()
                    .getLongValueOrDefault(5L, "evrovan_dynamic_zone_auto_carousel_interval").toInt()
                field = if (autoScrollIntervalMs > 0) {
                    autoScrollIntervalMs * 1000L
                } else {
                    3000L
                }
            }
            MethodRecorder.o(4701)
            return field
        }
    /**
     * Set on down and cleared on up or cancel, by whichever of the three touch methods sees the
     * event.
     */
    private var touching = false // 是否正在触摸滑动中
    /**
     * Bound to the main looper, so the auto-scroll runnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is an adapter position, not a card index. currentCard looks up its view directly, while
     * currentCardData reduces it modulo cards.size.
     */
    @JvmField
    internal var currentPosition = INITIAL_PAGE
    /**
     * Read only by currentCardData, and only while the style is 1.
     */
    @JvmField
    internal var manualTrigger = false // 是否由手动触发
    /**
     * One shared instance is posted and removed by the schedule, start and stop methods. Reusing
     * the same object is what lets removeCallbacks cancel whatever post is pending.
     */
    private val autoScrollRunnable = DispatchRunnable(this, 9)

    override fun onFinishInflate() {
        MethodRecorder.i(4693)
        super.onFinishInflate()
        Logger.d(TAG, "onFinishInflate")
        viewPager = findViewById<ViewPager2>(R.id.dynamic_cards_view_pager).apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            setPageTransformer(MarginPageTransformer(CommonUtils.dipToPixels(12f, PAApplication.instance)))
        }
        adapter = LoopingCardAdapter(DispatchCallback(this, 16))
        viewPager?.adapter = adapter
        // Keeps one page on each side laid out, so findViewByPosition in currentCard can also
        // resolve neighbouring pages.
        viewPager?.offscreenPageLimit = 1
        viewPager?.registerOnPageChangeCallback(MultiPageChangeCallback(this, 4))

        // 请求数据
        requestData()
        // 设置指示器
        setupIndicatorView()
        // 区域背景 深浅色适配
        val rlDynamicCard = findViewById<View>(R.id.rl_dynamic_card)
        // Clips the children to the outline supplied by ShadowOutlineProvider, so the card area
        // keeps that shape whether it is blurred or not.
        rlDynamicCard.clipToOutline = true
        rlDynamicCard.outlineProvider = ShadowOutlineProvider(5)
        // Two tokens are built with different palettes and spring presets, one for light and one
        // for dark. They are combined into a day/night token below.
        val lightTokenBuilder = ObjectHolder(30, "button-thick", "light")
        lightTokenBuilder.applyStyle(BlendPalette.PALETTE_2)
        lightTokenBuilder.setMode(-1)
        lightTokenBuilder.setColors(SpringPresets.SPRING_MEDIUM)
        val lightToken = lightTokenBuilder.target as MaterialToken
        val darkTokenBuilder = ObjectHolder(30, "button-thick", "dark")
        darkTokenBuilder.applyStyle(BlendPalette.PALETTE_3)
        darkTokenBuilder.setMode(-1)
        darkTokenBuilder.setColors(SpringPresets.SPRING_BOUNCY)
        val darkToken = darkTokenBuilder.target as MaterialToken
        val blurStyle = r_2.a(MaterialDayNightToken(lightToken, darkToken))
        val openBlurIfCan = DeviceUtils2.isBlurAvailable(rlDynamicCard.context)
        val isAfterOS3 = DeviceUtils2.isLevelAtLeastThree()
        val isOverlay = AppUtils.getCurrentHost() is AssistantOverlayWindow
        val isBlurSwitchOpen = RemoteConfigManager.getInstance().isBlurEnabled()
        // isSupportBlur and isBlurOpen are only logged. The blur decision uses the other four
        // flags.
        val isSupportBlur = DeviceUtils2.blurSupported
        val isBlurOpen = DeviceUtils2.isBlurOpen(rlDynamicCard.context)
        if (Logger.isLoggable()) {
            val isNightMode = AppUtils.isNightMode(rlDynamicCard.context)
            val allPass = openBlurIfCan && isAfterOS3 && isOverlay && isBlurSwitchOpen
            Logger.d(
                "ViewBlurExtensions",
                "[AdvancedMaterial] updateBackgroundBlur called | openBlurIfCan=$openBlurIfCan" +
                    " | isSupportBlur=$isSupportBlur | isBlurOpen=$isBlurOpen | isAfterOS3=$isAfterOS3" +
                    " | isOverlay=$isOverlay | isBlurSwitchOpen=$isBlurSwitchOpen | isNightMode=$isNightMode" +
                    " | allPass=$allPass"
            )
        }
        // 条件全部满足时使用模糊背景，否则使用普通背景
        if (openBlurIfCan && isAfterOS3 && isOverlay && isBlurSwitchOpen) {
            // The background is cleared afterwards so that no drawable is painted over the blur.
            val blurConfig = blurStyle?.b(!AppUtils.isNightMode(rlDynamicCard.context))
            k_2.a(rlDynamicCard, blurConfig)
            rlDynamicCard.background = null
        } else {
            // On devices at level three or above, the same helper is called with a null config
            // before the plain drawable is applied. Lower levels only get the drawable.
            if (isAfterOS3) {
                k_2.a(rlDynamicCard, null)
            }
            rlDynamicCard.background = rlDynamicCard.context.getDrawable(R.drawable.app_recommend_card_view_art_0aa4)
        }

        MethodRecorder.o(4693)
    }

    override fun renderCards() {
        MethodRecorder.i(4694)
        // Styles other than 1 and 3 leave the orientation as it was, which is horizontal from
        // onFinishInflate or whatever the previous render set.
        when (DynamicZoneManager.getCurrentStyle()) {
            1 -> {
                viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            }

            3 -> {
                viewPager?.orientation = ViewPager2.ORIENTATION_VERTICAL
            }
        }
        adapter?.setItems(cards)

        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onDataReady: cards.size=${cards.size}, startPosition=$startPosition")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setupIndicatorView()
        // Empty cards skip positioning, which also avoids the modulo by zero below.
        if (cards.isNotEmpty()) {
            // 计算初始跳转的位置（中间位置居中对齐）
            val cardCount = cards.size
            // The base is rounded down to a multiple of cardCount, so targetPosition % cardCount
            // equals startPosition. With 4 cards, 1073741823 % 4 = 3, giving a base of 1073741820;
            // startPosition 2 then gives 1073741822.
            val middleBase = 1073741823 - 1073741823 % cardCount
            val targetPosition = middleBase + startPosition

            // 先设置到前一位置，再延迟处理目标位置
            viewPager?.setCurrentItem(targetPosition - 1, false)
            // The pager first jumps, without animation, to the page before the target.
            // targetPosition is then handed to a task posted on the pager 100 ms later.
            viewPager?.postDelayed(TaskRunnable(this, targetPosition, 12), 100)
        }

        // 初始化自动滚动
        autoScrollEnabled = if (DeviceUtils2.isLiteGrade()) {
            // 精简版不启用自动滚动
            if (Logger.isLoggable()) {
                try {
                    Logger.i(TAG, "initAutoScrollEnabled lite")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            false
        } else if (DynamicZoneManager.getCurrentStyle() != 1) {
            false
        } else {
            // Only style 1 on non-lite devices can auto-scroll. This check reads the raw remote
            // value, so 0 disables auto-scroll here even though the interval getter would fall
            // back to 3000 ms.
            val interval = RemoteConfigManager.getInstance()
                .getLongValueOrDefault(5L, "evrovan_dynamic_zone_auto_carousel_interval").toInt()
            interval >= 1
        }
        MethodRecorder.o(4694)
    }

    /**
     * Removing before posting means repeated calls leave exactly one pending post. This matters
     * because dispatchTouchEvent and onTouchEvent can both reschedule on the same up event. The
     * delay comes from the autoScrollInterval getter.
     */
    fun scheduleAutoScroll() {
        MethodRecorder.i(4700)
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, autoScrollInterval)
        MethodRecorder.o(4700)
    }

    /**
     * The first post after entering or resuming always waits a fixed 3000 ms, whatever
     * autoScrollInterval is. Only rescheduling after touch uses the getter.
     */
    fun startAutoScroll() {
        MethodRecorder.i(4696)
        // autoScrollEnabled stays false until renderCards has run, so entering or resuming before
        // the first render posts nothing. The early return still calls MethodRecorder.o, which
        // keeps every i/o pair balanced.
        if (!autoScrollEnabled) {
            MethodRecorder.o(4696)
            return
        }

        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "startAutoScroll")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        stopAutoScroll() // 清除可能存在的 Runnable
        handler.postDelayed(autoScrollRunnable, 3000L)
        MethodRecorder.o(4696)
    }

    /**
     * Has no effect if nothing is pending.
     */
    fun stopAutoScroll() {
        MethodRecorder.i(4697)
        handler.removeCallbacks(autoScrollRunnable)
        MethodRecorder.o(4697)
    }

    override val currentCard: WidgetCard?
        get() {
            MethodRecorder.i(4715)
            // If any cast fails, or the view for currentPosition is not laid out, the lookup
            // yields null and falls through to super.currentCard. Exceptions are logged and
            // handled the same way.
            val card = try {
                // ViewPager2 内部使用 RecyclerView，通过 layoutManager.findViewByPosition()
                // 取到当前 item 的 View（DynamicZoneItemContainer），再从其中取出最终的 WidgetCard
                // currentPosition 表示当前 item 在 ViewPager2 中的位置
                val recyclerView = viewPager?.getChildAt(0) as? RecyclerView
                val itemView = recyclerView?.layoutManager?.findViewByPosition(currentPosition)
                (itemView as? DynamicZoneItemContainer)?.getChildAt(0)?.let { childAt ->
                    (childAt as? FrameLayout)?.getChildAt(0) as? WidgetCard
                }
            } catch (e: Exception) {
                Logger.e(TAG, "getCurrentCard", e)
                null
            }
            // super.currentCard：由父类实现的兜底逻辑
            val widgetCard = card ?: super.currentCard
            MethodRecorder.o(4715)
            return widgetCard
        }

    override val currentCardData: DynamicZoneCardBean?
        get() {
            MethodRecorder.i(4716)
            val cardData = try {
                // 使用 currentPosition 对应的索引查找卡片数据
                val currentIndex = if (cards.isEmpty()) 0 else currentPosition % cards.size
                // For empty cards the index is 0, and getOrNull returns null. Position 1073741821
                // with 4 cards gives index 1. When the style is 1, reading this property writes
                // triggerType on the shared bean, based on manualTrigger at the time of the read.
                cards.getOrNull(currentIndex)?.apply {
                    // 根据是否是手动触发，设置triggerType字段
                    if (DynamicZoneManager.getCurrentStyle() == 1) {
                        if (manualTrigger) {
                            triggerType = "manual"
                        } else {
                            triggerType = "auto"
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "getCurrentCardData", e)
                null
            }
            MethodRecorder.o(4716)
            return cardData
        }

    override fun onEnter() {
        MethodRecorder.i(4708)
        super.onEnter()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onEnter startAutoScroll")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 进入区域时启动自动滚动逻辑
        startAutoScroll()
        MethodRecorder.o(4708)
    }

    override fun onLeave() {
        MethodRecorder.i(4709)
        super.onLeave()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onLeave ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 离开区域时停止自动滚动逻辑
        stopAutoScroll()
        MethodRecorder.o(4709)
    }

    override fun onResume() {
        MethodRecorder.i(4710)
        super.onResume()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onResume startAutoScroll")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        startAutoScroll()
        MethodRecorder.o(4710)
    }

    override fun onPause() {
        MethodRecorder.i(4711)
        super.onPause()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onPause ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        stopAutoScroll()
        MethodRecorder.o(4711)
    }

    /**
     * Attach, detach and visibility changes only log. A pending auto-scroll is not cancelled here;
     * only onLeave, onPause and a touch down cancel it.
     */
    override fun onDetachedFromWindow() {
        MethodRecorder.i(4706)
        super.onDetachedFromWindow()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onDetachedFromWindow")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(4706)
    }

    override fun onAttachedToWindow() {
        MethodRecorder.i(4705)
        super.onAttachedToWindow()
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onAttachedToWindow")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(4705)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodRecorder.i(4707)
        super.onVisibilityChanged(changedView, visibility)
        if (Logger.isLoggable()) {
            try {
                Logger.d(TAG, "onVisibilityChanged $visibility")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(4707)
    }

    /**
     * Stops the carousel on down even when a child goes on to consume the gesture. Up is not
     * handled here, and the result of super is returned unchanged.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        MethodRecorder.i(4703)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                stopAutoScroll()
            }
        }
        val onInterceptTouchEvent = super.onInterceptTouchEvent(ev)
        MethodRecorder.o(4703)
        return onInterceptTouchEvent
    }

    /**
     * This runs only when no child took the down event or this view intercepted. Its handling
     * repeats that of dispatchTouchEvent, and scheduleAutoScroll's removal keeps the double call
     * harmless.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        MethodRecorder.i(4702)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                stopAutoScroll()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                if (autoScrollEnabled && !touching) {
                    scheduleAutoScroll()
                }
            }
        }
        val onTouchEvent = super.onTouchEvent(ev)
        MethodRecorder.o(4702)
        return onTouchEvent
    }

    /**
     * Every event passes through here first, so down always stops the carousel and up or cancel
     * always reschedules it, whichever view consumes the gesture. The disallow request is made
     * before super, on every event, and Android forwards it up the parent chain.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        MethodRecorder.i(4704)
        requestDisallowInterceptTouchEvent(true)

        when (ev?.action) {
            // 按下事件
            MotionEvent.ACTION_DOWN -> {
                touching = true
                stopAutoScroll()
            }

            // 抬起事件
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                if (autoScrollEnabled && !touching) {
                    scheduleAutoScroll()
                }
            }
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        MethodRecorder.o(4704)
        return dispatchTouchEvent
    }

    companion object {
        /**
         * Starting value of currentPosition before renderCards positions the pager.
         */
        const val INITIAL_PAGE = 0
        private const val TAG = "DynamicZoneHorizontalView"
    }
}
