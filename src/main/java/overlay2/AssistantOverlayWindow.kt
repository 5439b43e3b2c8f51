/*
 * Hosts the assistant content view inside a sliding launcher-overlay window and keeps that view in
 * step with the window's lifecycle, scroll progress and open/close state. On attach, the window
 * builds its container and wires up the blur adapter and callback registrations. It then either
 * binds the shared content view at once (when "main_view_init_once" is set outside Google PA mode)
 * or starts background initialisation and attaches to CardManager. Scroll callbacks bind the
 * content view, derive the blur radius from progress and update the shared DragState. onOpened and
 * onClosed flip the opened flag so enter/leave work and listener callbacks run once per
 * transition, and most callbacks do nothing unless isContentViewBound() is true.
 */
package overlay2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MultiRoleCallback
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.homeheader.HomeHeaderBlur
import cache.ClassCacheRegistry
import app.json.CardManager
import com.bumptech.glide.PrefHelpers
import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.WindowManagerGlobalCompat
import com.mi.globalminusscreen.core.overlay.IAssistantOverlayWindow.OverlayOpenListener
import com.mi.globalminusscreen.core.view.AssistContentView
import com.mi.globalminusscreen.core.view.AssistantBaseView
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.mi.globalminusscreen.device.DeviceBlurBlendAdapter
import com.mi.globalminusscreen.device.WindowBlendColorUtil
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.maml.MamlDownloadHandler
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utils.wallpaper.DesktopWallpaperManager
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper
import com.mi.globalminusscreen.widget.download.InstallWidgetProvider
import com.miui.launcher.overlay.server.pane.PaneState
import com.miui.launcher.overlay.server.pane.SlidingWindow
import com.miui.personalassistant.device.BlurState
import config.ConfigObserver
import config.ConfigReceiver
import app.evrovan.DispatchTask
import app.widget.drag.DragController
import app.widget.drag.DragToHomeTarget
import app.widget.drag.DropTarget
import app.widget.drag.OverlayDragDelegate
import app.widget.drag.WidgetDragSource
import app.widget.drag.WidgetPickerSource
import app.dependency.DorbeToManager
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import app.memory.MemoryManager
import miuix.core.util.o_2
import rate.RateCardItem
import app.ratecard.RateUtils
import registry.OverlayRegistry
import scroll.DragState
import app.init2.AppStartupTask
import app.widget.AssistHolderController
import app.widget.TraceState
import app.dispatch2.ActionTask
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.StatusBarUtil
import app.util4.TaskExecutor
import app.core.CommonUtils

/**
 * Implements the SlidingWindow overlay callbacks and CardState; the instance also serves as its
 * own context and theme context (getContext and getThemeContext both return this).
 */
class AssistantOverlayWindow(context: Context) : SlidingWindow(context), CardState {

    /**
     * Parent of the content view; created in onAttach only outside Google PA mode, and
     * bindContentView returns without binding while it is null.
     */
    @JvmField var contentContainer: FrameLayout? = null
    /**
     * Shared view fetched from AssistContentView.getInstance; it counts as bound only while
     * bindedWithOverlay(this) is true, which gates most callbacks below.
     */
    private var contentView: AssistContentView? = null

    /**
     * Copy-on-write list, so iterating it cannot fail when entries are added or removed meanwhile;
     * addOverlayView skips entries that are already present.
     */
    @JvmField val overlayViews: CopyOnWriteArrayList<CallInterface> = CopyOnWriteArrayList()

    var wallpaperManager: DesktopWallpaperManager? = null
    /**
     * Checked in order by dispatchTouchEvent; created and filled lazily by getDelegate.
     */
    var touchDelegates: ArrayList<OverlayDragDelegate>? = null
    var overlayDelegate: DragController? = null

    /**
     * True between onOpened and onClosed; it keeps enter/leave work and the open/close listener
     * calls to once per transition.
     */
    private var opened = false
    var destroyed = false
    /**
     * Baseline offset set by startScroll (0 when already open, the content width when closed) and
     * read by setOverlayProgress as the previous offset when choosing a DragState state.
     */
    private var lastScrollX = 0
    internal var deviceBlurAdapter: DeviceBlurBlendAdapter? = null
    val openListeners = ArrayList<OverlayOpenListener>()

    @JvmField var resumed = false
    private var scrolling = false

    private val windowListener: OverlayDragSender
    private val configListener: OverlayHomeMessenger
    private val stateListener: MamlDownloadHandler
    /**
     * Uptime in milliseconds of the last onTouchableLost; -1 until the first pause.
     */
    @JvmField var lastPauseUptime = -1L
    var dragDelegate: WidgetPickerSource? = null

    /**
     * getDelegate() runs here, before onAttach, so the DragController and its touch-delegate and
     * open-listener registrations exist as soon as the window is constructed.
     */
    init {
        val delegate = getDelegate()
        val dragSource = WidgetDragSource()
        dragSource.setDragDelegate(delegate)
        overlayViews.add(dragSource)
        overlayViews.add(InstallWidgetProvider(this))
        windowListener = OverlayDragSender(this)
        addOpenListener(windowListener)
        // The messenger gets this window as its picker and a main-looper handler, so anything it
        // posts runs on the UI thread.
        configListener = OverlayHomeMessenger().apply {
            picker = this@AssistantOverlayWindow
            handler = Handler(Looper.getMainLooper())
        }
        stateListener = MamlDownloadHandler(this)
    }

    // ------------------------------------------------------------------------
    // lifecycle
    // ------------------------------------------------------------------------

    override fun onAttach(savedState: Bundle?) {
        super.onAttach(savedState)

        Logger2.i(TAG, "onCreate")

        // drag source
        val pickerSource = WidgetPickerSource(this)
        dragDelegate = pickerSource
        pickerSource.setDragDelegate(getDelegate())

        // Both callbacks are unregistered in onDestroy, so each attach/destroy pair leaves no
        // registration behind.
        MultiRoleCallback.getInstance().register(configListener)
        MultiRoleCallback.getInstance().register(stateListener)

        deviceBlurAdapter = DeviceBlurBlendAdapter(this)
        HomeHeaderBlur.setScrollBlur(false)

        // Only outside Google PA mode does this window create its own container and make the
        // status and navigation bars transparent without any soft-input resizing. In Google PA
        // mode no container is made here, so the blur wiring below and bindContentView skip their
        // work.
        if (!isGooglePaVersion()) {
            val container = FrameLayout(context)
            contentContainer = container
            attachContent(container)
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }

        val container = contentContainer
        if (container != null) {
            val adapter = deviceBlurAdapter
            if (adapter != null) {
                adapter.frameLayout = container
                // The blur helper needs frameLayout set first, and updateBlurState runs only after
                // both are assigned.
                adapter.blurHelper = o_2(adapter.blurSource?.b(true)?.a!!)
                adapter.updateBlurState()
            }
        }

        // Fast path: once the preference is set, the content view is bound directly, and the
        // registry, startup tasks and config registrations below are skipped.
        if (!isGooglePaVersion() && PrefHelpers.getBoolean("main_view_init_once", false)) {
            initWallpaperManager()
            contentView = AssistContentView.getInstance(this)
            bindContentView(forceBind = false, recreate = false)
            return
        }

        OverlayRegistry.register(this)
        Logger2.d("PAApplication", "lazyInit...")
        // Startup work and the widget-repository task are handed to TaskExecutor rather than run
        // inline in this callback.
        TaskExecutor.execute(AppStartupTask(true, 2))

        val application = PAApplication.instance
        val repository = WidgetRepository(application)
        TaskExecutor.execute(DispatchTask(repository, 12))

        // MemoryManager is initialised here only in Google PA mode.
        if (isGooglePaVersion()) {
            MemoryManager.getInstance().init()
        }
        // These three registrations are undone in onDestroy only in Google PA mode.
        ConfigObserver.getInstance().register()
        ConfigReceiver.getInstance().register()
        DeviceProvisionHelper.getInstance().registerObserver(PAApplication.instance)

        // Registers with CardManager only when no overlay window is attached yet.
        if (CardManager.getOverlay() == null) {
            CardManager.attachOverlay(this)
            CardManager.addListener(dragDelegate, false)
            PickerDataManager.getInstance()
            AnalyticsTracker.trackSupportAddHome()
        }
    }

    /**
     * destroyed is set after super.onDestroy, so isDestroyed() reports true from then on. Listener
     * lists are emptied, and the shared drag controller reference is dropped last.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        Logger2.i(TAG, "onDestroy")

        // The status bar is made visible again only if the content view was still bound to this
        // window.
        if (isContentViewBound()) {
            StatusBarUtil.updateStatusBarVisibility(this, true)
        }

        CardManager.removeListener(dragDelegate)
        MultiRoleCallback.getInstance().unregister(configListener)
        MultiRoleCallback.getInstance().unregister(stateListener)

        if (isGooglePaVersion()) {
            ConfigObserver.getInstance().unregister()
            ConfigReceiver.getInstance().unregister()
            DeviceProvisionHelper.getInstance().unregisterObserver(PAApplication.instance)
        }

        overlayViews.clear()
        openListeners.clear()

        wallpaperManager?.onDestroy()
        touchDelegates?.clear()

        val w = window
        // The pending retry is removed from the decor view before the shared reference is cleared;
        // the reference is cleared even when there is no window.
        if (w != null && WindowBlendColorUtil.pendingRetry != null) {
            Logger2.i("WindowBlendColorUtil", "release")
            w.decorView.removeCallbacks(WindowBlendColorUtil.pendingRetry)
        }
        WindowBlendColorUtil.pendingRetry = null

        // After this, a later getDelegate call would build a new DragController.
        overlayDelegate = null
    }

    /**
     * Pause handler. The content is paused when showing; otherwise the launcher is marked inactive
     * and a "Launcher" task is dispatched.
     */
    override fun onTouchableLost() {
        val wasShowing = isShowing()

        // If the power service lookup throws, the screen is treated as interactive, so the system
        // UI flags below are left alone.
        val isScreenInteractive = try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
            pm?.isInteractive == true
        } catch (e: Exception) {
            Logger2.e(TAG, "check screen interactive error", e)
            true
        }

        Logger2.d(TAG, "onPause wasShowing=$wasShowing isScreenInteractive=$isScreenInteractive")

        // Showing and screen off gives setSystemUiFlags(0); 0 is neither 1 (hidden callbacks) nor
        // 2 (SHORT), so the content state machine moves to STDOUT without onOverlayHidden.
        if (wasShowing && !isScreenInteractive) {
            setSystemUiFlags(0)
        }

        Log.d("LauncherOverlay.Window", "onPause")

        if (wasShowing) {
            // isShowing() requires a bound content view, so contentView is non-null on this
            // branch.
            contentView!!.onPause()
        } else {
            DorbeToManager.launcherActive = false
            DorbeToManager.dispatchTask("Launcher")
        }

        // The pause time is recorded on every pause, whether or not the overlay was showing.
        lastPauseUptime = SystemClock.uptimeMillis()
        resumed = false
    }

    /**
     * Resume handler, the mirror of onTouchableLost. When showing, the content goes to SHORT and
     * resumes; otherwise the launcher is marked active and an ActionTask is posted.
     */
    override fun onTouchableGained() {
        Log.d("LauncherOverlay.Window", "onResume")
        Logger2.d(TAG, "onResume isShowing=${isShowing()}")

        resumed = true

        if (isShowing()) {
            contentView!!.stateMachine.setState(TraceState.SHORT)
            contentView!!.onResume()

            val rv = decorView
            // Blur resumes only while the decor view is visible at all (alpha above zero).
            if (rv != null && rv.alpha > 0.0f) {
                deviceBlurAdapter?.onResume()
            }
        }
        else {
            DorbeToManager.launcherActive = true
            TaskExecutor.post(ActionTask(1))
        }

    }

    /**
     * Repeats the onAttach fast path and then also starts the content when showing; otherwise it
     * only re-attaches this window to CardManager.
     */
    override fun onActiveStarted() {

        Logger2.d(TAG, "onStart enter isShowing=${isShowing()}")

        Log.d("LauncherOverlay.Window", "onStart")
        if (Logger2.isDebugEnabled()) {
            Logger2.d(TAG, "onStart")
        }

        if (!isGooglePaVersion() && PrefHelpers.getBoolean("main_view_init_once", false)) {
            initWallpaperManager()
            contentView = AssistContentView.getInstance(this)
            bindContentView(forceBind = false, recreate = false)

            if (isShowing()) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.d(TAG, "onStart, isShowing")
                }
                contentView!!.stateMachine.setState(TraceState.SHORT)
                contentView!!.onStart()
            }
            return
        }

        CardManager.attachOverlay(this)
        CardManager.addListener(dragDelegate, false)
        AnalyticsTracker.trackSupportAddHome()
    }

    /**
     * Stop handler: only a showing overlay moves its content to STDOUT and stops it.
     */
    override fun onActiveStopped() {
        Log.d("LauncherOverlay.Window", "onStop")
        Logger2.d(TAG, "onStop isShowing=${isShowing()}")

        if (isShowing()) {
            contentView!!.stateMachine.setState(TraceState.STDOUT)
            contentView!!.onStop()
        }
    }

    // ------------------------------------------------------------------------
// window I/F
// ------------------------------------------------------------------------

    override fun onProgressChanged(progress: Float) {
        super.onProgressChanged(progress)
    }

    override fun shouldHideOnHide(): Boolean = false

    override fun endScroll(scrollX: Long) {
        super.endScroll(scrollX)
        Logger2.i(TAG, "   endScroll   ")
        isShowing()
    }

    /**
     * Preparing is treated as closing: onClosed runs first, then analytics is marked not opened.
     * The event source is reset only if it is still "from_ixbeno", the value onOpened and
     * bindContentView set, and finally the blur adapter leaves.
     */
    override fun onPrepare() {
        Log.d("LauncherOverlay.SlidingWindow", "onClosed")
        onClosed()

        AnalyticsTracker.getInstance()
        AnalyticsTracker.isOpened = false
        if (AnalyticsTracker.eventSource == "from_ixbeno") {
            AnalyticsTracker.getInstance()
            AnalyticsTracker.setEventSource("from_unknown")
        }

        deviceBlurAdapter?.onLeave()
    }

    /**
     * The new configuration is copied into this window's configuration; follow-up work is queued
     * only while the content view is bound.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        configuration.setTo(newConfig)

        if (isContentViewBound()) {
            TaskExecutor.execute(DispatchTask(this, 18))
        }
    }

    /**
     * Returns before any work when not bound, so opened stays false and no listener hears an open.
     */
    override fun onOpened() {
        Log.d("LauncherOverlay.SlidingWindow", "onOpened")
        if (!isContentViewBound()) return

        deviceBlurAdapter?.onEnter()

        contentView!!.stateMachine.setState(TraceState.SHORT)
        Logger2.d(TAG, "  mOpened = $opened")

        AnalyticsTracker.getInstance()
        AnalyticsTracker.isOpened = true
        AssistAiOptionsUtil.ensureInitialized()
        AnalyticsTracker.setEventSource("from_ixbeno")

        // Repeated onOpened calls run enter work, memory reclaim and onOverlayOpen only once,
        // until onClosed clears opened.
        if (!opened) {
            scrolling = false
            opened = true
            val memoryManager = MemoryManager.getInstance()
            // The pending flag is set before the call, so reclaimMemoryIfNeeded sees a reclaim as
            // requested.
            memoryManager.reclaimPending.set(true)
            memoryManager.reclaimMemoryIfNeeded()
            contentView!!.onEnter()

            for (listener in openListeners) {
                listener.onOverlayOpen()
            }
        }
    }

    /**
     * Drives blur from the open progress, then derives a horizontal offset to update the shared
     * DragState. Both steps are skipped when the content view is not bound.
     */
    override fun setOverlayProgress(progress: Float) {
        super.setOverlayProgress(progress)

        if (!isContentViewBound()) {
            Logger2.d(TAG, "onScroll without contentView!")
            return
        }

        val adapter = deviceBlurAdapter
        if (adapter != null) {
            // clamp the progress to [0, 1]
            var realProgress = 0.0f
            val ratio = Math.max(0.0f, progress - 0.0f) / 1.0f
            if (!(ratio < 0.0f)) {
                realProgress = ratio
            }
            if (realProgress > 1.0f) {
                realProgress = 1.0f
            }
            // Worked example: progress 0.4 with maxBlurRadius 100 gives realProgress 0.4 and
            // radius 40; progress 1.3 clamps to 1.0 and radius 100; negative progress gives 0.
            val blurRadius = (adapter.maxBlurRadius * realProgress).toInt()
            val currentRadius = adapter.currentBlurRadius
            if (currentRadius != blurRadius) {
                // A negative radius is stored as 0 only when the current one is non-negative;
                // otherwise the computed value is stored as is.
                adapter.currentBlurRadius = if (currentRadius >= 0 && blurRadius < 0) 0 else blurRadius
                // View blur is switched on lazily, at the first radius change while the adapter is
                // in BLUR_VIEW mode.
                if (adapter.blurState == BlurState.BLUR_VIEW && !adapter.viewBlurEnabled) {
                    adapter.enableViewBlur()
                }
                adapter.blurBackground(realProgress)
                Logger2.d("DeviceBlurBlendAdapter", "onScroll : blur radius changed,realProgress = $realProgress")
            } else {
                Logger2.d("DeviceBlurBlendAdapter", "onScroll : blur radius not change,mCurrentBlurRadius = $currentRadius")
            }
        }

        // Progress 1 (fully open) gives offset 0 and progress 0 gives the full width. Example:
        // width 1080 and progress 0.25 give 810; an unset content view gives 0.
        val scrollXInt = ((1.0f - progress) * (contentView?.measuredWidth ?: 0)).toInt()

        val dragState = DragState.getInstance()
        val previousScrollX = lastScrollX
        if (!dragState.initialized) {
            Logger2.w("ScrollStateManager", "Manager must be init before using")
        } else if (scrollXInt >= 0) {
            val maxScrollX = dragState.maxOffset
            if (scrollXInt <= maxScrollX) {
                val oldState = dragState.state
                // Offsets outside 0..maxOffset are ignored. Either end gives state 0. Between the
                // ends, the state becomes 1 if the scroll began at maxOffset and 2 if it began at
                // 0. Example: maxOffset 1080, lastScrollX 1080, offset 500 gives state 1.
                if (scrollXInt != 0 && scrollXInt != maxScrollX) {
                    if (previousScrollX == maxScrollX) {
                        dragState.state = 1
                    } else if (previousScrollX == 0) {
                        dragState.state = 2
                    }
                } else {
                    dragState.state = 0
                }
                // Listeners hear only real changes, with the new state value.
                if (oldState != dragState.state) {
                    val listeners = dragState.listeners
                    if (listeners != null) {
                        for (scrollListener in listeners) {
                            scrollListener.onScrollStateChanged(dragState.state)
                        }
                    }
                }
            }
        }

        Logger2.d(
            TAG,
            "onScroll !      updateHorizontal :  scrollX =  $scrollXInt mLastScrollX = $lastScrollX"
        )
    }

    /**
     * Scroll end. The host is told first, and a RemoteException is only printed. scrolling is
     * cleared before the bound check, so it resets even without content.
     */
    override fun onFling(progress: Float) {
        host?.let {
            try {
                it.onOverlayEnd(progress)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        Logger2.i(TAG, "   onScrollEnd   ")
        scrolling = false

        if (!isContentViewBound()) return
        contentView!!.onScrollEnd()
    }

    /**
     * Scroll start, the mirror of onFling: the host gets the progress and scrolling is set even
     * when no content view is bound.
     */
    override fun onDrag(progress: Float) {
        host?.let {
            try {
                it.onScrollProgress(progress)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        Logger2.i(TAG, "  onScrollStart   ")
        if (!scrolling) scrolling = true

        if (!isContentViewBound()) return
        contentView!!.onScrollStart()
    }

    /**
     * Binds with forceBind true, so the content attaches even when canBindWithOverlay refuses,
     * before the base class starts scrolling.
     */
    override fun startScroll(scrollX: Long) {
        // In Google PA mode, the event is tracked only for a scroll that starts while closed and
        // only when no privacy flow is needed.
        if (isGooglePaVersion()) {
            if (!opened) {
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    app.util.AppUtils.trackEvent(14078, "scroll_app_vault_in_google_minus", null)
                }
            }
            Logger2.d(TAG, "startScroll in GooglePa!")
        }

        initWallpaperManager()
        contentView = AssistContentView.getInstance(this)
        bindContentView(forceBind = true, recreate = false)

        contentView!!.stateMachine.setState(TraceState.SHORT)

        super.startScroll(scrollX)

        // The baseline matches the offset formula in setOverlayProgress: 0 when already open, the
        // full width when starting closed.
        if (opened) {
            lastScrollX = 0
        } else {
            lastScrollX = contentView!!.measuredWidth
        }

        isShowing()
        deviceBlurAdapter?.initBlurParams()

        Logger2.i(TAG, "startScroll !       mLastScrollX : $lastScrollX  mOpened : $opened")
    }

    override fun getDragSender(): OverlayDragSender = windowListener

    override fun onVisibilityChanged(visible: Boolean) {
        // Boosts happen only for a bound content view on MIUI UI, and only when becoming visible.
        if (!isContentViewBound() || !DeviceUtils2.isMiuiUi()) return

        if (visible) {
            app.common3.CommonUtils.requestHighPerformance(2, 3000)
            app.common3.CommonUtils.boostRenderPriority(contentView!!, 3000)
        }
    }

    override fun getRootView(): View? = decorView

    /**
     * The manager is created once; adaptHomeToWallpaper(null) runs only at that creation.
     */
    fun initWallpaperManager() {
        if (wallpaperManager == null) {
            wallpaperManager = DesktopWallpaperManager(this)
            adaptHomeToWallpaper(null)
        }
    }

    // The content binding of the "main_view_init_once" branch, for hosts that show the window themselves:
    // there the content shows once bound, so the overlay is open.
    fun ensureShown() {
        initWallpaperManager()
        contentView = AssistContentView.getInstance(this)
        bindContentView(forceBind = false, recreate = false)
        // onOpened itself returns early if the binding above did not take, so the overlay is
        // marked open only with bound content.
        onOpened()
    }

    override fun getThemeContext(): ContextThemeWrapper = this

    fun getContentView(): AssistantBaseView? = contentView

    override fun removeOpenListener(l: OverlayOpenListener) {
        openListeners.remove(l)
    }

    override fun dispatchKeyEvent(ev: KeyEvent): Boolean {
        // Key code 4 is the Android back key; a back broadcast limited to this app's package is
        // sent, and the event still goes to the default dispatch.
        if (ev.keyCode == 4) {
            Intent("com.mi.globalminusscreen.action.BACK").apply {
                putExtra("reason", "back")
                setPackage(context.packageName)
            }.also { context.sendBroadcast(it) }
        }
        return super.dispatchKeyEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (PrefHelpers.isNotEmpty(touchDelegates)) {
            // Each delegate is cast to DragController; the first that intercepts consumes the
            // event, and the default dispatch is then skipped.
            for (delegate in touchDelegates!!) {
                if ((delegate as DragController).onInterceptTouchEvent(ev)) return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun isContentViewBound(): Boolean {
        val cv = contentView ?: return false
        return cv.bindedWithOverlay(this)
    }

    /**
     * Binding order: checks, optional refetch, set overlay, CardManager and holder registration,
     * analytics, padding, drop target, reset position, then reparent. forceBind only overrides
     * canBindWithOverlay; a missing view or container still aborts.
     */
    fun bindContentView(forceBind: Boolean, recreate: Boolean) {
        val cv = contentView ?: return
        if (contentContainer == null) return

        if (!cv.canBindWithOverlay(this) && !forceBind) return

        // A view whose density no longer matches this window, or an explicit recreate, is fetched
        // again from AssistContentView.getInstance.
        if (cv.isDensityDpiMisMatch(this) || recreate) {
            contentView = AssistContentView.getInstance(this)
        }

        val contentViewLocal = contentView!!
        contentViewLocal.setOverlay(this)

        CardManager.attachOverlay(this)
        CardManager.addListener(dragDelegate, false)

        // The holder gets only a weak reference, so it does not keep the view alive.
        AssistHolderController.getInstance().holder = WeakReference(contentViewLocal)

        AnalyticsTracker.getInstance()
        AssistAiOptionsUtil.ensureInitialized()
        AnalyticsTracker.setEventSource("from_ixbeno")
        AnalyticsTracker.trackSupportAddHome()

        contentView?.setCellContainerBottomPadding(-1)

        // the drop target is registered on behalf of the drag controller
        overlayDelegate!!
        supportsDragToHome()
        // Slot 1 of DropTarget.dropTargets gets a fresh DragToHomeTarget on every bind, replacing
        // any earlier one.
        DropTarget.dropTargets.put(1, DragToHomeTarget(this))

        CommonUtils.resetHorizontalPositionToZero(contentViewLocal)

        val container = contentContainer!!
        // A view already in the container is only made visible. Otherwise the container is
        // emptied, the view is detached from any old parent and added with MATCH_PARENT (-1) in
        // both dimensions.
        if (contentViewLocal.parent === container) {
            container.visibility = View.VISIBLE
            return
        }

        container.removeAllViews()
        CommonUtils.removeFromParent(contentViewLocal)
        container.addView(contentViewLocal, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * Forwards the command to the host; a RemoteException is printed and yields null.
     */
    override fun handleCommand(args: Bundle?, extra: String?): Bundle? {
        try {
            return host!!.handleCommand(args, extra)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getContext(): Context = this

    /**
     * Creates the DragController once, and the same instance becomes an open listener and a touch
     * delegate. The contains check keeps it from being added twice to touchDelegates.
     */
    override fun getDelegate(): OverlayDragDelegate {
        if (overlayDelegate == null) {
            val drag = DragController(this)
            overlayDelegate = drag
            addOpenListener(drag)

            val list = touchDelegates ?: ArrayList<OverlayDragDelegate>().also { touchDelegates = it }
            if (!list.contains(drag)) list.add(drag)
        }
        return overlayDelegate!!
    }

    override fun adaptHomeToWallpaper(listener: SearchResultListener?) {
        wallpaperManager?.adaptHomeToWallpaperAsync(listener)
    }

    // "Ready" is once the wallpaper mode has been read: the action runs as that read's listener.
    override fun runOnReady(action: Runnable) {
        // With no wallpaper manager yet, the action is dropped, not queued.
        wallpaperManager?.adaptHomeToWallpaperAsync { action.run() }
    }

    /**
     * Showing needs both the opened flag and a bound content view; a bound but closed overlay is
     * not showing.
     */
    override fun isShowing(): Boolean = opened && isContentViewBound()

    override fun invokeHome(args: Bundle?, extra: String?) {
        try {
            if (Logger2.isDebugEnabled()) {
                Logger2.d("Android entry", "overlayWindow.invokeHome, mLauncherCallback.invoke(method, arg, extra);")
            }
            // The host gets extra as the event name with an empty second argument; a
            // RemoteException is only printed.
            host!!.onEvent(extra, "", args)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun addOpenListener(l: OverlayOpenListener) {
        openListeners.add(l)
    }

    override fun addOverlayView(view: CallInterface) {
        if (!overlayViews.contains(view)) overlayViews.add(view)
    }

    /**
     * The base class always gets the flags. When bound, flags 1 notify onOverlayHidden and set
     * STDOUT, 2 sets SHORT, and any other value sets STDOUT.
     */
    override fun setSystemUiFlags(flags: Int) {
        Logger2.d(TAG, "hideOverlay flags=$flags isShowing=${isShowing()}")
        super.setSystemUiFlags(flags)

        if (!isContentViewBound()) return

        if (flags == 1) {
            for (listener in openListeners) {
                listener.onOverlayHidden()
            }
        }

        Logger2.d("  AssistantOverlayWindow   ", " hideOverlay:$flags")

        contentView!!.stateMachine.setState(
            if (flags == 2) TraceState.SHORT else TraceState.STDOUT
        )
    }

    override fun removeOverlayView(view: AssistantBaseView) {
        overlayViews.remove(view)
    }

    /**
     * Only a bound content view is moved to STDOUT and has the status bar restored here.
     */
    override fun onDetachedFromWindow() {
        if (!isContentViewBound()) return
        contentView!!.stateMachine.setState(TraceState.STDOUT)
        Logger2.i(TAG, "onDetachedFromWindow")
        StatusBarUtil.updateStatusBarVisibility(this, true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logger2.i(TAG, "onWindowFocusChanged $hasFocus")

        if (hasFocus) {
            val win = window
            if (win != null && win.attributes != null) {
                val alpha = win.attributes.alpha
                Logger2.i(TAG, "window alpha = $alpha,isShowing = ${isShowing()}")
                Logger2.i(TAG, "window attributes = ${win.attributes}")

                val wm = windowManager
                val root = decorView

                // A focused window that is fully transparent and not showing is made invisible and
                // untouchable. updateViewLayout then pushes the changed attributes to the window
                // manager.
                if (alpha == 0.0f && !isShowing() && wm != null && root != null) {
                    setVisible(false)
                    updateTouchable(false)
                    wm.updateViewLayout(root, win.attributes)
                    Logger2.i(TAG, "setTouchable,window attributes = ${win.attributes}")
                }
            }
        }
    }

    override fun isScrolling(): Boolean = scrolling

    // The pane animates while its state manager holds a transition set (cleared when the set ends).
    override fun isAnimating(): Boolean = stateController.transition.animatorSet != null

    override fun isClosed(): Boolean = isCurrentState(PaneState.closeState)

    // The drag code moves the shared scroll state as the overlay's own scroll does (0 at rest, 1
    // while a drag from home opens the overlay); listeners hear real changes only.
    override fun setDragState(state: Int) {
        val dragState = DragState.getInstance()
        if (dragState.state != state) {
            dragState.state = state
            dragState.listeners?.forEach { it.onScrollStateChanged(state) }
        }
    }

    override fun updateState(state: Int) = setDragState(state)

    override fun supportsDragToHome(): Boolean = true

    /**
     * The state machine goes to STDOUT whenever bound, even if already closed. Leave work, memory
     * strategy, closing other windows and close listeners follow only if the overlay was opened.
     */
    override fun onClosed() {
        if (!isContentViewBound()) return

        contentView!!.stateMachine.setState(TraceState.STDOUT)
        Logger2.d(TAG, " onClosed  ")

        if (!opened) return

        scrolling = false
        contentView!!.onLeave()
        MemoryManager.getInstance().notifyPriorityStrategyIfNeeded()
        // opened is cleared before other windows are closed and listeners run, so isShowing() is
        // already false inside onOverlayClose.
        opened = false

        try {
            // Any exception here, including a missing window, is logged and does not stop the
            // close listeners.
            WindowManagerGlobalCompat.closeAllExceptView(
                window!!.attributes.token,
                decorView,
                "AssistantOverlayWindow",
                "closeAllExceptView"
            )
        } catch (e: Exception) {
            Logger2.e(TAG, "closeAllExceptView", e)
        }

        for (listener in openListeners) {
            listener.onOverlayClose()
        }
    }

    /**
     * The pane moves to its open state even when unbound; content state and, for flags 1, blur
     * parameters are updated only when bound.
     */
    override fun showOverlay(flags: Int) {
        Logger2.d(TAG, "showOverlay flags=$flags isShowing=${isShowing()}")
        Log.i("LauncherOverlay.SlidingWindow", "showOverlay:$flags")

        stateController.goToState(PaneState.openState, flags, null)

        if (!isContentViewBound()) return

        if (flags == 1) deviceBlurAdapter?.initBlurParams()
        contentView!!.stateMachine.setState(TraceState.SHORT)
    }

    override fun isDestroyed(): Boolean = destroyed

    override fun isGooglePaMode(): Boolean = isGooglePaVersion()

    override fun onBackKey() {
        Log.d("LauncherOverlay.Window", "onBackPressed")
        if (!isContentViewBound()) return

        // A non-empty list means a rate view is up: its top entry is cast to RateCardItem and the
        // rate view is dismissed, consuming the back press.
        val stack = ClassCacheRegistry.getList()
        val lastIndex = stack.size - 1
        if (lastIndex >= 0) {
            stack[lastIndex] as RateCardItem
            RateUtils.dismissRateView()
            return
        }

        // Otherwise the content goes to STDOUT, and setSystemUiFlags(1) notifies onOverlayHidden.
        contentView!!.stateMachine.setState(TraceState.STDOUT)
        setSystemUiFlags(1)
    }

    // ------------------------------------------------------------------------
// companion
// ------------------------------------------------------------------------

    companion object {
        private const val TAG = "AssistantOverlayWindow"

        @JvmStatic
        fun isGooglePaVersion(): Boolean {
            // Google PA mode is whenever the app is not running as the launcher overlay.
            return !AppUtils.isLauncherOverlay()
        }
    }
}
