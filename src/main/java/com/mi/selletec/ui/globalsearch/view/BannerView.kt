/*
 * Horizontal carousel on an inflated `ViewPager2`. `setData` installs an `ItemPagerAdapter`,
 * builds one dot per item and registers `BannerPageChangeListener`; with several items it then
 * jumps to a start page near the middle of the int range. Auto-scroll is a single
 * `DispatchRunnable` posted on a main-thread handler after `waitingTime` ms. It is posted on
 * attach, on becoming visible, on touch release and after `setData`, and removed on detach, on
 * hiding, on touch down and for a single item. `dispatchTouchEvent` keeps the parent from taking
 * horizontal swipes.
 */
package com.mi.selletec.ui.globalsearch.view

import app.util4.Logger2

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import dispatch.DispatchRunnable
import app.dispatch2.StringBuilderUtil
import app.search7.GlobalSearchHelper
import animation.ItemPagerAdapter
import animation.ViewBindCallback
import com.mi.selletec.ui.R
import kotlin.math.abs

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Start page used when there is only one item.
         */
        const val initialPosition = 0 // Let's start from the beginning
    }

    /**
     * Set to true on touch down only when `autoScroll` is 1.
     */
    var touchPaused = false
    var currentPosition = 0
    @JvmField
    var userPageChangeListener: OnUserPageChangeListener? = null
    @JvmField
    var carouselShowListener: OnCarouseShowListener? = null
    private var carouselReadyListener: OnCarouseReadyListener? = null
    private val TAG = "BannerView"
    @JvmField
    var data: List<*> = emptyList<Any>()
    /**
     * Mode flag compared with 1 in `dispatchTouchEvent`; it changes only through `setAutoScroll`.
     */
    var autoScroll = 1
        private set
    /**
     * Delay in milliseconds between a `startAutoScroll` call and the task running.
     */
    var waitingTime = 3000L // autoScroll time interval
        private set

    /**
     * Bound to the main looper so posted tasks run on the UI thread.
     */
    val autoScrollHandler = Handler(Looper.getMainLooper())
    /**
     * One task instance, so `removeCallbacks` can cancel whatever `startAutoScroll` posted.
     */
    private val autoScrollTask = DispatchRunnable(this, 2)
    /**
     * Kept as one instance so `setData` can unregister it before registering it again.
     */
    private val bannerPageChangeListener = BannerPageChangeListener(this)
    @JvmField
    var isDragging = false
    var animator: ValueAnimator? = null
    private var downX: Float = 0f
    private var downY: Float = 0f
    @JvmField
    val viewPager: ViewPager2
    @JvmField
    val indicatorContainer: LinearLayout
    init {
        LayoutInflater.from(context).inflate(R.layout.selletec_ui_banner_view_layout, this, true)
        viewPager = findViewById<ViewPager2>(R.id.vp_banner)
        indicatorContainer = findViewById<LinearLayout>(R.id.ll_indicators)
        viewPager.setPageTransformer(GlobalSearchHelper())
        // Keeps one page on each side of the current one built and attached.
        viewPager.offscreenPageLimit = 1
    }

    /**
     * Rebuilds the dots from scratch. With zero or one item the container stays empty and the
     * ready listener is not called.
     */
    private fun setupIndicators(count: Int) {
        indicatorContainer.removeAllViews()

        if (count > 1) {
            for (i in 0 until count) {
                val indicatorView = View(context).apply {
                    // Each dot is 5 square units with 4-unit side margins and a 6-unit bottom
                    // margin, all scaled by `scaleIntByDensity`.
                    layoutParams = LinearLayout.LayoutParams(
                        5.scaleIntByDensity(), 5.scaleIntByDensity()
                    ).apply {
                        setMargins(
                            4.scaleIntByDensity(),
                            0,
                            4.scaleIntByDensity(),
                            6.scaleIntByDensity()
                        )
                    }
                    setBackgroundResource(R.drawable.selletec_ui_banner_selector_banner_indicator)
                }
                indicatorContainer.addView(indicatorView)
            }
            // call the ready listener
            carouselReadyListener?.onReady()
            // Only the first dot starts selected, matching the start page, whose index modulo the
            // item count is 0; the selector drawable shows that state.
            val childCount = indicatorContainer.childCount
            for (i in 0 until childCount) {
                indicatorContainer.getChildAt(i).apply {
                    isSelected = i == 0 // Initially, the first item is selected
                }
            }
        }
    }

    fun startAutoScroll() {
        // Nothing is posted for zero or one item. Stopping first leaves at most one pending task,
        // so repeated calls restart the delay instead of stacking.
        if (data.size > 1) {
            stopAutoScroll()
            autoScrollHandler.postDelayed(autoScrollTask, waitingTime)
        }
    }

    fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
        // Releases the animator so it keeps no update listeners once the view has left the window.
        animator?.run {
            removeAllUpdateListeners()
            cancel()
        }
        animator = null
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Auto-scroll pauses while the window is not visible and resumes when it becomes visible
        // again.
        if (visibility == View.VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

    fun setAutoScroll(autoScroll: Int) {
        this.autoScroll = autoScroll
    }

    fun <T : Any> setData(
        @LayoutRes layout: Int,
        items: List<T>,
        viewBindCallback: ViewBindCallback
    ) {
        // Ends any fake drag before the adapter changes. An exception here is only logged, so the
        // new data is still applied.
        if (viewPager.isFakeDragging) {
            try {
                animator?.cancel()
                viewPager.endFakeDrag()
            } catch (e: Exception) {
                val errorMessage = StringBuilderUtil
                    .concatTwoStrings("setData cancel animator error : ", e.message)
                Logger2.w(TAG, errorMessage)
            }
        }

        // `data` is replaced even for an empty list, which stops later `startAutoScroll` calls
        // from posting. In that case the adapter and the indicators are left as they were.
        data = items
        if (items.isNotEmpty()) {
            viewPager.adapter = ItemPagerAdapter(layout, items, viewBindCallback)

            // Set up indicators
            setupIndicators(items.size)
            // Unregistering first leaves exactly one registration across repeated `setData` calls.
            viewPager.unregisterOnPageChangeCallback(bannerPageChangeListener)
            viewPager.registerOnPageChangeCallback(bannerPageChangeListener)
            // Middle of the int range, aligned to a multiple of the item count
            val realInitialPosition = if (items.size > 1) {
                    (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % items.size
                } else {
                    initialPosition
            }

            // Skipped if the fake drag above could not be ended.
            if (!viewPager.isFakeDragging) {
                viewPager.setCurrentItem(realInitialPosition, false)
                currentPosition = realInitialPosition
            }

            if (items.size > 1) {
                startAutoScroll()
            } else {
                stopAutoScroll()
            }
        }
    }

    fun setOnCarouseReadyListener(listener: OnCarouseReadyListener) {
        carouselReadyListener = listener
    }

    fun setOnCarouseShowListener(listener: OnCarouseShowListener) {
        carouselShowListener = listener
    }

    fun setOnUserPageChangeListener(listener: OnUserPageChangeListener) {
        userPageChangeListener = listener
    }

    fun setWaitingTime(waitingTime: Long) {
        this.waitingTime = waitingTime
    }

    /**
     * Every branch passes the event on to super; the branches only manage parent interception and
     * auto-scroll.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Claims the gesture until a move shows which direction dominates.
                parent?.requestDisallowInterceptTouchEvent(true)
                stopAutoScroll()
                if (autoScroll == 1) touchPaused = true

            }
            MotionEvent.ACTION_MOVE -> {
                val xDiff = abs(ev.x - downX)
                val yDiff = abs(ev.y - downY)
                // Horizontal movement keeps the parent out, while vertical movement lets a
                // scrolling parent take over the gesture.
                if (xDiff > yDiff) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return super.dispatchTouchEvent(ev)
                }
            }
            // Releases the parent and restarts the delay; `touchPaused` is left unchanged.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                startAutoScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    interface OnCarouseShowListener {
        fun onShow(position: Int)
    }

    interface OnCarouseReadyListener {
        fun onReady()
    }

    interface OnUserPageChangeListener {
        fun onPageChanged()
    }
}
