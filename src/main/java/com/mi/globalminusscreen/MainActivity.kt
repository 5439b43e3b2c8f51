/*
 * Hosts two pages in one activity: a home page drawn by an AssistantOverlayWindow inside
 * mainContainer, and the base class's picker page inside pickerContainer, with a bottom tab bar
 * switching between them. isMainPage is set from the intent in onCreate and onNewIntent, and later
 * by setTabSelected; it decides which container shows, whether the onPicker* callbacks reach the
 * base class and whether lifecycle calls reach the overlay's content view. The overlay is built by
 * createMainPage the first time the home page is needed, and onDestroy takes it apart. The bottom
 * bar's visibility and margins set the padding or inset each page reserves, and that update waits
 * for the bar's first layout if needed.
 */
package com.mi.globalminusscreen

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.json.CardManager
import app.overlay.NoOpOverlayCallback
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.core.view.AssistContentView
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.iconv4.IconV4MainFragment
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.DauActivityTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.util4.StatusBarUtil
import app.util4.Logger2
import app.util4.NavBarHelper
import app.util4.TaskExecutor
import app.config2.RemoteConfigManager
import app.widget.drag.WidgetPickerSource
import app.picker2.PickerActionListener
import app.core.CommonUtils
import app.common3.CommonUtils as IntentResolver
import app.util5.GenericWrapper
import messenger.MessengerMessage
import notification.NotificationUtil
import overlay2.AssistantOverlayWindow
import app.tracking.util.AbstractTrackingDecoder
import app.dispatch2.ParamActionTask
import app.init.AppInitializer
import app.widget.TraceState
import app.task.MaintenanceTask
import java.sql.Date
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : MainWidgetCenterActivity() {

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val TAG = "MainActivity"

        const val DEFAULT_INDEX = 0
    }

    /**
     * Badge on the tabs that flags new picker content; setTabSelected shows or hides it.
     */
    var newContentBadge: View? = null
    /**
     * Gesture-navigation flag, read from NavBarHelper on the first padding update and reused after
     * that. A later change to the navigation mode is not seen by this activity instance.
     */
    var cachedGestureNav: Boolean? = null
    /**
     * Set only after createMainPage registers homeReceiver, so onDestroy unregisters it only when
     * it was registered.
     */
    var homeReceiverRegistered = false
    /**
     * Set when an inset update is requested before the bottom bar has been laid out. The bar's
     * one-shot global layout listener then replays the update for whichever page is current.
     */
    var pendingLayout: Boolean = false
    /**
     * Makes reportPageExposure send at most one exposure event per activity instance. Nothing in
     * this class resets it.
     */
    var exposureReported = false

    /*
        * 默认显示首页
        * */
    @JvmField var isMainPage: Boolean = true
    /**
     * True when onCreate got a saved-state bundle. It is passed on to IntentResolver.resolveIntent
     * from both onCreate and onNewIntent.
     */
    var restoredFromState = false
    /**
     * Null until createMainPage runs. The lifecycle overrides and onDestroy check it before
     * touching the overlay.
     */
    var assistantWindow: AssistantOverlayWindow? = null
    /**
     * Content view taken from the overlay in enterMainPage; it is refreshed each time the home
     * page is entered.
     */
    var assistContentView: AssistContentView? = null

    /**
     * Both containers are found in onCreate before any page is built, because createMainPage hands
     * mainContainer to the overlay.
     */
    var mainContainer: FrameLayout? = null
    var pickerContainer: FrameLayout? = null
    /**
     * Tab bar whose visibility and margins drive both the home page's bottom padding and the
     * picker's bottom inset.
     */
    var bottomBar: View? = null
    var pickerTab: View? = null
    var mainTab: View? = null

    /*为 true 时选择器页面的 ActivityStack 尚未初始化，切换到选择器时进行初始化*/
    @Volatile
    var solmeNixInitialized = AtomicBoolean(true)

    /**
     * getContentFragmentOrNull casts back to this type, so the two must name the same fragment
     * class.
     */
    override fun createContentFragment(): PickerActionListener = IconV4MainFragment()

    // The picker page's fragment, null until loadContentFragment has made it.
    private fun getContentFragmentOrNull(): IconV4MainFragment? = getContentFragment() as? IconV4MainFragment

    /**
     * Registered through LocalBroadcastManager in onCreate. After the privacy agreement,
     * needsPrivacyFlow may no longer hold, so the bottom bar is evaluated again and may appear.
     */
    val localBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            if (TextUtils.equals("com.mi.globalminusscreen.PRIVACY_AGREE", intent?.action)) {
                updateBottomMargin()
            }
        }
    }

    /**
     * Registered in createMainPage for ACTION_CLOSE_SYSTEM_DIALOGS. It reacts only when the intent
     * carries the "homekey" reason; an intent without a reason returns early.
     */
    val homeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Logger2.isLoggable()) Logger2.debug(TAG, "mHomeReceiver action = $action")
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                val reason = intent.getStringExtra("reason") ?: return
                if (Logger2.isLoggable()) Logger2.debug(TAG, "mHomeReceiver reason = $reason")
                if (reason == "homekey"/* Press Home */) {
                    AnalyticsTracker.getInstance()
                    // The reset runs only when AnalyticsTracker reports that it is not
                    // initialized.
                    if (!AnalyticsTracker.isInitialized()) {
                        resetFromName()
                    }
                }
            }
        }
    }

    /**
     * Clears the recorded launch source in two places: the tracker and this activity's own intent.
     * Later reads of getIntent() then cannot pick up the old from_name. It also resets the
     * overlay's system UI flags to 0.
     */
    private fun resetFromName() {
        if (Logger2.isLoggable()) Logger2.debug(TAG, "mHomeReceiver in.")
        // 切换到后台，清掉source
        AnalyticsTracker.eventSource = "from_unknown"
        intent.putExtra("from_name", "from_unknown")
        assistantWindow?.setSystemUiFlags(0)
    }

    /**
     * Builds the overlay and wires it up: a no-op host, then a WidgetPickerSource that is the
     * overlay's drag delegate and takes the overlay's delegate back. Next it sets window flags,
     * attaches the content to mainContainer and registers homeReceiver. Callers guard on
     * assistantWindow being null, so a second overlay is not built.
     */
    private fun createMainPage() {
        Logger2.debug(TAG, "createMainPage")
        val overlay = AssistantOverlayWindow(this)
        assistantWindow = overlay
        val client = NoOpOverlayCallback()
        Log.d("LauncherOverlay.Window", "attach")
        overlay.host = client
        Log.d("LauncherOverlay.Window", "onCreate")
        val dragController = WidgetPickerSource(overlay)
        overlay.dragDelegate = dragController
        dragController.setDragDelegate(overlay.delegate)
        Logger2.info("OverlayWindowContext", "onCreate")
        // Transparent system bars plus LAYOUT_FULLSCREEN and LAYOUT_STABLE let the overlay draw
        // behind the status and navigation bars. ADJUST_NOTHING stops the window from resizing
        // when the keyboard opens.
        val overlayWindow: Window = overlay.window!!
        overlayWindow.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        overlayWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        overlayWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        overlayWindow.statusBarColor = 0
        overlayWindow.navigationBarColor = 0
        overlayWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        val systemUiVisibility = overlayWindow.decorView.systemUiVisibility
        overlayWindow.decorView.systemUiVisibility = systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The overlay's content shows in the home tab's container.
        overlay.contentContainer = mainContainer
        overlay.ensureShown()
        AbstractTrackingDecoder.registerReceiverCompat(this, homeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        homeReceiverRegistered = true
        TrackReporter.trackIconHomeShow("ixbeno")
        // Passes the current configuration straight away, because onConfigurationChanged only
        // forwards later changes.
        assistantWindow?.onConfigurationChanged(resources.configuration)
        updateSwitchIconDescription()
    }

    /**
     * Shows the bar only when the tab bar is enabled and no privacy flow is pending. Its bottom
     * margin is the navigation bar height plus tab_bar_height, so it sits above the navigation
     * bar. Example: nav bar 60 px and tab_bar_height 140 px give a bottom margin of 200 px.
     */
    private fun updateBottomMargin() {
        if (CommonUtils.isTabBarEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            bottomBar?.visibility = View.VISIBLE
            val bottomBarBottomMargin = NavBarHelper.getInstance(this).getNavBarHeight() +
                    resources.getDimensionPixelSize(R.dimen.tab_bar_height)
            val layoutParams = bottomBar?.layoutParams as? MarginLayoutParams
            // The layout params are reassigned only when the margin has changed, so repeated calls
            // do not request a new layout each time.
            if (layoutParams != null && layoutParams.bottomMargin != bottomBarBottomMargin) {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    bottomBarBottomMargin
                )
                bottomBar?.layoutParams = layoutParams
            }
            reportPageExposure()
        } else {
            // INVISIBLE hides the bar but keeps its place in the layout, unlike GONE.
            bottomBar?.visibility = View.INVISIBLE
        }
    }

    /**
     * Sends once, and only when the activity is resumed and the bar is visible. That is why both
     * updateBottomMargin and onResume call it: whichever satisfies the last condition triggers the
     * event. The target string depends on the page showing at that moment.
     */
    private fun reportPageExposure() {
        if (!isResume || bottomBar?.visibility != View.VISIBLE || exposureReported) return
        exposureReported = true
        val target = if (isMainPage) {
            "ixbeno"
        } else {
            "widgetcenter"
        }
        TaskExecutor.execute(ParamActionTask(target, 2))
    }

    /**
     * toPage true means the home page. Tapping the tab of the page already showing scrolls that
     * page to the top instead of switching.
     */
    fun switchPage(toPage: Boolean) {
        if (isMainPage == toPage) {
            if (isMainPage) {
                // 回到顶部
                assistContentView?.scrollToTop()
            } else {
                getContentFragmentOrNull()?.scrollToTop()
            }
            return
        }
        if (!toPage) {
            switchToPicker()
        } else {
            switchToMainPage()
        }
    }

    /**
     * Marks the picker tab selected, which also clears the new-content badge and flag, and swaps
     * which container is visible. It then runs the picker's show hooks and tracking, and resets
     * the overlay's system UI flags.
     */
    private fun switchToPicker() {
        TrackReporter.sLastLaunchTime = -2L
        setTabSelected(false)
        mainContainer?.visibility = View.INVISIBLE
        pickerContainer?.visibility = View.VISIBLE
        mSessionFrom = "icon"
        requestCTAPermission()
        onPickerPageShow()
        updatePickerBottomInset()
        assistantWindow?.setSystemUiFlags(0)
        CardManager.setMainPageVisible(false)
        getContentFragmentOrNull()?.onShown()
        TrackReporter.trackEnterWidgetCenter(AnalyticsTracker.eventSource, "MainWidgetCenterActivity")
        Logger2.debug(TAG, "switchToPicker")
        // ActivityStack 只初始化一次
        if (solmeNixInitialized.get()) {
            solmeNixInitialized.set(false)
            initPickerActivityStack()
            Logger2.debug(TAG, "initPickerActivityStack")
        }
    }

    /**
     * Builds the overlay on first use, makes it the visible page and reattaches its content. It
     * then marks the main page visible in CardManager, schedules maintenance and records leaving
     * the widget center through the tab.
     */
    fun switchToMainPage() {
        setTabSelected(true)
        mainContainer?.visibility = View.VISIBLE
        pickerContainer?.visibility = View.INVISIBLE
        if (assistantWindow == null) {
            createMainPage()
        }
        enterMainPage()
        CardManager.setMainPageVisible(true)
        TaskExecutor.schedule(MaintenanceTask(9))
        trackExitWidgetCenterEvent("tab")
    }

    /**
     * Shared by onCreate, onNewIntent and switchToMainPage. It refetches the content view because
     * the overlay may have been built since the last call.
     */
    private fun enterMainPage() {
        assistantWindow?.ensureShown()
        assistContentView = assistantWindow?.getContentView() as AssistContentView?
        if (Logger2.isLoggable()) {
            Logger2.debug(
                TAG,
                "switchToIcon removeFromParent :${System.currentTimeMillis()}, ${Date(System.currentTimeMillis())}"
            )
        }
        assistContentView?.visibility = View.VISIBLE
        Logger2.debug(TAG, "mAssistContentView onEnter   set it visible")
        assistContentView?.forceFitSystemWindows()
        updateAssistPadding()
    }

    /**
     * Reserves space under the home page's cells for the bottom bar. The height is the bar's
     * height plus both margins, minus the nav bar height unless gesture navigation is forced.
     * Example: a 150 px bar, 200 px bottom margin, 0 top margin and a 60 px nav bar give 290 px,
     * or 350 px with forced gestures. When the bar is hidden, -1 is passed instead.
     */
    private fun updateAssistPadding() {
        if (bottomBar?.visibility == View.VISIBLE) {
            val bottomBar = bottomBar ?: return
            if (!bottomBar.isLaidOut) {
                pendingLayout = true
                return
            }
            val assistContentView = assistContentView ?: return
            val bottomMargin =
                (bottomBar.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            val height = bottomBar.height +
                    bottomMargin +
                    ((bottomBar.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
            val forceFsgNav = cachedGestureNav ?: NavBarHelper.getInstance(this).forceFsgNavBar.also {
                cachedGestureNav = it
            }
            assistContentView.setCellContainerBottomPadding(
                height - if (forceFsgNav) 0 else NavBarHelper.getInstance(this).getNavBarHeight()
            )
        } else {
            assistContentView?.setCellContainerBottomPadding(-1)
        }
    }

    /**
     * Records the page and updates tab selection. Visiting the picker stores today's day and
     * clears the new-content flag. Returning home shows the badge only if the picker was last
     * shown on another day, new content is flagged, and tab_superscript allows it, with a local
     * value taking priority over a remote one and true as the default. Example: last shown on day
     * 100, today is day 101, flag set, no config gives a visible badge.
     */
    private fun setTabSelected(isMain: Boolean) {
        isMainPage = isMain
        mainTab?.isSelected = isMain
        pickerTab?.isSelected = !isMain

        if (!isMain) {
            newContentBadge?.visibility = View.INVISIBLE
            PrefHelpers.putLong("picker_shown_day", AppUtils.getCurrentDay())
            PrefHelpers.putBoolean("picker_new_content", false)
        } else {
            val lastDay = PrefHelpers.getLong("picker_shown_day", 0L)
            val hasNewContent = PrefHelpers.getBoolean("picker_new_content", false)
            val shouldShow = lastDay != AppUtils.getCurrentDay() && hasNewContent &&
                    RemoteConfigManager.getInstance().let {
                        if (RemoteConfigManager.hasLocalValue("tab_superscript")) {
                            RemoteConfigManager.getLocalBoolean("tab_superscript")
                        } else if (it.hasRemoteValue("tab_superscript")) {
                            RemoteConfigManager.getRemoteBoolean("tab_superscript")
                        } else true
                    }
            newContentBadge?.visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
        }
        updateBottomMargin()
        // Through the Java PickerHomeActivity, Kotlin sees setContentVisible only as the setter of
        // PickerActivity's isContentVisible; the upcast calls the method itself.
        (this as PickerActivity<*>).setContentVisible(!isMain)
    }

    /**
     * Picks the switch_to_icon description only when every check passes: prefs are ready, the icon
     * switch is enabled, its content equals "widgetcenter", and adding to home is supported. Any
     * failed check gives the categories description.
     */
    private fun updateSwitchIconDescription() {
        findViewById<View>(com.mi.globalminusscreen.R.id.switch_to_categories_icon)?.let {
            val canShowSwitchIcon = if (!PrefHelpers.isReady()) {
                Logger2.debug("IconSwitchHelper", "canShowSwitchIcon: mmkv not init.")
                false
            } else if (!RemoteConfigManager.getInstance().isIconSwitchEnabled()) {
                Logger2.info("IconSwitchHelper", "canShowSwitchIcon: total switch off.")
                false
            } else if (!TextUtils.equals(RemoteConfigManager.getInstance().getIconSwitchContent(), "widgetcenter")) {
                Logger2.debug("IconSwitchHelper", "canShowSwitchIcon: not hit config.")
                false
            } else if (AppUtils.isSupportAddToHome()) {
                true
            } else {
                Logger2.debug("IconSwitchHelper", "canShowSwitchIcon: not support add home")
                false
            }
            if (!canShowSwitchIcon) {
                it.contentDescription =
                    getString(com.mi.globalminusscreen.R.string.content_description_switch_to_categories)
            } else {
                it.contentDescription =
                    getString(com.mi.globalminusscreen.R.string.content_description_switch_to_icon)
            }
        }
    }

    /**
     * Unlike the home page padding, the picker inset is the full bar height plus both margins,
     * with nothing subtracted for the nav bar. If the bar is hidden the inset is 0. If the bar is
     * not laid out yet, pendingLayout defers the update.
     */
    private fun updatePickerBottomInset() {
        if (bottomBar?.visibility == View.VISIBLE) {
            val bottomBar = bottomBar ?: return
            if (!bottomBar.isLaidOut) {
                pendingLayout = true
                return
            }
            val pickerActivityStack = getContentFragmentOrNull() ?: return
            val height = bottomBar.height +
                    ((bottomBar.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0) +
                    ((bottomBar.layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
            pickerActivityStack.setBottomInset(height)
        } else {
            getContentFragmentOrNull()?.setBottomInset(0)
        }
    }

    /**
     * Always returns false. The message is passed to the base class only while the picker page is
     * showing.
     */
    override fun handleMessage(message: MessengerMessage): Boolean {
        /*如果在picker页，交由picker处理消息*/
        if (!isMainPage) {
            super.handleMessage(message)
        }
        return false
    }

    override fun hideContentWithAnimation() {
        super.hideContentWithAnimation()
        bottomBar?.visibility = View.INVISIBLE
    }

    override fun isOpenBlur(): Boolean {
        return false
    }

    /**
     * No exit event is tracked while the home page shows; on the picker page the base class
     * decides.
     */
    override fun isShouldTrackExitEvent(): Boolean {
        if (isMainPage) {
            return false
        }
        return super.isShouldTrackExitEvent()
    }

    override fun onBackPressed() {
        Logger2.debug(TAG, "onBackPressed")
        // The overlay gets the back key before the base class handles it.
        assistantWindow?.onBackKey()
        super.onBackPressed()
    }

    override fun onCTAResult(allow: Boolean) {
        super.onCTAResult(allow)
        // The CTA answer can change whether the bar should show, so the margin and visibility are
        // evaluated again.
        updateBottomMargin()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        assistantWindow?.onConfigurationChanged(newConfig)
        // The drawable is loaded again so it resolves against the resources of the new
        // configuration.
        mainContainer?.background = resources.getDrawable(R.drawable.main_activity_content_bg, null)
    }

    /**
     * The extra and isMainPage are set before super.onCreate, so any override the base class calls
     * during creation already sees the page chosen for this intent.
     */
    override fun onCreate(bundle: Bundle?) {
        intent?.putExtra("picker_channel", "icon")
        /*默认显示首页*/
        isMainPage = !CommonUtils.isPickerIntent(intent)
        super.onCreate(bundle)

        findViewById<View>(R.id.container)?.let {
            mainContainer = it as? FrameLayout
        }
        findViewById<View>(R.id.picker_container)?.let {
            pickerContainer = it as? FrameLayout
        }
        bottomBar = findViewById<View>(R.id.bottom_bar)?.also {
            it.setOnClickListener(
                (object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        switchPage(true)
                    }
                })
            )
            // The listener removes itself on its first callback. pendingLayout is therefore
            // replayed only on the bar's first layout pass; after that the bar is laid out and
            // updates run directly.
            it.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        if (pendingLayout) {
                            pendingLayout = false
                            if (isMainPage) updateAssistPadding() else updatePickerBottomInset()
                        }
                    }
                },
            )
        }
        pickerTab = (findViewById<View>(R.id.tab_picker))?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    switchPage(false)
                }
            })
        }
        mainTab = (findViewById<View>(R.id.tab_main))?.also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    switchPage(true)
                }
            })
        }
        newContentBadge = findViewById<View>(R.id.new_content_badge)
        // Runs before either page is set up, so the bar's visibility is settled before the insets
        // and padding read it.
        updateBottomMargin()

        Logger2.debug(TAG, "onCreate mIsMainPage: $isMainPage")
        restoredFromState = bundle != null
        if (!isMainPage) {
            mainContainer?.visibility = View.INVISIBLE
            pickerContainer?.visibility = View.VISIBLE
            setTabSelected(false)
            updatePickerBottomInset()
        } else {
            createMainPage()
            mainContainer?.visibility = View.VISIBLE
            pickerContainer?.visibility = View.INVISIBLE
            enterMainPage()
            IntentResolver.resolveIntent(this, intent, restoredFromState)
            setTabSelected(true)
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(localBroadcastReceiver, IntentFilter("com.mi.globalminusscreen.PRIVACY_AGREE"))

        // Published so other code can reach this activity; onDestroy sets the holder back to null.
        AppInitializer.getInstance(PAApplication.instance).activityHolder = GenericWrapper(this, 24)
    }

    /**
     * Unregisters both receivers, logging and recording any failure without rethrowing. It then
     * detaches the overlay: clears its host, marks it destroyed, removes its drag listener and
     * empties its view, listener and delegate collections.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.debug(TAG, "onDestroy")
        if (homeReceiverRegistered) {
            try {
                unregisterReceiver(homeReceiver)
            } catch (e: Exception) {
                AnalyticsTracker.recordException2(e)
                Logger2.errorWithThrowable(TAG, "unregister mHomeReceiver exception", e)
            }
        }

        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(localBroadcastReceiver)
        } catch (t: Throwable) {
            AnalyticsTracker.recordException2(t)
            Logger2.errorWithThrowable(TAG, "unregister LocalBroadcastManager exception", t)
        }
        val overlay = assistantWindow
        if (overlay != null) {
            overlay.host = null
            Log.d("LauncherOverlay.Window", "onDestroy")
            overlay.destroyed = true
            Logger2.info("OverlayWindowContext", "onDestroy")
            if (overlay.isContentViewBound()) {
                StatusBarUtil.updateStatusBarVisibility(overlay, true)
            }
            overlay.setSystemUiFlags(0)
            CardManager.removeListener(overlay.dragDelegate)
            Logger2.debug("IAssistantOverlayWindow", "clearOverlay1 $overlay")
            // The overlay is detached from CardManager only if it is still the one attached, so an
            // overlay attached later is left in place.
            if (CardManager.getOverlay() === overlay) {
                Logger2.debug("IAssistantOverlayWindow", "clearOverlay2 $overlay")
                CardManager.attachOverlay(null)
            }
            overlay.overlayViews.clear()
            overlay.openListeners.clear()
            overlay.wallpaperManager?.onDestroy()
            overlay.touchDelegates?.clear()
            overlay.overlayDelegate = null
        }
        AppInitializer.getInstance(PAApplication.instance).activityHolder = null
    }

    /**
     * On the picker path the method returns after swapping containers, and the launch-source logic
     * below is skipped.
     */
    override fun onNewIntent(intent: Intent) {
        intent.putExtra("picker_channel", "icon")
        /*默认显示首页*/
        isMainPage = !CommonUtils.isPickerIntent(intent)
        super.onNewIntent(intent)
        if (!isMainPage) {
            mainContainer?.visibility = View.INVISIBLE
            pickerContainer?.visibility = View.VISIBLE
            setTabSelected(false)
            updatePickerBottomInset()
            return
        }
        setTabSelected(true)
        if (assistantWindow == null) {
            createMainPage()
        }
        mainContainer?.visibility = View.VISIBLE
        pickerContainer?.visibility = View.INVISIBLE
        Logger2.debug(TAG, "onNewIntent")
        val source = intent.getStringExtra("from_name")
        val bkpsFromMarket = intent.getBooleanExtra("start_by_deeplink", false)
        // from_name counts only when it is on the valid list, or when the intent came from a
        // deeplink. Failing that, two referrer authorities map to fixed sources; any other case
        // leaves eventSource unchanged.
        if (source != null && (DauActivityTracker.validSourceList.contains(source) || bkpsFromMarket)) {
            AnalyticsTracker.eventSource = source
        } else if (TextUtils.equals("com.mi.globalbrowser", referrer?.authority)) {
            AnalyticsTracker.eventSource = "from_mibrowser"
        } else if (TextUtils.equals("com.android.thememanager", referrer?.authority)) {
            AnalyticsTracker.eventSource = "from_icon"
        }
        // The new intent must be stored before resolveIntent, which reads getIntent().
        setIntent(intent)
        enterMainPage()
        IntentResolver.resolveIntent(this, getIntent(), restoredFromState)
        TaskExecutor.schedule(MaintenanceTask(9))
    }

    override fun onPause() {
        super.onPause()
        val overlay = assistantWindow
        if (overlay != null) {
            Log.d("LauncherOverlay.Window", "onPause")
            if (overlay.isShowing()) {
                // Each lifecycle override forwards to the content view only while the overlay is
                // showing; pause and stop set STDOUT, while start and resume set SHORT.
                overlay.getContentView()!!.stateMachine.setState(TraceState.STDOUT)
                overlay.getContentView()!!.onPause()
            }
        }
        Logger2.debug(TAG, " onPause   ")
    }

    /**
     * On the home page picker creation is skipped, so solmeNixInitialized stays true and
     * switchToPicker sets up the stack later.
     */
    override fun onPickerCreated() {
        if (isMainPage) {
            Logger2.debug(TAG, "onPickerCreated mIsMainPage:$isMainPage")
            return
        }
        solmeNixInitialized.set(false)
        super.onPickerCreated()
    }

    override fun onPickerNewIntent() {
        if (isMainPage) {
            return
        }
        super.onPickerNewIntent()
    }

    override fun onPickerPause() {
        if (isMainPage) {
            return
        }
        super.onPickerPause()
    }

    override fun onPickerResume() {
        if (isMainPage) {
            return
        }
        super.onPickerResume()
    }

    override fun onPickerStart() {
        if (isMainPage) {
            return
        }
        super.onPickerStart()
    }

    override fun onResume() {
        super.onResume()
        // Runs for both pages, before the home-only early return.
        reportPageExposure()
        if (!isMainPage) {
            return
        }
        Logger2.debug(TAG, "onResume")
        val overlay = assistantWindow
        if (overlay != null) {
            Log.d("LauncherOverlay.Window", "onResume")
            overlay.ensureShown()
            if (overlay.isShowing()) {
                overlay.getContentView()!!.stateMachine.setState(TraceState.SHORT)
                overlay.getContentView()!!.onResume()
            }
        }
        NotificationUtil.refreshPushSetting()
        updateSwitchIconDescription()
    }

    override fun onStart() {
        super.onStart()
        if (!isMainPage) {
            return
        }
        Logger2.debug(TAG, "onStart")
        val overlay = assistantWindow
        if (overlay != null) {
            Log.d("LauncherOverlay.Window", "onStart")
            overlay.ensureShown()
            if (overlay.isShowing()) {
                overlay.getContentView()!!.stateMachine.setState(TraceState.SHORT)
                overlay.getContentView()!!.onStart()
            }
        }
    }

    /**
     * While a privacy flow is pending, the activity is always reset and finished when stopped.
     * Otherwise it finishes only if the first app task's top activity is this class, or if that
     * lookup threw or found no task. A null top activity compares unequal, so in that case the
     * activity stays.
     */
    override fun onStop() {
        super.onStop()
        val overlay = assistantWindow
        if (overlay != null) {
            Log.d("LauncherOverlay.Window", "onStop")
            if (overlay.isShowing()) {
                overlay.getContentView()!!.stateMachine.setState(TraceState.STDOUT)
                overlay.getContentView()!!.onStop()
            }
        }
        if (PrivacyConsent.needsPrivacyFlow()) {
            resetFromName()
            finishWithoutAnimation()
        } else {
            // 无法取得任务信息时按首页处于栈顶处理
            var topActivityIsMain = true
            runCatching {
                val task = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                    ?.appTasks?.getOrNull(0)
                if (task != null) {
                    topActivityIsMain =
                        task.taskInfo?.topActivity?.className == MainActivity::class.java.name
                }
            }
            if (topActivityIsMain) {
                resetFromName()
                finishWithoutAnimation()
            }
        }
    }

    /**
     * Ignored on the picker page. A view already inside mainContainer is only made visible again.
     * Any other view is first detached from its old parent, because addView rejects a view that
     * still has a parent.
     */
    override fun setContentView(view: View?) {
        if (!isMainPage) {
            return
        }
        CommonUtils.checkContentView(view)
        if (view?.parent == mainContainer) {
            mainContainer?.visibility = View.VISIBLE
            return
        }
        mainContainer?.removeAllViews()
        CommonUtils.removeFromParent(view)
        mainContainer?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
