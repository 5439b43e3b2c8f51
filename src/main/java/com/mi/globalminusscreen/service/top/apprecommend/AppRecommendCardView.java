/*
 * A home-screen card that shows the shared CardDataManager's list as typed items in a five-column
 * grid and schedules exposure work on a main-looper handler. onEnter, onNetworkChanged and convert
 * go through refreshItems, which converts the manager's AdData with transMultiItems and hands the
 * result to showContentView. showContentView builds the RecyclerView on first use with five
 * placeholder items, then calls superviseExposeIfNeeded, which posts updateRunnable and
 * exposeRunnable when isExpose2 finds the card on screen. The attach, detach, focus, resume,
 * screen-state, enter and leave callbacks maintain isDetached, hasWindowFocus and the per-visit
 * flags, and start or stop GIF animations.
 */
package com.mi.globalminusscreen.service.top.apprecommend;

import handler.MainHandler;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.AdData;
import com.mi.globalminusscreen.ad.NativeAd2;
import com.mi.globalminusscreen.ad.NativeAdItem;
import permission.PermissionCallbacks;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.LifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.ScreenUtils;
import logging.Logger;
import utils.TrackManager;

import miuix.recyclerview.widget.RecyclerView;

import minus.AdSdkInitializer;
import app.assistant.ExposureListener;
import minus.MinusStateHolder;
import minus.MinusStateNotifier;
import minus.NetworkUtils;

import card.AdItemClickListener;
import card.CardDataManager;
import card.ExposeHelper;
import card.ExposeTask;
import card.MinusCard;

import scroll.ParentScrollCallback;

import touch.TouchHelper;
import app.assistant.AssistStateManager;

/**
 * The constructor registers the card with CardDataManager through a weak reference and with
 * MinusStateNotifier, so both can call back into it.
 */
public class AppRecommendCardView extends LinearLayout implements MinusCard,
        AssistantReceiver.INetworkListener, LifecycleCallbacks, ParentScrollCallback,
        ExposureListener {
    public static final int DEFAULT_TYPE = 0;
    private static final String TAG = "AppRecommendCardView";
    /**
     * Delay before updateRunnable runs once the card is exposed. Repeated scheduling inside this
     * window collapses into one pending run.
     */
    private static final int UPDATE_DELAY_MILLS = 1000;

    public AppRecommendedHotAdapter adapter;
    /**
     * Set by onAllDataLoaded and cleared whenever showContentView installs a new list. The expose
     * task is scheduled only while it is true.
     */
    public boolean allDataLoaded = false;
    public TextView emptyTextView;    // for empty data
    /**
     * Cleared on onEnter, on onLeave, and by updateContentView when there are no items.
     */
    public volatile boolean hasContent = false;
    /**
     * Makes onValidExposure send its tracking event and immediate update at most once per visit.
     * onEnter and onLeave reset it.
     */
    public boolean hasValidExposure = false; // trigger statistic when exposure

    public ImageView imageView;
    public final MainHandler mainHandler;
    public final CardDataManager dataManager;
    /**
     * Bottom boundary in window coordinates for isExpose2. onFinishInflate sets it to the screen
     * height.
     */
    public float exposeTop;
    public RecyclerView recyclerView;

    public final TouchHelper helper = new TouchHelper(this);

    /**
     * Both tasks are kept as fields so removeCallbacks can cancel a pending copy before the same
     * instance is posted again.
     */
    public final ExposeTask updateRunnable = new ExposeTask(this, 0);
    public final ExposeTask exposeRunnable = new ExposeTask(this, 1);

    public boolean isDetached;
    public boolean hasAttached;
    /**
     * Reset to -1 by onEnter and onLeave.
     */
    public volatile int lastPosition = -1;


    /**
     * refreshItems replaces this list as a whole rather than editing it. When it is non-empty,
     * showContentView hands it to the adapter through setNewInstance.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> multiItems = new CopyOnWriteArrayList<>();

    /**
     * Five DEFAULT_TYPE items, created once and passed to the adapter at setup. updateData
     * compares adapter.getData() against this exact instance to tell whether only placeholders are
     * showing.
     */
    public final ArrayList<AppRecommendMultiItem> placeholderItems = new ArrayList<>();
    public boolean needRefresh;
    public int uiMode;
    public TextView titleView;
    /**
     * Stays null until onResume, onValidExposure or onWindowFocusChanged creates it. isExpose2
     * treats null as focus not lost.
     */
    public AtomicBoolean hasWindowFocus = null;
    public AppRecommendScrollCardView scrollCardView;


    public AppRecommendCardView(Context context) {
        this(context, null);
    }

    public AppRecommendCardView(Context context,
                                AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommendCardView(Context context,
                                AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.debug(TAG, "AppRecommendCardView: ");
        // Only the night-mode bits are kept, so onConfigurationChanged restyles only on a
        // day/night switch.
        uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        dataManager = CardDataManager.getInstance(context);
        MethodRecorder.i(11753);
        // A weak reference lets the singleton manager point at this view without keeping it alive.
        dataManager.cardViewRef = new WeakReference<>(this);
        MethodRecorder.o(11753);
        MainHandler handler = new MainHandler(Looper.getMainLooper(), 2);
        // The handler also holds the view only weakly.
        handler.targetRef = new WeakReference<>(this);
        mainHandler = handler;
        MinusStateNotifier.getInstance().register(this);
    }

    @Override
    public void onStart() {
        MethodRecorder.i(11722);
        MethodRecorder.o(11722);
    }

    @Override
    public void updateData() {
        MethodRecorder.i(11721);
        // The current content is kept, and nothing is sent, only when no refresh is pending, the
        // manager is idle, the list is non-empty and it contains an item of type 1. Every other
        // case falls through to send a message.
        if (!needRefresh && !dataManager.isLoading() && !multiItems.isEmpty()) {
            MethodRecorder.i(11723);
            for (AppRecommendMultiItem item : multiItems) {
                if (item.getItemType() == 1) {
                    MethodRecorder.o(11723);
                    MethodRecorder.o(11721);
                    return;
                }
            }
            MethodRecorder.o(11723);
        }
        // needRefresh is consumed here, so the next call can take the early return again.
        needRefresh = false;
        Logger.debug(TAG, "updateData: ");
        List<AdData> data = dataManager.getDataList();
        // Message 0 goes out when the manager has data or the adapter holds real non-empty data.
        // Message 2 goes out when the adapter still shows placeholderItems, has no data, or does
        // not exist. For example, an empty manager list while the placeholders are showing gives
        // message 2.
        if (data != null && dataManager.getDataList().size() > 0) {
            mainHandler.sendMessage(mainHandler.obtainMessage(0));
        } else {
            if (adapter != null && adapter.getData() == placeholderItems) {
                mainHandler.sendMessage(mainHandler.obtainMessage(2));
            } else if (adapter != null && !adapter.getData().isEmpty()) {
                mainHandler.sendMessage(mainHandler.obtainMessage(0));
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(2));
            }
        }
        // The scroll wrapper is told about every update that was not skipped.
        if (scrollCardView != null) {
            scrollCardView.onDataUpdated();
        }
        MethodRecorder.o(11721);
    }

    @Override
    public void onAllDataLoaded() {
        MethodRecorder.i(11731);
        allDataLoaded = true;
        MethodRecorder.o(11731);
    }

    @Override
    public void onNetworkChanged() {
        MethodRecorder.i(11712);
        Logger.debug(TAG, "onNetworkChanged: ");
        // Both connecting (per AppUtils) and NetworkUtils reporting no network update the view.
        // The only skipped case is AppUtils not connected while NetworkUtils reports available.
        if (AppUtils.isNetworkConnected() || !NetworkUtils.isAvailable()) {
            updateContentView();
        }
        MethodRecorder.o(11712);
    }

    /**
     * Precondition: getDataList must not be null, because transMultiItems iterates it directly.
     */
    public void refreshItems() {
        MethodRecorder.i(11715);
        // ExposeHelper is notified before the list is rebuilt and shown.
        ExposeHelper.onRefresh();
        List<AdData> data = dataManager.getDataList();
        multiItems = transMultiItems(data);
        showContentView();
        MethodRecorder.o(11715);
    }

    /**
     * Keeps the input order and wraps each AdData in an AppRecommendMultiItem. A NativeAdItem gets
     * 1 or 6 from getItemTypeByDspAdType, an InnerDspSiteItem gets 2, and anything else gets 3. An
     * empty input gives an empty list, which showContentView does not install.
     */
    private CopyOnWriteArrayList<AppRecommendMultiItem> transMultiItems(List<AdData> data) {
        MethodRecorder.i(11724);
        CopyOnWriteArrayList<AppRecommendMultiItem> multiItems = new CopyOnWriteArrayList<>();
        for (AdData adData : data) {
            int itemType;
            if (adData instanceof NativeAdItem) {
                itemType = getItemTypeByDspAdType((NativeAdItem) adData);
            } else if (adData instanceof InnerDspSiteItem) {
                itemType = 2;
            } else {
                itemType = 3;
            }
            AppRecommendMultiItem appRecommendMultiItem = new AppRecommendMultiItem(itemType, 1);
            appRecommendMultiItem.setContent(adData);
            multiItems.add(appRecommendMultiItem);
        }
        MethodRecorder.o(11724);
        return multiItems;
    }

    /**
     * Returns 1 when the native ad or its type name is missing or empty. Otherwise it returns 6 if
     * the name contains "ab" and 1 if not; for example, "xab" gives 6 and "x" gives 1.
     */
    private int getItemTypeByDspAdType(NativeAdItem nativeAdItem) {
        MethodRecorder.i(11725);
        NativeAd2 ad = nativeAdItem.getNativeAd();
        if (ad == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType ad == null itemType = 1");
            }
            MethodRecorder.o(11725);
            return 1;
        }

        String adTypeName = ad.getAdTypeName();
        if (TextUtils.isEmpty(adTypeName)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType isEmpty(adTypeName) itemType = 1");
            }
            MethodRecorder.o(11725);
            return 1;
        }

        int type;
        if (adTypeName.contains("ab")) {
            type = 6;
        } else {
            type = 1;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "getItemTypeByDspAdType itemType = " + type);
        }
        MethodRecorder.o(11725);
        return type;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        MethodRecorder.i(11709);
        // When TouchHelper intercepts, children receive a synthesized ACTION_CANCEL at the same
        // point in place of the real event, and the event is reported as consumed.
        if (helper.intercept(event)) {
            MotionEvent cancelEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                    MotionEvent.ACTION_CANCEL, event.getX(), event.getY(),
                    event.getMetaState());
            super.dispatchTouchEvent(cancelEvent);
            // MotionEvent.obtain takes the event from a pool, so it is recycled once dispatch
            // returns.
            cancelEvent.recycle();
            MethodRecorder.o(11709);
            return true;
        }
        boolean result = super.dispatchTouchEvent(event);
        MethodRecorder.o(11709);
        return result;
    }

    public void setScrollCardView(AppRecommendScrollCardView appRecommendScrollCardView) {
        MethodRecorder.i(11710);
        scrollCardView = appRecommendScrollCardView;
        MethodRecorder.o(11710);
    }

    public void convert() {
        MethodRecorder.i(11714);
        Logger.debug(TAG, "convert.....");
        onConfigurationChanged(getResources().getConfiguration());
        refreshItems();
        MethodRecorder.o(11714);
    }

    public final boolean hasAtLeastThreeItems() {
        MethodRecorder.i(11740);
        // The count is the adapter's, so placeholder items count too. This is one of the three
        // conditions for scheduling exposeRunnable.
        boolean result = adapter != null && adapter.getItemCount() >= 3;
        MethodRecorder.o(11740);
        return result;
    }

    public int getDrawable() {
        MethodRecorder.i(11728);
        MethodRecorder.o(11728);
        return R.drawable.top_card_addition;
    }


    public boolean isEmptyData() {
        MethodRecorder.i(11744);
        // Also true before showContentView has created an adapter.
        boolean result = adapter == null || (adapter.getItemCount() == 0);
        MethodRecorder.o(11744);
        return result;
    }

    public final boolean isExpose2() {
        MethodRecorder.i(11745);
        // A detached card, or one whose focus has been recorded as lost, is never exposed.
        boolean detachedOrLoseWindowFocus = (isDetached
                || (hasWindowFocus != null && !hasWindowFocus.get()));

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger.debug(TAG, "isExpose : isDetachedFromWindow = " + isDetached);
            Logger.debug(TAG, "isExpose : hasWindowFocus != null = " + (hasWindowFocus != null));
        }

        if (detachedOrLoseWindowFocus) {
            MethodRecorder.o(11745);
            return false;
        }

        if (!NetworkUtils.isAvailable()) {
            MethodRecorder.o(11745);
            return false;
        }

        int[] location = new int[2];
        getLocationInWindow(location);
        // The card counts as visible when its top y leaves at least its full height above
        // exposeTop and it has not scrolled a full height above the window. With exposeTop 2000
        // and height 300, y=1700 passes (300 >= 300), y=1750 fails (250 < 300), and y=-300 fails.
        boolean isMyCardExpose =
                ((exposeTop - location[1] >= getHeight()) && location[1] > -getHeight());
        AdSdkInitializer.init();
        AdSdkInitializer minusState = MinusStateHolder.INSTANCE;
        Logger.debug(TAG, "isExpose:" + isMyCardExpose + ",isActive():" + minusState.isActive());
        boolean isExpose = false;
        // Even a visible card is reported exposed only while MinusStateHolder.INSTANCE.isActive()
        // holds.
        if (isMyCardExpose) {
            AdSdkInitializer.init();
            isExpose = minusState.isActive();
        }
        MethodRecorder.o(11745);
        return isExpose;
    }


    // use to notice adapter show shimmer item if there is an update
    private void updateContentView() {
        MethodRecorder.i(11716);
        // With no items yet, the data is rebuilt from the manager. Otherwise the current items are
        // shown again and exposure is re-checked.
        if (multiItems.isEmpty()) {
            MethodRecorder.i(11717);
            Logger.debug(TAG, "updateContentView : ");
            hasContent = false;
            refreshItems();
            MethodRecorder.o(11717);
        } else {
            showContentView();
        }
        MethodRecorder.o(11716);
    }

    public final void removeExposeCallback() {
        MethodRecorder.i(11741);
        if (mainHandler != null) {
            // Only the expose task is cancelled, and a pending updateRunnable still runs.
            mainHandler.removeCallbacks(exposeRunnable);
        }
        MethodRecorder.o(11741);
    }


    public final void resetAllGifDrawable(boolean forceStop) {
        MethodRecorder.i(11734);
        Logger.debug(TAG, "resetAllGifDrawable: " + forceStop);
        if (recyclerView == null) {
            MethodRecorder.o(11734);
            return;
        }
        // Only children currently laid out in the RecyclerView are visited, so off-screen items
        // are left unchanged.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i) instanceof AdRelativeLayoutParent) {
                AdRelativeLayoutParent childAt = (AdRelativeLayoutParent) recyclerView
                        .getChildAt(i);
                // Only an AdRelativeLayoutParent whose first child is an ImageView is considered.
                if (childAt == null || childAt.getChildCount() < 1
                        || (!(childAt.getChildAt(0) instanceof ImageView))) {
                    continue;
                }
                ImageView view = (ImageView) childAt.getChildAt(0);
                if (view.getDrawable() instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) view.getDrawable();
                    // forceStop stops every matching GIF. Otherwise a GIF is started only when its
                    // h flag is false.
                    if (forceStop) {
                        drawable.stop();
                    } else if (!drawable.h) {
                        drawable.start();
                    }
                }
            }
        }
        MethodRecorder.o(11734);
    }

    public final void showContentView() {
        MethodRecorder.i(11718);
        // The RecyclerView and adapter are set up only on the first call that finds the
        // recycler_view id. If the id is missing, the method returns without scheduling exposure
        // and tries again next time.
        if (recyclerView == null) {
            Logger.debug(TAG, "showContentView :");
            recyclerView = findViewById(R.id.recycler_view);
            imageView = findViewById(R.id.top_card_addition);

            if (recyclerView == null) {
                MethodRecorder.o(11718);
                return;
            }

            recyclerView.setNestedScrollingEnabled(false);

            // Five columns, matching the five placeholder items.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
            recyclerView.setLayoutManager(layoutManager);

            MethodRecorder.i(11719);
            // The guard keeps a single placeholder instance, so updateData's reference comparison
            // stays valid.
            if (placeholderItems.isEmpty()) {
                for (int i = 0; i < 5; i++) {
                    placeholderItems.add(
                            new AppRecommendMultiItem(DEFAULT_TYPE, 1));
                }
            }
            MethodRecorder.o(11719);

            Context context = getContext();
            AppRecommendedHotAdapter hotAdapter = new AppRecommendedHotAdapter(context, placeholderItems, this);
            hotAdapter.horizontalPadding = context.getResources()
                    .getDimensionPixelOffset(R.dimen.top_page_5_column_left_right_padding);
            adapter = hotAdapter;
            adapter.setOnItemClickListener(new AdItemClickListener(this));
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.top_app_recommend_empty, null);
            emptyTextView = emptyView.findViewById(R.id.item_empty_zoom);
            // The adapter shows this view when its list is empty. onConfigurationChanged recolours
            // its text.
            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
        }

        // Real items replace the placeholders only when multiItems is non-empty; otherwise the
        // adapter keeps its current list.
        if (adapter != null && !multiItems.isEmpty()) {
            // Paging restarts at the first item with the adapter's default visible count.
            adapter.startIndex = 0;
            adapter.visibleCount = multiItems == null ? 0 : adapter.defaultVisibleCount;
            // allDataLoaded is cleared so the expose task waits for onAllDataLoaded after each new
            // list.
            allDataLoaded = false;
            adapter.setNewInstance(multiItems);
        }
        superviseExposeIfNeeded("showContentView");
        MethodRecorder.o(11718);
    }

    public final void superviseExposeIfNeeded(String reason) {
        MethodRecorder.i(11739);
        Logger.debug(TAG, "superviseExposeIfNeeded:" + reason);
        // The update task is scheduled before the lite-device and display-limit checks, so those
        // checks suppress only the expose task.
        boolean isExpose = isExpose2();
        Logger.debug(TAG, "superviseExposeIfNeeded:isExpose() = " + isExpose);
        // update data
        if (isExpose) {
            // Removing before postDelayed debounces the task: calls at 0 ms and 400 ms leave a
            // single run at about 1400 ms.
            mainHandler.removeCallbacks(updateRunnable);
            mainHandler.postDelayed(updateRunnable, UPDATE_DELAY_MILLS);
        }

        // no need animation in super lite device
        if (ScreenUtils.isSuperLiteDevice()) {
            Logger.debug(TAG, "animation won't show in super lite device");
            MethodRecorder.o(11739);
            return;
        }

        // judge times limit
        ExposeHelper.checkPeriod();
        if (ExposeHelper.isOverDisplayLimit()) {
            Logger.debug(TAG, "superviseExposeIfNeeded: has display more than limited times");
            MethodRecorder.o(11739);
            return;
        }

        if (mainHandler == null) {
            Logger.debug(TAG, "superviseExposeIfNeeded: mLocalHandler is null");
            MethodRecorder.o(11739);
            return;
        }
        // judge expose time period
        boolean moreThanThreeItems = hasAtLeastThreeItems();
        Logger.debug(TAG, "superviseExposeIfNeeded: expose = " + isExpose
                + ", hasMoreThanThreeItems = " + moreThanThreeItems
                + ", mAllDataLoaded = " + allDataLoaded);
        // The expose task needs all three conditions, and its delay comes from
        // ExposeHelper.getExposeDelay.
        if (isExpose && moreThanThreeItems && allDataLoaded) {
            mainHandler.removeCallbacks(exposeRunnable);
            mainHandler.postDelayed(exposeRunnable, ExposeHelper.getExposeDelay());
        }
        MethodRecorder.o(11739);
    }


    @Override
    public void onAttachedToWindow() {
        MethodRecorder.i(11732);
        super.onAttachedToWindow();
        if (!hasAttached) {
            hasAttached = true;
        }
        // isDetached is cleared before the exposure check so that isExpose2 can pass.
        isDetached = false;
        superviseExposeIfNeeded("onAttachedToWindow");
        AdSdkInitializer.init();
        // GIFs are stopped when AssistStateManager reports the feature disabled, and started
        // otherwise.
        resetAllGifDrawable(!AssistStateManager.getInstance().isEnabled());
        MethodRecorder.o(11732);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(11749);
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Restyling happens only when the night bits differ from the stored uiMode, so convert,
        // which passes the current configuration, usually changes nothing.
        if (uiMode != mode) {
            uiMode = mode;
            MethodRecorder.i(11750);
            Context context = getContext();
            // Nothing is restyled until the title, recycler and empty views all exist. uiMode is
            // still updated first, so a change arriving earlier is not applied later.
            if (context != null && recyclerView != null && titleView != null && emptyTextView != null) {
                setBackground(context.getDrawable(R.drawable.top_card_item_shape_background));
                // Setting the same adapter again makes the RecyclerView rebuild its item views, so
                // they pick up the new colours.
                recyclerView.setAdapter(adapter);
                titleView.setTextColor(context.getColor(R.color.card_title));
                emptyTextView.setTextColor(context.getColor(
                        R.color.app_recommend_empty_view_text));
                emptyTextView.setHintTextColor(
                        context.getColor(R.color.app_recommend_empty_view_text));
            }
            MethodRecorder.o(11750);
        }
        MethodRecorder.o(11749);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodRecorder.i(11733);
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow: ");
        // The flag makes isExpose2 return false until the card is attached again.
        isDetached = true;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        // The pending expose task is cancelled and all GIFs are stopped while the card is off the
        // window.
        removeExposeCallback();
        resetAllGifDrawable(true);
        MethodRecorder.o(11733);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(11711);
        Logger.debug(TAG, "onEnterMinus:");
        // The per-visit state is reset before the network check, so these flags are cleared even
        // when offline and nothing is reloaded.
        hasContent = false;
        lastPosition = -1;
        hasValidExposure = false;
        if (!NetworkUtils.isAvailable()) {
            MethodRecorder.o(11711);
            return;
        }
        // With a network, GIFs are started, ExposeHelper is reset, and the items are rebuilt from
        // the manager.
        resetAllGifDrawable(false);
        ExposeHelper.init();
        setTitle();
        refreshItems();
        MethodRecorder.o(11711);
    }

    @Override
    public void onFinishInflate() {
        MethodRecorder.i(11713);
        Logger.debug(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        titleView = findViewById(R.id.top_card_name);
        setTitle();
        // exposeTop is the screen height, so isExpose2 measures visibility against the bottom of
        // the screen.
        exposeTop = ScreenUtils.getScreenHeight(getContext());
        ExposeHelper.init();
        MethodRecorder.o(11713);
    }

    @Override
    public void onInvalidExposure() {
        MethodRecorder.i(11748);
        MethodRecorder.o(11748);
    }

    @Override
    public void onLeave() {
        MethodRecorder.i(11727);
        Logger.debug(TAG, "onLeaveMinus: ");
        // Each item in the adapter's list is marked unexposed, so items start the next visit
        // unexposed.
        if (adapter != null && !adapter.getData().isEmpty()) {
            List<AppRecommendMultiItem> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                AppRecommendMultiItem item = list.get(i);
                if (item != null) {
                    item.setHasExposed(false);
                }
            }
        }

        // reset card data
        hasContent = false;
        lastPosition = -1;
        hasValidExposure = false;
        resetAllGifDrawable(true);
        MethodRecorder.o(11727);
    }

    @Override
    public void onResume() {
        MethodRecorder.i(11737);
        Logger.debug(TAG, "onResume : ");
        // Focus is recorded as true before the check, so a card whose focus was lost can pass
        // isExpose2 again.
        if (hasWindowFocus == null) {
            hasWindowFocus = new AtomicBoolean();
        }
        hasWindowFocus.set(true);

        superviseExposeIfNeeded("onMinusResume");
        MethodRecorder.o(11737);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        MethodRecorder.i(11735);
        Logger.debug(TAG, "onScreenStateChanged:");
        AdSdkInitializer.init();
        // When the assist state is disabled, the change is ignored completely, including the super
        // call.
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(11735);
            return;
        }
        super.onScreenStateChanged(screenState);
        // Turning the screen on re-checks exposure. Any other state cancels the pending expose
        // task.
        if (screenState == SCREEN_STATE_ON) {
            superviseExposeIfNeeded("onScreenStateChanged on");
        } else {
            removeExposeCallback();
        }
        MethodRecorder.o(11735);
    }

    @Override
    public void onValidExposure() {
        MethodRecorder.i(11747);
        Logger.debug(TAG, "onValidExposure:");
        // Runs at most once per visit and never without a network.
        if (!NetworkUtils.isAvailable() || hasValidExposure) {
            MethodRecorder.o(11747);
            return;
        }
        if (hasWindowFocus == null) {
            hasWindowFocus = new AtomicBoolean();
        }
        hasWindowFocus.set(true);
        // statistic: card is visible
        TrackManager.execute(new PermissionCallbacks(21));

        hasValidExposure = true;
        // updateRunnable is posted right away rather than after UPDATE_DELAY_MILLS, and any
        // delayed copy is cancelled first.
        mainHandler.removeCallbacks(updateRunnable);
        mainHandler.post(updateRunnable);
        MethodRecorder.o(11747);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MethodRecorder.i(11726);
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "onWindowFocusChanged: " + hasFocus);

        if (hasWindowFocus == null) {
            hasWindowFocus = new AtomicBoolean();
        }
        // isExpose2 reads this value, so losing focus stops new exposure scheduling.
        hasWindowFocus.set(hasFocus);
        MethodRecorder.o(11726);
    }

    private void setTitle() {
        MethodRecorder.i(11751);
        // Has no effect until onFinishInflate has found the title view.
        if (titleView != null) {
            titleView.setText(getContext().getString(R.string.top_card_app_recommend_title));
        }
        MethodRecorder.o(11751);
    }
}
