/*
 * Shows a card of launchable shortcuts with an optional cloud-supplied top banner, and an edit
 * menu opened by long press. An update passes through several threads in turn. updateCard queues a
 * task that reads the user's shortcut list, and a delayed refresh then fetches launch items on a
 * worker thread. A UI-thread callback sets that list on the current content view and, when needed,
 * starts a second pass that builds the shortcut groups without the items the user already chose.
 * Fields such as mIsAppSuggestOpen, mCurrentUiType and mCurrentShortcutList are shared across
 * these steps and decide which content view and which banner are shown.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutExtendDataBean;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutGroup;
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utils.PackageInstallReceiver;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.assistant.AssistStateManager;
import app.assistant.ExposureListener;
import app.dispatch5.LongClickPerformer;
import app.json.CardManager;
import app.layout.ScreenDimens;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.RoundRectOutlineProvider;
import app.util4.TaskExecutor;
import app.widget.AssistHolderController;
import app.widget.LifecycleCallbacks;
import keydispatch.KeyDispatchListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import overlay2.CardState;
import shortcuts.card.ShortcutCardTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import miuix.animation.Folme;
import miuix.animation.IStateStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;
import miuix.animation.utils.EaseManager;

/**
 * @Description:
 * 快捷方式卡片
 */
public class ShortCutsCardView extends LinearLayout
        implements LifecycleCallbacks,
        View.OnClickListener,
        View.OnLongClickListener,
        ExposureListener {
    public static final String TAG = "ShortCutsCardView";

    /**
     * 刷新shortcuts单行
     */
    public static final int SHORTCUTS_SINGLE_LINE = 1;

    /**
     * 刷新shortcuts多行
     */
    public static final int SHORTCUTS_MULTI_LINE = 2;

    /**
     * Vertical finger travel, in pixels, beyond which an open popup menu is dismissed; the
     * expression gives 19.
     */
    public static final int SCALED_TOUCH_SLOP = 3 * 2 * 3 + 1;

    public static final int SCALED_TOUCH_SLOP_LAYOUT = 5;

    /**
     * Delay in milliseconds before the very first refresh, used only while the shared controller
     * has not yet loaded shortcuts.
     */
    private static final int DELAY_INIT_INTERVAL = 500; //ms

    private final Context mContext;
    /**
     * Holds the latest update deferred while the overlay was animating; a newer deferred request
     * replaces an older one.
     */
    private UpdateShortCutsRunnable mPendingUpdateRunnable;
    /**
     * User-chosen shortcut list from the last refresh, later used to filter the full group list.
     */
    private List<FunctionLaunch> mUserData;
    private Drawable mTopBannerSingleDrawable;
    private Drawable mTopBannerDoubleDrawable;
    /**
     * Last list shown, including the trailing "more" item, kept so a freshly swapped content view
     * can be filled at once in updateStyle.
     */
    private final CopyOnWriteArrayList<FunctionLaunch> mCurrentShortcutList = new CopyOnWriteArrayList<>();
    /**
     * Starts at -1, which matches no style, so the first updateStyle always builds a content view.
     */
    private int mCurrentUiType = -1;
    private ImageView mSingleImageView;
    private ImageView mDoubleImageView;

    /**
     * Set by onPause so that only a resume that follows a pause triggers an update.
     */
    private boolean mUpdateCardOnResume = false;
    /**
     * False until the full group list has been requested once; refreshShortcuts uses it to force
     * that first request.
     */
    private boolean mHasPreLoadAllShortCuts;
    private PopupWindow popupWindow;
    private int popupWidth;
    private TextView mMenuEditTv, mMenuRemoveTv;
    private Vibrator mVibrator;
    /**
     * Last known state of app suggestions; updateShortCutsRun compares it with the new state to
     * detect a change.
     */
    private boolean mIsAppSuggestOpen;
    /**
     * Night-mode bits of the configuration, so onConfigurationChanged reacts only when those bits
     * change.
     */
    private int mLastNightMode;
    /**
     * Reloads the card when the reload action arrives with the settings flag set; extras without
     * that flag are ignored.
     */
    private final BroadcastReceiver mReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardView$1", "onReceive");
            MethodRecorder.i(14476);
            LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardView$1",
                    "onReceive");
            String action = intent.getAction();
            Logger2.debug(TAG, "mReloadReceiver...." + action);
            if (TextUtils.equals(action, "miui.intent.action.MINUS_SCREEN_RELOAD_SHORTCUTS")) {
                Bundle bundle = intent.getExtras();
                // Every settings-origin reload goes through reLoadShortCuts, and only the
                // cloud-control branch passes true. Because the app-suggest and quick-app flags
                // are tested first, an intent carrying both app-suggest and cloud-control flags
                // reloads with false.
                if (bundle.containsKey("isFromShortCutSetting")
                        && bundle.getBoolean("isFromShortCutSetting", false)) {
                    if (bundle.containsKey("isFromAppSuggestSetting")
                            && bundle.getBoolean("isFromAppSuggestSetting", false)) {
                        reLoadShortCuts(false);
                    } else if (bundle.containsKey("isFromQuickAppSetting")
                            && bundle.getBoolean("isFromQuickAppSetting")) {
                        reLoadShortCuts(false);
                    } else if (bundle.containsKey("isFromShortCutCloudControl")
                            && bundle.getBoolean("isFromShortCutCloudControl", false)) {
                        reLoadShortCuts(true);
                    } else {
                        reLoadShortCuts(false);
                    }
                }
            }
            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardView$1",
                    "onReceive");
            MethodRecorder.o(14476);
        }
    };

    /**
     * Y of the last ACTION_DOWN and of the current event, used to measure vertical drag in
     * dispatchTouchEvent.
     */
    private float downY = 0;
    private float currY = 0;
    /**
     * Any package install, removal or change refreshes the card without the settings or cloud
     * flags, so the user's existing group list is not forced to rebuild.
     */
    private PackageInstallReceiver.OnPackageChangeListener mOnPackageChageListener = new PackageInstallReceiver.OnPackageChangeListener() {
        @Override
        public void onAppChanged(String action, String packageName, Bundle replacing, boolean changed) {
            MethodRecorder.i(14517);
            Logger2.info(TAG, "onAppChanged " + packageName);
            updateCard(false, false);
            MethodRecorder.o(14517);
        }
    };
    /**
     * The content view in use, either the lines view or the pages view; updateStyle chooses it and
     * later calls talk to it through this field.
     */
    private ShortcutsContentView mShortCutsList;
    private ShortCutsCardLinesView mShortCutsCardLinesView;
    private ShortCutsCardPagesView mShortCutsCardPagesView;
    private KeyDispatchHelper mKeyDispatchHelper;
    private LongClickPerformer mLongClickDelegate;

    /**
     * Records the initial night mode, creates the long-click helper and a key-dispatch helper
     * whose every dispatched action closes the popup, then listens for long clicks on the card
     * itself.
     */
    public ShortCutsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLastNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mLongClickDelegate = new LongClickPerformer(this);
        mKeyDispatchHelper = new KeyDispatchHelper(new KeyDispatchListener() {
            @Override
            public void onKeyDispatched(int action) {
                MethodRecorder.i(14441);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                MethodRecorder.o(14441);
            }
        });
        setOnLongClickListener(this);
    }

    private boolean isAppSuggestOpen() {
        MethodRecorder.i(14497);
        // Reads the suggestion state fresh from the helper on each call, without caching.
        boolean isAppSuggestOpen = ShortCutsHelper.getInstance().isRecommendAvailable();
        MethodRecorder.o(14497);
        return isAppSuggestOpen;
    }

    /**
     * 更新Shortcuts卡片
     *
     * @param isFromSettings 是否是从设置页面过来
     */
    public void updateCard(final boolean isFromSettings, final boolean isFromCloudControl) {
        // When the overlay is animating, the request is only stored and updateCardIfNeed must run
        // it later. Otherwise any stored request is dropped and a new one is queued on the
        // executor.
        MethodRecorder.i(14490);
        Logger2.debug(TAG, "updateCard");
        CardState state = CardManager.getOverlay();
        if (state != null && state.isAnimating()) {
            mPendingUpdateRunnable = new UpdateShortCutsRunnable(this, isFromSettings, isFromCloudControl);
            MethodRecorder.o(14490);
            return;
        }
        mPendingUpdateRunnable = null;
        MethodRecorder.i(392);
        TaskExecutor.execute(new UpdateShortCutsRunnable(this, isFromSettings, isFromCloudControl));
        MethodRecorder.o(392);
        MethodRecorder.o(14490);
    }

    /**
     * 执行之前被中断的卡片更新
     */
    public void updateCardIfNeed() {
        MethodRecorder.i(14491);
        // Runs the request that updateCard deferred, if one was stored.
        if (mPendingUpdateRunnable != null) {
            MethodRecorder.i(392);
            TaskExecutor.execute(mPendingUpdateRunnable);
            MethodRecorder.o(392);
        }
        MethodRecorder.o(14491);
    }

    /**
     * Background task that starts the update chain; it keeps the two origin flags until the card
     * view is available.
     */
    public static class UpdateShortCutsRunnable extends ShortcutCardTask {
        private boolean mIsFromSettings;
        private boolean mIsFromCloudControl;

        public UpdateShortCutsRunnable(ShortCutsCardView cardView, boolean isFromSettings, boolean isFromCloudControl) {
            super(cardView);
            this.mIsFromSettings = isFromSettings;
            this.mIsFromCloudControl = isFromCloudControl;
        }

        @Override
        public void run() {
            // Does nothing when getCardView returns null.
            MethodRecorder.i(14519);
            ShortCutsCardView cardView = getCardView();
            if (cardView != null) {
                cardView.updateShortCutsRun(mIsFromSettings, mIsFromCloudControl);
            }
            MethodRecorder.o(14519);
        }
    }

    /**
     * Reads the user's list, notes whether the suggestion setting changed since the last run, and
     * posts the refresh. The first refresh across the shared controller waits 500 ms and later
     * ones run with no delay, because the loaded flag is set right after the first post.
     */
    public void updateShortCutsRun(boolean isFromSettings, boolean isFromCloudControl) {
        MethodRecorder.i(14492);
        ShortCutsManager shortCutsManager = ShortCutsManager.getInstance(mContext);
        MethodRecorder.i(14550);
        List<FunctionLaunch> userData =
                ShortCutsHelper.getInstance().getUserFuncList(shortCutsManager.mContext, false);
        MethodRecorder.o(14550);
        boolean openInBackup = isAppSuggestOpen();
        // Example: mIsAppSuggestOpen was false and the helper now reports true, so this is true
        // and the refresh task will also rebuild the style.
        boolean suggestSettingChange = mIsAppSuggestOpen != openInBackup;
        mIsAppSuggestOpen = openInBackup;
        Runnable runnable =
                new RefreshShortCutsRunnable(this, userData, isFromSettings, isFromCloudControl, suggestSettingChange);
        // post refresh runnable
        AssistHolderController controller = AssistHolderController.getInstance();
        MethodRecorder.i(10516);
        boolean hasLoadedShortcuts = controller.mHasLoadedShortcuts;
        MethodRecorder.o(10516);
        TaskExecutor.postDelayed(runnable, hasLoadedShortcuts ? 0 : DELAY_INIT_INTERVAL);
        AssistHolderController loadedController = AssistHolderController.getInstance();
        MethodRecorder.i(10517);
        loadedController.mHasLoadedShortcuts = true;
        MethodRecorder.o(10517);
        MethodRecorder.o(14492);
    }

    /**
     * Fetches the launch items on a worker thread and applies them on the UI thread, so the view
     * is touched only from the UI callback.
     */
    private void refreshShortcuts(
            final List<FunctionLaunch> userData,
            boolean isFromSettings,
            boolean isAppSuggestOpen,
            boolean isFromCloudControl) {
        MethodRecorder.i(14494);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "refreshShortcuts " + userData);
        }
        mUserData = userData;
        // With suggestions on, 9 items are shown; with them off, 9 - 5 = 4. A "more" item is then
        // appended, giving 10 or 5 entries.
        int count = 9 - (isAppSuggestOpen ? 0 : 5);
        TaskExecutor.runOnWorkerThread(() -> {
            ArrayList<FunctionLaunch> shortCutsItems =
                    ShortCutsManager.getInstance(mContext).getLaunchItems(count, mUserData);
            TaskExecutor.runOnUiThread(() -> {
                // Fewer items than count, or a null result, leaves the current list and banner as
                // they were.
                if (shortCutsItems != null && shortCutsItems.size() >= count) {
                    // 更新数据
                    List<FunctionLaunch> currentShortcutList = new LinkedList<>(shortCutsItems.subList(0, count));
                    // 更多
                    FunctionLaunch moreItem = new FunctionLaunch("shortcuts_more", "more");
                    moreItem.setTrackDetail("more");
                    currentShortcutList.add(moreItem);

                    // The copy-on-write list is cleared and refilled so that updateStyle always
                    // finds the last full list.
                    mCurrentShortcutList.clear();
                    mCurrentShortcutList.addAll(currentShortcutList);

                    mShortCutsList.setData(currentShortcutList);
                    mShortCutsList.setIsAppSuggestOpen(isAppSuggestOpen);
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "refreshShortCuts isFromCloudControl = " + isFromCloudControl
                                + " hasPreLoad = " + mHasPreLoadAllShortCuts
                                + " isFromSetting = " + isFromSettings
                        );
                    }
                    // The full group list is rebuilt on the first successful refresh, and again on
                    // any settings or cloud-control refresh; plain package or resume refreshes
                    // skip it.
                    if (!mHasPreLoadAllShortCuts || isFromCloudControl || isFromSettings) {
                        updateAllShortcuts(isFromCloudControl);            // 刷新全部快速
                        mHasPreLoadAllShortCuts = true;
                    }
                    loadTopBannerData();
                } else {
                    Logger2.debug(TAG, "shortcuts less than 9 error");
                }
            });

        });
        MethodRecorder.o(14494);
    }

    /**
     * Loads the single-row and double-row banner images on their own. An empty URL clears that
     * drawable, a null banner clears both, and refreshTopBanner then runs at once with whatever
     * drawables are cached. Each Glide callback refreshes again when its image arrives.
     */
    private void loadTopBannerData() {
        MethodRecorder.i(14495);
        ShortcutsCloudDataManager shortcutsCloudDataManager = ShortcutsCloudDataManager.getInstance();
        MethodRecorder.i(14394);
        ShortcutExtendDataBean.ShortcutExtendTopBanner topBanner = shortcutsCloudDataManager.topBanner;
        MethodRecorder.o(14394);
        if (topBanner != null) {
            if (TextUtils.isEmpty(topBanner.singleBgImage)) {
                mTopBannerSingleDrawable = null;
            } else {
                Glide.with(mContext).load(topBanner.singleBgImage)
                        .transform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.top_banner_small_round_corner_radius)))
                        .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                MethodRecorder.i(14515);
                                // Stores the rounded image and redraws the banner, which then
                                // shows it if the current style uses the single banner.
                                mTopBannerSingleDrawable = resource;
                                refreshBanner(ShortCutsCardView.this);
                                MethodRecorder.o(14515);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                MethodRecorder.i(14516);
                                // Redraws the banner but keeps the stored drawable.
                                refreshBanner(ShortCutsCardView.this);
                                MethodRecorder.o(14516);
                            }
                        });
            }

            if (TextUtils.isEmpty(topBanner.doubleBgImage)) {
                mTopBannerDoubleDrawable = null;
            } else {
                Glide.with(mContext).load(topBanner.doubleBgImage)
                        .transform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.top_banner_small_round_corner_radius)))
                        .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                MethodRecorder.i(14524);
                                // Same as the single-banner callback, for the banner shown with
                                // the double-row style.
                                mTopBannerDoubleDrawable = resource;
                                refreshBanner(ShortCutsCardView.this);
                                MethodRecorder.o(14524);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                MethodRecorder.i(14525);
                                refreshBanner(ShortCutsCardView.this);
                                MethodRecorder.o(14525);
                            }
                        });
            }
        } else {
            //如果cache中无，直接删除掉自己显示的图片
            mTopBannerSingleDrawable = null;
            mTopBannerDoubleDrawable = null;
        }
        refreshTopBanner();
        MethodRecorder.o(14495);
    }

    /**
     * Hands the rebuild of the full group list to the executor, keeping the group queries off the
     * calling UI thread.
     */
    private void updateAllShortcuts(boolean isFromCloudControl) {
        MethodRecorder.i(14498);
        MethodRecorder.i(392);
        TaskExecutor.execute(new UpdateAllShortCutsRunnable(this, isFromCloudControl));
        MethodRecorder.o(392);
        MethodRecorder.o(14498);
    }

    /**
     * Background task for the second pass, which builds the full group list.
     */
    public static class UpdateAllShortCutsRunnable extends ShortcutCardTask {
        private boolean mIsFromCloudControl;

        public UpdateAllShortCutsRunnable(ShortCutsCardView cardView, boolean isFromCloudControl) {
            super(cardView);
            this.mIsFromCloudControl = isFromCloudControl;
        }

        @Override
        public void run() {
            MethodRecorder.i(14478);
            ShortCutsCardView cardView = getCardView();
            if (cardView != null) {
                updateAllShortCutsOf(cardView, mIsFromCloudControl);
            }
            MethodRecorder.o(14478);
        }
    }

    /**
     * Builds every shortcut group for the current user list, removes the user's chosen items from
     * each group, and posts the result back to the UI thread.
     */
    private void updateAllShortCutsRun(boolean isFromCloudControl) {
        MethodRecorder.i(14499);
        ShortCutsManager shortCutsManager = ShortCutsManager.getInstance(mContext);
        MethodRecorder.i(14554);
        List<ShortcutGroup> allShortCuts = ShortCutsHelper.getInstance()
                .getShortcutGroups(shortCutsManager.mContext, mUserData, isFromCloudControl);
        MethodRecorder.o(14554);
        List<ShortcutGroup> groupsToShow = getQuickStartFunctionGroupToShow(allShortCuts, mUserData);
        TaskExecutor.runOnUiThread(new RefreshAllShortCutsRunnable(this, groupsToShow));
        MethodRecorder.o(14499);
    }

    /**
     * Changes each group in place and returns the same list; a null or empty list is returned
     * unchanged.
     */
    private List<ShortcutGroup> getQuickStartFunctionGroupToShow(List<ShortcutGroup> allShortCuts, List<FunctionLaunch> userFunctionLaunchList) {
        MethodRecorder.i(14500);
        if (allShortCuts == null || allShortCuts.isEmpty()) {
            MethodRecorder.o(14500);
            return allShortCuts;
        }

        for (ShortcutGroup group : allShortCuts) {
            TreeSet<FunctionLaunch> groupSet = getChildrenFunctionTreeSetToShow(group.getGroupSet(), userFunctionLaunchList);
            group.setGroupSet(groupSet);
        }
        MethodRecorder.o(14500);
        return allShortCuts;

    }

    /**
     * Returns a filtered copy, leaving the group's own set untouched. Example: a group holding A,
     * B and C, with a user list of [B], yields A and C. A null or empty set is returned as is.
     */
    private TreeSet<FunctionLaunch> getChildrenFunctionTreeSetToShow(
            TreeSet<FunctionLaunch> childrenFunctionLaunchTreeSet, List<FunctionLaunch> userFunctionLaunchList) {
        MethodRecorder.i(14501);
        if (childrenFunctionLaunchTreeSet == null || childrenFunctionLaunchTreeSet.isEmpty()) {
            MethodRecorder.o(14501);
            return childrenFunctionLaunchTreeSet;
        }
        TreeSet<FunctionLaunch> functionSetToShow = new TreeSet<>(childrenFunctionLaunchTreeSet);
        for (FunctionLaunch item : childrenFunctionLaunchTreeSet) {
            // Each child is checked against the whole user list, so the cost grows with the
            // product of the two sizes.
            if (isFunctionSelected(userFunctionLaunchList, item)) {
                functionSetToShow.remove(item);
            }
        }
        MethodRecorder.o(14501);
        return functionSetToShow;
    }

    /**
     * Linear scan using equals; a null or empty list, or a null item, counts as not selected.
     */
    private boolean isFunctionSelected(List<FunctionLaunch> functionLaunches, FunctionLaunch item) {
        MethodRecorder.i(14502);
        if (functionLaunches == null || functionLaunches.isEmpty() || item == null) {
            MethodRecorder.o(14502);
            return false;
        }

        for (FunctionLaunch temp : functionLaunches) {
            if (Objects.equals(temp, item)) {
                MethodRecorder.o(14502);
                return true;
            }
        }
        MethodRecorder.o(14502);
        return false;
    }

    /**
     * UI-thread task that hands the filtered groups to the card through applyAllShortcuts.
     */
    public static class RefreshAllShortCutsRunnable extends ShortcutCardTask {
        private List<ShortcutGroup> mAllShortCuts;

        public RefreshAllShortCutsRunnable(ShortCutsCardView cardView, List<ShortcutGroup> allShortCuts) {
            super(cardView);
            this.mAllShortCuts = allShortCuts;
        }

        @Override
        public void run() {
            MethodRecorder.i(14440);
            ShortCutsCardView quickFunctionView = getCardView();
            if (quickFunctionView != null) {
                applyAllShortcuts(quickFunctionView, mAllShortCuts);
            }
            MethodRecorder.o(14440);
        }
    }

    private void refreshAllShortcutsRun(List<ShortcutGroup> allShortcuts) {
        MethodRecorder.i(14503);
        if (allShortcuts == null) {
            MethodRecorder.o(14503);
            return;
        }
        MethodRecorder.o(14503);
    }

    @Override
    public void onFinishInflate() {
        MethodRecorder.i(14483);
        Logger2.info(TAG, "onFinishInflate");
        super.onFinishInflate();
        initView();
        MethodRecorder.o(14483);
    }

    /**
     * Clips both banner images to a rounded outline, then builds the first content view through
     * updateStyle.
     */
    private void initView() {
        MethodRecorder.i(14484);
        mSingleImageView = findViewById(R.id.top_banner_single);
        mDoubleImageView = findViewById(R.id.top_banner_double);
        float radius = getResources().getDimensionPixelSize(R.dimen.shortcut_card_top_banner_radius);
        RoundRectOutlineProvider provider = new RoundRectOutlineProvider((int) radius);
        mSingleImageView.setClipToOutline(true);
        mSingleImageView.setOutlineProvider(provider);
        mDoubleImageView.setClipToOutline(true);
        mDoubleImageView.setOutlineProvider(provider);
        initShrinkLayout();
        MethodRecorder.o(14484);
    }

    private void initShrinkLayout() {
        MethodRecorder.i(14485);
        updateStyle();
        MethodRecorder.o(14485);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodRecorder.i(14482);
        super.onDetachedFromWindow();
        Logger2.debug(TAG, "onDetachedFromWindow..");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReloadReceiver);
        mContext.unregisterReceiver(mKeyDispatchHelper);
        PackageInstallReceiver.getInstance().removeListener(mOnPackageChageListener);
        MethodRecorder.o(14482);
    }

    @Override
    public void onAttachedToWindow() {
        MethodRecorder.i(14480);
        super.onAttachedToWindow();
        Logger2.debug(TAG, "onAttachedToWindow..");
        // While attached, any package change refreshes the card without settings or cloud-control
        // flags.
        PackageInstallReceiver.getInstance().addListener(mOnPackageChageListener);
        updateCard(false, false);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).registerReceiver(mReloadReceiver,
                new IntentFilter("miui.intent.action.MINUS_SCREEN_RELOAD_SHORTCUTS"));
        MethodRecorder.i(6407);
        AbstractTrackingDecoder.registerExportedReceiver(mContext, mKeyDispatchHelper, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        MethodRecorder.o(6407);
        MethodRecorder.o(14480);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(14486);
        Logger2.debug(TAG, "onEnter.");
        mUpdateCardOnResume = false;
        updateCard(false, false);
        if (mShortCutsList != null) {
            mShortCutsList.onEnter();
        }
        MethodRecorder.o(14486);
    }

    @Override
    public void onLeave() {
        MethodRecorder.i(14487);
        Logger2.debug(TAG, "onLeave.");
        dismissPopupWindow();
        ShortcutsCloudDataManager shortcutsCloudDataManager = ShortcutsCloudDataManager.getInstance();
        shortcutsCloudDataManager.refreshCache();
        updateStyle();
        if (mShortCutsList != null) {
            mShortCutsList.onLeave();
        }
        MethodRecorder.o(14487);
    }

    @Override
    public void onScrollStart() {

    }

    public void onScrollEnd() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        MethodRecorder.i(14489);
        mUpdateCardOnResume = true;
        MethodRecorder.o(14489);
    }

    @Override
    public void onResume() {
        // A resume with no earlier pause, or one that follows onEnter, returns without updating.
        MethodRecorder.i(14488);
        if (!mUpdateCardOnResume) {
            MethodRecorder.o(14488);
            return;
        }
        mUpdateCardOnResume = false;
        updateCard(false, false);
        MethodRecorder.o(14488);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Builds the popup once and reuses it until a night-mode change drops it. It then places the
     * popup just below the pressed view, offset to the right by one icon size.
     */
    private void showPopWindows(View view) {
        MethodRecorder.i(14508);
        // A second long press while the popup is open does nothing, not even the haptic feedback.
        if (popupWindow != null && popupWindow.isShowing()) {
            MethodRecorder.o(14508);
            return;
        }
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (popupWindow == null) {
            View popView = LayoutInflater.from(mContext).inflate(R.layout.top_city, null);
            LinearLayout lav = popView.findViewById(R.id.root_layout);
            // 设置编辑动画初始状态
            lav.setAlpha(0f);
            lav.setScaleX(0f);
            lav.setScaleY(0f);
            // 设置初始渲染层级the initial rendering level
            lav.setTranslationZ(120f);
            lav.setElevation(10f);

            // Set the round corners,change the shadow to be based on rounded corners
            lav.setClipToOutline(true);
            RoundRectOutlineProvider provider = new RoundRectOutlineProvider(mContext.getResources().getDimensionPixelSize(R.dimen.pop_window_radius));
            lav.setOutlineProvider(provider);
            // 获取弹窗编辑动画
            IStateStyle iState = Folme.useAt(lav).state();
            iState.setup("show").add(ViewProperty.SCALE_X, 1f)
                    .add(ViewProperty.SCALE_Y, 1f)
                    .add(ViewProperty.ALPHA, 1f)
                    .to("show", new AnimConfig()
                            .setEase(EaseManager.getStyle(-2, 0.8f, 0.25f))
                    );

            // Measuring with UNSPECIFIED gives the content's natural width before the window
            // exists.
            popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = popView.getMeasuredWidth();

            // A focusable window, so a touch outside or the back key can dismiss it.
            popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mMenuRemoveTv = lav.findViewById(R.id.pop_menu_remove);
            mMenuEditTv = lav.findViewById(R.id.pop_menu_edit);
            // Only the edit entry is offered, because the remove entry is hidden.
            mMenuRemoveTv.setVisibility(View.GONE);
            mMenuEditTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventRecorder.recordViewClick(v, "onClick");
                    MethodRecorder.i(14520);
                    // 编辑
                    Intent intent = new Intent(mContext, ShortCutsSettingActivity.class);
                    // NEW_TASK lets the start succeed from a context that is not an Activity, and
                    // CLEAR_TASK starts the settings screen on a cleared task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AppUtils.startActivity(mContext, intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("widget_name", ShortCutsCardView.TAG);
                    AnalyticsTracker.getInstance().addWidgetParams(
                            "widget_edit", ShortCutsCardView.TAG, bundle);
                    TrackReporter.trackItemClickCommon();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    MethodRecorder.o(14520);
                }
            });
        }
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        // Example: a visible left edge of 40 with an icon size of 60 puts the popup at x = 100.
        // With a screen top of 500, a height of 200 and a margin of 12, y = 712.
        final int startPointX = outRect.left + ScreenDimens.getIconSize();
        final int startPointY = point[1] + view.getHeight()
                + getResources().getDimensionPixelSize(R.dimen.pop_menu_margin_bottom);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, startPointX, startPointY);
        MethodRecorder.o(14508);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        MethodRecorder.i(14481);
        currY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = currY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y = 300 and move to y = 278 gives 22, which is above 19, so the
                // popup closes. The sign is ignored, so dragging the other way also counts.
                float spanY = downY - currY;
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "dispatchTouchEvent： spanY = " + spanY);
                }
                if (Math.abs(spanY) > SCALED_TOUCH_SLOP) {
                    // 消失原有的弹窗
                    dismissPopupWindow();
                }
                break;
            default:
                break;
        }
        // Once the helper consumes the event, children receive a made-up ACTION_CANCEL at the same
        // point so they drop their pressed state, and the card reports the event as handled.
        if (mLongClickDelegate.onTouchEvent(event)) {
            super.dispatchTouchEvent(MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(), MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), event.getMetaState()));
            MethodRecorder.o(14481);
            return true;
        }
        boolean result = super.dispatchTouchEvent(event);
        MethodRecorder.o(14481);
        return result;
    }

    /**
     * Safe to call at any time; it does nothing if the popup was never built or is already hidden.
     */
    public void dismissPopupWindow() {
        MethodRecorder.i(14510);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        MethodRecorder.o(14510);
    }

    @Override
    public void onValidExposure() {
        MethodRecorder.i(14511);
        trackShortCutsShow();
        MethodRecorder.o(14511);
    }

    @Override
    public void onInvalidExposure() {
        MethodRecorder.i(14512);

        MethodRecorder.o(14512);
    }

    /**
     * 快捷方式曝光上报
     */
    private void trackShortCutsShow() {
        MethodRecorder.i(14505);
        // setUp runs before the enabled check so that the check reads initialised state. When the
        // state is disabled, nothing is reported.
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isEnabled()) {
            Logger2.debug(TAG, "trackShortCutsShow not in evroVan!");
            MethodRecorder.o(14505);
            return;
        }
        mShortCutsList.trackShortCutsShow();
        mShortCutsList.trackShortCutsElementsShow();
        MethodRecorder.o(14505);
    }


    /**
     * 更新最新shortcuts
     *
     * @param isFromCloudControl 即刷新数据
     */
    public static void updateAllShortCutsOf(ShortCutsCardView cardView, boolean isFromCloudControl) {
        // Static bridge that lets the nested static task reach this private method.
        cardView.updateAllShortCutsRun(isFromCloudControl);
    }

    /**
     * 刷新全量的shortcuts
     */
    public static void applyAllShortcuts(ShortCutsCardView cardView, List<ShortcutGroup> allShortCuts) {
        // Static bridge used by RefreshAllShortCutsRunnable to reach the private refresh method.
        cardView.refreshAllShortcutsRun(allShortCuts);
    }

    /**
     * Refresh task posted by updateShortCutsRun; it holds the user list and the origin flags until
     * it runs.
     */
    public static class RefreshShortCutsRunnable extends ShortcutCardTask {
        private List<FunctionLaunch> mUserList;
        private final boolean mIsFromSettings;
        private final boolean mIsFromCloudControl;
        private final boolean mIsSuggestSettingChanged;

        public RefreshShortCutsRunnable(ShortCutsCardView cardView, List<FunctionLaunch> userData,
                                        boolean isFromSetting, boolean isFromCloudControl, boolean isSuggestOpenChanged) {
            super(cardView);
            mIsFromSettings = isFromSetting;
            mIsFromCloudControl = isFromCloudControl;
            mIsSuggestSettingChanged = isSuggestOpenChanged;
            mUserList = userData;
        }

        @Override
        public void run() {
            MethodRecorder.i(14439);
            ShortCutsCardView cardView = getCardView();
            if (cardView != null) {
                // The refresh returns after queueing worker-thread work, so updateStyle below
                // swaps the view first. That view is filled from the previous list, and the new
                // items arrive in the later UI callback.
                cardView.refreshShortCutsRun(mUserList, mIsFromSettings, mIsFromCloudControl);
            } else {
                MethodRecorder.o(14439);
                return;
            }
            if (mIsSuggestSettingChanged) {
                updateStyleOf(cardView);
            }
            MethodRecorder.o(14439);
        }
    }


    public void refreshShortCutsRun(List<FunctionLaunch> userData, boolean isFromSetting, boolean isFromCloudControl) {
        MethodRecorder.i(14493);
        // Passes the suggestion state that updateShortCutsRun stored just before posting this
        // task.
        refreshShortcuts(userData, isFromSetting, mIsAppSuggestOpen, isFromCloudControl);
        MethodRecorder.o(14493);
    }


    public static void updateStyleOf(ShortCutsCardView cardView) {
        cardView.updateStyle();
    }

    /**
     * Picks the layout. With suggestions on, the style comes from the "shortcuts_ui_style"
     * preference, which defaults to 2 (multi-line); with them off, it is always multi-line. The
     * method then returns early when the style has not changed.
     */
    private void updateStyle() {
        MethodRecorder.i(14504);
        mIsAppSuggestOpen = isAppSuggestOpen();
        int style = mIsAppSuggestOpen ? PrefHelpers.getInt("shortcuts_ui_style", 2)
                : SHORTCUTS_MULTI_LINE;
        if (mCurrentUiType == style) {
            MethodRecorder.o(14504);
            return;
        }
        mCurrentUiType = style;
        FrameLayout shortCutsContainer = findViewById(R.id.shortcut_view_container);
        // Any previous content view is removed before the chosen one is added, so the container
        // never holds both.
        shortCutsContainer.removeAllViews();
        // Single-line style gets the paged view at a fixed pager height. Every other case gets the
        // lines view, which wraps its content. Each view is created once and then reused.
        if (mIsAppSuggestOpen && style == SHORTCUTS_SINGLE_LINE) {
            if (mShortCutsCardPagesView == null) {
                mShortCutsCardPagesView = new ShortCutsCardPagesView(mContext);
            }
            mShortCutsList = mShortCutsCardPagesView;
            shortCutsContainer.setPadding(0, 0, 0, 0);
            int cardPagesViewHeight =
                    getResources().getDimensionPixelSize(R.dimen.shortcut_card_pager_height);
            shortCutsContainer.addView((View) mShortCutsList, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, cardPagesViewHeight));
        } else {
            if (mShortCutsCardLinesView == null) {
                mShortCutsCardLinesView = new ShortCutsCardLinesView(mContext);
            }
            mShortCutsList = mShortCutsCardLinesView;
            int paddingBottom =
                    getResources().getDimensionPixelSize(R.dimen.shortcut_card_top_banner_radius);
            shortCutsContainer.addView((View) mShortCutsList, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The banner choice depends on the style just set, so it is redrawn here.
        refreshTopBanner();
        if (Logger2.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder("updateStyle mCurrentUiType = ");
            LogAndPrefShortcuts.s(TAG, mCurrentUiType, builder);
        }
        // Fills the new view from the last list shown, so a style swap does not leave it empty
        // while the next refresh is pending.
        mShortCutsList.setData(mCurrentShortcutList);

        MethodRecorder.o(14504);
    }

    /**
     * Static entry used by the Glide callbacks to redraw the banner.
     */
    public static void refreshBanner(ShortCutsCardView cardView) {
        cardView.refreshTopBanner();
    }

    private void refreshTopBanner() {
        MethodRecorder.i(14496);

        // The single-row banner goes with suggestions off or with the single-line style, and the
        // double-row banner with the multi-line style when suggestions are on. Only one of the two
        // is ever visible, and a null drawable hides its view.
        if (!mIsAppSuggestOpen || mCurrentUiType == SHORTCUTS_SINGLE_LINE) {
            // to set single banner Visibility;
            if (mTopBannerSingleDrawable != null) {
                mSingleImageView.setVisibility(VISIBLE);
                mSingleImageView.setImageDrawable(mTopBannerSingleDrawable);
                mSingleImageView.setOnClickListener(this);
            } else {
                mSingleImageView.setVisibility(GONE);
            }
            mDoubleImageView.setVisibility(GONE);
        } else {
            // set double banner Visibility;
            if (mTopBannerDoubleDrawable != null) {
                mDoubleImageView.setVisibility(VISIBLE);
                mDoubleImageView.setImageDrawable(mTopBannerDoubleDrawable);
                mDoubleImageView.setOnClickListener(this);
            } else {
                mDoubleImageView.setVisibility(GONE);
            }
            mSingleImageView.setVisibility(GONE);
        }
        MethodRecorder.o(14496);
    }

    @Override
    public void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(14507);
        // Handles only the two banner views, so clicks from other views fall through with nothing
        // done.
        if (v.getId() == R.id.top_banner_single || v.getId() == R.id.top_banner_double) {
            String name = String.valueOf(1);
            // The click is tracked before the banner data is checked, so it is recorded even when
            // nothing opens.
            TrackReporter.trackWidgetClickDetail(mShortCutsList.getTrackBundle(), ShortCutsCardView.TAG, name, null, "4_4", "",
                    "app_vault",
                    "shortcuts_blank_1",
                    "native",
                    null);
            ShortcutsCloudDataManager shortcutsCloudDataManager = ShortcutsCloudDataManager.getInstance();
            MethodRecorder.i(14394);
            ShortcutExtendDataBean.ShortcutExtendTopBanner topBanner = shortcutsCloudDataManager.topBanner;
            MethodRecorder.o(14394);
            // No banner, or no package name, means there is nothing to open.
            if (topBanner == null || TextUtils.isEmpty(topBanner.pkg)) {
                MethodRecorder.o(14507);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 有应用且支持deeplink 优先展示检查app是否存在
            if (AppUtils.isAppInstalled(mContext, topBanner.pkg) && !TextUtils.isEmpty(topBanner.deepLink)) {
                intent.setData(Uri.parse(topBanner.deepLink));
                AppUtils.startViewIntent(mContext, intent);
                MethodRecorder.o(14507);
                return;
            }
            if (!TextUtils.isEmpty(topBanner.appLink)) {
                intent.setData(Uri.parse(topBanner.appLink));
                AppUtils.startViewIntent(mContext, intent);
            }

        }
        MethodRecorder.o(14507);
    }

    @Override
    public boolean onLongClick(View v) {
        EventRecorder.recordViewClick(v, "onLongClick");
        MethodRecorder.i(14506);
        // The popup is not shown on the native Android UI. The method returns false, so the long
        // click is reported as not consumed.
        if (!DeviceUtils2.isNativeAndroidUi()) {
            showPopWindows(v);
        }
        MethodRecorder.o(14506);
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(14513);
        super.onConfigurationChanged(newConfig);
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mLastNightMode != nightMode) {
            mLastNightMode = nightMode;
            onNightModeChanged();
            // Dropping the popup makes showPopWindows inflate it again, so it is built with
            // resources for the new mode.
            popupWindow = null;
        }
        MethodRecorder.o(14513);
    }

    /**
     * Closes the popup and passes the change on to the content view. It then sets the dark-named
     * colours and icons on whichever menu items were already created.
     */
    private void onNightModeChanged() {
        MethodRecorder.i(14514);
        dismissPopupWindow();
        if (getContext() != null) {
            mShortCutsList.onNightModeChanged();
            if (mMenuEditTv != null) {
                mMenuEditTv.setTextColor(mContext.getColor(R.color.pop_menu));
                mMenuEditTv.setBackground(
                        mContext.getDrawable(R.drawable.card_pop_menu_bg_selector_dark));
                mMenuEditTv.setCompoundDrawablesWithIntrinsicBounds(null,
                        mContext.getDrawable(R.drawable.icon_pop_menu_edit_dark), null, null);
            }
            if (mMenuRemoveTv != null) {
                mMenuRemoveTv.setTextColor(mContext.getColor(R.color.pop_menu));
                mMenuRemoveTv.setBackground(
                        mContext.getDrawable(R.drawable.card_pop_menu_bg_selector_dark));
                mMenuRemoveTv.setCompoundDrawablesWithIntrinsicBounds(null,
                        mContext.getDrawable(R.drawable.icon_pop_menu_remove_dark), null, null);
            }
        }
        MethodRecorder.o(14514);
    }

    /**
     * A reload counts as coming from settings, so refreshShortcuts rebuilds the full group list.
     */
    private void reLoadShortCuts(boolean isFromCloudControl) {
        MethodRecorder.i(14479);
        updateCard(true, isFromCloudControl);
        MethodRecorder.o(14479);
    }

    /**
     * Looks up the vibrator service on first use only. The one-shot effect uses an amplitude of
     * 100 on the platform's 1 to 255 scale, and the platform rejects a time that is not positive.
     */
    public void startVibrator(long time) {
        MethodRecorder.i(14509);
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // 创建一个VibrationEffect对象，并设置震动时长和震动强度
        VibrationEffect effect = VibrationEffect.createOneShot(time, 100);
        // 开始震动
        mVibrator.vibrate(effect);
        MethodRecorder.o(14509);
    }
}
