/*
 * Builds the AI page of the minus screen. It shows a search card, a headline, a shortcuts card, a
 * chat guide whose suggestion texts rotate through the shared AutoScrollText holder, a chat entry,
 * and an inner cellLayout that holds widget cards. Nearly every CellHost call that concerns
 * widgets is forwarded to cellLayout. Lifecycle calls are fanned out to the shortcuts card and to
 * the cards in visibleCards and invisibleCards. Those two lists exist only as reportExposure last
 * built them, so the order of calls decides which cards receive pause, stop or leave. isEntered
 * and hasReportedExposure tie onEnter, onLayout and onLeave together, so the one-shot show events
 * are sent once per entry.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.identity.AiConfig
import app.identity.AiInitParams
import androidx.constraintlayout.widget.ConstraintLayout

import app.ads.ClickDispatcher

import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideClickListener
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardController
import com.mi.globalminusscreen.service.top.display.view.SearchCardView
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardAIView
import com.mi.globalminusscreen.utils.aiassistant.AiAssistantConstants
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utils.wallpaper.WallpaperUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import app.callbacks4.AppCallbackHub
import app.core.CommonUtils
import app.dispatch4.DispatchRunnable
import app.dispatch5.ScrollStateListener
import app.diagnostics.PerfHelper
import app.helper.AppHelper
import app.assistant.TopCardDelegate
import app.autoscroll.AutoScrollText
import app.layout.ScreenDimens
import finder.config.SearchConfig
import app.util3.AppUtils
import app.util4.AnimationUtil
import app.util4.Logger2
import app.util4.NavBarHelper
import app.util4.StatusBarUtil
import app.util4.TaskExecutor
import app.widget.card.WidgetCard
import app.widget.drag.DragObject
import app.widget.drag.OverlayDragDelegate
import animation.DeferredAction
import overlay2.CardState
import widget.WidgetChangeCallback
import widget.WidgetContainer
import scroll.DragState
import app.display.DensityUtils
import com.mi.globalminusscreen.R


import miuix.appcompat.app.AiSearchSettings
import miuix.core.widget.NestedScrollView

class CellAILayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CellHost {
    /**
     * Filled by getLocationInWindow in onLayout while entered and in onDragStart. onInterceptDrag
     * reads its y entry to find this view's bottom edge. It is never replaced, only overwritten.
     */
    @JvmField
    val locationOnScreen: IntArray
    @JvmField
    val searchCardView: SearchCardView
    /**
     * This view may be absent from the layout, so every lifecycle method checks it for null before
     * forwarding.
     */
    @JvmField
    val shortCutsCardsView: ShortCutsCardAIView?
    @JvmField
    val headlineTextView: TextView
    @JvmField
    val chatGuideLayout: RelativeLayout
    /**
     * Set to true at the start of onEnter and cleared only as the last step of onLeave. While it
     * is true, each layout pass re-reports card exposure.
     */
    @kotlin.jvm.JvmField
    public var isEntered: Boolean = false
    /**
     * Bound in init. refreshAiSuggestions and stopAutoScroll do nothing while it is null.
     */
    @JvmField
    var guideTextView: TextView? = null
    /**
     * Hidden at once in init and again after every widget load, restore, add or visibility change,
     * through hideLoadingLayout.
     */
    @JvmField
    val aiLoadingLayout: LinearLayout?
    @JvmField
    val aiChatLayout: RelativeLayout
    /**
     * Rebuilt from scratch by each reportExposure call. Between calls it can be stale if cards
     * scrolled, were added or were removed.
     */
    @JvmField
    val visibleCards: ArrayList<WidgetCard> = ArrayList<WidgetCard>()
    /**
     * The counterpart of visibleCards: cards with no visible global rect at the last report. They
     * get onEnter, onLeave and onDestroy, but not pause, resume, start or stop.
     */
    @JvmField
    val invisibleCards: ArrayList<WidgetCard> = ArrayList<WidgetCard>()
    /**
     * Makes the show-event block of reportExposure run once. onEnter and onLeave clear it, so each
     * entry to the page reports the search, headline, guide and chat events exactly once.
     */
    @JvmField
    var hasReportedExposure = false
    /**
     * Set when onInterceptDrag starts an edge scroll. It is cleared by either onDragEnd form, and
     * by any move that lands outside both edge zones.
     */
    @JvmField
    var isDragScrolling: Boolean = false
    @JvmField
    val cellLayout: CellLayout
    /**
     * Starts at 0 and is filled lazily with the navigation bar height on the first move event. If
     * that height is 0, it is looked up again on every move.
     */
    @JvmField
    var touchSlop = 0
    /**
     * The wallpaper colour mode seen by the last dismissOverlay call that found a change. It
     * starts at 0, so a first call that reads mode 0 returns early.
     */
    @JvmField
    var wallpaperColorMode = 0

    /**
     * Binds and configures the views in order. The AI search settings must all be written before
     * AiConfig.init, because init receives the config value returned by the last setter.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pa_layout_cell_ai_layout, this)
        // Registers this instance with the DragState singleton. Nothing in this class unregisters
        // it, including onDestroy.
        DragState.getInstance().register(this)
        aiLoadingLayout = findViewById<LinearLayout>(R.id.ai_loading_layout)
        // The double-bang throws if the layout has no ai_loading_layout, so that view is required.
        aiLoadingLayout!!.setVisibility(View.GONE)
        val llSearch: View? = findViewById<ConstraintLayout>(R.id.ai_search_container)
        // A width of getContentWidth and a height of -1 (MATCH_PARENT). Gravity 1 is
        // Gravity.CENTER_HORIZONTAL, so the search column is centred when the content width is
        // narrower than this view.
        val searchParams =
            FrameLayout.LayoutParams(ScreenDimens.getContentWidth(), -1)
        searchParams.gravity = 1
        llSearch!!.setLayoutParams(searchParams)
        // Reserves dp_56 at the top and the system bottom inset at the bottom, so the content
        // clears the bottom inset.
        llSearch.setPadding(
            0,
            getResources().getDimensionPixelSize(R.dimen.dp_56),
            0,
            CommonUtils.getBottomInset(context)
        )
        cellLayout = findViewById<CellLayout>(R.id.ai_cell_layout)
        locationOnScreen = IntArray(2)
        searchCardView = findViewById<SearchCardView>(R.id.ai_search_card)
        MethodRecorder.i(5342)
        MethodRecorder.o(5342)
        searchCardView.setVisibility(View.VISIBLE)
        val tv1: TextView? = findViewById<TextView?>(R.id.ai_headline_text)
        val viewById2: View? = findViewById<View?>(R.id.ai_headline_container)
        // Only the end side gets ScreenDimens.sideMargin; the other three paddings are forced to
        // 0.
        if (viewById2 != null) {
            MethodRecorder.i(17860)
            val endPadding = ScreenDimens.sideMargin
            MethodRecorder.o(17860)
            viewById2.setPadding(0, 0, endPadding, 0)
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The pixel size of dp_88 is divided by 8 and then
        // treated as dp again, so the final size still scales with density. For example, if the
        // resource resolves to 264 px, the text is set to 33 dp.
        if (DensityUtils.isCompactDisplay() && tv1 != null) {
            tv1.setTextSize(
                1,
                context.getResources().getDimensionPixelSize(R.dimen.dp_88) / 8.0f
            )
        }
        val privacyTextView = findViewById<ImageView?>(R.id.ai_privacy_icon)
        // The icon's clicks are tagged FROM_HEADLINE_AI. It also gets touch feedback from
        // AnimationUtil.
        if (privacyTextView != null) {
            AnimationUtil.setTouchFeedbackSelf(privacyTextView)
            privacyTextView!!.setOnClickListener(
                PrivacyGuideClickListener(FROM_HEADLINE_AI)
            )
        }
        shortCutsCardsView = findViewById<ShortCutsCardAIView>(R.id.ai_shortcuts_card)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ScrollCellAILayout", "mShortcutsView = " + shortCutsCardsView)
        }
        // This is the same view id as tv1 above, but bound non-null here. Its clicks open the
        // privacy guide tagged FROM_SEARCH.
        headlineTextView = findViewById<TextView>(R.id.ai_headline_text)
        headlineTextView.setOnClickListener(
            PrivacyGuideClickListener(FROM_SEARCH)
        )
        chatGuideLayout = findViewById<RelativeLayout>(R.id.ai_chat_guide_layout)
        MethodRecorder.i(17585)
        val viewContext = getContext()
        MethodRecorder.i(5379)
        val channel = AiAssistantConstants.searchChannel
        // Build the AI search config from the stored switches
        MethodRecorder.i(5381)
        // Replaces any earlier settings object first, so nothing carries over from a previous
        // layout. Each setter then reads one int from the search prefs, and the getInt default
        // applies when a key is missing. For example, source_display_number falls back to 5, and
        // multi_input_guide_switch falls back to 2.
        AiSearchSettings.current = AiSearchSettings()
        AiSearchSettings.setInputSuggestionCacheLogic((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("input_suggestion_cache_logic", 0))
        AiSearchSettings.setMultiInputGuideSwitch((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multi_input_guide_switch", 2))
        AiSearchSettings.setLimitNum((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("source_display_number", 5))
        AiSearchSettings.setSuggestionMode((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_answer_sug_switch", 0))
        AiSearchSettings.setVoiceEnabled((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("voice_input_switch", 2))
        AiSearchSettings.setMultimodalStrategy((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multimodal_strategy", 0))
        AiSearchSettings.setTextStrategy((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("text_strategy", 0))
        AiSearchSettings.setFileAddEnabled((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multimodal_input_switch", 2))
        AiSearchSettings.setMode((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("result_follow_guide_switch", 2))
        val searchConfig = AiSearchSettings.setGeminiConfig((SearchConfig.getPrefs().delegate as SharedPreferences).getInt("gemini_config", 0))
        MethodRecorder.o(5381)
        // The two maps passed in are empty. channel comes from AiAssistantConstants.searchChannel,
        // read just before the settings were built.
        AiConfig.init(
            viewContext,
            AiInitParams(
                channel,
                emptyMap(),
                emptyMap(),
                PerfHelper(12),
                AppCallbackHub(),
                searchConfig
            )
        )
        MethodRecorder.o(5379)
        // guideTextView is declared with a null initializer before this block, so during
        // construction this branch always runs. It binds the shared AutoScrollText holder to this
        // layout's guide text and container. A later instance would rebind the holder to its own
        // views.
        if (guideTextView == null || chatGuideLayout == null) {
            guideTextView = findViewById<TextView>(R.id.ai_chat_guide_text)
            MethodRecorder.i(8999)
            AutoScrollText.textView = guideTextView
            AutoScrollText.container = chatGuideLayout
            MethodRecorder.i(9003)
            val guideLayout = AutoScrollText.container
            // The click listener is attached through the holder's container, which was set to
            // chatGuideLayout just above.
            if (guideLayout != null) {
                guideLayout.setOnClickListener(
                    PrivacyGuideClickListener(FROM_CHAT_GUIDE)
                )
            }
            MethodRecorder.o(9003)
            MethodRecorder.o(8999)
        }
        // Loads the texts for the current hour once, for the first show. onEnter, onResume and
        // onStart refresh them later.
        val chatSuggestions = AssistAiOptionsUtil.getBlurbsTextOfCurrentHour()
        AutoScrollText.setData(chatSuggestions)
        MethodRecorder.i(5344)
        // The chat guide is only switched off by an explicit 0
        val switchOpen = AssistAiOptionsUtil.blurbsStrategy != 0
        MethodRecorder.o(5344)
        // The guide shows only when the strategy is non-zero and there is at least one text. With
        // strategy 1 and an empty list it is GONE. With strategy 0 it is GONE whatever the texts
        // are.
        var chatGuideShow = switchOpen
        if (chatGuideShow) {
            chatGuideShow = !chatSuggestions.isEmpty()
        }
        chatGuideLayout.setVisibility(if (chatGuideShow) View.VISIBLE else View.GONE)
        MethodRecorder.o(17585)
        aiChatLayout = findViewById<RelativeLayout>(R.id.ai_chat_layout)
        // Chat-area clicks go to ClickDispatcher tagged AI_CHAT.
        aiChatLayout.setOnClickListener(ClickDispatcher(context, AI_CHAT))
    }

    /**
     * This layout does no scrolling of its own here; the call has no effect.
     */
    override fun smoothScrollTo(y: Int) {
        MethodRecorder.i(17642)
        MethodRecorder.o(17642)
    }

    /**
     * The view must be a WidgetCard, or the cast throws before anything is added. The skip flag is
     * set before cellLayout.addWidget so that it applies to this very insertion.
     */
    override fun addWidget(view: View?, info: ItemInfo) {
        MethodRecorder.i(17598)
        val widget = view as WidgetCard
        widget.setSkipNextAutoLayoutAnimation(info.skipLayoutAnimationWhenAdd)
        cellLayout.addWidget(view, info)
        hideLoadingLayout()
        // Only autoLocate items go on to query the visible rect; all others return right after the
        // add.
        if (!info.autoLocate) {
            MethodRecorder.o(17598)
            return
        }
        getGlobalVisibleRect(Rect())
        MethodRecorder.o(17598)
    }

    /**
     * The stacking decision belongs entirely to cellLayout.
     */
    override fun canStack(view: View, itemInfo: ItemInfo): Boolean {
        MethodRecorder.i(17599)
        val canStack = cellLayout.canStack(view, itemInfo)
        MethodRecorder.o(17599)
        return canStack
    }

    /**
     * Refreshes the chat guide texts and restarts their rotation. A non-empty list for the current
     * hour replaces AutoScrollText.items only if its size differs or any text at the same position
     * differs. For example, current [a, b] and new [a, c] have equal sizes but differ at index 1,
     * so the list is replaced. An empty new list keeps the old texts.
     */
    public fun refreshAiSuggestions() {
        MethodRecorder.i(17612)
        if (guideTextView != null) {
            val list = AssistAiOptionsUtil.getBlurbsTextOfCurrentHour()
            if (!list.isEmpty()) {
                // Only replace the guide texts when they differ from the current ones
                MethodRecorder.i(9001)
                val texts = AutoScrollText.items
                if (list.isEmpty() && !texts.isEmpty()) {
                    MethodRecorder.o(9001)
                } else {
                    val size = list.size
                    var changed = size != texts.size
                    if (!changed) {
                        for ((index, text) in texts.withIndex()) {
                            val position = if (index > size - 1) size - 1 else index
                            if (!TextUtils.equals(text as CharSequence?, list[position])) {
                                changed = true
                                break
                            }
                        }
                    }
                    MethodRecorder.o(9001)
                    if (changed) {
                        // setData appends, so the old texts go first
                        AutoScrollText.items.clear()
                        AutoScrollText.setData(list)
                    }
                }
            }
            MethodRecorder.i(9002)
            // Rotation needs at least two texts. With a single text the flag turns false and no
            // task is posted.
            AutoScrollText.enabled = AutoScrollText.items.size > 1
            if (Logger2.isDebugEnabled()) {
                AppUtils.logWithValue(
                    "startAutoScroll， autoScroll = ",
                    "AIAutoScrollTextUtil",
                    AutoScrollText.enabled
                )
            }
            // Any pending rotation task is cancelled before a new one is posted. This way,
            // repeated calls from onEnter, onResume and onStart never leave more than one task
            // queued.
            TaskExecutor.removeCallbacks(AutoScrollText.executor)
            if (AutoScrollText.enabled) {
                TaskExecutor.postDelayed(AutoScrollText.executor, AutoScrollText.intervalMs)
            }
            MethodRecorder.o(9002)
        }
        MethodRecorder.o(17612)
    }

    /**
     * Ends the edge scroll state that onInterceptDrag set. The drag object itself is not used.
     */
    override fun onDragEnd(dragObject: DragObject) {
        MethodRecorder.i(17592)
        this.isDragScrolling = false
        MethodRecorder.o(17592)
    }

    /** ColdLaunchBaseHelper.onEnter ends any drag on the host, as the DragObject form does. */
    override fun onDragEnd() {
        this.isDragScrolling = false
    }

    override fun onDragCancel() {
    }

    /**
     * The cell layout restores its own widget order; this host keeps no copy of it.
     */
    override fun refreshCells() {
        MethodRecorder.i(17615)
        cellLayout.recoverWidgetOrder()
        MethodRecorder.o(17615)
    }

    /**
     * Returns the view's on-screen rect, shrunk by the horizontal and vertical card margins. It is
     * returned as-is when it lies inside this layout's visible rect. Otherwise it is pinned to the
     * top or bottom of the visible rect with a height of view height minus twice the vertical
     * margin. The view must not be null. The local locationOnScreen array shadows the field, which
     * is left untouched.
     */
    override fun getWidgetBounds(view: View?): Rect {
        MethodRecorder.i(17595)
        val rect = Rect()
        val marginHorizon: Int = ScreenDimens.getMarginHorizontal()
        val marginVertical: Int = ScreenDimens.getMarginVertical()
        val locationOnScreen = IntArray(2)
        view!!.getLocationOnScreen(locationOnScreen)
        rect.left = locationOnScreen[0] + marginHorizon
        rect.top = locationOnScreen[1] + marginVertical
        rect.right = locationOnScreen[0] + view.getWidth() - marginHorizon
        rect.bottom = locationOnScreen[1] + view.getHeight() - marginVertical
        val visibleRect = Rect()
        this.getGlobalVisibleRect(visibleRect)
        if (visibleRect.contains(rect)) {
            Logger2.debug("ScrollCellAILayout", "findViewRectOnScreen contains")
            MethodRecorder.o(17595)
            return rect
        }
        // Worked example with vertical margin 20 and view height 400. If the view sits at y -100,
        // its rect top is -80, so it is pinned to visibleRect.top and spans 360. If it overflows
        // at the bottom and visibleRect.bottom is 2000, the rect becomes 1640 to 2000.
        if (rect.top < 0) {
            rect.top = visibleRect.top
            rect.bottom = visibleRect.top + view.getHeight() - marginVertical * 2
        } else {
            rect.bottom = visibleRect.bottom
            rect.top = rect.bottom - view.getHeight() + marginVertical * 2
        }
        MethodRecorder.o(17595)
        return rect
    }

    /**
     * Only acts when the guide is bound. It clears the enabled flag and removes any queued
     * rotation task, so no rotation runs until refreshAiSuggestions re-enables it.
     */
    fun stopAutoScroll() {
        MethodRecorder.i(17613)
        if (guideTextView != null) {
            MethodRecorder.i(9007)
            AutoScrollText.enabled = false
            TaskExecutor.removeCallbacks(AutoScrollText.executor)
            MethodRecorder.o(9007)
        }
        MethodRecorder.o(17613)
    }

    /**
     * The loading placeholder is hidden once the restore has been handed to cellLayout, whatever
     * the list holds, including null.
     */
    override fun restoreWidgets(list: ArrayList<*>?) {
        MethodRecorder.i(17605)
        cellLayout.restoreWidgets(list)
        hideLoadingLayout()
        MethodRecorder.o(17605)
    }

    override fun onDelete() {
        MethodRecorder.i(17588)
        MethodRecorder.o(17588)
    }

    /**
     * The lookup by cell position and span is done entirely by cellLayout; null means no widget
     * matched.
     */
    override fun findWidgetView(cellX: Int, cellY: Int, spanX: Int, spanY: Int): View? {
        MethodRecorder.i(17618)
        val widgetView: View? = cellLayout.findWidgetView(cellX, cellY, spanX, spanY)
        MethodRecorder.o(17618)
        return widgetView
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        MethodRecorder.i(17630)
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        MethodRecorder.o(17630)
        return dispatchTouchEvent
    }

    /**
     * Like restoreWidgets, the loading view is hidden after the list is passed on, even for an
     * empty or null list.
     */
    override fun loadWidgets(list: List<*>?) {
        MethodRecorder.i(17604)
        cellLayout.loadWidgets(list)
        hideLoadingLayout()
        MethodRecorder.o(17604)
    }

    override fun getAllWidgets(): MutableList<WidgetCard> {
        MethodRecorder.i(17638)
        val allWidgets: MutableList<WidgetCard> = cellLayout.getAllWidgets()
        MethodRecorder.o(17638)
        return allWidgets
    }

    /**
     * Returns this view's own context; no base or wrapped context is unwrapped.
     */
    override fun getBaseContext(): Context? {
        MethodRecorder.i(17616)
        val context = this.getContext()
        MethodRecorder.o(17616)
        return context
    }

    /**
     * This layout reports no inner scroll offset; the result is always 0.
     */
    override fun getChildScrollY(): Int {
        MethodRecorder.i(17645)
        MethodRecorder.o(17645)
        return 0
    }

    /**
     * There is no recommendation controller on this page, so callers always get null.
     */
    override fun getRcmdCardController(): RcmdCardController? {
        MethodRecorder.i(17641)
        MethodRecorder.o(17641)
        return null
    }

    override fun getSourceId(): Int {
        MethodRecorder.i(17593)
        val sourceId = cellLayout.getSourceId()
        MethodRecorder.o(17593)
        return sourceId
    }

    override fun getState(): Int {
        MethodRecorder.i(17600)
        val state = cellLayout.getState()
        MethodRecorder.o(17600)
        return state
    }

    /**
     * No top card delegate is provided here; the result is always null.
     */
    override fun getTopCardDelegate(): TopCardDelegate? {
        MethodRecorder.i(17636)
        MethodRecorder.o(17636)
        return null
    }

    /**
     * No touch helper is provided here; the result is always null.
     */
    override fun getTouchEventHelper(): ScrollStateListener? {
        MethodRecorder.i(17637)
        MethodRecorder.o(17637)
        return null
    }

    /**
     * The value is applied directly as this view's visibility. Callers must therefore pass
     * View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    override fun setScrollState(scrollState: Int) {
        MethodRecorder.i(17640)
        setVisibility(scrollState)
        MethodRecorder.o(17640)
    }

    /**
     * Works from the lists built by the last reportExposure. A visible card that is not yet marked
     * visible gets onVisible(false). Any card in either list that is not entered gets onEnter.
     * onEnter calls this before its own reportExposure, so on entry it acts on the cards seen at
     * the previous report.
     */
    override fun onRemoveComplete() {
        MethodRecorder.i(17614)
        for (card in visibleCards) {
            if (!(card.isVisible())) {
                card.onVisible(false)
            }
            if (!(card.isEntered())) {
                card.onEnter()
            }
        }

        for (card in invisibleCards) {
            if (!(card.isEntered())) {
                card.onEnter()
            }
        }

        MethodRecorder.o(17614)
    }

    /**
     * Only tracks the wallpaper colour mode. When the mode is unchanged it returns at once.
     * Otherwise it stores the new mode, and the null-context check just logs; nothing is
     * recoloured here.
     */
    override fun dismissOverlay() {
        MethodRecorder.i(17639)
        val currentWallpaperColorMode = WallpaperUtils.getCurrentWallpaperColorMode()
        Logger2.info(
            "ScrollCellAILayout", "setDateAndTimeColor() currentWallpaperColorMode="
                    + currentWallpaperColorMode + "&&mWallpaperColorMode=" + wallpaperColorMode
        )
        if (currentWallpaperColorMode == wallpaperColorMode) {
            MethodRecorder.o(17639)
            return
        }
        wallpaperColorMode = currentWallpaperColorMode
        if (getContext() == null) {
            Logger2.warn("ScrollCellAILayout", "setDateAndTimeColor mContext == null")
            MethodRecorder.o(17639)
            return
        }
        MethodRecorder.o(17639)
    }

    /**
     * Stack membership changes are handled entirely by cellLayout.
     */
    override fun onCardsUpdated(
        stackHostView: StackHostView,
        addedCards: ArrayList<WidgetCardView>,
        removedCards: List<*>?
    ) {
        MethodRecorder.i(17650)
        cellLayout.onCardsUpdated(stackHostView, addedCards, removedCards)
        MethodRecorder.o(17650)
    }

    /**
     * The removal of a whole stack is handled by cellLayout.
     */
    override fun onStackRemoved(stackView: StackHostView) {
        MethodRecorder.i(17649)
        cellLayout.onStackRemoved(stackView)
        MethodRecorder.o(17649)
    }

    /**
     * The widget update is applied by cellLayout alone; the exposure lists are not rebuilt here.
     */
    override fun updateWidget(view: View, info: ItemInfo) {
        MethodRecorder.i(17634)
        cellLayout.updateWidget(view, info)
        MethodRecorder.o(17634)
    }

    override fun onStartDrag() {
        MethodRecorder.i(17617)
        MethodRecorder.o(17617)
    }

    /**
     * Destroys every card in both lists as they stood at the last report, then the shortcuts card.
     * It then posts the status bar task and stops the guide rotation, so no rotation task stays
     * queued.
     */
    override fun onDestroy() {
        MethodRecorder.i(17624)
        for (card in visibleCards) {
            card.onDestroy()
        }
        for (card in invisibleCards) {
            card.onDestroy()
        }
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onDestroy()
        }
        Logger2.info("ScrollCellAILayout", "onDestroy showStatusBar")
        showStatusBar()
        stopAutoScroll()
        MethodRecorder.o(17624)
    }

    /**
     * Posts the DispatchRunnable to TaskExecutor instead of running it inline, so it runs after
     * the current call returns.
     */
    private fun showStatusBar() {
        MethodRecorder.i(17633)
        Logger2.info("ScrollCellAILayout", "showStatusBar")
        TaskExecutor.post(DispatchRunnable(this, 26))
        MethodRecorder.o(17633)
    }

    /**
     * The order matters. First it marks the page entered and clears the exposure flag. Then it
     * hides the loading view, rotates idle stacks and re-enters cards from the previous lists.
     * Next come the shortcuts card, the wallpaper check and the search card config. Finally it
     * restarts the suggestions and calls reportExposure(false), which rebuilds the lists and, with
     * the flag cleared, sends the show events once.
     */
    override fun onEnter() {
        MethodRecorder.i(17609)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ScrollCellAILayout", "onEnter")
        }
        this.isEntered = true
        hasReportedExposure = false
        hideLoadingLayout()
        autoFlipToNextStackView()
        onRemoveComplete()
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onEnter()
        }
        dismissOverlay()
        MethodRecorder.i(17611)
        if (searchCardView != null) {
            MethodRecorder.i(5342)
            MethodRecorder.o(5342)
            searchCardView.setVisibility(View.VISIBLE)
            searchCardView.updateSearchConfig()
        }
        MethodRecorder.o(17611)
        refreshAiSuggestions()
        reportExposure(false)
        MethodRecorder.o(17609)
    }

    /**
     * While entered, every layout pass refreshes the window location and reports with refresh
     * true, so every card gets onVisible or onInvisible again. The show events are skipped because
     * onEnter has already set the flag.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        MethodRecorder.i(17586)
        super.onLayout(changed, left, top, right, bottom)
        if (this.isEntered) {
            getLocationInWindow(locationOnScreen)
            reportExposure(true)
        }
        MethodRecorder.o(17586)
    }

    /**
     * Clears the exposure flag so the next entry reports again. Cards in the last visible list get
     * onInvisible and then onLeave; the others get only onLeave. isEntered drops last, so layout
     * passes during this call still count as entered.
     */
    override fun onLeave() {
        MethodRecorder.i(17619)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ScrollCellAILayout", "onLeave")
        }
        hasReportedExposure = false
        stopAutoScroll()
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onLeave()
        }
        for (card in visibleCards) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("ScrollCellAILayout", "onLeave card = " + card.toString())
            }
            card.onInvisible()
            card.onLeave()
        }
        for (card in invisibleCards) {
            card.onLeave()
        }
        this.isEntered = false
        MethodRecorder.o(17619)
    }

    /**
     * reportExposure runs first so the lists match what is on screen now. Only currently visible
     * cards are paused, and the guide rotation is stopped.
     */
    override fun onPause() {
        MethodRecorder.i(17622)
        reportExposure(false)
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onPause()
        }
        for (card in visibleCards) {
            card.onPause()
        }
        stopAutoScroll()
        MethodRecorder.o(17622)
    }

    /**
     * Like onPause, the lists are rebuilt first, and only visible cards are resumed. The guide
     * texts are then refreshed, which also restarts the rotation.
     */
    override fun onResume() {
        MethodRecorder.i(17621)
        reportExposure(false)
        for (card in visibleCards) {
            card.onResume()
        }
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onResume()
        }
        refreshAiSuggestions()
        MethodRecorder.o(17621)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        MethodRecorder.i(17629)
        super.onScrollChanged(l, t, oldl, oldt)
        MethodRecorder.o(17629)
    }

    override fun onScrollStart() {
        MethodRecorder.i(17625)
        MethodRecorder.o(17625)
    }

    /**
     * Starts only the cards in visibleCards as they stood at the last report, then refreshes and
     * restarts the guide texts.
     */
    override fun onStart() {
        MethodRecorder.i(17620)
        for (card in visibleCards) {
            card.onStart()
        }
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onStart()
        }
        refreshAiSuggestions()
        MethodRecorder.o(17620)
    }

    /**
     * Stops the shortcuts card, then the cards in visibleCards from the last report, and halts the
     * guide rotation.
     */
    override fun onStop() {
        MethodRecorder.i(17623)
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onStop()
        }
        for (card in visibleCards) {
            card.onStop()
        }
        stopAutoScroll()
        MethodRecorder.o(17623)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        MethodRecorder.i(17627)
        super.onWindowFocusChanged(hasWindowFocus)
        MethodRecorder.o(17627)
    }

    /**
     * Captures the window location at the start of a drag, because onInterceptDrag measures its
     * bottom zone from it.
     */
    override fun onDragStart(dragObject: DragObject) {
        MethodRecorder.i(17587)
        getLocationInWindow(locationOnScreen)
        AppHelper.getInstance()
        AppHelper.onItemDragStart(dragObject.getItemInfo())
        MethodRecorder.o(17587)
    }

    override fun onScrollStateChanged(newState: Int) {
        MethodRecorder.i(17628)
        Logger2.debug("ScrollCellAILayout", "onScrollStateChanged state = $newState")
        MethodRecorder.o(17628)
    }

    /**
     * Card insertion into a stack is handled entirely by cellLayout.
     */
    override fun onCardAdded(
        stackHostView: WidgetCardView,
        view: DragObject,
        itemInfo: View
    ) {
        MethodRecorder.i(17648)
        cellLayout.onCardAdded(stackHostView, view, itemInfo)
        MethodRecorder.o(17648)
    }

    /**
     * Rebuilds visibleCards and invisibleCards from cellLayout's children, which must all be
     * WidgetCards. A card whose global visible rect is empty goes to the invisible list. Without
     * refresh, onVisible or onInvisible is called only when the card's state flips. With refresh,
     * it is called on every pass.
     */
    fun reportExposure(refresh: Boolean) {
        MethodRecorder.i(17631)
        MethodRecorder.i(17632)
        visibleCards.clear()
        invisibleCards.clear()
        val rect = Rect()
        var i = 0
        while (i < cellLayout.getChildCount()) {
            val child = cellLayout.getChildAt(i)
            val card = child as WidgetCard
            if (child.getGlobalVisibleRect(rect)) {
                if (!card.isVisible()) {
                    card.onVisible(false)
                }
                if (refresh) {
                    card.onVisible(false)
                }
                visibleCards.add(card)
            } else {
                if (card.isVisible()) {
                    card.onInvisible()
                }
                if (refresh) {
                    card.onInvisible()
                }
                invisibleCards.add(card)
            }
            // Every card gets a valid or invalid exposure on every call, whatever the flag says,
            // using a 0.1 visible threshold.
            if (RequestHelper.isCardVisible(0.1f, child)) {
                card.onValidExposure(false)
            } else {
                card.onInvalidExposure()
            }
            i++
        }
        MethodRecorder.o(17632)
        // The flag only guards the show events below; the lists and per-card calls above were
        // already updated.
        if (this.hasReportedExposure) {
            MethodRecorder.o(17631)
            return
        }
        hasReportedExposure = true
        // Each show event is skipped while PrivacyConsent.needsPrivacyFlow() is true. The search
        // event also needs the search card not to be GONE.
        if (searchCardView != null && searchCardView.getVisibility() != View.GONE) {
            MethodRecorder.i(14077)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14077)
            } else {
                val bundle = Bundle()
                AssistAiOptionsUtil.checkSearchEnabled()
                AppUtils.trackEvent(14077, "search_show", bundle)
            }
        }
        if (headlineTextView != null) {
            MethodRecorder.i(14179)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14179)
            } else {
                val bundle = Bundle()
                val expId = AssistAiOptionsUtil.getExpId()
                if (!TextUtils.isEmpty(expId)) {
                    bundle.putString("exp_id", expId)
                }
                AppUtils.trackEvent(14179, "headline_show", bundle)
            }
        }
        if (shortCutsCardsView != null) {
            shortCutsCardsView.onValidExposure()
        }
        if (chatGuideLayout != null && chatGuideLayout.getVisibility() != View.GONE) {
            // The rotation index is 0-based, so index 0 gives "text_1". The string is never empty,
            // so text_from is always added.
            val source = "text_" + (AutoScrollText.findCurrentIndex() + 1)
            MethodRecorder.i(14181)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14181)
            } else {
                val bundle = Bundle()
                val expId = AssistAiOptionsUtil.getExpId()
                if (!TextUtils.isEmpty(expId)) {
                    bundle.putString("exp_id", expId)
                }
                if (!TextUtils.isEmpty(source)) {
                    bundle.putString("text_from", source)
                }
                AppUtils.trackEvent(14181, "guide_show", bundle)
            }
        }

        // aiChatLayout is bound non-null in init, so this event depends only on the privacy check.
        if (aiChatLayout != null) {
            MethodRecorder.i(14183)
            if (PrivacyConsent.needsPrivacyFlow()) {
                MethodRecorder.o(14183)
            } else {
                val bundle = Bundle()
                val expId = AssistAiOptionsUtil.getExpId()
                if (!TextUtils.isEmpty(expId)) {
                    bundle.putString("exp_id", expId)
                }
                AppUtils.trackEvent(14183, "aichat_show", bundle)
            }
        }
        MethodRecorder.o(17631)
    }

    override fun removeWidgets(widgetList: List<*>?) {
        MethodRecorder.i(17608)
        cellLayout.removeWidgets(widgetList)
        MethodRecorder.o(17608)
    }

    override fun setDragDelegate(dragDelegate: OverlayDragDelegate?) {
        MethodRecorder.i(17594)
        cellLayout.setDragDelegate(dragDelegate)
        MethodRecorder.o(17594)
    }

    override fun setOnWidgetChangeCallback(onWidgetChangeCallback: WidgetChangeCallback?) {
        MethodRecorder.i(17596)
        cellLayout.setOnWidgetChangeCallback(onWidgetChangeCallback)
        MethodRecorder.o(17596)
    }

    override fun setOverlayWindow(overlayWindow: CardState?) {
        MethodRecorder.i(17635)
        MethodRecorder.o(17635)
    }

    override fun setScrollChangeListener(listener: androidx.core.widget.NestedScrollView.OnScrollChangeListener?) {
        MethodRecorder.i(17644)
        MethodRecorder.o(17644)
    }

    /**
     * Touch handling for widgets is switched inside cellLayout, not on this frame.
     */
    public fun setTouchable(touchable: Boolean) {
        MethodRecorder.i(17601)
        cellLayout.setTouchable(touchable)
        MethodRecorder.o(17601)
    }

    override fun setWidgetContainerDelegate(widgetContainerDelegate: WidgetContainer?) {
        MethodRecorder.i(17597)
        cellLayout.setWidgetContainerDelegate(widgetContainerDelegate)
        MethodRecorder.o(17597)
    }

    /**
     * Only ACTION_MOVE can trigger an edge scroll. Near the bottom edge it scrolls down, and above
     * the status bar height it scrolls up. In either case it sets isDragScrolling, posts a
     * DeferredAction and returns true. Every other case clears the flag and returns false.
     */
    override fun onInterceptDrag(dragObject: DragObject): Boolean {
        MethodRecorder.i(17589)
        val event = dragObject.motionEvent
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            MethodRecorder.o(17589)
            return false
        }
        if (touchSlop <= 0) {
            touchSlop = NavBarHelper.getInstance(getContext()).getNavBarHeight()
        }
        // The bottom zone is one navigation bar height tall. With a window top of 0, a height of
        // 2400 and a bar of 130, any rawY from 2270 down to the bottom edge counts.
        if (event.getRawY() >= locationOnScreen[1] + getHeight() - touchSlop) {
            MethodRecorder.i(17590)
            val canScrollVertically = canScrollVertically(1)
            MethodRecorder.o(17590)
            if (canScrollVertically) {
                this.isDragScrolling = true
                post(
                    DeferredAction(
                        this,
                        FOCUS_DOWN,
                        4
                    )
                )
                MethodRecorder.o(17589)
                return true
            }
        }
        // The top zone runs from 0 to the status bar height and is only used when the bottom zone
        // did not trigger a scroll.
        if (event.getRawY() <= StatusBarUtil.getStatusBarHeight(getContext())) {
            MethodRecorder.i(17591)
            val canScrollVertically = canScrollVertically(-1)
            MethodRecorder.o(17591)
            if (canScrollVertically) {
                this.isDragScrolling = true
                post(
                    DeferredAction(
                        this,
                        FOCUS_UP,
                        4
                    )
                )
                MethodRecorder.o(17589)
                return true
            }
        }
        this.isDragScrolling = false
        MethodRecorder.o(17589)
        return false
    }

    /**
     * Safe to call repeatedly; hiding an already hidden view has no further effect.
     */
    fun hideLoadingLayout() {
        MethodRecorder.i(17646)
        if (aiLoadingLayout == null) {
            MethodRecorder.o(17646)
            return
        }
        aiLoadingLayout!!.setVisibility(View.GONE)
        MethodRecorder.o(17646)
    }

    /**
     * The loading placeholder is hidden after any visibility change, including hiding a widget.
     */
    override fun setWidgetVisible(view: View, visible: kotlin.Boolean) {
        MethodRecorder.i(17603)
        cellLayout.setWidgetVisible(view, visible)
        hideLoadingLayout()
        MethodRecorder.o(17603)
    }

    /**
     * For each WidgetCardView hosted in a StackHostView that the user has not slid and that has a
     * loopView, it rotates the card order by one and pushes it back with updateStack. For example,
     * [A, B, C] becomes [B, C, A]. An empty list is passed on unchanged.
     */
    private fun autoFlipToNextStackView() {
        MethodRecorder.i(17610)
        if (cellLayout != null) {
            val list = cellLayout.getAllWidgets()
            for (i in list.indices) {
                val widget = list[i]
                if (widget is WidgetCardView) {
                    val hostView = widget.getHostView()
                    if (hostView is StackHostView) {
                        Logger2.debug(
                            "ScrollCellAILayout",
                            "autoFlipToNextStackView, hostView.autoFlipToNext()"
                        )
                        if (!hostView.getIsUserSlide()) {
                            // Move the first card to the end so the next one shows
                            MethodRecorder.i(17369)
                            if (hostView.loopView != null) {
                                val currentOrderAllCards = hostView.currentOrderAllCards.toMutableList()
                                if (!currentOrderAllCards.isEmpty()) {
                                    currentOrderAllCards.add(currentOrderAllCards.removeAt(0))
                                }
                                hostView.updateStack(currentOrderAllCards)
                            }
                            MethodRecorder.o(17369)
                        }
                    }
                }
            }
        }
        MethodRecorder.o(17610)
    }

    /**
     * The swap of old and new item is done by cellLayout alone.
     */
    override fun replaceWidget(view: View?, oldItem: ItemInfo, newItem: ItemInfo) {
        MethodRecorder.i(17606)
        cellLayout.replaceWidget(view, oldItem, newItem)
        MethodRecorder.o(17606)
    }

    /**
     * This layout does no scrolling of its own here; the call has no effect.
     */
    override fun smoothScrollYBy(dy: Int) {
        MethodRecorder.i(17643)
        MethodRecorder.o(17643)
    }

    /**
     * Merging a card into a stack is handled entirely by cellLayout.
     */
    override fun onCardMergedIntoStack(
        stackHostView: WidgetCardView,
        stackView: DragObject,
        itemInfo: View
    ) {
        MethodRecorder.i(17647)
        cellLayout.onCardMergedIntoStack(stackHostView, stackView, itemInfo)
        MethodRecorder.o(17647)
    }

    /**
     * The FROM_ values tag the source of privacy guide clicks passed to PrivacyGuideClickListener,
     * and AI_CHAT tags the chat click passed to ClickDispatcher.
     */
    companion object {
        @JvmField
        val STATE_NONE = 0
        const val DEFAULT_STATE = 0
        private const val FROM_SEARCH = 3
        private const val FROM_HEADLINE_AI = 2
        private const val FROM_CHAT_GUIDE = 6
        private const val AI_CHAT = 9
    }
}
