/*
 * Hosts the assistant overlay's scrollable widget list and drives its lifecycle. One instance is
 * created through getInstance(context). init() wires the spring-back layout, the search header and
 * the widget store. Every attach to a window first tears down the previous receiver, drag and
 * navigation-bar registrations and then sets them up again. Until privacy consent is given, the
 * list and header stay invisible; doAfterAuthorized then runs one-time startup work on background
 * tasks. onEnter and onLeave start and stop ads, the rate popup and refresh work, widget callbacks
 * persist ItemInfo through DbRepositoryProvider, and scrollToPosition resolves a key to a card and
 * centres it.
 */
package com.mi.globalminusscreen.core.view

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.UserHandle
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.annotation.Nullable
import androidx.camera.video.MultiOpRunnable
import app.recommend2.AppRecommendManager
import app.widget.AssistHolderController
import logging.LogHelper
import app.widget.TraceState
import app.widget.ViewStateController
import app.widget.card.WidgetCard
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.ad.MinusAdManager
import com.mi.globalminusscreen.ad.MediationNativeAdRequest
import com.mi.globalminusscreen.ad.MinusNativeAdLoader
import com.mi.globalminusscreen.compat.SystemHideApiCompat
import com.mi.globalminusscreen.homepage.cell.view.ScrollCellLayout
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.update.MaMlUpdateManager
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.push.PermissionRequestActivity
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver
import com.mi.globalminusscreen.service.ecommerce.EcommerceWidgetProvider4x2
import com.mi.globalminusscreen.service.zentenex.DiffSizeIconEcommerceWidgetDpaProvider4x2
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel
import com.mi.globalminusscreen.service.zentenex.EcommerceWidgetDpaProvider
import com.mi.globalminusscreen.service.zentenex.SameIconEcommerceWidgetDpaProvider4x4
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionExperienceWidgetProvider
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetProvider
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider
import com.mi.globalminusscreen.service.newsfeed.newsflow.language.MsnNewsConfigManger
import com.mi.globalminusscreen.service.operation.OperationFactory
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.OperationManager
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardController
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardAuxTask
import com.mi.globalminusscreen.service.top.apprecommend.AppRecommendLoadStrategy
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneManager
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsReceiver
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackTimeTask
import com.mi.globalminusscreen.service.track.TrackConsumer
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil
import com.mi.globalminusscreen.utils.NavBarHelper
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.dispatch2.ActionTask
import app.config2.RemoteConfigManager
import app.cricket.tournament.TournamentDataManager
import app.widget.drag.DragController
import app.widget.drag.OverlayDragDelegate
import app.assistant.AssetTextReader
import app.assistant.AssistStateManager
import com.mi.globalminusscreen.service.top.AssistantReceiver
import feature.SystemReceiverRegistry
import app.assistant.TopCardDelegate
import app.pelredex.PelreDexAdCallback
import app.pelredex.PelreDexUtil
import app.homeheader.SearchHeaderView
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import layout.LayoutController
import scroll.DragState
import com.mi.globalminusscreen.service.cricket.allscores.AllScoresItem
import miuix.springback.view.SpringBackLayout
import app.common3.CommonUtils
import app.newsfeed.NewsFeedUtils
import opcard.OperationProvider
import opcard.RefreshScheduler
import overlay2.AssistantOverlayWindow
import overlay2.CardState
import provider.WidgetProvideDelegate
import push.PushPermissionHelper
import app.ratecard.RateUtils
import app.tracking.util.AbstractTrackingDecoder
import com.mi.globalminusscreen.service.top.apprecommend.AppRecommendReceiver
import refresh.RefreshHelper
import refresher.WidgetRefreshHelper
import source.LaunchSourceTracker
import app.dependency.DorbeToManager
import app.task.MaintenanceTask
import app.util4.DeviceUtils2
import app.util4.WidgetCompat
import logging.Logger
import app.util4.NavBarHelper as NavigationBarHelper
import com.mi.globalminusscreen.utils.PackageInstallReceiver
import app.util4.ReflectUtil
import app.util4.TaskExecutor
import widget.DbRepositoryProvider
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneWidgetStore
import widget.TaskRunnable as WidgetStoreTask
import androidx.core.util.Consumer
import app.util.AppUtils
import app.helper.AppHelper
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent

/**
 * 小部件列表
 */
open class AssistContentView(
    context: CardState,
    attrs: AttributeSet?
) : AssistantBaseView(context, attrs, false), View.OnClickListener, NavBarHelper.OnNavBarChangeListener {

    /**
     * Created in init() from this view and the cell layout. It stays null until then, but onEnter,
     * onPause, onResume and onLeave dereference it with !!, so those callbacks must not arrive
     * before init() has run.
     */
    private var headerManager: SearchHeaderView? = null

    /**
     * Found by id in init(). Its visibility follows privacy consent: INVISIBLE while the privacy
     * screen must show, and VISIBLE again in doAfterAuthorized and in onLocalOrRegionChanged once
     * consent is no longer needed.
     */
    private var springLayout: SpringBackLayout? = null

    /**
     * 组件临时仓库
     */
    private var widgetStore: DbRepositoryProvider? = null

    /**
     * Set by initLayoutController(), which addListener posts. unRegisterReceiversAndCallbacks
     * removes it from the DragState listeners. Because addListener calls that unregister step
     * first, a re-attach drops the old controller before a new one is created and registered.
     */
    private var layoutController: LayoutController? = null

    /**
     * Built once in the init block around mWidgetController. As a val it cannot be replaced later.
     */
    private val widgetProvideDelegate: WidgetProvideDelegate

    /**
     * 卡片操作管理
     */
    private val operationManager: OperationManager

    /**
     * Kotlin runs the superclass constructor before this block, so the mThemedContext,
     * mWidgetController and mCellLayout values read here are whatever that constructor left in
     * them. The view registers itself as its own click listener and adds itself to the overlay
     * passed in as context.
     */
    init {
        setOnClickListener(this)
        context.addOverlayView(this)

        widgetProvideDelegate = WidgetProvideDelegate(mWidgetController)
        val viewManager = AssistHolderController.getInstance()
        MethodRecorder.i(10514)
        // AssistHolderController keeps only a WeakReference, so it does not keep this view alive.
        // afterCTATask later reads the view back through getAssistantView() to check whether the
        // user is dragging.
        viewManager.holder = WeakReference(this)
        MethodRecorder.o(10514)
        // The operation manager is created once per view and shares this view's themed context,
        // widget controller and cell layout. onEnter, onLeave, onWidgetRemoved and
        // doAfterAuthorizedTask all go through it.
        operationManager = OperationManager(mThemedContext, mWidgetController, mCellLayout)
    }

    override fun getChildLayoutId(): Int {
        MethodRecorder.i(10426)
        MethodRecorder.o(10426)
        return R.layout.pa_layout_holder_view
    }

    override fun getChildThemeId(): Int {
        MethodRecorder.i(10425)
        MethodRecorder.o(10425)
        return R.style.PaTheme
    }

    override fun getChildTag(): String {
        MethodRecorder.i(10427)
        MethodRecorder.o(10427)
        return "AssistContentView"
    }

    /**
     * True only when the state machine's current state is the very TraceState.STDOUT object,
     * because isInState compares with ===. isInMinus and isInActivity apply the same test to SHORT
     * and FULL, so at most one of the three is true at a time.
     */
    fun inHide(): Boolean {
        MethodRecorder.i(10486)
        val isInState = isInState(TraceState.STDOUT)
        MethodRecorder.o(10486)
        return isInState
    }

    /**
     * The user counts as dragging only when the cell layout exists and its state equals 1. A null
     * cell layout yields false. afterCTATask relies on this to avoid opening the permission screen
     * in the middle of a drag.
     */
    override fun isDragging(): Boolean {
        MethodRecorder.i(10488)
        val cellLayout = mCellLayout
        val ret = if (cellLayout != null) cellLayout.state == 1 else false
        MethodRecorder.o(10488)
        return ret
    }

    fun isInMinus(): Boolean {
        MethodRecorder.i(10484)
        val isInState = isInState(TraceState.SHORT)
        MethodRecorder.o(10484)
        return isInState
    }

    fun isInActivity(): Boolean {
        MethodRecorder.i(10485)
        val isInState = isInState(TraceState.FULL)
        MethodRecorder.o(10485)
        return isInState
    }

    /**
     * The order matters. The spring layout and header must exist before anything registers with
     * them. widgetStore is set before super.init() runs, and the privacy check comes last so it
     * can hide views that are already built. A layout without search_result_spring_back makes
     * springLayout!! throw.
     */
    override fun init() {
        MethodRecorder.i(10432)
        springLayout = findViewById<SpringBackLayout>(R.id.search_result_spring_back)
        val header = SearchHeaderView(this, mCellLayout)
        headerManager = header
        // The header is added to springLayout.P first, and then the cell layout's
        // touchEventHelper, so both are held in that list in this order.
        springLayout!!.P.add(header)
        val layout = springLayout!!
        val touchEventHelper = mCellLayout.touchEventHelper
        layout.P.add(touchEventHelper)
        // This is the same store that getWidgetStore() would create lazily. Setting it here lets
        // onStackAdd, onStackUpdate and onStackRemove use widgetStore!! safely after init().
        widgetStore = DbRepositoryProvider.getInstance(mThemedContext)
        super.init()
        // While the privacy screen is needed, the list and a visible header are made INVISIBLE and
        // the view stops fitting system windows. doAfterAuthorized and onLocalOrRegionChanged show
        // them again. The same hide step is repeated in onLocalOrRegionChanged.
        if (PrivacyConsent.isNeedShowPrivacy()) {
            springLayout?.visibility = View.INVISIBLE
            val manager = headerManager
            if (manager != null) {
                MethodRecorder.i(17461)
                val headerView = manager.headerView
                if (headerView != null && headerView.visibility == View.VISIBLE) {
                    headerView.visibility = View.INVISIBLE
                }
                MethodRecorder.o(17461)
            }
            setFitsSystemWindows(false)
        } else {
            setFitsSystemWindows(true)
        }
        MethodRecorder.o(10432)
    }

    /**
     * Runs on every attach to a window. It starts by undoing the previous registrations through
     * unRegisterReceiversAndCallbacks so that listeners are not registered twice. It then wires
     * the drag delegate, the package and navigation-bar observers and widget loading. The layout
     * controller is set up on a posted pass, once measurement has happened.
     */
    override fun addListener() {
        MethodRecorder.i(10474)
        unRegisterReceiversAndCallbacks()
        android.support.v4.media.MultiRoleCallback.getInstance().register(mOverlayMessengerAdapter)
        val delegate = mOverlay!!.delegate
        val widgetController = mWidgetController
        // The overlay's delegate must be a DragController, or this cast throws.
        val widgetDragDelegate = delegate as DragController
        // The same delegate receives the widget controller as dragInfo and the cell layout as both
        // dragListener and deleteListener. The cell layout in turn gets the delegate, so drags
        // started on either side reach the other. onDetachedFromWindow clears only the cell
        // layout's side.
        MethodRecorder.i(17943)
        widgetDragDelegate.dragInfo = widgetController
        MethodRecorder.o(17943)
        MethodRecorder.i(17945)
        widgetDragDelegate.dragListener = mCellLayout
        MethodRecorder.o(17945)
        MethodRecorder.i(17946)
        widgetDragDelegate.deleteListener = mCellLayout
        MethodRecorder.o(17946)
        mCellLayout.setDragDelegate(delegate)
        MethodRecorder.i(15862)
        // register the drag delegate once for system key events
        val listeners = mSystemKeyEventReceiver.listeners
        // Walks the listener list looking for this delegate by identity. Null entries are skipped.
        // Reaching the end without a match appends a new WeakReference. Example: with [ref(A)] and
        // delegate A nothing is added; with delegate B the list becomes [ref(A), ref(B)]. Entries
        // whose referent has been collected stay in the list.
        val iterator = listeners.iterator()
        while (true) {
            if (!iterator.hasNext()) {
                listeners.add(WeakReference(delegate))
                MethodRecorder.o(15862)
                break
            }
            // A null WeakReference entry in the list is passed over with continue rather than
            // removed.
            val reference = iterator.next() as WeakReference<*>? ?: continue
            val registered = reference.get() as OverlayDragDelegate?
            if (registered != null && registered === delegate) {
                MethodRecorder.o(15862)
                break
            }
        }
        // Both the package-install receiver and the XSpace receiver are registered here.
        // unRegisterReceiversAndCallbacks unregisters both and resets their registered flags,
        // which is why addListener calls it first.
        val installManager = PackageInstallReceiver.instance
        installManager.registerReceiver()
        installManager.registerXSpaceReceiver()
        // registerObserver is paired with unregisterObserver in unRegisterReceiversAndCallbacks,
        // and the pending-listener list below lets onNavBarChanged reach this view.
        val navigationBarHelper = NavigationBarHelper.getInstance(mThemedContext)
        navigationBarHelper.registerObserver()
        MethodRecorder.i(409)
        // The list is created on first use. This view is appended on every call with no check for
        // an existing entry.
        if (navigationBarHelper.pendingListeners == null) {
            navigationBarHelper.pendingListeners = LinkedList<Any?>()
        }
        navigationBarHelper.pendingListeners.add(this)
        MethodRecorder.o(409)
        // Starts widget loading. scrollToPosition waits on mColdLaunchHelper.initialized and
        // queues requests in its pendingCallbacks until this loading finishes.
        mColdLaunchHelper.loadWidget()
        // Posted rather than called directly so that initLayoutController runs on a later
        // main-thread pass, after attach, when the parent's root view has a measured width.
        post { initLayoutController() }
        MethodRecorder.o(10474)
    }

    /**
     * Sets the DragState offset range from 0 to the measured width, marks it initialized, and
     * registers a LayoutController that holds only a weak reference to this view. Example: a root
     * view measured at 1080 px gives minOffset 0 and maxOffset 1080.
     */
    private fun initLayoutController() {
        // Without a parent the view's own measuredWidth is used instead, and that is 0 if it has
        // never been measured.
        val parentGroup = parent as ViewGroup?
        val width = if (parentGroup != null) parentGroup.rootView.measuredWidth else measuredWidth
        val manager = DragState.getInstance()
        MethodRecorder.i(10755)
        // The DragState offsets are set and initialized is flagged before the controller below is
        // registered with DragState.
        manager.maxOffset = width
        manager.minOffset = 0
        manager.initialized = true
        MethodRecorder.o(10755)
        val controllerManager = DragState.getInstance()
        // The controller only sees this view through viewRef, so registering it with the DragState
        // singleton does not extend this view's lifetime.
        val controller = LayoutController()
        controller.viewRef = WeakReference(this)
        controllerManager.register(controller)
        layoutController = controller
    }

    /**
     * Runs on TaskExecutor from afterCTA. It first decides whether to open
     * PermissionRequestActivity, and it does not when the privacy flow is still needed, when a
     * request was already made, when the config switch is off, or when the user is dragging. It
     * then always starts RefreshHelper and the tournament fetch.
     */
    private fun afterCTATask() {
        PushPermissionHelper.init()
        val context = getContext()
        MethodRecorder.i(1741)
        // Each early exit closes the MethodRecorder 1741 pair and falls through to the refresh and
        // tournament code below instead of returning.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(1741)
        } else if (PushPermissionHelper.sRequested == true) {
            MethodRecorder.o(1741)
        } else {
            // The switch is read from the remote value first, then the local value, and defaults
            // to false when neither exists. For example, a remote value of false wins even if a
            // local value of true exists.
            val config = ViewUtils.getConfigManager(12758)
            val requestPermission: Boolean
            // The same remote-then-local-then-default lookup is repeated in onEnter for
            // popup_rate_switch and popup_during, and in onEnterPelreDexTask for adloadfilter.
            if (config.hasRemoteValue("request_push_permission")) {
                requestPermission = config.remoteConfig.getBoolean("request_push_permission")
                MethodRecorder.o(12758)
            } else if (RemoteConfigManager.hasLocalValue("request_push_permission")) {
                requestPermission = RemoteConfigManager.getLocalBoolean("request_push_permission")
                MethodRecorder.o(12758)
            } else {
                MethodRecorder.o(12758)
                requestPermission = false
            }
            if (!requestPermission) {
                MethodRecorder.o(1741)
            } else {
                // The view is looked up through AssistHolderController rather than using this, so
                // the weak holder set in the init block decides which view is asked. When the
                // holder has no view, dragging is false and the activity may start.
                val viewManager = AssistHolderController.getInstance()
                MethodRecorder.i(10524)
                val view = viewManager.getAssistantView()
                val dragging = view != null && view.isDragging()
                MethodRecorder.o(10524)
                if (dragging) {
                    MethodRecorder.o(1741)
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a context that is not
                    // an Activity, and CLEAR_TASK together with it clears any task already holding
                    // that activity before it starts.
                    val intent = Intent(context, PermissionRequestActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                    MethodRecorder.o(1741)
                }
            }
        }
        // Reached on every path through the permission logic above, so the refresh start and
        // tournament fetch do not depend on the permission decision.
        RefreshHelper.start(false)
        val appContext = getContext()
        // The TournamentDataManager singleton is created lazily under its class lock. It keeps
        // only the application context, and its response receiver calls back into the manager
        // itself. Later calls reuse the stored instance and skip the setup.
        val cricketManager = synchronized(TournamentDataManager::class.java) {
            MethodRecorder.i(13658)
            if (TournamentDataManager.instance == null) {
                val manager = TournamentDataManager()
                manager.context = appContext.applicationContext
                manager.receiver = CricketResponseReceiver(appContext.applicationContext)
                manager.receiver.setCallback(manager)
                TournamentDataManager.instance = manager
            }
            val instance = TournamentDataManager.instance
            MethodRecorder.o(13658)
            instance
        }
        // The fetch happens on every afterCTATask run, not only when the manager is first created.
        cricketManager.fetchTournamentListFromServer()
    }

    /**
     * Any exception from afterCTACommonFunc, or from scheduling the background task, is caught and
     * logged, so callers such as onEnter go on. Exceptions thrown later inside afterCTATask run on
     * the executor and are not caught here.
     */
    override fun afterCTA() {
        MethodRecorder.i(10446)
        Logger.debug(TAG, "afterCTA")
        try {
            afterCTACommonFunc()
            if (!PrivacyConsent.needsPrivacyFlow()) {
                listOf(mOverlay)
            }
            // The permission check, refresh start and tournament fetch run off the calling thread.
            TaskExecutor.execute { afterCTATask() }
        } catch (e: Exception) {
            Logger.error(TAG, "afterCTA error", e)
        }
        MethodRecorder.o(10446)
    }

    /**
     * Asks PickerDataManager to request app widgets. The second argument is true only when no
     * picker infos are pending. It is reached after a 6 s delay from checkConfig, and directly
     * from runDoAfterAuthorizedTasks and onEnterPelreDexTask.
     */
    private fun checkConfigTask() {
        val cache = PickerDataManager.getInstance()
        MethodRecorder.i(17007)
        // pendingInfos.isEmpty() is evaluated at call time, so the same call can pass true on one
        // run and false on another.
        cache.requestAppWidgets(false, cache.pendingInfos.isEmpty())
        MethodRecorder.o(17007)
    }

    /**
     * super.checkConfig() runs first, and the widget request follows 6000 ms (6 s) later on
     * TaskExecutor.
     */
    override fun checkConfig() {
        MethodRecorder.i(10439)
        super.checkConfig()
        TaskExecutor.postDelayed(Runnable { checkConfigTask() }, 6000L)
        MethodRecorder.o(10439)
    }

    /**
     * Runs on TaskExecutor from doAfterAuthorized. While the privacy flow is still needed, ad and
     * app-recommendation setup happens only if AssistStateManager reports enabled; otherwise it
     * happens unconditionally. The ZenteNex ad request and the widget config request run in both
     * cases.
     */
    private fun runDoAfterAuthorizedTasks() {
        if (PrivacyConsent.needsPrivacyFlow()) {
            AssetTextReader.init()
            if (AssistStateManager.getInstance().isEnabled()) {
                MinusAdManager.init()
                AppRecommendManager.getInstance(PAApplication.instance).init()
                MinusNativeAdLoader.preloadAds()
            }
        } else {
            MinusAdManager.init()
            AppRecommendManager.getInstance(PAApplication.instance).init()
            MinusNativeAdLoader.preloadAds()
        }
        // Runs on both branches above, after whichever ad setup took place.
        ZenteNexViewModel.requestAds()
        checkConfigTask()
    }

    /**
     * Queued only when doAfterAuthorized gets checkCTA true. It resets the deleted flag to false
     * for seven widget provider classes, then enters the operation manager and requests
     * dynamic-zone data.
     */
    private fun doAfterAuthorizedTask() {
        AppHelper.getInstance()
        MethodRecorder.i(3121)
        // Each key comes from AppHelper.deletedFlagKey with a full provider class name, so
        // renaming one of these classes changes the key it resets.
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.videos.VideosWidgetProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.novel.NovelWidgetProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetProvider"), false)
        com.bumptech.glide.PrefHelpers.putBoolean(AppHelper.deletedFlagKey("com.mi.globalminusscreen.service.mediapromotion.MediaPromotionExperienceWidgetProvider"), false)
        MethodRecorder.o(3121)
        // onEnter also calls operationManager.onEnter(), so after consent both paths may reach it.
        operationManager.onEnter()
        Logger.debug(TAG, " doAfterAuthorized  now  mOperationManager already init, request !")
        DynamicZoneManager.requestDataIfNeed()
    }

    /**
     * The header and list are made visible on every call. The startup work after the
     * mHasDoAfterAuthorized guard runs once per instance. checkCTA true adds the agree handling
     * and doAfterAuthorizedTask. Pending track events are flushed, background tasks are queued,
     * and a pending card scroll is honoured.
     */
    override fun doAfterAuthorized(checkCTA: Boolean, checkRegionLicense: Boolean) {
        MethodRecorder.i(10433)
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, " doAfterAuthorized")
        }
        // These visibility steps run before the once-only guard, so even a repeated call restores
        // the list and header that onLocalOrRegionChanged may have hidden.
        springLayout?.visibility = View.VISIBLE
        val manager = headerManager
        if (manager != null) {
            MethodRecorder.i(17460)
            manager.refreshBlurStyle()
            val headerView = manager.headerView
            if (headerView != null && headerView.visibility != View.VISIBLE) {
                headerView.visibility = View.VISIBLE
            }
            MethodRecorder.o(17460)
        }
        // The same flag backs isAuthorized() and decides whether onEnter calls afterCTA, so once
        // set it switches those paths on for the rest of this instance.
        if (mHasDoAfterAuthorized) {
            MethodRecorder.o(10433)
            return
        }
        mHasDoAfterAuthorized = true
        // onLocalOrRegionChanged passes false, so on that path doCommonOnClickAgree and
        // doAfterAuthorizedTask are skipped while everything below still runs.
        if (checkCTA) {
            doCommonOnClickAgree()
            TaskExecutor.execute { doAfterAuthorizedTask() }
        }

        // Receives checkCTA as given, including when it is false.
        doCommonAfterClickAgree(checkCTA)
        if (mOverlay is AssistantOverlayWindow) {
            AnalyticsTracker.trackEnterIxbeNo()
        }
        MethodRecorder.i(14054)
        // Drains the pending track list: each entry is handed to TrackConsumer(0), and the list is
        // then cleared so a later call does not replay them.
        val pendingEvents = TrackReporter.pendingTracks
        pendingEvents.forEach(TrackConsumer(0))
        pendingEvents.clear()
        MethodRecorder.o(14054)
        TaskExecutor.execute { runDoAfterAuthorizedTasks() }
        MsnNewsConfigManger.get().reload()
        MethodRecorder.i(1712)
        MethodRecorder.o(1712)
        MethodRecorder.i(2064)
        // A pending card name other than the empty string triggers a scroll. adjustScrollToCard
        // resets the name to the empty string once a card is reached, so the same request is not
        // repeated. A scroll made before cold launch finishes is queued by scrollToPosition.
        val pendingPosition = CommonUtils.pendingCardName
        MethodRecorder.o(2064)
        if (!TextUtils.equals(pendingPosition, "")) {
            MethodRecorder.i(2064)
            val position = CommonUtils.pendingCardName
            MethodRecorder.o(2064)
            scrollToPosition(position)
        }
        MethodRecorder.o(10433)
    }

    /**
     * A wallpaper change only affects the header, whose blur style is recomputed.
     */
    override fun doOnConfigurationChangedAdaptToWallpaper() {
        MethodRecorder.i(10464)
        headerManager?.refreshBlurStyle()
        MethodRecorder.o(10464)
    }

    /**
     * Dismisses the utilities dialog. If the header already has a popup, it is dismissed when
     * showing and then replaced.
     */
    override fun doOnConfigurationChangedDarkModeChanged() {
        MethodRecorder.i(10465)
        UtilitiesUtil.dialogDismiss()
        val manager = headerManager
        if (manager != null) {
            MethodRecorder.i(17468)
            val menuPopup = manager.popup
            // Only an existing popup is replaced; when none has been built yet, nothing is created
            // here.
            if (menuPopup != null) {
                if (menuPopup.isPopupShowing()) {
                    manager.dismissPopup()
                }
                // Rebuilt as the menu icon's click builds it, with the new theme.
                manager.popup = AllScoresItem(manager.owner, manager.menuIcon)
            }
            MethodRecorder.o(17468)
        }
        MethodRecorder.o(10465)
    }

    /**
     * Clears left, top and right padding and keeps the current bottom padding, the same shape
     * onApplyWindowInsets uses.
     */
    override fun forceFitSystemWindows() {
        MethodRecorder.i(10475)
        setPadding(0, 0, 0, paddingBottom)
        MethodRecorder.o(10475)
    }

    /**
     * Final, so subclasses cannot swap the state machine that isInState and inHide, isInMinus and
     * isInActivity read.
     */
    final override fun getStateMachine(): ViewStateController {
        MethodRecorder.i(10476)
        val stateMachine = mStateMachine
        MethodRecorder.o(10476)
        return stateMachine
    }

    /**
     * Registers the assistant receivers, the app-recommendation receiver for two custom actions,
     * the system receivers and the shortcut receiver for package installs and removals, then the
     * device-provision observer. Failures in the recommendation and shortcut parts are caught and
     * logged, so later registrations still run.
     */
    override fun initBroadcastReceiver() {
        MethodRecorder.i(10441)
        AssistantReceiver.getInstance().registerReceivers()
        val recommendReceiverManager = AppRecommendReceiver.getInstance()
        MethodRecorder.i(15040)
        try {
            // A failure to register is logged through ViewUtils.appendAndLogError and does not
            // stop the rest of this method.
            val filter = IntentFilter()
            filter.addAction("com.mi.globalminusscreen.app_recommend_config_update")
            filter.addAction("com.mi.globalminusscreen.refresh_app_recommend_invalid")
            AbstractTrackingDecoder.registerReceiverCompat(
                recommendReceiverManager.app,
                recommendReceiverManager.receiver,
                filter
            )
        } catch (e: Exception) {
            ViewUtils.appendAndLogError(e, StringBuilder("register AppRecommendReceiver e"), "AppRecommendReceiver")
        }
        MethodRecorder.o(15040)
        SystemReceiverRegistry.getInstance().register()
        val shortCutsManager = ShortCutsReceiver.getInstance()
        val shortCutsReceiver = shortCutsManager.receiver
        val application: Context = shortCutsManager.app
        MethodRecorder.i(14366)
        // The shortcut receiver is first registered for all users through the hidden-API helper,
        // with UserHandle.ALL read by reflection. Any Throwable there falls back to a plain
        // registration for the current user.
        try {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.PACKAGE_ADDED")
            filter.addAction("android.intent.action.PACKAGE_REMOVED")
            // Package broadcasts carry a package: data URI, and an IntentFilter with no data
            // scheme matches only intents without data, so this scheme is needed for PACKAGE_ADDED
            // and PACKAGE_REMOVED to arrive.
            filter.addDataScheme("package")
            try {
                SystemHideApiCompat.registerReceiverAsUser(
                    application, shortCutsReceiver,
                    ReflectUtil.getStaticField(Class.forName("android.os.UserHandle"), "ALL") as UserHandle,
                    filter, null, null
                )
            } catch (e: Throwable) {
                // The fallback uses the same receiver and filter but the standard
                // Context.registerReceiver, which covers only the current user.
                application.registerReceiver(shortCutsReceiver, filter)
            }
        } catch (e: Exception) {
            ViewUtils.appendAndLogError(e, StringBuilder("register ShortCutsReceiver e"), "Widget-ShortCutsReceiver")
        }
        MethodRecorder.o(14366)
        // Registered with PAApplication.instance rather than this view's context, and unregistered
        // in unRegisterBroadcastReceiver with the same object.
        DeviceProvisionHelper.getInstance().registerObserver(PAApplication.instance)
        MethodRecorder.o(10441)
    }

    /**
     * Mirrors initBroadcastReceiver. Null receivers are skipped, and the exceptions
     * Context.unregisterReceiver throws for a receiver that is not registered are caught and
     * logged per receiver, so one failure does not block the rest.
     */
    override fun unRegisterBroadcastReceiver() {
        MethodRecorder.i(10442)
        AssistantReceiver.getInstance().unregisterReceivers()
        val recommendReceiverManager = AppRecommendReceiver.getInstance()
        MethodRecorder.i(15041)
        // The receiver is read from the manager each time, so a manager whose receiver was never
        // created is skipped rather than unregistered.
        try {
            val receiver = recommendReceiverManager.receiver
            if (receiver != null) {
                recommendReceiverManager.app.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            Logger.error("AppRecommendReceiver", "unregisterReceiver", e)
        }
        MethodRecorder.o(15041)
        SystemReceiverRegistry.getInstance().unregister()
        val shortCutsManager = ShortCutsReceiver.getInstance()
        MethodRecorder.i(14367)
        try {
            val receiver = shortCutsManager.receiver
            if (receiver != null) {
                shortCutsManager.app.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
            Logger.error("Widget-ShortCutsReceiver", "unregisterReceiver", e)
        }
        MethodRecorder.o(14367)
        DeviceProvisionHelper.getInstance().unregisterObserver(PAApplication.instance)
        MethodRecorder.o(10442)
    }

    /**
     * Returns the once-only flag set in doAfterAuthorized, so it stays true for the life of this
     * instance once that method has passed its guard.
     */
    override fun isAuthorized(): Boolean {
        MethodRecorder.i(10472)
        val authorized = mHasDoAfterAuthorized
        MethodRecorder.o(10472)
        return authorized
    }

    /**
     * Compares by identity (===) with the state machine's current state, so only that exact
     * TraceState object counts.
     */
    final override fun isInState(g: TraceState): Boolean {
        MethodRecorder.i(10477)
        val stateMachine = mStateMachine
        MethodRecorder.i(10530)
        val current = stateMachine.currentState
        MethodRecorder.o(10530)
        val isInState = current === g
        MethodRecorder.o(10477)
        return isInState
    }

    /**
     * Called through the navigation-bar helper's pending-listener list that addListener adds this
     * view to. It re-runs the helper's init with this view's themed context.
     */
    override fun onNavBarChanged() {
        MethodRecorder.i(10463)
        NavigationBarHelper.getInstance(mThemedContext).init()
        MethodRecorder.o(10463)
    }

    /**
     * Called at the start of every addListener. It removes the layout controller from DragState,
     * where a null listener list is tolerated, unregisters the messenger adapter, both package
     * receivers and the navigation-bar observer.
     */
    override fun unRegisterReceiversAndCallbacks() {
        MethodRecorder.i(10453)
        // layoutController is not cleared here; initLayoutController replaces it after the next
        // attach.
        val controller = layoutController
        if (controller != null) {
            val manager = DragState.getInstance()
            MethodRecorder.i(10752)
            MethodRecorder.i(10758)
            val controllers = manager.listeners
            controllers?.remove(controller)
            MethodRecorder.o(10758)
            MethodRecorder.o(10752)
        }
        // Pairs with the register call at the top of addListener.
        android.support.v4.media.MultiRoleCallback.getInstance().unregister(mOverlayMessengerAdapter)
        val installManager = PackageInstallReceiver.instance
        MethodRecorder.i(15769)
        val receiver = installManager.packageReceiver
        if (receiver != null) {
            try {
                // If the receiver holder has no context yet, PAApplication.instance is used so the
                // unregister call has one. Errors are logged and the method goes on.
                if (installManager.app == null) {
                    installManager.app = PAApplication.instance
                }
                val appContext: Context? = installManager.app
                appContext?.unregisterReceiver(receiver)
            } catch (e: Exception) {
                ViewUtils.appendAndLogError(e, StringBuilder("unRegisterReceiver: mReceiver, "), "PackageInstallReceiver")
            }
        }
        // The flag is reset after the attempt whether or not unregisterReceiver threw, and the
        // same holds for the XSpace flag below.
        installManager.receiverRegistered = false
        MethodRecorder.o(15769)
        val xspaceManager = PackageInstallReceiver.instance
        MethodRecorder.i(15771)
        val xspaceReceiver = xspaceManager.xSpaceReceiver
        if (xspaceReceiver != null) {
            try {
                if (xspaceManager.app == null) {
                    xspaceManager.app = PAApplication.instance
                }
                val appContext: Context? = xspaceManager.app
                appContext?.unregisterReceiver(xspaceReceiver)
            } catch (e: Exception) {
                ViewUtils.appendAndLogError(e, StringBuilder("unRegisterReceiver: mXspaceReceiver, "), "PackageInstallReceiver")
            }
        }
        xspaceManager.xSpaceReceiverRegistered = false
        MethodRecorder.o(15771)
        NavigationBarHelper.getInstance(mThemedContext).unregisterObserver()
        MethodRecorder.o(10453)
    }

    /**
     * Only "check_cell_initialized" is handled. It returns a Bundle whose "cell_initialized" is
     * whether the cold-launch helper reports widgets loaded into the cell layout. Any other
     * method, including null, gets null.
     */
    override fun onCall(method: String?, arg: String?, extras: Bundle?): Bundle? {
        MethodRecorder.i(10469)
        var bundle: Bundle? = null
        if ("check_cell_initialized" == method) {
            val param = mColdLaunchHelper.checkWidgetsLoaded(mCellLayout)
            bundle = Bundle()
            bundle.putBoolean("cell_initialized", param)
        }
        MethodRecorder.o(10469)
        return bundle
    }

    /**
     * No invoke method is handled; every call returns false.
     */
    override fun onInvoke(method: String?, arg: String?, extras: Bundle?): Boolean {
        MethodRecorder.i(10470)
        MethodRecorder.o(10470)
        return false
    }

    /**
     * An empty or null provider name returns at once. Otherwise, when a widget controller exists,
     * a MultiOpRunnable of kind 20 is posted to the UI thread with the controller and the provider
     * name.
     */
    fun onLiteClouldChanged(providerName: String?) {
        MethodRecorder.i(10467)
        if (TextUtils.isEmpty(providerName)) {
            MethodRecorder.o(10467)
            return
        }
        if (mWidgetController != null) {
            Logger.warn(TAG, "onLiteClouldChanged onLiteClouldRemoved ")
            val controller = mWidgetController
            MethodRecorder.i(17214)
            Logger.debug("Widget-Controller", "onLiteClouldRemoved providerName = $providerName")
            if (providerName == null) {
                MethodRecorder.o(17214)
            } else {
                // The work is posted, so it runs on the UI thread later, not before this method
                // returns.
                TaskExecutor.runOnUiThread(MultiOpRunnable(20, controller, providerName))
                MethodRecorder.o(17214)
            }
        }
        MethodRecorder.o(10467)
    }

    /**
     * Re-applies the privacy state after a locale or region change. When privacy must still show,
     * the privacy layout is built, shown or re-texted, and the list and header are hidden.
     * Otherwise a visible privacy layout is removed, authorization runs once, and the list and
     * header reappear.
     */
    override fun onLocalOrRegionChanged() {
        MethodRecorder.i(10468)
        if (PrivacyConsent.isNeedShowPrivacy()) {
            // There are three cases. With no layout yet one is built; a hidden layout is made
            // visible; a layout already visible keeps its place and only has its texts reloaded.
            val privacyLayout = mPrivacyLayout
            if (privacyLayout == null) {
                initPrivacyLayout()
            } else if (privacyLayout.visibility != View.VISIBLE) {
                mPrivacyLayout.visibility = View.VISIBLE
            } else {
                val layout = mPrivacyLayout
                MethodRecorder.i(9496)
                // The texts are read again from resources so a locale change shows them in the new
                // language. The privacy message is formatted with the privacy and EULA URLs from
                // PrivacyConsent.
                layout.mHeadline.setText(R.string.privacy_headline)
                layout.agreeButton.setText(R.string.privacy_agree)
                layout.mTitle.setText(R.string.privacy_title)
                layout.mReviewPolicy.setText(R.string.privacy_personalised_services)
                layout.mDetails.setText(Html.fromHtml(layout.context.getString(R.string.privacy_details_html)))
                layout.setPrivacyMessage(
                    layout.context.getString(
                        layout.getPrivacyMsgResId(),
                        PrivacyConsent.getPrivacyUrl(),
                        PrivacyConsent.getEulaUrl()
                    )
                )
                MethodRecorder.o(9496)
            }
            springLayout?.visibility = View.INVISIBLE
            val manager = headerManager
            if (manager != null) {
                MethodRecorder.i(17461)
                val headerView = manager.headerView
                if (headerView != null && headerView.visibility == View.VISIBLE) {
                    headerView.visibility = View.INVISIBLE
                }
                MethodRecorder.o(17461)
            }
        } else {
            // The authorization step below runs only when the privacy layout was visible. If it
            // was never shown, consent is handled elsewhere.
            val privacyLayout = mPrivacyLayout
            if (privacyLayout != null && privacyLayout.visibility == View.VISIBLE) {
                mPrivacyLayout.visibility = View.GONE
                if (!mHasDoAfterAuthorized) {
                    // checkCTA is false, so doAfterAuthorizedTask is not queued from this path.
                    doAfterAuthorized(false, false)
                }
            }
            springLayout?.visibility = View.VISIBLE
            val manager = headerManager
            if (manager != null) {
                MethodRecorder.i(17460)
                manager.refreshBlurStyle()
                val headerView = manager.headerView
                if (headerView != null && headerView.visibility != View.VISIBLE) {
                    headerView.visibility = View.VISIBLE
                }
                MethodRecorder.o(17460)
            }
        }
        MethodRecorder.o(10468)
    }

    /**
     * Runs each time the overlay is entered. The order matters: the common enter work, the entered
     * flag, the header, the rate-popup decision, background ad and refresh tasks, afterCTA when
     * already authorized, cancelling the pending refresh, tracking, privacy handling, and then the
     * operation and dispatch steps.
     */
    override fun onEnter() {
        MethodRecorder.i(10445)
        commonAfterOnEnter()

        MethodRecorder.i(8994)
        // The has_entered_minus preference is written as true on every entry, before the header or
        // any other step runs.
        com.bumptech.glide.PrefHelpers.putBoolean("has_entered_minus", true)
        MethodRecorder.o(8994)
        // Requires init() to have set the header; a null header throws here.
        headerManager!!.onEnter()

        // rate popup
        MethodRecorder.i(10912)
        AssetTextReader.init()
        // The rate popup logic runs only when the feature is enabled and no privacy flow is
        // pending. Its switch is on only when popup_rate_switch (remote, then local) equals 1.
        if (AssistStateManager.getInstance().isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
            val config = ViewUtils.getConfigManager(12787)
            val rateSwitch: Boolean
            // A switch value of 2 or any other number other than 1 counts as off, the same as a
            // missing value.
            if (config.hasRemoteValue("popup_rate_switch")) {
                rateSwitch = config.remoteConfig.getLong("popup_rate_switch") == 1L
                MethodRecorder.o(12787)
            } else if (RemoteConfigManager.hasLocalValue("popup_rate_switch")) {
                rateSwitch = RemoteConfigManager.getLocalLong("popup_rate_switch") == 1L
                MethodRecorder.o(12787)
            } else {
                MethodRecorder.o(12787)
                rateSwitch = false
            }
            if (rateSwitch) {
                MethodRecorder.i(10913)
                Logger.debug("RateUtils", "RateCardShowStatus ===>> ")
                MethodRecorder.i(10910)
                val currentTimeMillis = System.currentTimeMillis()
                // Kotlin binds && tighter than ||, so this is (A) || (B). A holds when the
                // configured enter count is not 1 and now lies after the day start and within
                // 86,400,000 ms (24 h) of it. B holds when that count is 1 and more than the show
                // interval has passed since the first entry. Example: a day start 3,600,000 ms ago
                // makes A true.
                val inOneDay = RateUtils.getEnterMinusCount() != 1
                        && currentTimeMillis - RateUtils.getDayStartTime() <= 86400000L
                        && currentTimeMillis > RateUtils.getDayStartTime()
                        || RateUtils.getEnterMinusCount() == 1
                        && currentTimeMillis - RateUtils.getFirstEnterMinusTime() > RateUtils.getShowInterval()
                // True while less than RateUtils.getShowInterval() has passed since the first
                // entry; the popup is held back during that time.
                val inInterval = currentTimeMillis - RateUtils.getFirstEnterMinusTime() < RateUtils.getShowInterval()
                Logger.debug("RateUtils", "Is current time minus first enter time in one day ===>> $inOneDay")
                Logger.debug("RateUtils", "Is current time minus first enter time in 30 days ===>> $inInterval")
                val shouldShow: Boolean
                // The popup shows only outside the interval, when inOneDay holds, and when
                // LogAndPrefShortcuts.x(10907, 10907, "click_ok", false) returns false. The stored
                // enter_minus_count must then reach the configured count minus one. Example:
                // configured 3, stored 2 gives 2 >= 2, so it shows; stored 1 does not.
                if (!inInterval && inOneDay && !com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(10907, 10907, "click_ok", false)) {
                    MethodRecorder.i(10909)
                    val enterCount = com.bumptech.glide.PrefHelpers.getInt("enter_minus_count", 0)
                    MethodRecorder.o(10909)
                    shouldShow = enterCount >= RateUtils.getEnterMinusCount() - 1
                } else {
                    shouldShow = false
                }
                MethodRecorder.o(10910)
                // When shown, the time is recorded and both the day start and the enter count are
                // reset to 0, so the next cycle starts counting from scratch.
                if (shouldShow) {
                    RateUtils.showRateView(this, 1)
                    RateUtils.reportEventWithCode(RateUtils.getPopupPosition().toString(), 1.toString())
                    RateUtils.setIsRateCardShow(true)
                    RateUtils.setRateCardShowTime(System.currentTimeMillis())
                    // A day start of 0 is what the branch below treats as no window yet, so the
                    // next entry opens a new day window.
                    RateUtils.setDayStartTime(0L)
                    RateUtils.setEnterMinusCount(0)
                    MethodRecorder.o(10913)
                } else {
                    // When not shown, the entry is counted. rate_latest_time defaults to now when
                    // unset. If the stored time lies ahead of now, nothing is updated.
                    val now = System.currentTimeMillis()
                    MethodRecorder.i(10905)
                    val latestTime = com.bumptech.glide.PrefHelpers.getLong("rate_latest_time", System.currentTimeMillis())
                    MethodRecorder.o(10905)
                    // A stored latest time later than now leaves the day window, the count and the
                    // stored time unchanged.
                    if (now < latestTime) {
                        MethodRecorder.o(10913)
                    } else {
                        // A day start of 0, or one more than 86,400,000 ms old, opens a new window
                        // at now and resets the count to 0.
                        if (RateUtils.getDayStartTime() == 0L || now - RateUtils.getDayStartTime() > 86400000L) {
                            RateUtils.setDayStartTime(now)
                            RateUtils.setEnterMinusCount(0)
                        }
                        // Inside the show interval the count is held at 0; outside it, and only
                        // when no privacy screen is needed, the stored count goes up by one.
                        val stillInInterval = now - RateUtils.getFirstEnterMinusTime() < RateUtils.getShowInterval()
                        ViewUtils.logDebugBoolean("Is current time minus first enter time in 30 days ===>> ", "RateUtils", stillInInterval)
                        if (stillInInterval) {
                            RateUtils.setEnterMinusCount(0)
                        } else if (!PrivacyConsent.isNeedShowPrivacy()) {
                            MethodRecorder.i(10909)
                            val enterCount = com.bumptech.glide.PrefHelpers.getInt("enter_minus_count", 0)
                            MethodRecorder.o(10909)
                            RateUtils.setEnterMinusCount(enterCount + 1)
                        }
                        // rate_latest_time is updated only on this branch, after the count update.
                        MethodRecorder.i(10904)
                        RateUtils.logDebug("setLatestTime ===>> $now")
                        com.bumptech.glide.PrefHelpers.putLong("rate_latest_time", now)
                        MethodRecorder.o(10904)
                        MethodRecorder.o(10913)
                    }
                }
                MethodRecorder.i(10914)
                // The runnable is created once as AssistContentRunnable(this, 0) and reused on
                // later entries, so it keeps referring to the view that first created it.
                if (RateUtils.pendingTask == null) {
                    RateUtils.pendingTask = app.ratecard.AssistContentRunnable(this, 0)
                }
                val showRunnable = RateUtils.pendingTask
                // Delay in seconds from popup_during (remote, then the local string parsed as
                // Long). Values below 1, or no value, give 100 s. Example: popup_during 5 gives
                // 5,000 ms, and 0 gives 100,000 ms.
                val popupConfig = ViewUtils.getConfigManager(10902, 12783)
                val delay: Long
                // The remote and local branches both apply the same below-1 check before
                // converting to milliseconds.
                if (popupConfig.hasRemoteValue("popup_during")) {
                    delay = if (popupConfig.remoteConfig.getLong("popup_during").toInt() >= 1)
                        TimeUnit.SECONDS.toMillis(popupConfig.remoteConfig.getLong("popup_during"))
                    else TimeUnit.SECONDS.toMillis(100L)
                    MethodRecorder.o(12783)
                } else if (RemoteConfigManager.hasLocalValue("popup_during")) {
                    delay = if (RemoteConfigManager.getLocalString("popup_during").toLong().toInt() >= 1)
                        TimeUnit.SECONDS.toMillis(RemoteConfigManager.getLocalString("popup_during").toLong())
                    else TimeUnit.SECONDS.toMillis(100L)
                    MethodRecorder.o(12783)
                } else {
                    delay = TimeUnit.SECONDS.toMillis(100L)
                    MethodRecorder.o(12783)
                }
                MethodRecorder.o(10902)
                TaskExecutor.postDelayed(showRunnable, delay)
                MethodRecorder.o(10914)
            }
        }
        MethodRecorder.o(10912)

        // The PelreDex and extra refresh tasks run on TaskExecutor, while
        // mWidgetController.update() runs between them on the calling thread.
        TaskExecutor.execute { onEnterPelreDexTask() }
        // Runs on the thread that called onEnter, between the two background tasks.
        mWidgetController.update()
        TaskExecutor.execute { onEnterExtraTaskTask() }
        // Before consent nothing is authorized yet, so afterCTA does not run on these entries.
        if (mHasDoAfterAuthorized) {
            afterCTA()
        }

        MethodRecorder.i(17221)
        Logger.debug("Widget-Controller", " onEnter :")
        AppHelper.getInstance()
        AppHelper.notifyEnter()
        MethodRecorder.o(17221)
        // Any queued run of the maintenance refresh task is removed on entry. onLeave queues it
        // again when the feature is disabled.
        val refreshScheduler = RefreshScheduler.getInstance()
        MethodRecorder.i(10678)
        TaskExecutor.removeCallbacks(refreshScheduler.refreshTask as MaintenanceTask)
        MethodRecorder.o(10678)

        // Enter and picker-search tracking happen only when the privacy layout is not shown;
        // doAfterAuthorized also sends the enter event.
        if (isPrivacyLayoutInvisible()) {
            if (mOverlay is AssistantOverlayWindow) {
                AnalyticsTracker.trackEnterIxbeNo()
            }
            TrackReporter.trackPickerSearchShow()
            TrackReporter.trackPickerSearchEntry()
        }

        // Runs after the tracking above, whether or not the privacy layout was shown.
        commonAfterOnEnterForPrivacy()
        // Called on every entry, in addition to the call in doAfterAuthorizedTask.
        operationManager.onEnter()

        // The "Launcher" dispatch mirrors the "Ixbeno" dispatch in onLeave.
        MethodRecorder.i(3517)
        DorbeToManager.dispatchTask("Launcher")
        MethodRecorder.o(3517)
        // Also requested from doAfterAuthorizedTask, so it happens on both the first authorization
        // and later entries.
        DynamicZoneManager.requestDataIfNeed()

        MethodRecorder.o(10445)
    }

    /**
     * Save callback for onStackAdd. An id of -1L skips the refresh, and any other id refreshes the
     * widget info with the application context.
     */
    private fun saveStackItemData(itemInfo: ItemInfo, id: Long) {
        if (id != -1L) {
            AppUtils.refreshWidgetInfo(getContext().getApplicationContext(), itemInfo)
        }
    }

    /**
     * Saves through widgetStore!!, so it requires init() to have run. Unlike onWidgetAdded it does
     * not fall back to getWidgetStore().
     */
    override fun onStackAdd(itemInfo: ItemInfo) {
        MethodRecorder.i(10458)
        Logger.info(TAG, "onStackAdd : " + itemInfo.toString())
        // The refresh happens in the save callback with the id the store hands back.
        widgetStore!!.save(itemInfo) { id -> saveStackItemData(itemInfo, id) }
        MethodRecorder.o(10458)
    }

    /**
     * Delete callback for onStackRemove. It refreshes without checking any id.
     */
    private fun deleteStackItemData(itemInfo: ItemInfo) {
        AppUtils.refreshWidgetInfo(getContext().getApplicationContext(), itemInfo)
    }

    /**
     * Deletes by the item's stackId on TaskExecutor through a MultiDeferredRunnable of kind 8.
     * Once done, ViewActionRunnable(1, this, itemInfo) calls deleteStackItemData for the refresh.
     */
    override fun onStackRemove(itemInfo: ItemInfo) {
        MethodRecorder.i(10460)
        val store = widgetStore!!
        val callback = ViewActionRunnable(1, this, itemInfo)
        MethodRecorder.i(17270)
        val stackId = itemInfo.stackId
        // The delete runs off the calling thread, so the refresh happens after this method
        // returns.
        TaskExecutor.execute(androidx.activity.MultiDeferredRunnable(store, stackId, callback, 8))
        MethodRecorder.o(17270)
        MethodRecorder.o(10460)
    }

    /**
     * Same rule as saveStackItemData: -1L skips the refresh.
     */
    private fun updateStackItemData(itemInfo: ItemInfo, id: Long) {
        if (id != -1L) {
            AppUtils.refreshWidgetInfo(getContext().getApplicationContext(), itemInfo)
        }
    }

    /**
     * Same path as onStackAdd, a save through widgetStore!!, with its own callback.
     */
    override fun onStackUpdate(itemInfo: ItemInfo) {
        MethodRecorder.i(10459)
        Logger.info(TAG, "onStackUpdate : " + itemInfo.toString())
        widgetStore!!.save(itemInfo) { id -> updateStackItemData(itemInfo, id) }
        MethodRecorder.o(10459)
    }

    /**
     * Save callback for onWidgetAdded. After the refresh it updates the recommendation card.
     * Nothing happens when cards are disabled or there is no current card or item. Addition way
     * 1015 posts RcmdCardAuxTask(…, 2) and stops. Otherwise the id is recorded, and a match with
     * the card's wdId moves to the next card.
     */
    private fun onWidgetAddedTask(item: ItemInfo?, id: Long) {
        if (id != -1L) {
            AppUtils.refreshWidgetInfo(getContext().getApplicationContext(), item)
        }
        val rcmdCardController = mCellLayout.rcmdCardController
        MethodRecorder.i(13308)
        // The refresh above has already run, so a disabled card only skips the recommendation
        // logic.
        if (RcmdCardController.isCardDisabled()) {
            MethodRecorder.o(13308)
            return
        }
        if (rcmdCardController.cardInfo != null && item != null) {
            // This path returns before the id is recorded in addedWidgetIds.
            if (item.addWay == 1015) {
                TaskExecutor.post(RcmdCardAuxTask(rcmdCardController, 2))
                MethodRecorder.o(13308)
                return
            }
            // The contains check keeps addedWidgetIds free of duplicates when the same widget is
            // added more than once.
            if (!rcmdCardController.addedWidgetIds.contains(item.implUniqueCode)) {
                rcmdCardController.addedWidgetIds.add(item.implUniqueCode)
            }
            val wdId = rcmdCardController.cardInfo.card.wdId
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(
                StringBuilder("onWidgetAdded: current = ").append(wdId).append(", added = "),
                item.implUniqueCode, "Rcmd-CardController"
            )
            // Example: a card showing wdId "X" and an added item whose implUniqueCode is "X" loops
            // with reason "external_add"; any other code leaves the current card.
            if (TextUtils.equals(wdId, item.implUniqueCode)) {
                Logger.debug(
                    "Rcmd-CardController",
                    "onWidgetAdded: widget has been added, no more show the "
                            + rcmdCardController.cardInfo.card.providerName
                )
                rcmdCardController.loopCard("external_add")
            }
            MethodRecorder.o(13308)
            return
        }
        MethodRecorder.o(13308)
    }

    /**
     * Uses getWidgetStore(), which creates the store if needed, so it works even before init()
     * sets it. Tracking and the widget log follow the save without waiting for it.
     */
    override fun onWidgetAdded(view: View, itemInfo: ItemInfo) {
        MethodRecorder.i(10455)
        Logger.info(TAG, "onAddWidget : " + itemInfo.toString())
        // The store passes back the saved id, which onWidgetAddedTask uses for the refresh and
        // recommendation-card update.
        getWidgetStore().save(itemInfo) { id -> onWidgetAddedTask(itemInfo, id) }
        mCommonTrackDelegate.onWidgetAdded(view, itemInfo)
        printCurrentWidgets()
        MethodRecorder.o(10455)
    }

    /**
     * Delete callback for onWidgetRemoved. The removed id is not used; the widget info is always
     * refreshed.
     */
    private fun deleteWidgetData(item: ItemInfo, id: Long) {
        AppUtils.refreshWidgetInfo(getContext().getApplicationContext(), item)
    }

    /**
     * The widget dump runs on TaskExecutor so logging every ItemInfo stays off the calling thread.
     */
    private fun printCurrentWidgets() {
        MethodRecorder.i(10461)
        TaskExecutor.execute { printCurrentWidgetsTask() }
        MethodRecorder.o(10461)
    }

    /**
     * Each widget's ItemInfo is logged in the order getAllWidgets returns.
     */
    private fun printCurrentWidgetsTask() {
        for (widget in mWidgetController.getAllWidgets() as List<WidgetCard>) {
            Logger.info(TAG, widget.itemInfo.toString())
        }
    }

    /**
     * Creates the store from the themed context on first use; init() normally sets it already.
     */
    private fun getWidgetStore(): DbRepositoryProvider {
        MethodRecorder.i(10471)
        if (widgetStore == null) {
            widgetStore = DbRepositoryProvider.getInstance(mThemedContext)
        }
        val store = widgetStore!!
        MethodRecorder.o(10471)
        return store
    }

    /**
     * A null or empty list returns before logging the widget list. Only views tagged with ItemInfo
     * are saved, with a null callback so no refresh follows; other views are skipped.
     */
    override fun onWidgetChanged(views: MutableList<View>?) {
        MethodRecorder.i(10457)
        Logger.info(TAG, "onWidgetChanged")
        if (views == null || views.size == 0) {
            MethodRecorder.o(10457)
            return
        }
        // Views are saved one at a time in list order.
        for (view in views) {
            if (view.tag is ItemInfo) {
                Logger.info(TAG, "onWidgetChanged: " + view.tag.toString())
                val store = getWidgetStore()
                val tag = view.tag as ItemInfo
                MethodRecorder.i(17266)
                // Passing null means no callback runs after this save.
                store.save(tag, null)
                MethodRecorder.o(17266)
            }
        }
        printCurrentWidgets()
        MethodRecorder.o(10457)
    }

    /**
     * Removes the widget's cache entry at once and deletes it from the store on TaskExecutor. When
     * the user removed it, the removal is recorded in preferences so it is not offered again.
     * Views not tagged with ItemInfo are only tracked and logged.
     */
    override fun onWidgetRemoved(view: View) {
        MethodRecorder.i(10456)
        if (view.tag is ItemInfo) {
            val itemInfo = view.tag as ItemInfo
            Logger.info(TAG, "onRemoveWidget: " + itemInfo.toString())
            val store = getWidgetStore()
            MethodRecorder.i(17269)
            val id = itemInfo.id
            val widgetId = itemInfo.widgetId
            MethodRecorder.i(17274)
            // The cache entry is removed synchronously, before the store deletion below is queued.
            Logger.debug("WidgetStore", "\u5220\u9664\u7f13\u5b58 appWidgetId = $widgetId")
            DynamicZoneWidgetStore.widgetCache.remove(widgetId)
            MethodRecorder.o(17274)
            // WidgetStoreTask of kind 0 deletes by itemInfo.id and then hands the removed id to
            // deleteWidgetData.
            TaskExecutor.execute(WidgetStoreTask(store, id, Consumer<Long> { removedId -> deleteWidgetData(itemInfo, removedId) }, 0))
            MethodRecorder.o(17269)

            val manager = operationManager
            MethodRecorder.i(13247)
            LogHelper.logWithFlag(
                StringBuilder("onWidgetRemoved....").append(itemInfo.title).append(", "),
                "Operation-Manager2", itemInfo.isRemoveFromUser
            )
            // Only removals flagged isRemoveFromUser are recorded; others stop after the store
            // delete.
            if (!itemInfo.isRemoveFromUser) {
                MethodRecorder.o(13247)
            } else {
                // An app widget is matched against operations first. A MaML item goes straight to
                // its own list, and any other ItemInfo type records nothing.
                if (itemInfo is AppWidgetItemInfo) {
                    val className = itemInfo.provider!!.className
                    var operation: Operation? = null
                    // Takes the first operation whose module code maps to this provider's class
                    // name. Only that one is used even if more would match.
                    val iterator = manager.operations.iterator()
                    while (iterator.hasNext()) {
                        val candidate = iterator.next() as Operation
                        if (TextUtils.equals(OperationFactory.getProviderClassName(candidate.moduleCode), className)) {
                            operation = candidate
                            break
                        }
                    }
                    if (operation != null) {
                        // The config id is recorded only when the operation has a first CardInfo
                        // with a card. Otherwise nothing is recorded for that operation.
                        if (operation.cardInfos != null && !operation.cardInfos.isEmpty()
                            && operation.cardInfos[0] != null
                            && (operation.cardInfos[0] as CardInfo).card != null
                        ) {
                            val moduleCode = operation.moduleCode
                            val configIdForRemove = operation.getConfigIdForRemove(operation.cardInfos[0] as CardInfo)
                            MethodRecorder.i(13265)
                            if (TextUtils.isEmpty(configIdForRemove)) {
                                Logger.error(
                                    "Operation-Helper",
                                    "setConfigOperationRemoved: null, ERROR: " + moduleCode,
                                    Throwable()
                                )
                                MethodRecorder.o(13265)
                            } else {
                                // The ids are kept as one comma-separated string per module code.
                                // The presence test is a substring test on the whole string: with
                                // a saved "a1,b2", neither "b2" nor "1" is appended again.
                                val saved = com.bumptech.glide.PrefHelpers.getString("operation_removed_cwids_$moduleCode")
                                if (TextUtils.isEmpty(saved)) {
                                    com.bumptech.glide.PrefHelpers.putString("operation_removed_cwids_$moduleCode", configIdForRemove)
                                } else if (!saved.contains(configIdForRemove)) {
                                    com.bumptech.glide.PrefHelpers.putString("operation_removed_cwids_$moduleCode", saved + "," + configIdForRemove)
                                }
                                MethodRecorder.o(13265)
                            }
                        }
                    } else {
                        // Without a matching operation, the widget's implUniqueCode goes into
                        // app_removed_widget_ids, with the same comma list and substring test.
                        val implUniqueCode = itemInfo.implUniqueCode
                        MethodRecorder.i(13267)
                        if (TextUtils.isEmpty(implUniqueCode)) {
                            Logger.error("Operation-Helper", "setWidgetRemoved: null, ERROR", Throwable())
                            MethodRecorder.o(13267)
                        } else {
                            val saved = com.bumptech.glide.PrefHelpers.getString("app_removed_widget_ids")
                            if (TextUtils.isEmpty(saved)) {
                                com.bumptech.glide.PrefHelpers.putString("app_removed_widget_ids", implUniqueCode)
                            } else if (!saved.contains(implUniqueCode)) {
                                com.bumptech.glide.PrefHelpers.putString("app_removed_widget_ids", saved + "," + implUniqueCode)
                            }
                            MethodRecorder.o(13267)
                        }
                    }
                } else if (itemInfo is MaMlItemInfo) {
                    // MaML items use app_removed_maml_ids with the same rules. An empty code is
                    // logged as an error and not recorded.
                    val implUniqueCode = itemInfo.implUniqueCode
                    MethodRecorder.i(13269)
                    if (TextUtils.isEmpty(implUniqueCode)) {
                        Logger.error("Operation-Helper", "setMamlRemoved: null, ERROR", Throwable())
                        MethodRecorder.o(13269)
                    } else {
                        val saved = com.bumptech.glide.PrefHelpers.getString("app_removed_maml_ids")
                        if (TextUtils.isEmpty(saved)) {
                            com.bumptech.glide.PrefHelpers.putString("app_removed_maml_ids", implUniqueCode)
                        } else if (!saved.contains(implUniqueCode)) {
                            com.bumptech.glide.PrefHelpers.putString("app_removed_maml_ids", saved + "," + implUniqueCode)
                        }
                        MethodRecorder.o(13269)
                    }
                }
                MethodRecorder.o(13247)
            }
        }

        mCommonTrackDelegate.onWidgetRemoved(view)
        printCurrentWidgets()
        MethodRecorder.o(10456)
    }

    /**
     * The header is notified before the cell layout.
     */
    override fun onScrollStart() {
        MethodRecorder.i(10451)
        headerManager?.onScrollStart()
        mCellLayout.onScrollStart()
        MethodRecorder.o(10451)
    }

    override fun onScrollEnd() {
        MethodRecorder.i(10452)
        MethodRecorder.o(10452)
    }

    /**
     * super.onPause() runs first. A null header throws here.
     */
    override fun onPause() {
        MethodRecorder.i(10449)
        super.onPause()
        headerManager!!.onPause()
        MethodRecorder.o(10449)
    }

    /**
     * The header resumes only when the privacy layout is not shown.
     */
    override fun onResume() {
        MethodRecorder.i(10448)
        super.onResume()
        if (isPrivacyLayoutInvisible()) {
            headerManager!!.onResume()
        }
        MethodRecorder.o(10448)
    }

    /**
     * Runs on leaving the overlay. It resets the edit-guide flag, runs the maintenance refresh at
     * once when the feature is disabled, and settles app-recommendation and ad state. It also
     * notifies news-feed widgets, cancels the rate popup, dispatches "Ixbeno" and tracks the leave
     * time.
     */
    override fun onLeave() {
        MethodRecorder.i(10447)
        super.onLeave()
        MethodRecorder.i(8938)
        // Cleared on every leave, so the next entry starts with hasShownEditGuide false.
        app.kotlin.reflect.MergedUtils.hasShownEditGuide = false
        MethodRecorder.o(8938)
        val refreshScheduler = RefreshScheduler.getInstance()
        MethodRecorder.i(10679)
        MethodRecorder.i(10680)
        AssetTextReader.init()
        // When the feature is disabled, any queued run of the task is removed and it is executed
        // once now. When enabled nothing is run here.
        if (AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(10680)
        } else {
            val refreshTask = refreshScheduler.refreshTask as MaintenanceTask
            TaskExecutor.removeCallbacks(refreshTask)
            TaskExecutor.execute(refreshTask)
            MethodRecorder.o(10680)
        }
        MethodRecorder.o(10679)
        // A null header throws here, as in onPause.
        headerManager!!.onLeave()
        val appRecommendManager = AppRecommendManager.getInstance(context)
        MethodRecorder.i(14815)
        // WHEN_LEAVING loads an ad now. Pending callbacks are flushed when callbackCount is above
        // 0, otherwise the state is reset; any Throwable from that step is ignored.
        if (appRecommendManager.loadStrategy == AppRecommendLoadStrategy.WHEN_LEAVING) {
            appRecommendManager.loadAd("when_leaving", false)
        }
        // An error while flushing or resetting is swallowed, so the steps after it still run.
        try {
            if (appRecommendManager.callbackCount > 0) {
                appRecommendManager.flush()
            } else {
                appRecommendManager.resetState()
            }
        } catch (e: Throwable) {
        }
        MethodRecorder.o(14815)
        // Both ad loaders are reset on every leave, whatever the app-recommendation step did.
        MinusNativeAdLoader.resetState()
        ZenteNexViewModel.resetAdRequestState()
        MethodRecorder.i(6379)
        MinusAdManager.notifyDataChanged("leave minus")
        MethodRecorder.o(6379)
        operationManager.onLeave()
        MethodRecorder.i(5348)
        AssistAiOptionsUtil.onLeave()
        MethodRecorder.o(5348)
        // The news-feed widget update is sent only when the news feed is enabled.
        val newsFeedUtils = NewsFeedUtils.getInstance()
        MethodRecorder.i(12316)
        if (com.mi.globalminusscreen.utiltools.util.AppUtils.isNewsFeedEnabled()) {
            MethodRecorder.i(12317)
            // The explicit component limits the broadcast to DraneNiaProvider. "appWidgetIds" is
            // the value of AppWidgetManager.EXTRA_APPWIDGET_IDS.
            val intent = Intent("miui.appwidget.action.APPWIDGET_UPDATE")
            val newsContext = newsFeedUtils.appContext
            val name = ComponentName(newsContext, DraneNiaProvider::class.java)
            intent.component = name
            // It is sent only when at least one instance of that provider exists.
            val appWidgetIds = AppWidgetManager.getInstance(newsContext).getAppWidgetIds(name)
            if (appWidgetIds != null && appWidgetIds.size >= 1) {
                Logger.debug("Widget-NewsFeedUtils", "notifyNewsFeedWidgets: load NewsFeedProvider     ")
                intent.putExtra("appWidgetIds", appWidgetIds)
                newsContext.sendBroadcast(intent)
                MethodRecorder.o(12317)
            } else {
                MethodRecorder.o(12317)
            }
        }
        MethodRecorder.o(12316)
        RateUtils.cancel()
        UtilitiesUtil.onLeave()
        MethodRecorder.i(3518)
        // Sets the enter type to 1 before dispatching "Ixbeno". When the launcher is active,
        // ActionTask(1) is also queued on the serial executor.
        LaunchSourceTracker.sEnterType = 1
        DorbeToManager.dispatchTask("Ixbeno")
        // ActionTask(1) runs on the serial executor, after work already queued there.
        if (DorbeToManager.launcherActive) {
            MethodRecorder.i(3522)
            TaskExecutor.executeSerial(ActionTask(1))
            MethodRecorder.o(3522)
        }
        MethodRecorder.o(3518)
        MaMlUpdateManager.onLeave()
        // The leave time is taken here and handed to TrackTimeTask of kind 0 on TaskExecutor.
        val currentTimeMillis = System.currentTimeMillis()
        MethodRecorder.i(14058)
        TaskExecutor.execute(TrackTimeTask(currentTimeMillis, 0))
        MethodRecorder.o(14058)
        MethodRecorder.o(10447)
    }

    /**
     * The superclass handles the insets first. Then left, top and right padding are cleared, and
     * bottom padding drops to 0 with gesture navigation, otherwise keeping its current value.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        MethodRecorder.i(10444)
        val ret: WindowInsets = super.onApplyWindowInsets(insets)
        setPadding(0, 0, 0, if (NavigationBarHelper.getInstance(context).isGestureNavBar()) 0 else paddingBottom)
        MethodRecorder.o(10444)
        return ret
    }

    /**
     * addListener runs on every attach, after super.onAttachedToWindow(). The drag-to-home support
     * value is cleared and computed again each time.
     */
    override fun onAttachedToWindow() {
        MethodRecorder.i(10440)
        super.onAttachedToWindow()
        Logger.info(TAG, "onAttachedToWindow $this")
        addListener()
        MethodRecorder.i(5253)
        // Cleared to null before canDragToHome computes it again with the application context.
        WidgetCompat.dragToHomeSupported = null
        WidgetCompat.dragToHomeSupported = WidgetCompat.canDragToHome(PAApplication.instance)
        MethodRecorder.o(5253)
        MethodRecorder.o(10440)
    }

    /**
     * Only the cell layout's drag delegate is cleared. Receivers and callbacks stay registered
     * until the next addListener unregisters them.
     */
    override fun onDetachedFromWindow() {
        MethodRecorder.i(10443)
        super.onDetachedFromWindow()
        Logger.info(TAG, "onDetachedFromWindow $this")
        mCellLayout.setDragDelegate(null)
        MethodRecorder.o(10443)
    }

    /**
     * Clearing sInstance makes the next getInstance(context) build a new view, while getInstance()
     * returns null until then.
     */
    override fun onDestroy() {
        MethodRecorder.i(10450)
        super.onDestroy()
        sInstance = null
        MethodRecorder.o(10450)
    }

    /**
     * True only when target is the very overlay this view is bound to.
     */
    override fun bindedWithOverlay(target: CardState): Boolean {
        MethodRecorder.i(10430)
        val ret = target === mOverlay
        MethodRecorder.o(10430)
        return ret
    }

    /**
     * Binding is allowed when this view is already bound to target or has no overlay yet. When it
     * is bound to a different overlay, binding is allowed only while the feature is disabled.
     * Example: bound to A, asked for B, enabled gives false.
     */
    override fun canBindWithOverlay(target: CardState): Boolean {
        MethodRecorder.i(10431)
        val builder = StringBuilder("canBindWithOverlay").append(bindedWithOverlay(target)).append(" ")
            .append(mOverlay).append(" ")
        AssetTextReader.init()
        val featureState = AssistStateManager.getInstance()
        Logger.debug(TAG, builder.append(featureState.isEnabled()).toString())
        val ret: Boolean
        // The log line above has already called bindedWithOverlay once; this condition calls it
        // again.
        if (!bindedWithOverlay(target) && mOverlay != null) {
            AssetTextReader.init()
            ret = !featureState.isEnabled()
        } else {
            ret = true
        }
        MethodRecorder.o(10431)
        return ret
    }

    /**
     * Same as the three-argument form with waitForTopCard false and no callback.
     */
    fun scrollToPosition(key: String) {
        MethodRecorder.i(10434)
        scrollToPosition(key, false, null)
        MethodRecorder.o(10434)
    }

    /**
     * Same as the three-argument form with waitForTopCard false.
     */
    fun scrollToPosition(key: String, @Nullable onFinish: Runnable?) {
        MethodRecorder.i(10435)
        scrollToPosition(key, false, onFinish)
        MethodRecorder.o(10435)
    }

    /**
     * The form queued while cold launch is still running, so every deferred scroll waits for the
     * shortcut card to reach its height.
     */
    private fun scrollToPositionDeferred(key: String, onFinish: Runnable?) {
        scrollToPosition(key, true, onFinish)
    }

    /**
     * 冷启动未完成时，保存这个操作，等待冷启动完成后再执行
     *
     * @param key 小部件的 providerName 或运营位名称
     * @param waitForTopCard true则等待顶部快捷方式卡片布局到目标高度后再滚动
     * @param onFinish 执行完之后的回调
     */
    fun scrollToPosition(key: String, waitForTopCard: Boolean, @Nullable onFinish: Runnable?) {
        // Before cold launch finishes, the request is queued as a deferred scroll. With no widgets
        // nothing happens. Without waiting, it scrolls now. Otherwise it waits for the shortcut
        // card to reach its height. On the early returns onFinish is not run.
        MethodRecorder.i(10436)
        // Each call wraps its request in a new lambda, so addIfAbsent does not treat two calls
        // with the same key as duplicates.
        if (!mColdLaunchHelper.initialized) {
            val coldLaunchHelper = mColdLaunchHelper
            val task = Runnable { scrollToPositionDeferred(key, onFinish) }
            // The helper's flag is checked again, and a run that finished meanwhile executes the
            // task at once instead of queueing it.
            if (coldLaunchHelper.initialized) {
                task.run()
            } else {
                coldLaunchHelper.pendingCallbacks.addIfAbsent(task)
            }
            MethodRecorder.o(10436)
            return
        }

        // With no widgets the request is dropped after logging, and onFinish is not run.
        if (getAllWidget().isEmpty()) {
            Logger.debug(TAG, "no widget added, cannot navigate")
            MethodRecorder.o(10436)
            return
        }

        // Without waiting for the top card the scroll happens at once.
        if (!waitForTopCard) {
            doScrollToPosition(key, onFinish)
            MethodRecorder.o(10436)
            return
        }

        // 等待快捷方式卡片达到目标高度后再滚动
        val topCardView = mCellLayout.topCardDelegate.findShortCutsCardView()

        // When no shortcut card view is found, the scroll runs at once.
        if (topCardView == null) {
            doScrollToPosition(key, onFinish)
            MethodRecorder.o(10436)
            return
        }

        // The target height is dimen_120 when TopCardDelegate.hasEcommerce() is true, otherwise
        // dimen_60.
        val topLayoutHeight: Int
        if (TopCardDelegate.hasEcommerce()) {
            topLayoutHeight = resources.getDimensionPixelSize(R.dimen.dimen_120)
        } else {
            topLayoutHeight = resources.getDimensionPixelSize(R.dimen.dimen_60)
        }
        // The listener is checked on every global layout. It scrolls once and removes itself when
        // the card reaches the target height; if the card never gets that tall, no scroll happens
        // and the listener stays registered.
        topCardView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                MethodRecorder.i(10367)

                // The height is checked on each layout pass; smaller heights leave the listener
                // waiting.
                if (topCardView.height >= topLayoutHeight) {
                    doScrollToPosition(key, onFinish)
                    topCardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                MethodRecorder.o(10367)
            }

        })
        MethodRecorder.o(10436)
    }

    /**
     * 执行小部件滑动
     *
     * @param key 小部件的 providerName 或运营位名称
     * @param onFinish 执行完之后的回调
     */
    private fun doScrollToPosition(key: String, onFinish: Runnable?) {
        // Turns a key into a card view and scrolls to it. "shortcuts" and "app_recommend" scroll
        // to the top edge, "recommended_widget" uses the recommendation card, operation prefixes
        // map to an OperationProvider, and other keys become candidate provider names. Only a
        // found card scrolls, and only that path runs onFinish.
        MethodRecorder.i(10437)
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, "widget size:" + getAllWidget().size)
        }

        // These two keys post smoothScrollTo(0) to the UI thread and return without running
        // onFinish.
        if (TextUtils.equals(key, "shortcuts")
            || TextUtils.equals(key, "app_recommend")
        ) {
            TaskExecutor.runOnUiThread { scrollToTopEdge() }
            MethodRecorder.o(10437)
            return
        }

        // cardView stays null when the recommendation card is disabled or no matching widget
        // exists, and then no scroll happens.
        var cardView: View? = null
        if (TextUtils.equals(key, "recommended_widget")) {
            val rcmdCardController = mCellLayout.rcmdCardController
            MethodRecorder.i(13289)
            if (RcmdCardController.isCardDisabled()) {
                MethodRecorder.o(13289)
            } else {
                cardView = rcmdCardController.cardView
                MethodRecorder.o(13289)
            }
        } else {
            // The key is matched in lowercase against commerce_dpa, commerce, social and
            // experience prefixes. commerce_dpa must be tested before commerce, since both
            // prefixes match such keys.
            var opProvider: OperationProvider? = null
            // Lowercasing uses the default locale, so the same key can lowercase differently on
            // devices with different locales.
            val op = key.lowercase(Locale.getDefault())
            MethodRecorder.i(2071)
            if (op.length == 0) {
                MethodRecorder.o(2071)
            } else {
                // Example: "commerce_dpa2" maps to DiffSizeIconEcommerceWidgetDpaProvider4x2, and
                // any other commerce_dpa key falls back to EcommerceWidgetDpaProvider, with style
                // 0.
                if (op.startsWith("commerce_dpa")) {
                    val name = when (op) {
                        "commerce_dpa4_4" -> SameIconEcommerceWidgetDpaProvider4x4::class.java.name
                        "commerce_dpa1" -> EcommerceWidgetDpaProvider::class.java.name
                        "commerce_dpa2" -> DiffSizeIconEcommerceWidgetDpaProvider4x2::class.java.name
                        else -> EcommerceWidgetDpaProvider::class.java.name
                    }
                    opProvider = OperationProvider(name, "commerce_dpa", 0)
                } else if (op.startsWith("commerce")) {
                    // Example: "commerce_widget_2" gives style 2 and plain "commerce" gives 0.
                    // Style 0 skips the style check in getAppWidgetCardViewByOperation, so any
                    // style of that provider matches.
                    val style = when (op) {
                        "commerce_widget_1" -> 1
                        "commerce_widget_2" -> 2
                        "commerce_widget_3" -> 3
                        else -> 0
                    }
                    opProvider = OperationProvider(EcommerceWidgetProvider4x2::class.java.name, "commerce", style)
                } else if (op.startsWith("social")) {
                    val style = when (op) {
                        "social_widget_1" -> 1
                        "social_widget_2" -> 2
                        "social_widget_3" -> 3
                        else -> 0
                    }
                    opProvider = OperationProvider(MediaPromotionWidgetProvider::class.java.name, "social", style)
                } else if (op.startsWith("experience")) {
                    val style = when (op) {
                        "experience_widget_1" -> 1
                        "experience_widget_2" -> 2
                        "experience_widget_3" -> 3
                        else -> 0
                    }
                    opProvider = OperationProvider(MediaPromotionExperienceWidgetProvider::class.java.name, "experience", style)
                }
                MethodRecorder.o(2071)
            }

            // An OperationProvider is matched by provider class and, for a non-zero style, by the
            // module's current widget style.
            if (opProvider != null) {
                if (Logger.isDebuggable()) {
                    MethodRecorder.i(2046)
                    MethodRecorder.o(2046)
                    Logger.debug(TAG, "handled providerList: " + opProvider.provider + "," + opProvider.style)
                }
                cardView = getAppWidgetCardViewByOperation(opProvider)
            } else {
                // The key is compared with family names by contains or startsWith, in order. The
                // size tests are reversed: a literal must contain the key, so shorter keys match
                // more entries. Example: "note" adds the note2*2, note4*2 and note4*4 ids, while
                // "note4*2" adds only its own.
                val providerName = key.lowercase(Locale.getDefault())
                MethodRecorder.i(2069)
                if (Logger.isDebuggable()) {
                    Logger.debug("NavUtil", "handle provider:" + providerName)
                }
                val providerList = ArrayList<String>()
                // "note_maml" must be tested before "note", since any key containing it also
                // contains "note". Pushed ids are filtered by the ma_ prefix here and by wd_ in
                // the note branch.
                if (providerName.contains("note_maml")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_note")
                    if (localPush != null) {
                        providerList.addAll(localPush.filter { it.startsWith("ma_", ignoreCase = true) })
                    }
                    // Example: "note_maml" is contained in both literals, so both the 4x2 and 4x4
                    // ids are added.
                    if ("note_maml4*2".contains(providerName)) {
                        providerList.add("ma_b794075eee64a951e2e5f87af9b82201_4x2")
                    }
                    if ("note_maml4*4".contains(providerName)) {
                        providerList.add("ma_b794075eee64a951e2e5f87af9b82201_4x4")
                    }
                } else if (providerName.contains("note")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_note")
                    if (localPush != null) {
                        providerList.addAll(localPush.filter { it.startsWith("wd_", ignoreCase = true) })
                    }
                    // The note keys follow the same rule: "note" matches all three literals, and
                    // "note2*2" matches only the first.
                    if ("note2*2".contains(providerName)) {
                        providerList.add("wd_ac49659682ca33512b3dfd8fcfbd0317")
                    }
                    if ("note4*2".contains(providerName)) {
                        providerList.add("wd_4c5c97bd222e18e721c0d04ea061ddd6")
                    }
                    if ("note4*4".contains(providerName)) {
                        providerList.add("wd_24bc84673ad3a8e5c85aa8d1bd574b96")
                    }
                    app.common3.CommonUtils.addObriZaKeys(providerName, providerList)
                } else if (providerName.contains("gallery")) {
                    // Gallery keys follow the same rule. "gallery" adds all four ids, while
                    // "gallery9" matches none and leaves the list empty.
                    if ("gallery2*2".contains(providerName)) {
                        providerList.add("wd_ab8feafdbf9a2ea0abfc0a5f69d320c2")
                    }
                    if ("gallery2*3".contains(providerName)) {
                        providerList.add("wd_dd9edd8e7769caa22be9af470a1c3385")
                    }
                    if ("gallery4*2".contains(providerName)) {
                        providerList.add("wd_51ed87b1761d54a90f1c58beea1a7bca")
                    }
                    if ("gallery4*4".contains(providerName)) {
                        providerList.add("wd_4f7251011442c1d3d6d7758bb778f8f4")
                    }
                } else if (providerName.contains("calendar")) {
                    // Calendar keys follow the same substring rule, with the two exceptions below.
                    if ("calendar4*2_sp-schedule".contains(providerName)) {
                        providerList.add("wd_ceba967903e2916d94ab8acd91a08fee")
                    }
                    if ("calendar2*2_countdown".contains(providerName)) {
                        providerList.add("wd_fe2d6963cb97e49aa168bccef34cc2cb")
                    }
                    if ("calendar4*4".contains(providerName)) {
                        providerList.add("wd_bb9378e2d6a52b617ac38ca84ce84dac")
                    }
                    if ("calendar4*2_date".contains(providerName)) {
                        providerList.add("wd_4c79e4b503b4ad7c1496b66c5de922ae")
                    }
                    if ("calendar2*2_date".contains(providerName)) {
                        providerList.add("wd_96b3fe1e0f31986c3410b86e07e055f4")
                    }
                    // Added when the key is a substring of "calendar4*4_cl-schedule" and either is
                    // not a substring of "calendar4*4" or is exactly "calendar". Example:
                    // "calendar4*4" is left out, while "calendar" and "calendar4*4_cl" are added.
                    if ("calendar4*4_cl-schedule".contains(providerName)
                        && (!"calendar4*4".contains(providerName) || providerName == "calendar")
                    ) {
                        providerList.add("wd_236d14d7753da8974fd8323bd370faf4")
                    }
                    // Only the exact key "calendar4*2_cl-schedule" adds this id.
                    if (providerName == "calendar4*2_cl-schedule") {
                        providerList.add("wd_674058df6dd982638a5019e071618dcb")
                    }
                } else if (providerName.contains("thememanager")) {
                    if ("thememanager_more_theme_categories".contains(providerName)) {
                        providerList.add("wd_b03eeec16b15600cd7d3a704820df3d0")
                    }
                    if ("thememanager_new_ringtones".contains(providerName)) {
                        providerList.add("wd_f5e145d1f0ecba634a66f913036b7e0f")
                    }
                    if ("thememanager_add_ringtone".contains(providerName)) {
                        providerList.add("wd_fd5201ae3f51164e1b2355b7d3349c35")
                    }
                    if ("thememanager_recommended_themes".contains(providerName)) {
                        providerList.add("wd_769236133c08bc7297ce8187b731c3b2")
                    }
                    if ("thememanager_popular_themes".contains(providerName)) {
                        providerList.add("wd_1063fd41ada04eaf0e4b5ab9d9f8d4aa")
                    }
                } else if (providerName.contains("deskclock")) {
                    if ("deskclock4*2_doubleclock".contains(providerName)) {
                        providerList.add("ma_820e578d4a63663b3418a3f499ab492c_4x2")
                    }
                    if ("deskclock2*2".contains(providerName)) {
                        providerList.add("ma_c1236375a836a9636220df1e803b6cea_2x2")
                    }
                    if ("deskclock4*2_worldclock".contains(providerName)) {
                        providerList.add("ma_8c33f534c5e21a1fda002d42f047a582_4x2")
                    }
                } else if (providerName.contains("securitycenter")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_clean")
                    if (localPush != null) {
                        providerList.addAll(localPush)
                    }
                    if ("securitycenter_cleaner_speed4*2".contains(providerName)) {
                        providerList.add("ma_37f9c21d149d5c1212ec7f8255cb4fc2_4x2")
                    }
                    if ("securitycenter_cleaner_speed2*2".contains(providerName)) {
                        providerList.add("ma_37f9c21d149d5c1212ec7f8255cb4fc2_2x2")
                    }
                    if ("securitycenter_cleaner2*2".contains(providerName)) {
                        providerList.add("ma_1a91871fa97528a25ee0548cd5b942f9_2x2")
                    }
                    if ("securitycenter_security2*2".contains(providerName)) {
                        providerList.add("ma_a5ed05a0519a4e8696d0eef1dab41a62_2x2")
                    }
                    if ("securitycenter_battery2*2".contains(providerName)) {
                        providerList.add("ma_7798e632d526277a5d8945e7786607ec_2x2")
                    }
                    if ("securitycenter_boostspeed2*2".contains(providerName)) {
                        providerList.add("ma_3c7a90a7e9f141f60b43f19361dd6dce_2x2")
                    }
                    app.common3.CommonUtils.addObriZaKeys(providerName, providerList)
                } else if (providerName.contains("weather")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_weather")
                    if (localPush != null) {
                        providerList.addAll(localPush)
                    }
                    if ("weather_forecast4*2".contains(providerName)) {
                        providerList.add("ma_41e162b19d5f97a16945cb27ec14376b_4x2")
                    }
                    if ("weather4*2".contains(providerName)) {
                        providerList.add("ma_9974b9ec285b8764e366a8f860d45ffc_4x2")
                    }
                    if ("weather2*2".contains(providerName)) {
                        providerList.add("ma_a85e20990825347e5b4173742d431213_2x2")
                    }
                    if ("weather2*2_1".contains(providerName)) {
                        providerList.add("ma_5b9c4f4cb90e21a5518e0bece8815517_1")
                    }
                    if ("weather_forecast4*4".contains(providerName)) {
                        providerList.add("ma_905c330c257c3f2fbe1dfa380ab183ba_4x4")
                    }
                    app.common3.CommonUtils.addObriZaKeys(providerName, providerList)
                } else if (providerName.contains("health")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_step")
                    if (localPush != null) {
                        providerList.addAll(localPush)
                    }
                    if ("health_4*2".contains(providerName)) {
                        providerList.add("wd_18320e5b70c5dfdb2f63d1b1bb8a64d1")
                    }
                    if ("health_2*2_small".contains(providerName)) {
                        providerList.add("ma_e305f8381785f399cb3d1c6716125986_1")
                    }
                    if ("health_2*2_big".contains(providerName)) {
                        providerList.add("ma_d08a1f5e9296f4b7b2d7f9d3f4f0ff49_1")
                    }
                    app.common3.CommonUtils.addObriZaKeys(providerName, providerList)
                } else if (providerName.startsWith("tiktok")) {
                    // From this family on, the key must start with the family name rather than
                    // merely contain it.
                    if ("tiktok_search4*4".contains(providerName)) {
                        providerList.add("wd_9a4a21df91946c721afda36895e10ece")
                    }
                } else if (providerName.startsWith("spotify")) {
                    if ("spotify4*2".contains(providerName)) {
                        providerList.add("wd_a523b9c0bfbf69286e3b0c020571638a")
                    }
                } else if (providerName.startsWith("lazada")) {
                    if ("lazada4*2".contains(providerName)) {
                        providerList.add("wd_ba87fb04196256169c5a3530664f82eb")
                    }
                } else if (providerName.startsWith("video")) {
                    val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_video")
                    if (localPush != null) {
                        providerList.addAll(localPush)
                    }
                    if ("video_4*2".contains(providerName)) {
                        providerList.add("wd_09a08e9642a567829b56a71b0205fb11")
                    }
                    if ("video_4*4".contains(providerName)) {
                        providerList.add("wd_ff916cf0e0a9a84f317c7aabfb5ec3d6")
                    }
                } else {
                    // Keys outside every family are matched exactly. "cricket" and "newsfeed" also
                    // add pushed ids before their fixed id, and any other key is used as it is.
                    when (providerName) {
                        "advancedtools" -> providerList.add("wd_f2689313ab3786cd1944f83fcd57f53c")
                        "games" -> providerList.add("wd_13c9c112fd4635af84827759e90fa628")
                        "novel" -> providerList.add("wd_e19319921901b2bf1ef4232eb609eaf4")
                        "browser" -> providerList.add("wd_90eca6fef9cfeb326b7d3b01dcb3fcf7")
                        "cricket" -> {
                            val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_cricket")
                            if (localPush != null) {
                                providerList.addAll(localPush)
                            }
                            providerList.add("wd_59af2d6a6865b037361d99baeca1fffd")
                        }
                        "utilities" -> providerList.add("wd_5a234e5645db9bbad4d45919dc4c8f4b")
                        "newsfeed" -> {
                            val localPush = RemoteConfigManager.getInstance().getPushMamlIds("localpush_news")
                            if (localPush != null) {
                                providerList.addAll(localPush)
                            }
                            providerList.add("wd_618cc58e7d72da2489c7d044ff571b40")
                        }
                        "videoplayer" -> providerList.add("wd_c992c12fdef23890fa37d819e1c89b60")
                        else -> providerList.add(providerName)
                    }
                }
                MethodRecorder.o(2069)
                if (Logger.isDebuggable()) {
                    Logger.debug(TAG, "handled providerList: $providerList")
                }
                // An empty list, for example when a family matched but no literal contained the
                // key, falls back to the original key in its original case.
                if (providerList.isEmpty()) {
                    providerList.add(key)
                }
                // Passing true brings a matching child to the front when the card is a stack.
                cardView = getAppWidgetCardViewByProvider(true, *providerList.toTypedArray())
            }
        }

        // The scroll is posted to the card view so it runs after pending layout, with the screen
        // height standing in for the scroll distance.
        val targetView = cardView
        if (targetView != null) {
            val screenHeight = DeviceUtils2.getSystemScreenHeight()
            val location = IntArray(2)
            targetView.post { adjustScrollToCard(targetView, location, screenHeight, onFinish) }
        }
        MethodRecorder.o(10437)
    }

    /**
     * Absolute scroll to offset 0 of the cell layout.
     */
    private fun scrollToTopEdge() {
        smoothScrollTo(0)
    }

    /**
     * Takes the card's on-screen position and clears the pending card name. It scrolls by cardY
     * minus half the screen height, so the card's top ends up mid-screen. Example: cardY 2000 on a
     * 2400 px screen scrolls by 800, and cardY 500 scrolls by -700.
     */
    private fun adjustScrollToCard(cardView: View, vis: IntArray, scrollingDistance: Int, onFinish: Runnable?) {
        cardView.getLocationOnScreen(vis)
        val cardY = vis[1]
        if (Logger.isDebuggable()) {
            Logger.debug(TAG, " cardY: \$cardY , height : \$height ,  cardView.scrollY : \${cardView.scrollY} ,   cardView.top  : \${cardView.top}")
        }
        MethodRecorder.i(2065)
        // Cleared here so doAfterAuthorized does not repeat a scroll that has already reached its
        // card.
        CommonUtils.pendingCardName = ""
        MethodRecorder.o(2065)
        // The product with 0.5 is a Double, and toInt() truncates it toward zero.
        smoothScrollYBy((cardY - scrollingDistance * 0.5).toInt())

        // onFinish runs right after the smooth scroll starts, not when it ends.
        onFinish?.run()
    }

    /**
     * Runs on TaskExecutor from onEnter. It requests ZenteNex ads and widget config. When
     * recommended apps are open it throttles the app-recommendation load. It then notifies the ad
     * manager and loads PelreDex ads when a PelreDex widget is present.
     */
    private fun onEnterPelreDexTask() {
        ZenteNexViewModel.requestAds()
        checkConfigTask()
        // The reset, load, native card request and preload below run only while recommended apps
        // are open.
        if (TopCardDelegate.isRecommendAppsOpen()) {
            val appRecommendManager = AppRecommendManager.getInstance(context)
            MethodRecorder.i(14814)
            appRecommendManager.resetState()
            val config = ViewUtils.getConfigManager(12765)
            val adLoadFilter: Long
            if (config.hasRemoteValue("adloadfilter")) {
                adLoadFilter = config.remoteConfig.getLong("adloadfilter")
                MethodRecorder.o(12765)
            } else if (RemoteConfigManager.hasLocalValue("adloadfilter")) {
                adLoadFilter = RemoteConfigManager.getLocalLong("adloadfilter")
                MethodRecorder.o(12765)
            } else {
                MethodRecorder.o(12765)
                adLoadFilter = 0L
            }
            Logger.debug("AppRecommendItem", "intoMinus: adLoadFilter = $adLoadFilter")
            val currentTimeMillis = System.currentTimeMillis()
            // adloadfilter is in minutes, and 0 loads on every entry. The second loadAd argument
            // is true whenever the strategy is not ON_ENTRY, and a load stores now as the new
            // timestamp.
            if (adLoadFilter == 0L) {
                appRecommendManager.loadAd("on_entry", appRecommendManager.loadStrategy != AppRecommendLoadStrategy.ON_ENTRY)
                appRecommendManager.timestamp = currentTimeMillis
            } else {
                Logger.debug(
                    "AppRecommendItem",
                    StringBuilder("intoMinus: currentTimeMillis = ").append(currentTimeMillis)
                        .append(", lastRequestTimeOfRealTime = ").append(appRecommendManager.timestamp).toString()
                )
                // Example: a filter of 5 needs more than 300,000 ms since the last load. Otherwise
                // no request is made and "No_request_enter" is tracked.
                if (currentTimeMillis - appRecommendManager.timestamp > adLoadFilter * 60000L) {
                    appRecommendManager.loadAd("on_entry", appRecommendManager.loadStrategy != AppRecommendLoadStrategy.ON_ENTRY)
                    appRecommendManager.timestamp = currentTimeMillis
                } else {
                    TrackReporter.trackEventAsyncByName("No_request_enter")
                }
            }
            // The native card request and preload run whether or not the throttled load above
            // happened.
            MinusNativeAdLoader.requestCard("app_recommend_card", appRecommendManager.nativeAdListener)
            MethodRecorder.o(14814)
            MinusNativeAdLoader.preloadAds()
        }
        // The ad manager is told of the entry whether or not recommended apps are open.
        MethodRecorder.i(6378)
        MinusAdManager.notifyDataChanged("into minus")
        MethodRecorder.o(6378)
        val pelreDexUtil = PelreDexUtil.getInstance()
        // The lookup below passes false, so a PelreDex widget inside a stack is found without
        // being brought to the front.
        MethodRecorder.i(12564)
        // Mint games ads load only when a PelreDex widget is on the page.
        if (getAppWidgetCardViewByProvider(false, PelreDexWidgetProvider::class.java.name) == null) {
            MethodRecorder.o(12564)
            return
        }
        MethodRecorder.i(12565)
        // While the privacy flow is needed, no PelreDex ads are requested and the cached ads are
        // left alone.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(12565)
        } else {
            // An ad count of 0 or less clears the cached PelreDex ads instead of requesting any.
            val adCount = RemoteConfigManager.getInstance().getNativeAdCount()
            if (adCount <= 0) {
                pelreDexUtil.ads.clear()
                MethodRecorder.o(12565)
            } else {
                // A failure while initializing or requesting ads is logged under
                // Widget-PelreDexUtil and does not propagate to the executor.
                try {
                    MinusAdManager.init()
                    // The count is used both as the request size and in the callback.
                    MinusAdManager.loadAdData(
                        MediationNativeAdRequest(
                            "1.386.4.9", "on_entry", adCount, false, true, adCount, null,
                            PelreDexAdCallback(pelreDexUtil, adCount)
                        )
                    )
                } catch (e: Exception) {
                    ViewUtils.appendAndLogError(e, StringBuilder("\u8bf7\u6c42\u5e7f\u544a\u5f02\u5e38: "), "Widget-PelreDexUtil")
                }
                MethodRecorder.o(12565)
            }
        }
        MethodRecorder.o(12564)
    }

    /**
     * Runs on TaskExecutor from onEnter. It schedules widget refreshes and then runs one at once.
     */
    private fun onEnterExtraTaskTask() {
        WidgetRefreshHelper.schedule(context)
        WidgetRefreshHelper.refresh(context)
    }

    /**
     * The click listener set in the init block only records the click; no action follows.
     */
    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(10454)
        MethodRecorder.o(10454)
    }

    /**
     * Null when there is no cell layout, otherwise the cell layout's top card delegate.
     */
    @Nullable
    override fun getTopCardDelegate(): TopCardDelegate? {
        MethodRecorder.i(10473)
        val cellLayout = mCellLayout
        if (cellLayout == null) {
            MethodRecorder.o(10473)
            return null
        }

        val cardDelegate = cellLayout.topCardDelegate
        MethodRecorder.o(10473)
        return cardDelegate
    }

    /**
     * Applied only when the cell layout is a ScrollCellLayout; otherwise the call does nothing.
     */
    fun setCellContainerBottomPadding(bottomPadding: Int) {
        MethodRecorder.i(10489)
        mCellLayout?.let {
            if (it is ScrollCellLayout) {
                (it).setCellContainerBottomPadding(bottomPadding)
            }
        }
        MethodRecorder.o(10489)
    }

    /**
     * Only a ScrollCellLayout is handled, calling its T(0) and S(0, false) in that order; other
     * cell layouts are left as they are.
     */
    fun scrollToTop() {
        MethodRecorder.i(10438)
        mCellLayout?.let {
            if (it is ScrollCellLayout) {
                val cellLayout = (it as ScrollCellLayout)
                cellLayout.T(0)
                cellLayout.S(0, false)
            }
        }
        MethodRecorder.o(10438)
    }

    /**
     * Returns the first card, in layout order, whose app-widget provider class equals the
     * operation's provider ignoring case. A non-zero style must also equal the module's current
     * style. Inside a stack the matching child is always brought to the front. Null when nothing
     * matches.
     */
    fun getAppWidgetCardViewByOperation(opProvider: OperationProvider): WidgetCardView? {
        MethodRecorder.i(10482)
        val allWidgets = mCellLayout.allWidgets
        // Cards are scanned in the order allWidgets returns, and the first match ends the search.
        for (index in 0 until allWidgets.size) {
            val widget = allWidgets[index] as WidgetCard
            if (widget.itemInfo is AppWidgetItemInfo) {
                val className = (widget.itemInfo as AppWidgetItemInfo).provider!!.className
                MethodRecorder.i(2046)
                MethodRecorder.o(2046)
                if (className.equals(opProvider.provider, true) && widget is WidgetCardView) {
                    // Style 0 accepts any style. Otherwise getOperationStyle(type) must return the
                    // same number.
                    if (opProvider.style != 0) {
                        val style = opProvider.style
                        MethodRecorder.i(2047)
                        MethodRecorder.o(2047)
                        // A style mismatch moves on to the next card.
                        if (style != getOperationStyle(opProvider.type)) {
                            continue
                        }
                    }
                    MethodRecorder.o(10482)
                    return widget
                }
            } else if (widget.itemInfo is StackItemInfo) {
                // Each child of the stack is checked, and a style mismatch moves on to the next
                // child.
                val itemInfos = (widget.itemInfo as StackItemInfo).itemInfos as CopyOnWriteArrayList<*>
                for (itemIndex in 0 until itemInfos.size) {
                    val itemInfo = itemInfos[itemIndex] as ItemInfo
                    if (itemInfo is AppWidgetItemInfo) {
                        val className = itemInfo.provider!!.className
                        MethodRecorder.i(2046)
                        MethodRecorder.o(2046)
                        val provider = opProvider.provider
                        if (className.equals(provider, true) && widget is WidgetCardView) {
                            if (opProvider.style != 0) {
                                val style = opProvider.style
                                MethodRecorder.i(2047)
                                MethodRecorder.o(2047)
                                if (style != getOperationStyle(opProvider.type)) {
                                    continue
                                }
                            }
                            // Unlike getAppWidgetCardViewByProvider there is no scrollToItem flag
                            // here, so a match in a stack always reorders it.
                            if (widget.hostView is StackHostView) {
                                val hostView = widget.hostView as StackHostView
                                MethodRecorder.i(2046)
                                MethodRecorder.o(2046)
                                hostView.bringChildToFront(provider)
                            }
                            MethodRecorder.o(10482)
                            return widget
                        }
                    }
                }
            }
        }
        MethodRecorder.o(10482)
        return null
    }

    /**
     * Returns the first card, in layout order, that matches any of providerNames. App widgets
     * match by provider class ignoring case or by implUniqueCode, and MaML items only by
     * implUniqueCode. Layout order wins: with names [A, B] and cards [B-card, A-card], the B card
     * is returned.
     */
    override fun getAppWidgetCardViewByProvider(scrollToItem: Boolean, vararg providerNames: String): WidgetCardView? {
        MethodRecorder.i(10481)
        val allWidgets = mCellLayout.allWidgets
        // The outer loop is over cards, so an earlier card wins over a name listed earlier in
        // providerNames.
        for (index in 0 until allWidgets.size) {
            val widget = allWidgets[index] as WidgetCard
            if (widget.itemInfo is AppWidgetItemInfo) {
                val appWidgetItemInfo = widget.itemInfo as AppWidgetItemInfo
                for (provider in providerNames) {
                    if ((appWidgetItemInfo.provider!!.className.equals(provider, true)
                                || TextUtils.equals(appWidgetItemInfo.implUniqueCode, provider)) && widget is WidgetCardView
                    ) {
                        MethodRecorder.o(10481)
                        return widget
                    }
                }
            } else if (widget.itemInfo is MaMlItemInfo) {
                val maMlItemInfo = widget.itemInfo as MaMlItemInfo
                for (provider in providerNames) {
                    // MaML items are compared case-sensitively through TextUtils.equals, unlike
                    // the case-insensitive class-name test for app widgets.
                    if (TextUtils.equals(maMlItemInfo.implUniqueCode, provider) && widget is WidgetCardView) {
                        MethodRecorder.o(10481)
                        return widget
                    }
                }
            } else if (widget.itemInfo is StackItemInfo) {
                // In a stack the first matching child decides, and it is brought to the front only
                // when scrollToItem is true.
                val itemInfos = (widget.itemInfo as StackItemInfo).itemInfos as CopyOnWriteArrayList<*>
                for (itemIndex in 0 until itemInfos.size) {
                    val itemInfo = itemInfos[itemIndex] as ItemInfo
                    if (itemInfo is AppWidgetItemInfo) {
                        for (provider in providerNames) {
                            if (!itemInfo.provider!!.className.equals(provider, true)
                                && !TextUtils.equals(itemInfo.implUniqueCode, provider) || widget !is WidgetCardView
                            ) {
                                continue
                            }
                            // onEnterPelreDexTask passes false, so its lookup leaves stacks in
                            // their current order.
                            if (widget.hostView is StackHostView && scrollToItem) {
                                (widget.hostView as StackHostView).bringChildToFront(provider)
                            }
                            MethodRecorder.o(10481)
                            return widget
                        }
                    } else if (itemInfo is MaMlItemInfo) {
                        for (provider in providerNames) {
                            if (TextUtils.equals(itemInfo.implUniqueCode, provider) && widget is WidgetCardView) {
                                if (widget.hostView is StackHostView && scrollToItem) {
                                    (widget.hostView as StackHostView).bringChildToFront(provider)
                                }
                                MethodRecorder.o(10481)
                                return widget
                            }
                        }
                    }
                }
            }
        }
        MethodRecorder.o(10481)
        return null
    }

    /**
     * Casts the cell layout's widget list to List<WidgetCard> and returns it without copying.
     */
    fun getAllWidget(): List<WidgetCard> {
        MethodRecorder.i(10480)
        val widgets = mCellLayout.allWidgets as List<WidgetCard>
        MethodRecorder.o(10480)
        return widgets
    }

    /**
     * Returns the themed context held by the base class, as used when building the operation
     * manager and widget store.
     */
    fun getThemedContext(): Context {
        MethodRecorder.i(10462)
        val context = mThemedContext
        MethodRecorder.o(10462)
        return context
    }

    /**
     * Returns the manager created in the init block.
     */
    override fun getOperationManager(): OperationManager {
        MethodRecorder.i(10487)
        val mgr = operationManager
        MethodRecorder.o(10487)
        return mgr
    }

    /**
     * Absolute scroll of the cell layout; scrollToTopEdge uses it with 0.
     */
    fun smoothScrollTo(distance: Int) {
        MethodRecorder.i(10479)
        mCellLayout.smoothScrollTo(distance)
        MethodRecorder.o(10479)
    }

    /**
     * Relative scroll of the cell layout; adjustScrollToCard passes the offset that centres the
     * card.
     */
    fun smoothScrollYBy(distance: Int) {
        MethodRecorder.i(10478)
        mCellLayout.smoothScrollYBy(distance)
        MethodRecorder.o(10478)
    }

    /**
     * Looks up the module card for the operation type. A missing card defaults to style 3 for
     * "commerce" and 1 for any other type. Example: "social" with no card gives 1, so only a
     * requested style 1 matches.
     */
    private fun getOperationStyle(providerOrId: String): Int {
        MethodRecorder.i(10483)
        MethodRecorder.i(13236)
        val card = OperationHelper.getModuleCard(providerOrId)
        MethodRecorder.o(13236)

        // The card lookup happens before this check, so it runs for every type.
        if (TextUtils.equals(providerOrId, "commerce")) {
            val style = if (card == null) 3 else card.widgetStyle
            MethodRecorder.o(10483)
            return style
        } else {
            val style = if (card == null) 1 else card.widgetStyle
            MethodRecorder.o(10483)
            return style
        }
    }

    /**
     * Static bridges let runnables outside this class, such as those named in the comments below,
     * call its private methods.
     */
    companion object {

        /**
         * The log tag used throughout this class, and the same string getChildTag returns.
         */
        private const val TAG = "AssistContentView"

        // ViewActionRunnable kind 1, the callback of onStackRemove's delete (androidx.activity.MultiDeferredRunnable kind 8).
        @JvmStatic
        fun deleteStackItemData(view: AssistContentView, itemInfo: ItemInfo) = view.deleteStackItemData(itemInfo)

        // app.ratecard.AssistContentRunnable kinds 1-7: the bodies of the TaskExecutor/post lambdas above.
        @JvmStatic
        fun doAfterAuthorizedTask(view: AssistContentView) = view.doAfterAuthorizedTask()

        @JvmStatic
        fun scrollToTopEdge(view: AssistContentView) = view.scrollToTopEdge()

        @JvmStatic
        fun afterCTATask(view: AssistContentView) = view.afterCTATask()

        @JvmStatic
        fun onEnterPelreDexTask(view: AssistContentView) = view.onEnterPelreDexTask()

        @JvmStatic
        fun onEnterExtraTask(view: AssistContentView) = view.onEnterExtraTaskTask()

        @JvmStatic
        fun initLayoutController(view: AssistContentView) = view.initLayoutController()

        @JvmStatic
        fun printWidgetsTask(view: AssistContentView) = view.printCurrentWidgetsTask()

        /**
         * Written under the class lock in getInstance(context) and cleared in onDestroy. Volatile
         * makes the unlocked first read see the latest write.
         */
        @Volatile
        private var sInstance: AssistContentView? = null

        /**
         * Never creates a view. It returns null before the first getInstance(context) call and
         * after onDestroy.
         */
        @JvmStatic
        fun getInstance(): AssistContentView? {
            MethodRecorder.i(10429)
            if (sInstance == null) {
                MethodRecorder.o(10429)
                return null
            }
            val instance = sInstance
            MethodRecorder.o(10429)
            return instance
        }

        /**
         * Double-checked creation: only the first caller's context is used. Later calls return the
         * existing view whatever context they pass, until onDestroy clears it.
         */
        @JvmStatic
        fun getInstance(context: CardState): AssistContentView? {
            MethodRecorder.i(10428)
            if (sInstance == null) {
                // The second null test inside the lock stops two threads that both saw null from
                // creating two views.
                synchronized(AssistContentView::class.java) {
                    if (sInstance == null) {
                        Logger.debug(TAG, "getInstance")
                        sInstance = AssistContentView(context, null)
                    }
                }
            }
            val instance = sInstance
            MethodRecorder.o(10428)
            return instance
        }
    }
}
