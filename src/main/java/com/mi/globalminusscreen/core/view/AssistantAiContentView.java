/*
 * Provides the single content view of the AI page inside the assistant overlay, built on
 * AssistantBaseView. getInstance(CardState) creates it lazily under a lock. The constructor
 * registers it with its overlay and leaves a weak reference in AssistHolderController. onDestroy
 * clears the instance so the next call builds a fresh one. When the view attaches, addListener
 * re-registers the nav-bar observer, loads widgets and posts follow-up work. doAfterAuthorized and
 * onEnter share the mHasDoAfterAuthorized flag, which decides whether the post-consent work runs.
 * Many overrides of the base contract do nothing beyond MethodRecorder bracketing.
 */
package com.mi.globalminusscreen.core.view;

import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.operation.OperationManager;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.TrackConsumer;
import com.mi.globalminusscreen.service.track.TrackTimeTask;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.TopCardDelegate;
import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import feature.SystemReceiverRegistry;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import app.util4.TaskExecutor;
import app.util4.NavBarHelper;
import app.util4.Logger2;

import app.init2.ModuleConfigManager;

import app.helper.AppHelper;

import overlay2.CardState;
import overlay2.AssistantOverlayWindow;

import app.widget.AssistHolderController;
import app.widget.ViewStateController;
import app.widget.TraceState;
import app.widget.RecorderUtils;

import app.dispatch4.DispatchRunnable;
import app.dispatch2.ActionTask;
import com.mi.globalminusscreen.R;

import scroll.DragState;

public class AssistantAiContentView extends AssistantBaseView implements View.OnClickListener, com.mi.globalminusscreen.utils.NavBarHelper.OnNavBarChangeListener {

    private static final String TAG = "AssistantAiContentView";

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed view.
     */
    private static volatile AssistantAiContentView sInstance;

    /**
     * 获取实例（双重检查的单例）
     */
    public static AssistantAiContentView getInstance(CardState overlay) {
        MethodRecorder.i(10371);
        // The outer check skips the lock once the view exists, and the inner check stops two
        // racing threads from both constructing. The overlay argument is used only on that first
        // creation; later calls ignore it and return the existing view.
        if (sInstance == null) {
            synchronized (AssistantAiContentView.class) {
                if (sInstance == null) {
                    Logger2.debug(TAG, "getInstance");
                    sInstance = new AssistantAiContentView(overlay, null);
                }
            }
        }

        MethodRecorder.o(10371);
        return sInstance;
    }

    @Nullable
    public static AssistantAiContentView getInstance() {
        MethodRecorder.i(10372);
        if (sInstance == null) {
            MethodRecorder.o(10372);
            return null;
        }
        MethodRecorder.o(10372);
        return sInstance;
    }

    /**
     * The view registers itself as the overlay's view and as its own click listener. The holder
     * keeps it only through a WeakReference, so AssistHolderController does not keep a destroyed
     * view alive.
     */
    public AssistantAiContentView(CardState overlay, AttributeSet attrs) {
        super(overlay, attrs, true);
        setOnClickListener(this);
        overlay.addOverlayView(this);

        AssistHolderController holderController = AssistHolderController.getInstance();
        MethodRecorder.i(10514);
        holderController.holder = new WeakReference<>(this);
        MethodRecorder.o(10514);
    }

    @Override
    public int getChildThemeId() {
        MethodRecorder.i(10368);
        MethodRecorder.o(10368);
        return R.style.PaTheme_Translucent;
    }

    @Override
    public int getChildLayoutId() {
        MethodRecorder.i(10369);
        MethodRecorder.o(10369);
        return R.layout.pa_layout_holder_ai_view;
    }

    @Override
    public String getChildTag() {
        MethodRecorder.i(10370);
        MethodRecorder.o(10370);
        return TAG;
    }

    @Override
    public boolean bindedWithOverlay(CardState cardState) {
        MethodRecorder.i(10374);
        // Compares identity, not equality, so a second CardState in the same state still counts as
        // a different overlay.
        boolean result = (cardState == mOverlay);
        MethodRecorder.o(10374);
        return result;
    }

    /**
     * 判断overlay是否可以绑定该view
     */
    @Override
    public boolean canBindWithOverlay(CardState overlay) {
        MethodRecorder.i(10375);
        // An overlay may take this view if it already owns it or if the view is unbound. Otherwise
        // it may do so only while AssistStateManager is not enabled. The reader is loaded before
        // that state is read.
        if (bindedWithOverlay(overlay) || mOverlay == null) {
            MethodRecorder.o(10375);
            return true;
        }

        AssetTextReader.init();
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(10375);
            return true;
        }
        MethodRecorder.o(10375);
        return false;
    }

    @Override
    public OperationManager getOperationManager() {
        MethodRecorder.i(10376);
        MethodRecorder.o(10376);
        return null;
    }

    @Override
    public void init() {
        MethodRecorder.i(10377);
        super.init();
        // While the privacy flow is pending, scrolling is put in state 4; doAfterAuthorized later
        // puts it back to 0.
        if (PrivacyConsent.needsPrivacyFlow()) {
            if (mCellLayout != null) {
                mCellLayout.setScrollState(4);
            }
        }
        MethodRecorder.o(10377);
    }

    @Override
    public void doAfterAuthorized(boolean authorized, boolean isNeedToNotifyCellLayout) {
        MethodRecorder.i(10378);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, " doAfterAuthorized");
        }
        // The scroll state is reset before the once-only guard, so even repeated calls restore
        // scrolling.
        if ((mCellLayout != null)) {
            mCellLayout.setScrollState(0);
        }
        // The rest runs once per instance. The flag is set whether authorized is true or false, so
        // isAuthorized reports that this step ran, not which choice was made.
        if (mHasDoAfterAuthorized) {
            MethodRecorder.o(10378);
            return;
        }
        mHasDoAfterAuthorized = true;
        if (authorized) {
            doCommonOnClickAgree();
        }
        doCommonAfterClickAgree(authorized);

        // Only an AssistantOverlayWindow overlay reports entering the AI page here; onEnter
        // applies the same type check.
        if (mOverlay instanceof AssistantOverlayWindow) {
            AnalyticsTracker.trackEnterAi();
        }
        // 处理并清空暂存的打点
        MethodRecorder.i(14054);
        // Tracking events held back until this point are each passed to a TrackConsumer and then
        // removed, so they are sent only once.
        ConcurrentHashMap pendingTracks = TrackReporter.pendingTracks;
        pendingTracks.forEach(new TrackConsumer(0));
        pendingTracks.clear();
        MethodRecorder.o(14054);
        MethodRecorder.o(10378);
    }

    @Override
    public boolean isAuthorized() {
        MethodRecorder.i(10396);
        boolean result = mHasDoAfterAuthorized;
        MethodRecorder.o(10396);
        return result;
    }

    @Override
    public WidgetCardView getAppWidgetCardViewByProvider(boolean isRemoved, String... providerClassNames) {
        MethodRecorder.i(10399);
        MethodRecorder.o(10399);
        return null;
    }

    @Override
    public boolean isDragging() {
        MethodRecorder.i(10397);
        MethodRecorder.o(10397);
        return false;
    }

    @Override
    public boolean onInvoke(String method, String arg2, Bundle extras) {
        MethodRecorder.i(10395);
        MethodRecorder.o(10395);
        return false;
    }

    @Override
    public Bundle onCall(String method, String arg, Bundle extras) {
        MethodRecorder.i(10394);
        // Only "check_cell_initialized" is answered, with a Bundle whose "cell_initialized"
        // reports whether the cold-launch helper found the cell layout's widgets loaded. Any other
        // method gets null.
        if ("check_cell_initialized".equals(method)) {
            boolean initialized = mColdLaunchHelper.checkWidgetsLoaded(mCellLayout);

            Bundle bundle = new Bundle();
            bundle.putBoolean("cell_initialized", initialized);

            MethodRecorder.o(10394);

            return bundle;
        }
        MethodRecorder.o(10394);
        return null;
    }

    @Override
    public final ViewStateController getStateMachine() {
        MethodRecorder.i(10379);
        ViewStateController viewStateController = mStateMachine;
        MethodRecorder.o(10379);
        return viewStateController;
    }

    @Override
    public final boolean isInState(TraceState indexSpecifiedState) {
        MethodRecorder.i(10373);
        ViewStateController stateMachine = this.mStateMachine;
        MethodRecorder.i(10530);
        // Compares the state machine's current state object by reference with the one asked about.
        TraceState currentState = stateMachine.currentState;
        MethodRecorder.o(10530);
        boolean result = currentState == indexSpecifiedState;
        MethodRecorder.o(10373);
        return result;
    }

    @Override
    public void initBroadcastReceiver() {
        MethodRecorder.i(10381);
        // Registers three receivers and observers that unRegisterBroadcastReceiver undoes in the
        // same order.
        AssistantReceiver.getInstance().registerReceivers();
        SystemReceiverRegistry.getInstance().register();
        DeviceProvisionHelper.getInstance().registerObserver(PAApplication.getInstance());
        MethodRecorder.o(10381);
    }

    @Override
    public void unRegisterBroadcastReceiver() {
        MethodRecorder.i(10382);
        AssistantReceiver.getInstance().unregisterReceivers();
        SystemReceiverRegistry.getInstance().unregister();
        DeviceProvisionHelper.getInstance().unregisterObserver(PAApplication.getInstance());
        MethodRecorder.o(10382);
    }

    @Override
    public void onAttachedToWindow() {
        MethodRecorder.i(10380);
        super.onAttachedToWindow();
        Logger2.info(TAG, "onAttachedToWindow " + this);

        addListener();  //注册接受监听者的函数和增加监听器
        MethodRecorder.o(10380);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodRecorder.i(10383);
        super.onDetachedFromWindow();
        Logger2.info(TAG, "onDetachedFromWindow " + this);
        // Detaching drops the cell layout's drag delegate, so it holds no reference to this view
        // while it is off the window.
        mCellLayout.setDragDelegate(null);
        MethodRecorder.o(10383);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        MethodRecorder.i(10384);
        insets = super.onApplyWindowInsets(insets);
        // With gesture navigation the bottom padding becomes 0. Otherwise the padding the base
        // class left is kept, so a bottom padding of 48 stays 48 with button navigation.
        boolean hasGestureNav = NavBarHelper.getInstance(getContext()).isGestureNavBar();
        setPadding(0, 0, 0, hasGestureNav ? 0 : getPaddingBottom());
        MethodRecorder.o(10384);
        return insets;
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(10385);
        if (Logger2.isDebugEnabled()) {
            RecorderUtils.logBuilder(new StringBuilder("onEnter, mHasDoAfterAuthorized = "), TAG,
                    mHasDoAfterAuthorized);
        }
        commonAfterOnEnter();
        MethodRecorder.i(8996);
        // Records on every entry that the AI page has been visited.
        com.bumptech.glide.PrefHelpers.putBoolean("has_entered_ai_minus", true);
        MethodRecorder.o(8996);
        mWidgetController.dispatchEnter();
        // Post-consent work on entry runs only once doAfterAuthorized has set the flag; before
        // that, entering skips it.
        if (mHasDoAfterAuthorized) {
            afterCTA();
        }
        MethodRecorder.i(17221);
        Logger2.debug("Widget-Controller", " onEnter :");
        AppHelper.getInstance();
        AppHelper.notifyEnter();
        MethodRecorder.o(17221);

        // Entry is tracked here only when the privacy layout is not shown.
        if (isPrivacyLayoutInvisible() && (mOverlay instanceof AssistantOverlayWindow)) {
            AnalyticsTracker.trackEnterAi();
        }

        commonAfterOnEnterForPrivacy();
        MethodRecorder.o(10385);
    }

    @Override
    public void afterCTA() {
        MethodRecorder.i(10386);
        Logger2.debug(TAG, "afterCTA");
        // A failure in the shared post-consent step is logged, not thrown. If that step throws,
        // ActionTask 15 is not scheduled either.
        try {
            afterCTACommonFunc();
            TaskExecutor.execute(new ActionTask(15));
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "afterCTA error", e);
        }

        MethodRecorder.o(10386);
    }

    @Override
    public void onLeave() {
        MethodRecorder.i(10387);
        super.onLeave();
        // The exit time is taken on the calling thread before the task is queued, so executor
        // delay does not shift the recorded time.
        long exitAiTime = System.currentTimeMillis();
        MethodRecorder.i(14058);
        TaskExecutor.execute(new TrackTimeTask(exitAiTime, 0));
        MethodRecorder.o(14058);
        MethodRecorder.o(10387);
    }

    @Override
    public void onDestroy() {
        MethodRecorder.i(10388);
        super.onDestroy();
        // Cleared after the base teardown, so getInstance() returns null from here on and
        // getInstance(overlay) builds a new view.
        sInstance = null;
        MethodRecorder.o(10388);
    }

    @Override
    public void unRegisterReceiversAndCallbacks() {
        MethodRecorder.i(10389);
        // Undoes the messenger and nav-bar registrations; addListener calls this first so that
        // reattaching does not register them twice.
        android.support.v4.media.MultiRoleCallback.getInstance().unregister(mOverlayMessengerAdapter);
        NavBarHelper navBarHelper = NavBarHelper.getInstance(mThemedContext);
        navBarHelper.unregisterObserver();
        MethodRecorder.o(10389);
    }

    @Override
    public void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(10390);

        MethodRecorder.o(10390);
    }

    @Override
    public void onNavBarChanged() {
        MethodRecorder.i(10391);
        NavBarHelper.getInstance(mThemedContext).init();
        MethodRecorder.o(10391);
    }

    /**
     * Scroll and stack-change callbacks from the base contract have no effect on this page.
     */
    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onStackAdd(ItemInfo itemInfo) {

    }

    @Override
    public void onStackRemove(ItemInfo itemInfo) {

    }

    @Override
    public void onStackUpdate(ItemInfo itemInfo) {

    }

    /**
     * Configuration, widget and locale callbacks below only record entry and exit, and
     * getTopCardDelegate returns no delegate.
     */
    @Override
    public void doOnConfigurationChangedAdaptToWallpaper() {
        MethodRecorder.i(10392);
        MethodRecorder.o(10392);
    }

    @Override
    public void doOnConfigurationChangedDarkModeChanged() {
        MethodRecorder.i(10393);
        MethodRecorder.o(10393);
    }


    @Override
    public TopCardDelegate getTopCardDelegate() {
        MethodRecorder.i(10398);
        MethodRecorder.o(10398);
        return null;
    }

    @Override
    public void onWidgetAdded(View view, ItemInfo itemInfo) {
        MethodRecorder.i(10403);
        MethodRecorder.o(10403);
    }

    @Override
    public void onLocalOrRegionChanged() {
        MethodRecorder.i(10402);
        MethodRecorder.o(10402);
    }

    @Override
    public void forceFitSystemWindows() {
        MethodRecorder.i(10401);
        MethodRecorder.o(10401);
    }

    @Override
    public void onWidgetRemoved(View view) {
        MethodRecorder.i(10404);
        MethodRecorder.o(10404);
    }

    @Override
    public void onWidgetChanged(List<View> widgets) {
        MethodRecorder.i(10405);
        MethodRecorder.o(10405);
    }

    /**
     * 添加各项监听
     */
    @Override
    public void addListener() {
        MethodRecorder.i(10400);
        // Clearing earlier registrations first keeps the nav-bar observer and messenger callback
        // from stacking across repeated attaches.
        unRegisterReceiversAndCallbacks();
        NavBarHelper navBarHelper = NavBarHelper.getInstance(mThemedContext);
        navBarHelper.registerObserver();
        MethodRecorder.i(409);
        // The listener list is created lazily on first use, and this view is then queued to hear
        // nav-bar changes through onNavBarChanged.
        if (navBarHelper.pendingListeners == null) {
            navBarHelper.pendingListeners = new LinkedList<>();
        }
        navBarHelper.pendingListeners.add(this);
        MethodRecorder.o(409);
        mColdLaunchHelper.loadWidget();
        // post defers the dispatch until the view's message queue handles it, after the current
        // attach work has finished.
        post(new DispatchRunnable(this, 21));
        MethodRecorder.o(10400);
    }

    /**
     * Static entry point that asks ModuleConfigManager for module configuration once consent has
     * been handled.
     */
    public static void runAfterCtaAction() {
        requestModuleConfigOnCta();
    }

    /**
     * Static entry point that updates the shared drag range from the given view's current measured
     * size.
     */
    public static void runAddListenerAction(AssistantAiContentView assistantContentView) {
        assistantContentView.updateDragStateWidth();
    }

    private void updateDragStateWidth() {

        ViewGroup parentView = (ViewGroup) getParent();
        int selfWidth = getMeasuredWidth();
        // The root view's measured width is preferred; without a parent the view's own width is
        // used. For example, a root 1080 wide yields maxOffset 1080 and minOffset 0.
        int parentWidth = parentView != null ? parentView.getRootView().getMeasuredWidth() : selfWidth;

        DragState dragInfo = DragState.getInstance();
        MethodRecorder.i(10755);
        // The scroll range runs from 0 to that width and is marked as set.
        dragInfo.maxOffset = parentWidth;
        dragInfo.minOffset = 0;
        dragInfo.initialized = true;
        MethodRecorder.o(10755);
    }

    private static void requestModuleConfigOnCta() {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "requestModuleConfig");
        }
        ModuleConfigManager.requestModuleConfig(false);
    }
}
