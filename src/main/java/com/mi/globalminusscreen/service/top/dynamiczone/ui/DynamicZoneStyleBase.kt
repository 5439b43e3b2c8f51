/*
 * Base view for a dynamic card zone whose subclasses draw the cards held in cards, starting at
 * startPosition. requestData fetches sorted data on an IO coroutine and returns the list and start
 * index to setCards on the main thread, which stores them, records the load hour and calls
 * renderCards. onEnter and onLeave toggle the entered flag that controls exposure tracking.
 * onEnter fetches again only when the hour of day has changed since the last load. Exposure
 * reports go through the handler and runnable shared on DynamicZoneTracker, so a new report
 * replaces one still pending.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mi.android.globalminusscreen.ui.widget.indicator.IndicatorView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneTrackRunnable
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneTracker
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.widget.LifecycleCallbacks
import app.util4.DeviceUtils2
import app.util4.TaskExecutor
import app.util4.Logger2
import app.widget.card.WidgetCard

/**
 * 全局第一屏，动态区域  基类 ，用于跟进 不同样式网络返回 更新所需分发的样式
 */
abstract class DynamicZoneStyleBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleCallbacks {
    companion object {
        private const val TAG = "DynamicZoneStyleBase"
    }

    var planId = ""
    var cards: List<DynamicZoneCardBean> = listOf()
    var startPosition: Int = 0
    /**
     * Hour of day, 0 to 23, of the last setCards call. It starts at -1, so the first onEnter
     * always finds a different hour and calls requestData.
     */
    private var lastLoadHour = -1
    /**
     * Null here. Subclasses override it with the visible card so that onPause and onResume can
     * pass visibility changes to it.
     */
    open val currentCard: WidgetCard?
        get() = null
    /**
     * Null here. Subclasses override it, and onEnter passes it to trackCardShow, which returns at
     * once on null.
     */
    open val currentCardData: DynamicZoneCardBean?
        get() = null

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Set by onEnter and cleared by onLeave. trackCardShow returns early while it is false.
     */
    @Volatile
    private var entered = AtomicBoolean(false)

    var mIndicatorView: IndicatorView? = null

    var hasValidExposure = false

    abstract fun renderCards()

    /**
     * Exceptions thrown by renderCards are logged and swallowed, so a bad card list does not reach
     * the caller.
     */
    fun setCards(cardList: List<DynamicZoneCardBean>, startPosition: Int) {
        lastLoadHour = getCurrentDateForHour()
        this.cards = cardList
        this.startPosition = startPosition
        Logger2.verbose(TAG, "setCards startPosition:${this.startPosition}")

        try {
            renderCards()
        } catch (e: Exception) {
            Logger2.e(TAG, "onDataReady", e)
        }
    }

    /**
     * Reads the hour in the default time zone. onEnter compares the result with lastLoadHour.
     */
    private fun getCurrentDateForHour(): Int {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        Logger2.i(TAG, "getCurrentDateForHour $hour")
        return hour
    }

    fun onCardClicked(card: DynamicZoneCardBean) {
        Logger2.verbose(
            TAG,
            "onCardClicked: cardId=${card.cardId }  ${card.card?.title} ${card.card?.name}"
        )
        // The position is matched by cardId. If no card matches, indexOfFirst gives -1, and that
        // value is sent to trackClick.
        val position = cards.indexOfFirst { bean ->
            TextUtils.equals(bean.cardId, card.cardId)
        }
        DynamicZoneTracker.trackClick(planId, card, position )
    }

    /**
     * 请求更新数据
     */
    fun requestData() {
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.d(TAG, "requestData")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // getSortedData yields a pair of card list and start index. A null result leaves the
        // current cards unchanged.
        scope.launch(Dispatchers.IO) {
            val result = DynamicZoneManager.getSortedData()

            result?.let {
                // Switches to Main because setCards runs renderCards, which updates views.
                withContext(Dispatchers.Main) {
                    setCards(it.first, it.second)
                }
            }
        }
    }

    fun trackCardShow(card: DynamicZoneCardBean?, immediate: Boolean) {
        if (!entered.get()) {
            Logger2.w(TAG, "trackCardShow , return")
            return
        }

        if (card == null) {
            return
        }
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.d("DynamicZoneTracker", "trackShow postDelayed")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        DynamicZoneTracker.currentBean = card
        val handle = DynamicZoneTracker.handler

        // Removing every pending message cancels an earlier scheduled report, so fast card changes
        // leave only the last one queued.
        handle.removeCallbacksAndMessages(null)

        // For example, onEnter passes immediate as true and the report runs after 10 ms. A false
        // value waits 1000 ms, and any new call within that time starts the wait again.
        handle.postDelayed(
            DynamicZoneTracker.trackRunnable,
            if (immediate) {
                10L
            } else {
                1000L
            }
        )
        // Cards whose triggerType is "manual" also get an immediate report on TaskExecutor, in
        // addition to the delayed one.
        if (TextUtils.equals("manual", card.triggerType)) {
            TaskExecutor.execute(DynamicZoneTrackRunnable(card, 0))
        }
    }

    override fun onEnter() {
        entered.set(true)
        Logger2.d(TAG, "onEnter")
        val currentDateForHour = getCurrentDateForHour()
        // For example, after a load at 14:10, entering at 14:50 skips the fetch and entering at
        // 15:05 fetches again. The same hour on another day also skips the fetch.
        if (currentDateForHour != lastLoadHour) {
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.d(TAG, "onEnter ： requestData")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            requestData()
        } else {
            Logger2.i(TAG, "onEnter 时间未更新 ， return")
        }
        // Runs on every enter whether or not a fetch started. Any fetch is still in progress here,
        // so the card tracked is the one already shown.
        trackCardShow(currentCardData, true)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        mIndicatorView = findViewById(R.id.dynamic_zone_indicator_view)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.d(TAG, "onFinishInflate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onLeave() {
        // After this, trackCardShow reports nothing until the next onEnter.
        entered.set(false)
        Logger2.d(TAG, "onLeave")
        hasValidExposure = false
        System.currentTimeMillis()
    }

    override fun onPause() {
        Logger2.d(TAG, "onPause")
        currentCard?.onInvisible()
    }

    override fun onResume() {
        Logger2.d(TAG, "onResume")

        currentCard?.let {
            Logger2.d(TAG, "onResume onVisible")
            it.onVisible(true)
        }
    }

    /**
     * For example, 3 cards give 3 pages and a visible indicator. 0 or 1 card give a single page
     * and hide the indicator, because max keeps the count at 1 or more.
     */
    open fun setupIndicatorView() {
        mIndicatorView?.apply {
            setIndicatorSize(DeviceUtils2.dpToPx(context.applicationContext, 5f))
            options.drawStyle = 0
            options.scrollMode = 0
            setIndicatorGap(DeviceUtils2.dpToPx(context.applicationContext, 8f))
            val count = max(1, cards.size)
            setPageSize(count)
            visibility = if (count <= 1) View.GONE else View.VISIBLE
            refresh()
        }
    }


}
