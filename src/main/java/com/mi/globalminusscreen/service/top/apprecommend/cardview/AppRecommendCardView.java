/*
 * A card view that lists ad items in a five-column grid, tracks whether the card is really on
 * screen, and switches its background between a blurred material style and a static drawable. Ads
 * come from the shared AppRecommendManager, which holds this view weakly as its callback;
 * buildItems turns each ad into a typed item, and showContentView sets up the RecyclerView and
 * adapter on first use, showing five placeholder items until real data replaces them. Lifecycle
 * hooks (attach, detach, resume, enter, leave, focus, screen and network changes) update the
 * detached, focus and exposure flags and then call superviseExposeIfNeeded. That method checks
 * isExpose2 and posts the two exposure runnables on a main-looper handler.
 */
package com.mi.globalminusscreen.service.top.apprecommend.cardview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppRecommendCardHandler;
import androidx.recyclerview.widget.GridLayoutManager;

import app.assistant.AssistStateManager;
import app.assistant.ExposureListener;
import app.assistant.TopCardDelegate;

import callback.PageResumeListener;

import app.json.CardManager;

import com.mibefen.sdk.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.ai.search.business.answers.view.ShadowOutlineProvider;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;

import app.config2.RemoteConfigManager;

import mi.ExposeLimiter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.LogHelper;

import miuix.core.util.k_2;
import miuix.core.util.r_2;
import miuix.recyclerview.widget.RecyclerView;
import miuix.theme.token.MaterialDayNightToken;
import miuix.theme.token.MaterialToken;

import overlay2.AssistantOverlayWindow;

import app.recommend.CardViewRunnable;
import app.recommend.RecommendItemClickListener;

import recommendation.AppRecommendCallback;
import app.recommend2.AppRecommendManager;

import app.ads.Strings;

import app.theme.BlendPalette;
import app.theme.SpringPresets;

import app.dispatch5.LongClickPerformer;

import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.widget.LifecycleCallbacks;
import app.widget.RecorderUtils;

import app.wrapper.ObjectHolder;

/**
 * Registered at construction as the manager's callback and as a network listener, so data, network
 * and lifecycle events can all arrive here.
 */
public class AppRecommendCardView extends LinearLayout implements AppRecommendCallback,
        AssistantReceiver.INetworkListener, LifecycleCallbacks, PageResumeListener, ExposureListener {

    public static final int INITIAL_STATE = 0;

    private static final String TAG = "AppRecommendCardView";

    public final AppRecommendManager dataManager;
    public final LongClickPerformer touchHelper;
    public RecyclerView contentRecyclerView;
    public ImageView closeImageView;
    public TextView titleTextView;
    public TextView emptyTextView;
    public AppRecommendedHotAdapter hotAdapter;
    /**
     * Set true in onDetachedFromWindow and false in onAttachedToWindow; while true, isExpose2
     * reports not exposed.
     */
    public boolean detachedFlag;
    public boolean attachedFlag;
    /**
     * Stays null until the first focus change, resume or valid exposure. isExpose2 treats null as
     * focused, so only an explicit false blocks exposure.
     */
    public AtomicBoolean windowFocus = null;
    /**
     * Set by markAllDataLoaded and cleared each time showContentView installs a new item list; the
     * delayed exposure task is only scheduled while it is true.
     */
    public boolean allDataLoaded = false;
    public volatile boolean exposeReset = false;
    /**
     * When false, refreshData may return early without refreshing; refreshData clears it again
     * after passing that check.
     */
    public boolean dataStale;
    /**
     * Set by onValidExposure and cleared by onEnter and onLeave, so a valid exposure is handled at
     * most once per enter/leave cycle.
     */
    public boolean exposeSent = false;
    public AppRecommendScrollCardView scrollCardView;
    public volatile int lastScrollPosition = -1;
    /**
     * Main-looper handler that holds the card only weakly; refreshData sends it messages 0 and 2,
     * and the exposure runnables are posted to it.
     */
    public final AppRecommendCardHandler localHandler;
    /**
     * Replaced with a new list in buildItems0 rather than cleared, so the adapter receives a new
     * instance on each rebuild.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> itemList = new CopyOnWriteArrayList<>();
    /**
     * Filled once with five type-0 items and reused; while the adapter's data is this exact list,
     * the card is still showing placeholders.
     */
    public final ArrayList<AppRecommendMultiItem> placeholderItems = new ArrayList<>();
    /**
     * Real screen height set in onFinishInflate; isExpose2 treats it as the bottom edge of the
     * visible area.
     */
    public float viewTopOffset;
    /**
     * Night-mode bits of the UI mode; onConfigurationChanged compares against them and re-themes
     * only on a real change.
     */
    public int uiModeNight;

    /**
     * Posted after 1000 ms by superviseExposeIfNeeded and at once by onValidExposure, each time
     * after any pending copy is removed.
     */
    public final CardViewRunnable exposeCheckTask = new CardViewRunnable(this, 0);
    /**
     * Posted after ExposeLimiter's display delay and removed by cancelExposeCheck on detach or
     * screen-off.
     */
    public final CardViewRunnable delayedExposeTask = new CardViewRunnable(this, 1);

    /**
     * Built once in the constructor from the light and dark material tokens; updateBackgroundBlur
     * reads it with the inverse of the dark-mode flag.
     */
    public final r_2 dayNightToken;

    public AppRecommendCardView(Context context) {
        this(context, null);
    }

    public AppRecommendCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommendCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Day and night material tokens used for the blurred card background
        ObjectHolder lightHolder = new ObjectHolder(30, "button-thick", "light");
        lightHolder.applyStyle(BlendPalette.PALETTE_2);
        lightHolder.setMode(-1);
        lightHolder.setColors(SpringPresets.SPRING_MEDIUM);
        MaterialToken lightToken = (MaterialToken) lightHolder.target;
        ObjectHolder darkHolder = new ObjectHolder(30, "button-thick", "dark");
        darkHolder.applyStyle(BlendPalette.PALETTE_3);
        darkHolder.setMode(-1);
        darkHolder.setColors(SpringPresets.SPRING_BOUNCY);
        MaterialToken darkToken = (MaterialToken) darkHolder.target;
        dayNightToken = r_2.a(new MaterialDayNightToken(lightToken, darkToken));
        Logger2.debug(TAG, "AppRecommendCardView: ");
        // Captured here so the first onConfigurationChanged with the same night mode does nothing.
        uiModeNight = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        this.dataManager = AppRecommendManager.getInstance(context);
        // A weak reference means the manager's link alone does not keep this view reachable after
        // it leaves the hierarchy.
        this.dataManager.callback = new WeakReference<>(this);
        // Bound to the main looper so queued messages and runnables run on the UI thread,
        // whichever thread calls refreshData.
        AppRecommendCardHandler handler = new AppRecommendCardHandler(Looper.getMainLooper(), 1);
        handler.cardRef = new WeakReference<>(this);
        this.localHandler = handler;
        AssistantReceiver.getInstance().addNetworkListener(this);
        touchHelper = new LongClickPerformer(this);
        setClipToOutline(true);
        setOutlineProvider(new ShadowOutlineProvider(4));
    }

    @Override
    public void onAttachEvent() {
    }

    /**
     * Keeps the current content when the data is not stale, the manager cannot show ads, and the
     * list already holds a type-1 item. Otherwise it sends message 0 when the manager has ads or
     * the adapter holds real non-empty data, and message 2 when the adapter is absent, empty or
     * still on placeholders. For example, with no ads and the adapter showing the placeholder
     * list, message 2 is sent.
     */
    @Override
    public void refreshData() {
        if (!dataStale && !dataManager.canShowAds() && !itemList.isEmpty()) {
            for (AppRecommendMultiItem item : itemList) {
                if (item.getItemType() == 1) {
                    return;
                }
            }
        }
        dataStale = false;
        Logger2.debug(TAG, "updateData: ");
        List<NativeAdItem> ads = dataManager.getAds();
        Handler handler = localHandler;
        if (ads != null && dataManager.getAds().size() > 0) {
            handler.sendMessage(handler.obtainMessage(0));
        } else if (hotAdapter != null && hotAdapter.getData() == placeholderItems) {
            handler.sendMessage(handler.obtainMessage(2));
        } else if (hotAdapter != null && !hotAdapter.getData().isEmpty()) {
            handler.sendMessage(handler.obtainMessage(0));
        } else {
            handler.sendMessage(handler.obtainMessage(2));
        }
        if (scrollCardView != null) {
            scrollCardView.restartAutoScroll();
        }
    }

    @Override
    public void markAllDataLoaded() {
        allDataLoaded = true;
    }

    public void setScrollCardView(AppRecommendScrollCardView view) {
        scrollCardView = view;
    }

    /**
     * When the long-press helper consumes an event, children get a synthesized ACTION_CANCEL at
     * the same point so their press and click tracking ends, and the original event is not passed
     * on. The obtained event is recycled after use.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchHelper.onTouchEvent(event)) {
            MotionEvent cancelEvent = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(), MotionEvent.ACTION_CANCEL, event.getX(),
                    event.getY(), event.getMetaState());
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Re-applies the current configuration first so colors and blur match the theme before the
     * items are rebuilt.
     */
    public void refreshCard() {
        Logger2.debug(TAG, "convert.....");
        onConfigurationChanged(getResources().getConfiguration());
        buildItems();
    }

    /**
     * True for three or more items; a count of exactly 3 returns true.
     */
    public boolean hasMoreThanThreeItems() {
        return hotAdapter != null && hotAdapter.getItemCount() >= 3;
    }

    public boolean isAdapterEmpty() {
        return hotAdapter == null || hotAdapter.getItemCount() == 0;
    }

    public int getDrawable() {
        return 2131233363;
    }

    /**
     * The checks run in order: not detached and focus not known to be lost, card switched on, view
     * inside the visible window, state manager enabled. With viewTopOffset 2400 and height 300, a
     * top of 2000 passes (2400-2000=400 is at least 300, and 2000 is above -300). A top of 2200
     * fails (only 200 of room).
     */
    public final boolean isExpose2() {
        boolean detachedOrLoseWindowFocus = detachedFlag || (windowFocus != null && !windowFocus.get());
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger2.debug(TAG, "isExpose : isDetachedFromWindow = " + detachedFlag);
            RecorderUtils.logBuilder(new StringBuilder("isExpose : hasWindowFocus != null = "), TAG,
                    windowFocus != null);
        }
        if (detachedOrLoseWindowFocus) {
            return false;
        }
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            return false;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        boolean result = viewTopOffset - location[1] >= getHeight() && location[1] > -getHeight();

        AssistStateManager.getInstance();
        AssistStateManager stateManager = AssistStateManager.getInstance();
        Logger2.debug(TAG, "isExpose:" + result + ",isActive():" + stateManager.isEnabled());
        if (!result) {
            return false;
        }
        AssistStateManager.getInstance();
        return stateManager.isEnabled();
    }

    /**
     * Reloads the display count before mapping, so later limit checks read fresh values.
     */
    public void buildItems() {
        ExposeLimiter.loadDisplayCount();
        List<NativeAdItem> ads = dataManager.getAds();
        buildItems0(ads);
    }

    /**
     * Maps MediationAdItem to type 1 or 6 via its ad type name, InnerDspSiteItem to 2 and any
     * other ad to 3, keeping the manager's order.
     */
    private void buildItems0(List<NativeAdItem> ads) {
        int itemType;
        itemList = new CopyOnWriteArrayList<>();
        for (NativeAdItem ad : ads) {
            if (ad instanceof MediationAdItem) {
                itemType = getItemTypeByDspAdType((MediationAdItem) ad);
            } else if (ad instanceof InnerDspSiteItem) {
                itemType = 2;
            } else {
                itemType = 3;
            }
            AppRecommendMultiItem item = new AppRecommendMultiItem(itemType, 1);
            item.setContent(ad);
            itemList.add(item);
        }
        showContentView();
    }

    /**
     * Returns 1 when there is no native ad or its type name is empty, and 6 when the name contains
     * "ab"; a name such as "xaby" gives 6, while "video" gives 1.
     */
    private int getItemTypeByDspAdType(MediationAdItem mediationAdItem) {
        NativeAdWrapper ad = mediationAdItem.getNativeAd();
        if (ad == null) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getItemTypeByDspAdType ad == null itemType = 1");
            }
            return 1;
        }
        String adTypeName = ad.getAdTypeName();
        int res;
        if (!TextUtils.isEmpty(adTypeName)) {
            res = adTypeName.contains("ab") ? 6 : 1;
            if (Logger2.isDebugEnabled()) {
                LogAndPrefShortcuts.p(res, "getItemTypeByDspAdType itemType = ", TAG);
            }
        } else {
            res = 1;
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getItemTypeByDspAdType isEmpty(adTypeName) itemType = " + res);
            }
        }
        return res;
    }

    /**
     * Removes only the delayed task; a pending exposeCheckTask is left queued.
     */
    public final void cancelExposeCheck() {
        if (localHandler != null) {
            localHandler.removeCallbacks(delayedExposeTask);
        }
    }

    /**
     * Walks only the children the RecyclerView currently has and expects a GIF ImageView as the
     * first child of an AdRelativeLayoutParent. True stops each GIF; false starts any that are not
     * running.
     */
    public final void resetGifDrawables(boolean reset) {
        Logger2.debug(TAG, "resetAllGifDrawable: " + reset);
        if (contentRecyclerView == null) {
            return;
        }
        for (int i = 0; i < contentRecyclerView.getChildCount(); i++) {
            if (contentRecyclerView.getChildAt(i) instanceof AdRelativeLayoutParent) {
                AdRelativeLayoutParent parent = (AdRelativeLayoutParent) contentRecyclerView.getChildAt(i);
                if (parent != null && parent.getChildCount() >= 1 && parent.getChildAt(0) instanceof ImageView) {
                    ImageView iv = (ImageView) parent.getChildAt(0);
                    if (iv.getDrawable() instanceof GifDrawable) {
                        GifDrawable gif = (GifDrawable) iv.getDrawable();
                        if (reset) {
                            gif.stop();
                        } else if (!gif.isRunning()) {
                            gif.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * The detached flag is cleared before the exposure check because isExpose2 rejects a detached
     * view. GIFs are left running only when the state manager is enabled.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attachedFlag) {
            attachedFlag = true;
        }
        detachedFlag = false;
        superviseExposeIfNeeded("onAttachedToWindow");
        AssistStateManager.getInstance();
        resetGifDrawables(!AssistStateManager.getInstance().isEnabled());
    }

    /**
     * Before showContentView has found the views, the night mode is still recorded but no
     * re-theming happens, so a later switch back will not re-theme either.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int i = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeNight != i) {
            uiModeNight = i;
            Context context = getContext();
            if (context != null && contentRecyclerView != null
                    && titleTextView != null && emptyTextView != null) {
                updateBackgroundBlur();
                contentRecyclerView.setAdapter(hotAdapter);
                titleTextView.setTextColor(context.getColor(R.color.card_view_widget_color));
                emptyTextView.setTextColor(context.getColor(R.color.hint_color));
                emptyTextView.setHintTextColor(context.getColor(R.color.hint_color));
            }
        }
    }

    /**
     * Marks the view detached so pending and future exposure checks fail, hides the close button,
     * drops the delayed task and stops GIFs.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug(TAG, "onDetachedFromWindow: ");
        detachedFlag = true;
        if (closeImageView != null) {
            closeImageView.setVisibility(View.GONE);
        }
        cancelExposeCheck();
        resetGifDrawables(true);
    }

    /**
     * Exposure flags are reset before the open check, so a new entry can report exposure again
     * even if the card was closed during the last one.
     */
    @Override
    public void onEnter() {
        Logger2.debug(TAG, "onEnterMinus:");
        exposeReset = false;
        lastScrollPosition = -1;
        exposeSent = false;
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            return;
        }
        resetGifDrawables(false);
        ExposeLimiter.loadDisplayCount();
        if (titleTextView != null) {
            titleTextView.setText(getContext().getString(R.string.app_recommend_card_title));
        }
        buildItems();
    }

    /**
     * Sets the title and the screen-height bound that isExpose2 needs before any exposure check
     * runs.
     */
    @Override
    public void onFinishInflate() {
        Logger2.debug(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        titleTextView = (TextView) findViewById(R.id.name);
        if (titleTextView != null) {
            titleTextView.setText(getContext().getString(R.string.app_recommend_card_title));
        }
        viewTopOffset = DeviceUtils2.getRealScreenHeight(getContext());
        ExposeLimiter.loadDisplayCount();
    }

    @Override
    public void onInvalidExposure() {
    }

    /**
     * Clears each item's exposed flag so the same items can be counted again on the next entry,
     * then resets the card-level flags and stops GIFs.
     */
    @Override
    public void onLeave() {
        Logger2.debug(TAG, "onLeaveMinus: ");
        if (hotAdapter != null && !hotAdapter.getData().isEmpty()) {
            List<AppRecommendMultiItem> data = hotAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                AppRecommendMultiItem item = data.get(i);
                if (item != null) {
                    item.setHasExposed(false);
                }
            }
        }
        exposeReset = false;
        lastScrollPosition = -1;
        exposeSent = false;
        resetGifDrawables(true);
    }

    /**
     * Resuming counts as having focus, then re-runs the exposure check.
     */
    @Override
    public void onResume() {
        Logger2.debug(TAG, "onResume : ");
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        superviseExposeIfNeeded("onMinusResume");
    }

    /**
     * Ignores the event entirely, including the super call, when the state manager is disabled.
     * State 1 schedules exposure checks; any other state cancels the delayed task.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        Logger2.debug(TAG, "onScreenStateChanged:");
        AssistStateManager.getInstance();
        if (!AssistStateManager.getInstance().isEnabled()) {
            return;
        }
        super.onScreenStateChanged(screenState);
        if (screenState == 1) {
            superviseExposeIfNeeded("onScreenStateChanged on");
        } else {
            cancelExposeCheck();
        }
    }

    /**
     * Runs task 27 on the executor and re-queues exposeCheckTask at once, at most once until
     * onEnter or onLeave clears exposeSent.
     */
    @Override
    public void onValidExposure() {
        Logger2.debug(TAG, "onValidExposure:");
        if (!TopCardDelegate.isRecommendAppsOpen() || exposeSent) {
            return;
        }
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        TaskExecutor.execute(new PickerSearchTaskRunnable(27));
        exposeSent = true;
        localHandler.removeCallbacks(exposeCheckTask);
        localHandler.post(exposeCheckTask);
        updateBackgroundBlur();
    }

    /**
     * Records the latest focus so isExpose2 can reject a card hidden behind another window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogHelper.logBoolean("onWindowFocusChanged: ", TAG, hasWindowFocus);
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(hasWindowFocus);
    }

    /**
     * Returns only when offline while the card is switched on; when online, or when the card is
     * off, the content is refreshed.
     */
    @Override
    public void onNetworkChanged() {
        Logger2.debug(TAG, "onNetworkChanged: ");
        getContext();
        if (!AppUtils.isNetworkConnected() && TopCardDelegate.isRecommendAppsOpen()) {
            return;
        }
        updateContentView();
    }

    /**
     * An empty list is rebuilt from the manager's ads; otherwise the current list is shown again.
     */
    private void updateContentView() {
        if (itemList.isEmpty()) {
            Logger2.debug(TAG, "updateContentView : ");
            exposeReset = false;
            buildItems();
        } else {
            showContentView();
        }
    }

    /**
     * On first use, finds the views, sets a 5-column grid, and binds the adapter to the shared
     * placeholder list with an error layout as its empty view. If the RecyclerView is missing it
     * returns without any exposure check. Real items replace the placeholders only when itemList
     * is non-empty, and allDataLoaded is cleared until the adapter reports loading done.
     */
    public void showContentView() {
        if (contentRecyclerView == null) {
            Logger2.debug(TAG, "showContentView :");
            contentRecyclerView = findViewById(R.id.recyclerView);
            closeImageView = findViewById(R.id.card_controller_close);
            if (contentRecyclerView == null) {
                return;
            }
            contentRecyclerView.setNestedScrollingEnabled(false);
            contentRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            ArrayList<AppRecommendMultiItem> items = placeholderItems;
            if (items.isEmpty()) {
                for (int i = 0; i < 5; i++) {
                    items.add(new AppRecommendMultiItem(0, 1));
                }
            }
            Context context = getContext();
            hotAdapter = new AppRecommendedHotAdapter(context, items, this);
            hotAdapter.iconSize = context.getResources().getDimensionPixelOffset(R.dimen.dimen_12);
            hotAdapter.setOnItemClickListener(new RecommendItemClickListener(this));
            View emptyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_app_recommend_error, null);
            emptyTextView = emptyView.findViewById(R.id.item_app_add);
            hotAdapter.setEmptyView(emptyView);
            contentRecyclerView.setAdapter(hotAdapter);
        }
        if (hotAdapter != null && !itemList.isEmpty()) {
            hotAdapter.loadedCount = 0;
            hotAdapter.layoutWidth = itemList == null ? 0 : hotAdapter.itemWidth;
            allDataLoaded = false;
            hotAdapter.setNewInstance(itemList);
        }
        superviseExposeIfNeeded("showContentView");
    }

    /**
     * Has two stages: exposeCheckTask is queued after 1000 ms whenever the card is exposed, before
     * any device or limit check. The delayed task is queued only on devices other than the lite
     * class, under the display limit, and when the card is exposed, has at least three items and
     * has loaded all data. Removing before posting keeps one pending copy of each.
     */
    public final void superviseExposeIfNeeded(String str) {
        Logger2.debug(TAG, "superviseExposeIfNeeded:".concat(str));
        boolean expose = isExpose2();
        LogHelper.logBoolean("superviseExposeIfNeeded:isExpose() = ", TAG, expose);
        AppRecommendCardHandler handler = localHandler;
        if (expose) {
            handler.removeCallbacks(exposeCheckTask);
            handler.postDelayed(exposeCheckTask, 1000L);
        }
        if (DeviceUtils2.isEarthDevice()) {
            Logger2.debug(TAG, "animation won't show in super lite device");
            return;
        }

        ExposeLimiter.loadDisplayCount();
        if (ExposeLimiter.isDisplayLimitReached()) {
            Logger2.debug(TAG, "superviseExposeIfNeeded: has display more than limited times");
            return;
        }
        if (handler == null) {
            Logger2.debug(TAG, "superviseExposeIfNeeded: mLocalHandler is null");
            return;
        }
        boolean hasMoreThanThreeItems = hasMoreThanThreeItems();
        RecorderUtils.logBuilder(
                Strings.newBuilderBooleans(
                        "superviseExposeIfNeeded: expose = ", expose,
                        ", hasMoreThanThreeItems = ", hasMoreThanThreeItems,
                        ", mAllDataLoaded = "),
                TAG, allDataLoaded);

        if (expose && hasMoreThanThreeItems && allDataLoaded) {
            handler.removeCallbacks(delayedExposeTask);
            handler.postDelayed(delayedExposeTask, ExposeLimiter.getDisplayDelay());
        }
    }

    /**
     * The blur path needs four conditions: blur available, level three or later, the overlay is an
     * AssistantOverlayWindow, and the remote switch enabled; isSupportBlur and isBlurOpen are only
     * logged. Failing any condition sets the static drawable, and on level three or later also
     * makes the material call with null first.
     */
    public final void updateBackgroundBlur() {
        boolean openBlurIfCan = DeviceUtils2.isBlurAvailable(getContext());
        boolean isAfterOS3 = DeviceUtils2.isLevelAtLeastThree();
        boolean isOverlay = CardManager.getOverlay() instanceof AssistantOverlayWindow;
        boolean isBlurSwitchOpen = RemoteConfigManager.getInstance().isBlurEnabled();
        boolean isSupportBlur = DeviceUtils2.blurSupported;
        boolean isBlurOpen = DeviceUtils2.isBlurOpen(getContext());

        if (Logger2.isDebugEnabled()) {
            StringBuilder builder = Strings.newBuilderBooleans(
                    "[AdvancedMaterial] updateBackgroundBlur called | openBlurIfCan=",
                    openBlurIfCan, " | isSupportBlur=", isSupportBlur, " | isBlurOpen=");
            Strings.appendBooleans(builder, isBlurOpen, " | isAfterOS3=", isAfterOS3, " | isOverlay=");
            Strings.appendBooleans(builder, isOverlay, " | isBlurSwitchOpen=", isBlurSwitchOpen,
                    " | isNightMode=");
            RecorderUtils.logBuilder(builder.append(DeviceUtils2.isDarkMode(getContext())).append(" | allPass="),
                    TAG, openBlurIfCan && isAfterOS3 && isOverlay && isBlurSwitchOpen);
        }

        if (!openBlurIfCan || !isAfterOS3 || !isOverlay || !isBlurSwitchOpen) {
            if (isAfterOS3) {
                k_2.a(this, null);
            }
            setBackground(getContext().getDrawable(R.drawable.app_recommend_card_view_art_0aa4));
            return;
        }

        // Light elements are chosen when the device is not in dark mode, and the plain background
        // is cleared so only the material background shows.
        boolean lightElements = !DeviceUtils2.isDarkMode(getContext());
        k_2.a(this, dayNightToken.b(lightElements));
        setBackground(null);
    }

}
