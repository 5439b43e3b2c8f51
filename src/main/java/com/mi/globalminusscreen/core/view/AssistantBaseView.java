/*
 * Hosts a widget page inside an overlay window (CardState) and routes that overlay's lifecycle,
 * configuration and privacy-consent events to the widget layer. The constructor inflates the
 * subclass layout and wires a WidgetController to the CellHost, an app widget host, per-kind
 * widget delegates, a loader, a messenger adapter, a cold-launch helper and a state controller. It
 * then runs init right away unless the idle manager is idle or idle crashes have reached three; in
 * that case the first commonAfterOnEnter runs it. init either shows the privacy layout, which
 * takes touches while visible, or goes straight to doAfterAuthorized. Subclasses supply the theme,
 * layout, tag, receivers and authorization steps.
 */
package com.mi.globalminusscreen.core.view;

import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.utils.executor.i;
import androidx.core.view.WindowCompat;

import app.dispatch2.ActionTask;

import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.json.CardManager;


import app.dispatch5.ColdLaunchBaseHelper;
import app.dispatch5.ColdLaunchHelper;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.mi.globalminusscreen.database.repository.WidgetRepository;
import com.mi.globalminusscreen.gdpr.OnDismissListener;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.gdpr.PrivacyLayout;
import com.mi.globalminusscreen.homepage.cell.view.CellHost;
import com.mi.globalminusscreen.homepage.cell.view.WidgetMenu;
import com.mi.globalminusscreen.maml.MamlWidgetDelegate;
import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.AppInitTask;
import com.mi.globalminusscreen.service.track.OneTrackManager;
import com.mi.globalminusscreen.service.track.WidgetTrackListener;
import com.mi.globalminusscreen.utils.SystemKeyEventReceiver;
import com.mi.globalminusscreen.utils.aiassistant.MamlPreloadRetryTask;
import com.mi.globalminusscreen.utils.wallpaper.WallpaperUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;

import app.countlimit.CountLimitStrategy;
import app.countlimit.MultiTaskRunnable;

import app.tracking.util.AbstractTrackingDecoder;

import app.widget.drag.DragController;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.kotlin.reflect.MergedUtils;

import app.layout.DefaultWidgetHelper;
import app.layout.ScreenDimens;

import app.dispatch2.StringBuilderUtil;
import app.widget.LifecycleCallbacks;
import app.widget.TraceState;
import app.widget.ViewStateController;
import app.widget.WidgetAppWidgetHost;


import app.memory.IdleManager;

import app.utils.CommonUtils;

import overlay2.CallInterface;
import overlay2.CardState;
import overlay2.OverlayMessengerAdapter;

import resume.ResumeTasks;

import app.widget.stack.StackWidgetDelegate;

import app.init2.AppStartupTask;

import app.task.TaskRunnable;
import tasks.StartupTask;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.StatusBarUtil;
import app.util4.TaskExecutor;

import widget.AppWidgetDelegate;
import widget.WidgetChangeCallback;
import widget.WidgetContainer;
import widget.WidgetController;
import widget.WidgetControllerTask;
import widget.WidgetLoader;

/**
 * Abstract base for the overlay page; the constructor calls getChildTag, getChildThemeId and
 * getChildLayoutId, so subclasses must return those without relying on their own fields, which are
 * not yet assigned at that point.
 */
public abstract class AssistantBaseView extends FrameLayout implements LifecycleCallbacks, WidgetChangeCallback, CallInterface {

    // 屏幕dpi发生变化
    protected static final float sRecreateDensityThreshold = 0.05f;
    /**
     * Computed during field initialization inside the superclass construction, so the subclass
     * override of getChildTag runs before any subclass constructor body.
     */
    private final String TAG = getChildTag();
    protected Context mThemedContext;
    protected CellHost mCellLayout;
    protected WidgetController mWidgetController;
    protected OverlayMessengerAdapter mOverlayMessengerAdapter;
    protected ColdLaunchBaseHelper mColdLaunchHelper;
    protected final SystemKeyEventReceiver mSystemKeyEventReceiver;
    protected CardState mOverlay;
    protected WidgetTrackListener mCommonTrackDelegate;
    protected final ViewStateController mStateMachine;
    protected PrivacyLayout mPrivacyLayout;
    /**
     * Last status bar area mode applied by updateStatusBarContentDarkInMinus; starts at 0, so a
     * first reading of 0 applies nothing.
     */
    protected int mCurrentStatusBarAreaColorMode;
    /**
     * Screen density at construction; isDensityDpiMisMatch measures later changes against it.
     */
    protected final int mDensityCreatedBy;

    protected boolean mHasDoAfterAuthorized = false;

    /**
     * Set only at the end of init; ensureInit reads it so a deferred init runs once.
     */
    protected boolean hasInit = false;
    /**
     * Starts at 0, so the first checkFirebaseConfig after the epoch plus one hour always fetches.
     */
    protected long mLastCheckFirebaseConfigStamp;

    /**
     * Order matters: prefs and app startup first, then the density baseline, the theme and
     * inflation, then widget wiring that needs mCellLayout, and the idle check last because init
     * relies on everything above it. When hasPrivacyLayout is false, this view receives widget
     * change callbacks and the cold-launch helper is built with mode 1 instead of 0.
     */
    public AssistantBaseView(@NonNull CardState overlay, @Nullable AttributeSet attrs, boolean hasPrivacyLayout) {
        super(overlay.getContext(), attrs);

        MethodRecorder.i(9872);
        PrefHelpers.putBoolean("main_view_init_once", true);
        MethodRecorder.o(9872);
        // When the application hasn't finished its own setup, the startup work is queued here:
        // AppInitTask on a worker thread and StartupTask on the single-thread executor.
        if (!AppUtils.hasInitialized()) {
            MethodRecorder.i(15269);
            PAApplication application = PAApplication.getInstance();
            MethodRecorder.i(15270);
            TaskExecutor.runOnWorker(new AppInitTask(7, application));
            MethodRecorder.o(15270);
            TaskExecutor.runOnSingleThread(new StartupTask(10));
            MethodRecorder.o(15269);
        }

        MethodRecorder.i(9870);
        PrefHelpers.putBoolean("app_first_view_inited", true);
        MethodRecorder.o(9870);
        // Read from the overlay's context before any theming, so the baseline matches the
        // configuration the overlay was created with.
        mDensityCreatedBy = overlay.getContext().getResources().getConfiguration().densityDpi;
        ScreenDimens.initialize(overlay.getContext());

        setClipChildren(false);
        mOverlay = overlay;
        CardManager.attachOverlay(overlay);
        // The themed context, not the overlay context, inflates the layout, so subclass theme
        // attributes apply to every child view.
        mThemedContext = wrapContext(overlay.getContext(), getChildThemeId());
        DeviceUtils2.updateDarkMode(overlay.getContext());
        // Inflates into this view; the layout must contain R.id.cell_host, otherwise mCellLayout
        // is null and the next line throws.
        LayoutInflater.from(mThemedContext).inflate(getChildLayoutId(), this);
        mCellLayout = findViewById(R.id.cell_host);
        if (!hasPrivacyLayout) {
            mCellLayout.setOnWidgetChangeCallback(this);
        }
        mCellLayout.setOverlayWindow(overlay);
        TaskExecutor.runOnWorker(new ActionTask(17));

        Context context = mThemedContext;
        CellHost cellHost = mCellLayout;
        // The controller and the cell host point at each other: the controller uses cellHost as
        // its widget delegate, and cellHost uses the controller as its container delegate.
        WidgetController widgetController = new WidgetController();
        widgetController.context = context;
        widgetController.setWidgetDelegate(cellHost);
        cellHost.setWidgetContainerDelegate(widgetController);
        MethodRecorder.i(17176);
        widgetController.widgetHelper = new WidgetAppWidgetHost(context, 2048);
        // On first launch the host is deleted before startListening, so listening always starts
        // after that reset.
        if (DefaultWidgetHelper.isFirstLaunch()) {
            widgetController.widgetHelper.deleteHost();
        }
        widgetController.widgetHelper.startListening();
        MethodRecorder.o(17176);
        AppWidgetDelegate appWidgetDelegate = new AppWidgetDelegate();
        appWidgetDelegate.bindRequestPending = false;
        appWidgetDelegate.pendingWidgets = new CopyOnWriteArrayList<>();
        // Rejects a null themed context before it is stored in the app widget delegate and passed
        // to getApplicationContext below.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        appWidgetDelegate.context = context;
        appWidgetDelegate.callback = cellHost;
        appWidgetDelegate.widgetSet = new HashSet<>();
        appWidgetDelegate.appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        widgetController.setAppWidgetDelegate(appWidgetDelegate);
        WidgetAppWidgetHost appWidgetHost = widgetController.widgetHelper;
        MethodRecorder.i(17317);
        // The app widget delegate shares the controller's host instead of creating a second one,
        // so widget ids it binds belong to the same host.
        appWidgetDelegate.widgetHost = appWidgetHost;
        MethodRecorder.o(17317);
        MamlWidgetDelegate mamlWidgetDelegate = new MamlWidgetDelegate();
        mamlWidgetDelegate.context = context;
        mamlWidgetDelegate.delegate = cellHost;
        widgetController.setMaMlWidgetDelegate(mamlWidgetDelegate);
        widgetController.setStackWidgetDelegate(new StackWidgetDelegate(context, cellHost, cellHost));
        widgetController.setWorkRecord(new androidx.work.impl.model.e_2(context, cellHost));
        // The loader and its repository use the application context, not the themed one.
        WidgetLoader widgetLoader = new WidgetLoader(context, widgetController.widgetHelper);
        Context applicationContext = context.getApplicationContext();
        widgetLoader.context = applicationContext;
        widgetLoader.repository = new WidgetRepository(applicationContext);
        new WidgetAIAssistantRepository(applicationContext);
        widgetController.setWidgetListener(widgetLoader);
        // Seeds the current network state before the controller registers for package install and
        // network updates, so the controller starts with a known value.
        widgetController.setNetworkConnected(AssistantReceiver.getInstance().enabled);
        PackageInstallReceiver.getInstance().addListener(widgetController);
        AssistantReceiver.getInstance().addNetworkListener(widgetController);
        mWidgetController = widgetController;

        OverlayMessengerAdapter messengerAdapter = new OverlayMessengerAdapter();
        messengerAdapter.widgetController = widgetController;
        // Messages from the adapter are handled on the main looper.
        messengerAdapter.handler = new Handler(Looper.getMainLooper());
        mOverlayMessengerAdapter = messengerAdapter;

        mColdLaunchHelper = hasPrivacyLayout
                ? new ColdLaunchHelper(mWidgetController, 0)
                : new ColdLaunchHelper(mWidgetController, 1);
        mSystemKeyEventReceiver = new SystemKeyEventReceiver();
        mCommonTrackDelegate = new WidgetTrackListener();
        // The state controller keeps a back reference to this view and starts in
        // TraceState.STDOUT.
        ViewStateController stateController = new ViewStateController();
        stateController.assistantView = this;
        stateController.currentState = TraceState.STDOUT;
        mStateMachine = stateController;

        // Init is delayed while idle or after repeated crashes in the idle state
        IdleManager idleManager = IdleManager.getInstance();
        MethodRecorder.i(10786);
        MethodRecorder.i(10785);
        // Idle means IdleManager's memoryState equals 3.
        boolean isIdle = idleManager.memoryState == 3;
        MethodRecorder.o(10785);
        MethodRecorder.i(15807);
        MethodRecorder.o(15807);
        MethodRecorder.i(15810);
        // Idle crash counter: 2 still allows init here, 3 or more defers it; ensureInit resets it
        // to 0 once a deferred init succeeds.
        int crashTimes = PrefHelpers.getInt("idle_crash_times", 0);
        LogAndPrefShortcuts.p(crashTimes, "needDelayInit: ", "CrashHandler");
        boolean needDelayInit = crashTimes >= 3;
        MethodRecorder.o(15810);
        MethodRecorder.i(535);
        boolean devMode = Logger2.debugEnabled;
        MethodRecorder.o(535);
        // In debug mode idle is reported ahead of the crash reason when both hold.
        if (devMode) {
            if (isIdle) {
                i.y(PAApplication.getInstance(), "IDLE state");
            } else if (needDelayInit) {
                i.y(PAApplication.getInstance(), "IDLE state after crash");
            }
        }
        MethodRecorder.o(10786);
        // Any deferral leaves hasInit false, so the first commonAfterOnEnter runs init through
        // ensureInit.
        if (!isIdle && !needDelayInit) {
            init();
        }
    }

    /**
     * Runs a deferred init and then clears the idle crash counter, so a later construction is not
     * delayed by old crashes. When init already ran in the constructor, the counter is left
     * unchanged.
     */
    private void ensureInit() {
        if (!hasInit) {
            AssistantBaseView.this.init();
            MethodRecorder.i(15807);
            MethodRecorder.o(15807);
            MethodRecorder.i(15811);
            PrefHelpers.putInt("idle_crash_times", 0);
            MethodRecorder.o(15811);
        }
    }

    /**
     * Called from init, once per init run.
     */
    public abstract void initBroadcastReceiver();

    /**
     * Called from onDestroy after unRegisterReceiversAndCallbacks.
     */
    public abstract void unRegisterBroadcastReceiver();

    @Override
    public abstract void onWidgetAdded(View v, ItemInfo info);

    @Override
    public abstract void onWidgetRemoved(View v);

    @Override
    public abstract void onWidgetChanged(List<View> viewList);

    @Override
    public void onEnter() {
    }

    /**
     * Marks the app as left, schedules idle and optional cleanup work, tears down transient UI,
     * starts background widget work when consent allows, and resets per-visit counters and
     * tracking.
     */
    @Override
    public void onLeave() {
        Logger2.debug(TAG, "onLeave : ");

        // setUp runs before each access to AssetTextReader.stateManager in this class.
        AssistStateManager.setUp();
        AssetTextReader.stateManager.onLeave();
        IdleManager idleManager = IdleManager.getInstance();
        MethodRecorder.i(10780);
        idleManager.setState(2);
        MethodRecorder.i(10782);
        PAApplication.getInstance();
        MethodRecorder.i(5050);
        MethodRecorder.o(5050);
        Runnable idleTask = idleManager.idleRunnable;
        // Removing before posting keeps a single idle runnable pending across repeated leaves;
        // commonAfterOnEnter removes it again.
        TaskExecutor.removeMainCallbacks(idleTask);
        TaskExecutor.postOnMainDelayed(idleTask, IdleManager.IDLE_THRESHOLD);
        MethodRecorder.o(10782);
        // The cleanup queue is scheduled only when DeviceUtils2.sEnableLeaveTask is set, with its
        // own delay from IdleManager.getCleanDelay.
        if (DeviceUtils2.sEnableLeaveTask) {
            Runnable cleanTask = idleManager.taskQueue;
            TaskExecutor.removeMainCallbacks(cleanTask);
            TaskExecutor.postOnMainDelayed(cleanTask, IdleManager.getCleanDelay());
        }
        MethodRecorder.o(10780);

        mCellLayout.onLeave();
        if (mPrivacyLayout != null) {
            MethodRecorder.i(9507);
            Dialog dialog = mPrivacyLayout.dialog;
            if (dialog != null && dialog.isShowing()) {
                mPrivacyLayout.dialog.dismiss();
            }
            // The reference is cleared even when the dialog was not showing, so a new one is
            // needed after each leave.
            mPrivacyLayout.dialog = null;
            MethodRecorder.o(9507);
        }

        WidgetController widgetController = mWidgetController;
        MethodRecorder.i(17220);
        Logger2.debug("Widget-Controller", " onLeave :");
        // While the privacy flow is still required, no widget controller task is started on leave.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("Widget-Controller", "not agree the privacy, won't fetch data!");
            MethodRecorder.o(17220);
        } else {
            TaskExecutor.runOnWorker(new WidgetControllerTask(widgetController, 1));
            MethodRecorder.o(17220);
        }

        // Count limits are cleared on every leave, so each visit starts counting from zero.
        CountLimitStrategy countLimitStrategy = CountLimitStrategy.getInstance();
        MethodRecorder.i(8188);
        countLimitStrategy.clearState();
        MethodRecorder.o(8188);
        mCommonTrackDelegate.onLeave();
        mSystemKeyEventReceiver.onLeave();

        MethodRecorder.i(5358);
        Logger2.debug("AssistAiOptionsUtil", "startCheckPreloadAndPrepareDataOnLeave");
        TaskExecutor.runOnWorker(new MamlPreloadRetryTask());
        MethodRecorder.o(5358);
    }

    /**
     * Pauses the cell host and hides any open widget menu; the overlay delegate is cast to
     * DragController, so it must be one.
     */
    @Override
    public void onPause() {
        Logger2.debug(TAG, "onPause : ");

        AssistStateManager.setUp();
        AssetTextReader.stateManager.onPause();

        mCellLayout.onPause();
        DragController delegate = (DragController) mOverlay.getDelegate();
        MethodRecorder.i(17953);
        WidgetMenu widgetMenu = delegate.widgetMenu;
        if (widgetMenu != null) {
            widgetMenu.hide();
        }
        MethodRecorder.o(17953);
        mCommonTrackDelegate.onPause();
    }

    /**
     * While the privacy layout is visible, resume skips the cell host, the resume tasks and
     * tracking; only the state manager is resumed.
     */
    @Override
    public void onResume() {
        Logger2.debug(TAG, "onResume :   " + " isPrivacyLayoutInvisible :  " + isPrivacyLayoutInvisible());

        AssistStateManager.setUp();
        AssetTextReader.stateManager.onResume();
        if (isPrivacyLayoutInvisible()) {
            mCellLayout.onResume();

            TaskExecutor.runOnWorker(() -> ResumeTasks.run(getContext()));

            mCommonTrackDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        Logger2.debug(TAG, "onStart : ");
        mCellLayout.onStart();
    }

    /**
     * If a drag is still in progress when stopping, its end animation is run so no drag stays
     * half-finished.
     */
    @Override
    public void onStop() {
        Logger2.debug(TAG, "onStop : ");

        mCellLayout.onStop();
        mCommonTrackDelegate.onStop();
        DragController delegate = (DragController) mOverlay.getDelegate();
        MethodRecorder.i(17954);
        if (delegate.currentDragObject != null) {
            delegate.animateDragEnd();
        }
        MethodRecorder.o(17954);
    }

    public abstract void unRegisterReceiversAndCallbacks();

    /**
     * The cell host is destroyed first, then subclass receivers and callbacks, then broadcast
     * receivers, then the key event receiver.
     */
    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy " + this);

        mCellLayout.onDestroy();

        unRegisterReceiversAndCallbacks();
        unRegisterBroadcastReceiver();

        mSystemKeyEventReceiver.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MethodRecorder.i(234);
        boolean isDarkMode = DeviceUtils2.isDarkMode(mThemedContext);
        // DeviceUtils2.isDarkMode is static and is updated before the check. Only an actual light/dark flip
        // triggers a refresh; repeated calls with the same mode do nothing.
        boolean darkModeChanged = isDarkMode != DeviceUtils2.isDarkMode;
        DeviceUtils2.isDarkMode = isDarkMode;
        MethodRecorder.o(234);
        if (darkModeChanged) {
            Logger2.info(TAG, "onConfigurationChanged ");
            // With no overlay the static flag is still updated above, so a repeat call with the
            // same mode later won't refresh.
            if (mOverlay != null) {
                // runOnReady defers until the overlay is ready; postConfigurationChange then posts
                // refreshCellLayout to the main thread.
                mOverlay.runOnReady(this::postConfigurationChange);
                changeStatusBarColorIfPrivacyShow();
                doOnConfigurationChangedDarkModeChanged();
            }
        }
    }

    /**
     * Builds a context for this app's own package with its code included and wraps it in the given
     * theme. On any exception it logs and returns the original context without the theme.
     */
    public Context wrapContext(Context context, int themeId) {
        try {
            Context mediaStartupContext = context.createPackageContext(context.getPackageName(), Context.CONTEXT_INCLUDE_CODE |
                    Context.CONTEXT_IGNORE_SECURITY);
            return new ContextThemeWrapper(mediaStartupContext, themeId);
        } catch (Exception e) {
            CommonUtils.logException(e, new StringBuilder("doCodeResSegregation failed, "), TAG);
        }
        return context;
    }

    /**
     * Returns true, after running onDestroy, only when density moved by more than
     * sRecreateDensityThreshold relative to the baseline. Example: baseline 440 to 480 gives
     * 40/440 ≈ 0.091, so true; 440 to 460 gives 20/440 ≈ 0.045, so false.
     */
    public boolean isDensityDpiMisMatch(CardState overlay) {
        Configuration configuration = overlay.getContext().getResources().getConfiguration();
        if (Logger2.isDebugEnabled()) {
            Log.d(TAG, "Old Density: " + mDensityCreatedBy);
            Log.d(TAG, "New Density: " + configuration.densityDpi);
        }

        if (configuration.densityDpi != mDensityCreatedBy) {
            // The float division means a baseline of 0 gives Infinity here, so any change counts
            // as over the threshold.
            if (((float) (Math.abs(configuration.densityDpi - mDensityCreatedBy)) / mDensityCreatedBy) > sRecreateDensityThreshold) {
                onDestroy();
                return true;
            } else {
                Log.d(TAG, "Recreate density threshold not reached");
                return false;
            }
        }
        return false;
    }

    public abstract boolean canBindWithOverlay(CardState overlay);

    public abstract boolean bindedWithOverlay(CardState overlay);

    public abstract void addListener();

    /**
     * While the privacy layout is visible it consumes every touch instead of this view's default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPrivacyShow()) {
            return mPrivacyLayout.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    private boolean isPrivacyShow() {
        return mPrivacyLayout != null && mPrivacyLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Exact complement of isPrivacyShow: true when no privacy layout exists or it is not visible.
     */
    public boolean isPrivacyLayoutInvisible() {

        return mPrivacyLayout == null || mPrivacyLayout.getVisibility() != View.VISIBLE;
    }

    public abstract OperationManager getOperationManager();

    public abstract WidgetCardView getAppWidgetCardViewByProvider(boolean isStack, String... providers);

    public abstract TopCardDelegate getTopCardDelegate();

    /**
     * Moves this view to another overlay: a null overlay only clears the reference, and the same
     * overlay does nothing. Otherwise the old overlay may be closed and this view is removed from
     * it, then the theme and dark mode are recomputed and this view is added to the new overlay.
     */
    public void setOverlay(CardState overlay) {
        Logger2.debug(TAG, "setOverlay");
        if (mOverlay != overlay) {
            // Clearing does not remove this view from the old overlay or reset the cell host's
            // overlay window.
            if (overlay == null) {
                mOverlay = null;
                return;
            }
            AssistStateManager.setUp();
            // The old overlay is closed only when the state manager reports isInEvroVan.
            if (mOverlay != null && AssetTextReader.stateManager.isInEvroVan()) {
                mOverlay.closeOverlay(0);
            }
            if (mOverlay != null) {
                mOverlay.removeOverlayView(this);
            }
            mOverlay = overlay;
            mThemedContext = wrapContext(overlay.getContext(), getChildThemeId());
            DeviceUtils2.updateDarkMode(overlay.getContext());
            mOverlay.addOverlayView(this);
            mCellLayout.setOverlayWindow(overlay);
            if (mPrivacyLayout != null) {
                mPrivacyLayout.setThemeContext(mOverlay.getThemeContext());
            }

            // Listeners are re-added only when already attached to a window.
            if (isAttachedToWindow()) {
                addListener();
            }
        }
    }

    public WidgetContainer getWidgetController() {
        return mWidgetController;
    }

    public abstract ViewStateController getStateMachine();

    public abstract boolean isInState(TraceState state);

    public abstract boolean isDragging();

    public abstract void afterCTA();

    /**
     * Shared post-consent step: enters the cell host, resets animations unless a drag is active,
     * then either finishes the cold launch or restarts tracking and counting, and finally updates
     * the status bar.
     */
    public void afterCTACommonFunc() {
        Logger2.debug(TAG, "afterCTACommonFunc");
        mCellLayout.onEnter();
        // Animation status is reset only when nothing is being dragged, so an active drag keeps
        // its state.
        if (((DragController) mOverlay.getDelegate()).getCurrentDragObject() == null) {
            mCellLayout.initAnimationStatus();
        }

        ColdLaunchBaseHelper coldLaunchHelper = mColdLaunchHelper;
        CellHost cellHost = mCellLayout;
        if (Logger2.isDebugEnabled()) {
            String helperTag = coldLaunchHelper.name;
            StringBuilderUtil.logBooleanAppend(new StringBuilder("afterCTA, mColdLaunch = ").append(coldLaunchHelper.enabled).append("mInitialized = "),
                    helperTag, coldLaunchHelper.initialized);
        }
        // Marked before the branch, so the helper sees consent granted even when its pending task
        // waits for initialization.
        coldLaunchHelper.mAfterCTA = true;
        // The cold-launch flag (enabled) is consumed on the first call. If the helper is
        // initialized, the pending task runs now. If it is neither initialized nor initializing,
        // initialization starts. If it is already initializing, the task stays in pendingTask.
        if (coldLaunchHelper.enabled) {
            coldLaunchHelper.enabled = false;
            coldLaunchHelper.pendingTask = new MultiTaskRunnable(7, coldLaunchHelper, cellHost);
            if (coldLaunchHelper.initialized) {
                coldLaunchHelper.pendingTask.run();
            } else if (!coldLaunchHelper.initializing) {
                Logger2.debug(coldLaunchHelper.name, "CellAILayout processInitialization");
                coldLaunchHelper.processInitialization();
            }
        } else {
            Logger2.debug(TAG, "afterCTACommonFunc, mColdLaunchHelper.afterCTA");
            // Not a cold launch: enable tracking (the widget counter's provider path reads it), clear
            // the count limits, then count again on the single-thread executor.
            Context applicationContext = getContext().getApplicationContext();
            MethodRecorder.i(8258);
            AbstractTrackingDecoder.sTrackingEnabled = true;
            MethodRecorder.o(8258);
            CountLimitStrategy countLimitStrategy = CountLimitStrategy.getInstance();
            MethodRecorder.i(8180);
            countLimitStrategy.clearState();
            TaskExecutor.runOnSingleThread(new TaskRunnable(29, countLimitStrategy, applicationContext));
            MethodRecorder.o(8180);
        }
        // Applies status bar changes only when the wallpaper's status bar mode differs from the
        // last applied one.
        updateStatusBarContentDarkInMinus();
        MethodRecorder.i(14209);
        MethodRecorder.i(14045);
        System.currentTimeMillis();
        MethodRecorder.o(14045);
        MethodRecorder.o(14209);
    }

    /**
     * Acts only when the privacy layout is showing and the overlay has a window; the light
     * background flag then follows the current dark mode.
     */
    public void changeStatusBarColorIfPrivacyShow() {
        // 如果iralayout显示，则优先根据iralayout实际颜色绘制
        if (mOverlay != null && mOverlay.getWindow() != null) {
            if (isPrivacyShow()) {
                StatusBarUtil.setLightBackground(mOverlay.getWindow(), MergedUtils.isDarkMode(getContext()));
            }
        }
    }

    /**
     * Example: stored mode 0, current 1, so 1 is stored and changeStatusBarMode runs; a second
     * call still reading 1 returns early.
     */
    private void updateStatusBarContentDarkInMinus() {

        int currentStatusBarAreaColorMode = WallpaperUtils.getCurrentStatusBarAreaColorMode();

        StringBuilder builder = new StringBuilder("updateStatusBarContentDarkInMinus() currentStatusBarAreaColorMode=")
                .append(currentStatusBarAreaColorMode).append("&&mCurrentStatusBarAreaColorMode=");
        LogAndPrefShortcuts.s(TAG, mCurrentStatusBarAreaColorMode, builder);
        if (currentStatusBarAreaColorMode == mCurrentStatusBarAreaColorMode) {
            return;
        }

        mCurrentStatusBarAreaColorMode = currentStatusBarAreaColorMode;
        changeStatusBarMode();

    }

    /**
     * Sets the light status bar flag from the wallpaper and then puts the window into edge-to-edge
     * mode with a hidden navigation bar.
     */
    private void changeStatusBarMode() {
        if (mOverlay == null) {
            Logger2.warn(TAG, "change bar mode lay is null");
            return;
        }
        Window window = mOverlay.getWindow();
        if (window != null) {
            // 需求按照 wallpaper 设置
            boolean isStatusBarLight = WallpaperUtils.hasLightBgForStatusBar();
            // Used only in the error log message below.
            boolean isNavLight = !DeviceUtils2.isDarkModeEnabled();
            MethodRecorder.i(166);
            Logger2.info("StatusBarUtil", "changeStatusBarColor " + isStatusBarLight);
            // Stays -1 in the error log if reading the decor view failed before the flags were
            // read.
            int uiVisibility = -1;
            try {
                View decorView = window.getDecorView();
                uiVisibility = decorView.getSystemUiVisibility();
                // Only the light status bar bit is set or cleared; every other system UI flag
                // keeps its value.
                if (isStatusBarLight) {
                    uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(uiVisibility);
            } catch (Exception e) {
                Logger2.error("StatusBarUtil",
                        new StringBuilder("changeBGMode isNavLight = ").append(isNavLight).append(" isStatusBarLight = ")
                                .append(isStatusBarLight).append(" uiVisiBility = ").append(uiVisibility).toString(), e);
            }
            MethodRecorder.o(166);
            MethodRecorder.i(9733);
            // Content draws behind the system bars; the navigation bar is transparent, hidden, and
            // comes back only transiently on a swipe.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setNavigationBarColor(0);
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            MethodRecorder.o(9733);
        }
    }

    @Override
    public abstract Bundle onCall(String method, String arg, Bundle extras);

    @Override
    public abstract boolean onInvoke(String method, String arg, Bundle extras);

    /**
     * Remote config is fetched only with a network connection and after privacy consent, then at
     * most once per hour.
     */
    public void checkConfig() {
        // 无网络返回
        if (!CommonUtils.isNetworkConnected(PAApplication.getInstance())) {
            return;
        }
        // 用户还未同意隐私协议，则不发起请求
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("HTTP", "not agree the privacy, won't fetch data!");
            return;
        }
        long curTimeStamp = System.currentTimeMillis();
        checkFirebaseConfig(curTimeStamp);

    }

    private void checkFirebaseConfig(long curTimeStamp) {
        // 检查配置项有效性(拉取间隔大于等于一小时)
        if (Math.abs(curTimeStamp - mLastCheckFirebaseConfigStamp) >= 3600000L) {
            // The stamp is updated before the fetch is queued, so a failed fetch still waits an
            // hour.
            mLastCheckFirebaseConfigStamp = curTimeStamp;

            // 检查 firebase 配置项有效性
            TaskExecutor.runOnWorker(AssistantBaseView::runFirebaseConfigFetch);

        }
    }

    /**
     * Static so it can be queued on a worker without holding this view.
     */
    public static void runFirebaseConfigFetch() {
        RemoteConfigManager.getInstance().fetchAndActivate();
    }

    public abstract void onLocalOrRegionChanged();

    /**
     * Posting to the main thread runs the refresh after the current message, even when called from
     * the main thread.
     */
    public void postConfigurationChange() {
        TaskExecutor.postOnMain(this::refreshCellLayout);

    }

    public abstract void doAfterAuthorized(boolean isFromAgreePrivacy, boolean registerGlobalIntentReceiver);

    public abstract boolean isAuthorized();

    public abstract void forceFitSystemWindows();

    /**
     * init itself does not check hasInit; only ensureInit guards against a second run, which would
     * register broadcast receivers again.
     */
    public void init() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "init");
        }
        MethodRecorder.i(15286);
        Logger2.debug("PAApplication", "lazyInit...");
        TaskExecutor.runOnWorker(new AppStartupTask(false, 2));
        MethodRecorder.o(15286);
        initBroadcastReceiver();
        // When privacy must be shown, the privacy layout is inflated and the cell host's scroll
        // state is set to 4; otherwise authorization proceeds at once with both flags false.
        if (PrivacyConsent.isNeedShowPrivacy()) {
            initPrivacyLayout();
            if (mCellLayout != null) {
                mCellLayout.setScrollState(4);
            }
        } else {
            doAfterAuthorized(false, false);
        }
        hasInit = true;
    }

    /**
     * The stub is replaced by its layout on first inflate, so a later call cannot find
     * R.id.iraLayout again; call this at most once.
     */
    public void initPrivacyLayout() {
        mPrivacyLayout = (PrivacyLayout) ((ViewStub) findViewById(R.id.iraLayout)).inflate();
        mPrivacyLayout.setThemeContext(mOverlay.getThemeContext());
        mPrivacyLayout.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                MethodRecorder.i(10408);
                // Dismissing the layout counts as agreement from the privacy screen, so
                // doAfterAuthorized gets true as its first argument.
                doAfterAuthorized(true, false);
                MethodRecorder.o(10408);
            }
        });
    }

    /**
     * Hides a visible privacy layout and authorizes, with false for both flags.
     */
    public void onAgreePrivacy() {
        if (mPrivacyLayout != null && mPrivacyLayout.getVisibility() == View.VISIBLE) {
            mPrivacyLayout.setVisibility(GONE);
        }
        doAfterAuthorized(false, false);
    }

    public abstract void doOnConfigurationChangedDarkModeChanged();

    public abstract int getChildThemeId();

    public abstract int getChildLayoutId();

    public abstract String getChildTag();

    @Override
    public void onStackAdd(ItemInfo itemInfo) {

    }

    @Override
    public void onStackUpdate(ItemInfo itemInfo) {
    }

    @Override
    public void onStackRemove(ItemInfo itemInfo) {
    }

    public void onScrollEnd() {
    }

    @Override
    public void onScrollStart() {
    }

    /**
     * Records the session start, records the first enter time once, enters the state manager and
     * tracking, runs any deferred init, then leaves idle and cancels the work onLeave scheduled.
     */
    public void commonAfterOnEnter() {
        Logger2.debug(TAG, "onEnter ");
        PrefHelpers.putLong("duration_totaltime", System.currentTimeMillis());

        MethodRecorder.i(9809);
        // -1 means not yet recorded. An install that is not a first launch stores 0; a first
        // launch stores the current time. Either value keeps this branch from writing again.
        if (PrefHelpers.getLong("app_first_enter_time", -1L) != -1L) {
            MethodRecorder.o(9809);
        } else if (!DefaultWidgetHelper.isFirstLaunch()) {
            PrefHelpers.putLong("app_first_enter_time", 0L);
            MethodRecorder.o(9809);
        } else {
            PrefHelpers.putLong("app_first_enter_time", System.currentTimeMillis());
            MethodRecorder.o(9809);
        }

        AssistStateManager.setUp();
        AssetTextReader.stateManager.onEnter();
        mCommonTrackDelegate.onEnter();
        // Init runs before the idle state is set to 1, so a deferred init still sees the state it
        // was deferred in.
        ensureInit();
        IdleManager idleManager = IdleManager.getInstance();
        MethodRecorder.i(10779);
        idleManager.setState(1);
        MethodRecorder.i(10781);
        com.bumptech.glide.Glide.with(PAApplication.getInstance()).resumeRequests();
        // Cancels the idle and cleanup runnables posted by onLeave, so a quick return does not
        // trigger them.
        TaskExecutor.removeMainCallbacks(idleManager.idleRunnable);
        MethodRecorder.o(10781);
        TaskExecutor.removeMainCallbacks(idleManager.taskQueue);
        MethodRecorder.o(10779);
        refreshPrivacy();
        mSystemKeyEventReceiver.onEnter();
    }

    private void refreshPrivacy() {
        // With no privacy layout showing, consent state is rechecked on a worker. Otherwise the
        // checkbox is synced: hidden once agreed (acceptPrivacy reads its visibility), shown
        // pre-checked while not agreed.
        if (mPrivacyLayout == null || mPrivacyLayout.getVisibility() != View.VISIBLE) {
            TaskExecutor.runOnWorker(() -> PrivacyConsent.syncPersonalizedAdState(getContext()));
        } else {
            PrivacyLayout privacyLayout = mPrivacyLayout;
            MethodRecorder.i(9506);
            MethodRecorder.i(9451);
            MethodRecorder.o(9451);
            int visibility = privacyLayout.checkBox.getVisibility();
            if (!PrivacyConsent.needsPrivacyFlow()) {
                if (visibility == View.VISIBLE) {
                    privacyLayout.checkBox.setVisibility(View.INVISIBLE);
                }
            } else {
                if (visibility != View.VISIBLE) {
                    privacyLayout.checkBox.setVisibility(View.VISIBLE);
                }
                if (!privacyLayout.checkBox.isChecked()) {
                    privacyLayout.checkBox.setChecked(true);
                }
            }
            MethodRecorder.o(9506);
        }
    }

    /**
     * Also used as the posted target of postConfigurationChange; with no cell host nothing is
     * refreshed and wallpaper adaptation is skipped.
     */
    private void refreshCellLayout() {
        if (mCellLayout != null) {
            mCellLayout.refreshCells();
            doOnConfigurationChangedAdaptToWallpaper();
        }
    }

    public abstract void doOnConfigurationChangedAdaptToWallpaper();

    /**
     * Handles the agree click: light status bar background, navigation bar contrast off on the
     * open overlay, then widgets load and afterCTA runs before the agree broadcast is sent
     * locally.
     */
    public void doCommonOnClickAgree() {

        StatusBarUtil.setLightBackground(mOverlay.getWindow(), true);
        MethodRecorder.i(9739);
        // The overlay used here comes from CardManager, not mOverlay, and must be open.
        if (CardManager.getOverlay() != null && !CardManager.getOverlay().isClosed()) {
            Window window = CardManager.getOverlay().getWindow();
            if (window != null) {
                window.setNavigationBarContrastEnforced(false);
                // darkNavigationBar false sets the light navigation bar flag.
                app.core.CommonUtils.INSTANCE.setWindowUiFlag(window, false);
            }
        }
        MethodRecorder.o(9739);
        // Widgets are loaded before afterCTA, which may run the cold-launch task that depends on
        // them.
        mColdLaunchHelper.loadWidget();
        afterCTA();
        Intent intent = new Intent("com.mi.globalminusscreen.PRIVACY_AGREE");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Consent follow-up: queues ActionTask 16, checks config, stores the agreement with isClick,
     * starts OneTrack and creates Firebase Analytics once.
     */
    public void doCommonAfterClickAgree(boolean isClick) {
        TaskExecutor.runOnWorker(new ActionTask(16));
        checkConfig();
        AppUtils.setPrivacyAgreed(PAApplication.getInstance(), isClick);
        OneTrackManager.getInstance().init(PAApplication.getInstance());
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        MethodRecorder.i(14260);
        // Firebase Analytics is created and user properties pushed only on the first call; later
        // calls keep the existing instance.
        if (analyticsTracker.analytics == null) {
            analyticsTracker.analytics = FirebaseAnalytics.getInstance(PAApplication.getInstance());
            analyticsTracker.updateUserProperties(true);
            MethodRecorder.i(14274);
            MethodRecorder.o(14274);
        }
        MethodRecorder.o(14260);
    }

    /**
     * Re-entry while privacy may still be pending: checkConfig stops by itself when consent is
     * missing, and the status bar follows the privacy layout only if it is showing.
     */
    public void commonAfterOnEnterForPrivacy() {

        checkConfig();
        TaskExecutor.runOnWorker(new ActionTask(16));

        changeStatusBarColorIfPrivacyShow();
    }

}
