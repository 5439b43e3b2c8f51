/*
 * Shows recommended apps and ads as a two-column grid, with an ad area above it that holds either
 * a single image document or a ViewPager2 carousel of native ads. refreshItems wraps each AdData
 * from the shared CardDataManager into a typed AppRecommendMultiItem, and showContentView builds
 * the grid on its first call, shows at most four items and fills the ad area. Update requests
 * become messages on handler2, which runs on the main looper and reaches this view through a weak
 * reference. Lifecycle callbacks keep the detached and windowFocus flags that isExpose3 reads.
 * superviseExposeIfNeeded2 uses isExpose3 to schedule the exposure runnable and, when limits
 * allow, the scroll animation runnable.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.adapter.MultiPageChangeCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.android.globalminusscreen.R;
import com.mi.android.globalminusscreen.ui.widget.indicator.IndicatorView;
import com.mi.globalminusscreen.ad.AdData;
import com.mi.globalminusscreen.ad.NativeAd2;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.IParentScrollListener;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.service.top.apprecommend.view.ViewPager2ConstraintLayoutContainer;
import permission.PermissionCallbacks;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.NetworkUtils;

import listener.DocClickListener;
import task.HintCarouselTask;
import settings.CardSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.ImageLoader;
import utils.ScreenUtils;
import utils.TrackEvents;
import logging.Logger;

import miuix.recyclerview.widget.RecyclerView;

import state.AdSdkInitializer;
import state.ConfigUtils;
import state.MinusStateHolder;
import state.StateRegistry;

import recommend.AdListHolder;
import recommend.CardDataManager;
import recommend.ExposeLimiter;
import recommend.ExposeRunnable;
import recommend.ItemClickListener;

import pager.AdPagerAdapter;

import touch.TouchHelper;
import app.assistant.AssistStateManager;

public class AppRecommendIconNativeScrollCardView extends AppRecommendCardView
        implements AssistantReceiver.INetworkListener, IParentScrollListener {
    private static final String TAG = "AppRecommendIconNativeScrollCardView";

    public static final int MSG_UPDATE_DATA = 0;

    /**
     * Created on first use by onValidExposure, onResume or onWindowFocusChanged. While it is still
     * null, isExpose3 treats focus as not lost.
     */
    public AtomicBoolean windowFocus = null;
    public final CardDataManager cardManager;
    /**
     * Set true on the first attach and never cleared in this class.
     */
    public boolean attached;
    /**
     * Set by onDetachedFromWindow and cleared by onAttachedToWindow. isExpose3 returns false while
     * it is true.
     */
    public boolean detached;

    public RecyclerView recyclerView2;
    public AppRecommendedNativeHotAdapter adapter2;
    public final MainHandler handler2;

    /**
     * refreshItems replaces this with a new list rather than clearing it, so a reference taken
     * earlier still points to the old items.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> itemList = new CopyOnWriteArrayList<>();
    /**
     * Filled once with four type-0 items. updateData compares the adapter's data to this list by
     * identity to tell whether the grid still shows placeholders.
     */
    public final ArrayList<AppRecommendMultiItem> placeholderList = new ArrayList<>(); // 数据源 :占位符
    public ImageView coverImage;

    /**
     * Set by onAllDataLoaded and reset by showContentView each time new items are shown. The
     * scroll animation is only scheduled while it is true.
     */
    public boolean allDataLoaded2 = false;

    public final TouchHelper touchHelper2; // dispatchTouchEvent

    public TextView emptyText;

    public volatile boolean needsRefresh = false;
    public float screenHeight;
    /**
     * Makes onValidExposure act only once until onEnter or onLeave clears it.
     */
    public boolean validExposed = false;
    public volatile int exposedIndex = -1;

    public NativeAdItem pendingAd;
    /**
     * When true, it forces one pass of updateData past its early return, and updateData clears it
     * on that pass.
     */
    public boolean dataUpdatePending;
    /**
     * When true, showContentView skips showing the current ad and reports the title of the
     * manager's first ad instead.
     */
    public boolean useFirstAd = false;
    public ArrayList<NativeAdItem> cachedAds = null;
    /**
     * Holds only the night-mode bits of uiMode, so onConfigurationChanged reacts to day/night
     * switches and ignores other uiMode changes.
     */
    public int uiModeType;

    public ViewPager2ConstraintLayoutContainer viewPagerContainer = null;
    public ViewPager2 viewPager = null;

    public AdPagerAdapter pagerAdapter = null;

    /**
     * Set false when the pager has fewer than two pages. It is set back to true on leave and on a
     * night-mode change.
     */
    public boolean canScroll = true;

    public IndicatorView indicator = null;

    public MultiPageChangeCallback pageChangeListener = null;

    public boolean isExposed = false;

    /**
     * The two runnables differ only by their int argument. Each is removed before it is posted
     * again, so at most one copy of each is pending on handler2.
     */
    public final ExposeRunnable exposeRunnable2 = new ExposeRunnable(this, 0);
    public final ExposeRunnable scrollRunnable = new ExposeRunnable(this, 1);
    /**
     * Posted on the view itself rather than on handler2, so removeScrollCallbacks does not cancel
     * it.
     */
    public final HintCarouselTask autoScrollTask = new HintCarouselTask(this, 26); // 用viewPager自动滑动

    public AppRecommendIconNativeScrollCardView(Context context) {
        this(context, null);
    }

    public AppRecommendIconNativeScrollCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommendIconNativeScrollCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Logger.debug(TAG, "AppRecommendIconNativeScrollCardView: ");
        // Masking keeps only the night-mode bits. For example, a dark-theme uiMode yields
        // UI_MODE_NIGHT_YES whatever its type bits are.
        uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        cardManager = CardDataManager.getInstance(context);
        // Gives the shared manager a way to reach this card without keeping it alive.
        cardManager.cardViewRef = new WeakReference<>(this);

        MainHandler handler = new MainHandler(Looper.getMainLooper(), 3);
        // Messages queued on the handler reach this view only through this weak reference, so a
        // pending message does not hold the view.
        handler.ownerRef = new WeakReference<>(this);
        handler2 = handler;
        StateRegistry.getInstance().register(this);

        touchHelper2 = new TouchHelper(this);
    }

    @Override
    public int getDrawable() {
        return R.drawable.img_placeholder_rec_app;
    }

    @Override
    public final void update() {
        CardDataManager manager = cardManager;
        if (manager == null) {
            return;
        }
        // Returns only when there is no new data, items are already shown and at least one of them
        // has type 1. An empty list, or a list whose ads are all type 6, still goes on.
        if (!manager.hasNewData() && !itemList.isEmpty() && !hasNoAdItem()) {
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "updateNativeAdData");
        }
        // Message 3 is sent only when the manager has a first ad; without one the call does
        // nothing beyond logging.
        if (manager.getFirstAd() != null) {
            handler2.sendMessage(handler2.obtainMessage(3));
        }
    }

    @Override
    public final void updateData() {
        // Same test as update, except that dataUpdatePending can force one pass through.
        if (!dataUpdatePending && !cardManager.hasNewData() && !itemList.isEmpty() && !hasNoAdItem()) {
            return;
        }
        dataUpdatePending = false;
        Logger.debug(TAG, "updateData: ");
        List<AdData> itemDataList = cardManager.getItems(); // 有数据都直接更新
        // Real data in the manager always sends message 0, whatever the adapter currently shows.
        if (itemDataList != null && cardManager.getItems().size() > 0) {
            handler2.sendMessage(handler2.obtainMessage(0));
        } else { // 无数据源 数据源为空有2种情况： itemList.size() == 0 ; 第一次进来时，数据源是默认的占位符(假数据)
            // The identity check means the adapter still holds the four placeholders. That case,
            // like an empty adapter, sends message 2, while a non-empty real list sends message 0.
            if (adapter2 != null && adapter2.getData() == placeholderList) { // 默认的占位符(假数据)
                handler2.sendMessage(handler2.obtainMessage(2));
            } else if (adapter2 != null && !adapter2.getData().isEmpty()) {
                handler2.sendMessage(handler2.obtainMessage(0));
            } else {
                handler2.sendMessage(handler2.obtainMessage(2));
            }
        }
        // Runs on every path past the early return, so any data update restarts the auto-scroll
        // countdown.
        restartAutoScroll();
    }

    @Override
    public final void onAllDataLoaded() {
        allDataLoaded2 = true;
    }

    @Override
    public final void onNetworkChanged() {
        Logger.debug(TAG, "onNetworkChanged: ");
        // Going offline while the feature is enabled leaves the current content as it is. Any
        // other change rebuilds the items when none exist, or re-shows the existing ones.
        if (!NetworkUtils.isNetworkConnected() && ConfigUtils.isEnabled()) {
            return;
        }
        if (itemList.isEmpty()) {
            updateContentView();
        } else {
            showContentView();
        }
    }

    private void updateContentView() {
        Logger.debug(TAG, "updateContentView : ");
        this.needsRefresh = false;
        refreshItems();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // When the helper claims the gesture, the children get a CANCEL built from this event so
        // that any press or scroll in progress ends. The original event is then consumed by
        // returning true.
        if (touchHelper2.shouldIntercept(event)) {
            // intercept touch event
            MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(),
                    event.getEventTime(), MotionEvent.ACTION_CANCEL,
                    event.getX(), event.getY(),  event.getMetaState());
            super.dispatchTouchEvent(newEvent);
            // The copy came from MotionEvent.obtain, so it goes back to the pool once dispatch is
            // done.
            newEvent.recycle();
            return true;
        }
        // dispatch touch event
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void init(AppRecommendScrollCardView scrollCardParentView) {
    }

    @Override
    public final void convert() {
        Logger.debug(TAG, "convert.....");
        // Passes the current configuration, which only acts if the night mode differs from the one
        // last recorded in uiModeType.
        onConfigurationChanged(getResources().getConfiguration());
        refreshItems();
    }

    @Override
    public final boolean isCardEmpty() {
        return adapter2 == null || adapter2.getItemCount() == 0;
    }

    @Override
    public final void refreshItems() {
        // Item types are assigned as follows: native ads get 1 or 6 from getItemTypeByDspAdType,
        // InnerDspSiteItem gets 2, and any other AdData gets 3. The list order follows the
        // manager's order.
        ExposeLimiter.prepare();
        List<AdData> list = cardManager.getItems();
        itemList = new CopyOnWriteArrayList<>();
        for (AdData adData : list) {
            int itemType;
            if (adData instanceof NativeAdItem) {
                itemType = getItemTypeByDspAdType((NativeAdItem) adData);
            } else if (adData instanceof InnerDspSiteItem) {
                itemType = 2;
            } else {
                itemType = 3;
            }
            AppRecommendMultiItem item = new AppRecommendMultiItem(itemType, 1);
            item.setContent(adData);
            itemList.add(item);
        }
        showContentView();
    }

    /**
     * Gives type 6 when the ad type name contains "ab" and type 1 otherwise. A missing native ad
     * or an empty name also gives 1. For example, a name "xab" gives 6 and "mi" gives 1.
     */
    private int getItemTypeByDspAdType(NativeAdItem adItem) {
        NativeAd2 nativeAd = adItem.getNativeAd();
        if (nativeAd == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType ad == null itemType = 1");
            }
            return 1;
        }
        String adTypeName = nativeAd.getAdTypeName();
        if (TextUtils.isEmpty(adTypeName)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType isEmpty(adTypeName) itemType = 1");
            }
            return 1;
        }
        int itemType = adTypeName.contains("ab") ? 6 : 1;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "getItemTypeByDspAdType itemType = " + itemType);
        }
        return itemType;
    }

    public final boolean hasMoreThanThreeItems() {
        // True when the adapter holds at least three items. The placeholders count, so four
        // placeholders give true.
        return adapter2 != null && adapter2.getItemCount() >= 3;
    }

    @Override
    public final void onEnter() {
        Logger.debug(TAG, "onEnterMinus:");
        this.needsRefresh = false;
        this.exposedIndex = -1;
        this.validExposed = false;
        // With the feature disabled, the method returns here, after the flags are reset but before
        // GIFs restart or items are rebuilt.
        if (!ConfigUtils.isEnabled()) {
            return;
        }
        resetAllGifDrawable2(false);
        ExposeLimiter.init();
        refreshItems();
        // The current page is reported only when both the container and the pager are visible and
        // the pager has at least one page.
        if (this.viewPagerContainer != null && this.viewPagerContainer.getVisibility() == View.VISIBLE
                && this.viewPager != null && this.viewPager.getVisibility() == View.VISIBLE
                && this.pagerAdapter != null && this.pagerAdapter.getItemCount() > 0) {
            trackViewPagerSelectedItems(this.viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onFinishInflate() {
        Logger.debug(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        // Read once here and then reused by isExpose3 for every visibility check.
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        ExposeLimiter.init();
    }

    @Override
    public final void onLeave() {
        Logger.debug(TAG, "onLeaveMinus: ");
        // Clearing hasExposed on every adapter item lets each one count as exposed again on the
        // next visit.
        if (adapter2 != null && !adapter2.getData().isEmpty()) {
            List<AppRecommendMultiItem> itemList = adapter2.getData();
            for (int i = 0; i < itemList.size(); i++) {
                AppRecommendMultiItem item = itemList.get(i);
                if (item != null) {
                    item.setHasExposed(false);
                }
            }
        }
        this.needsRefresh = false;
        this.exposedIndex = -1;
        this.validExposed = false;
        this.canScroll = true;
        // Stops GIFs in the grid while the card is not in use.
        resetAllGifDrawable2(true);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.attached) {
            this.attached = true;
        }
        this.detached = false;
        superviseExposeIfNeeded2("onAttachedToWindow");
        AdSdkInitializer.init();
        // GIFs are paused when the assistant is disabled and resumed otherwise.
        resetAllGifDrawable2(!AssistStateManager.getInstance().isEnabled());
    }

    @Override
    public final void onPause() {
        this.isExposed = false;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow: ");
        detached = true;

        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        // Only the scroll animation runnable is removed here; a pending exposure runnable stays
        // queued.
        removeScrollCallbacks();
        resetAllGifDrawable2(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only a night-mode change rebuilds the theme-dependent views.
        if (uiModeType != newUIMode) {
            uiModeType = newUIMode;
            Context context = getContext();
            // These views exist only after showContentView has built them, so a change before that
            // only records the new mode.
            if (context != null && recyclerView2 != null && emptyText != null) {
                setBackground(context.getDrawable(R.drawable.module_item_bg_under_no_large_screen));
                // Setting the same adapter again makes the grid rebind its items, so they pick up
                // the new theme's resources.
                recyclerView2.setAdapter(adapter2);
                emptyText.setTextColor(context.getColor(R.color.app_recommend_module_empty_title_bg));
                emptyText.setHintTextColor(context.getColor(R.color.app_recommend_module_empty_title_bg));
            }
            restartAutoScroll();
            canScroll = true;
        }
    }

    @Override
    public final void onValidExposure() {
        Logger.debug(TAG, "onValidExposure:");
        if (!ConfigUtils.isEnabled()) {
            return;
        }
        // Acts once per visit; onEnter and onLeave clear the flag.
        if (validExposed) {
            return;
        }
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        TrackEvents.execute(new PermissionCallbacks(22));
        validExposed = true;
        handler2.removeCallbacks(exposeRunnable2);
        // Here the exposure runnable runs right away, whereas superviseExposeIfNeeded2 delays it
        // by 1000 ms.
        handler2.post(exposeRunnable2);
        isExposed = true;
    }

    @Override
    public final void onInvalidExposure() {
        isExposed = false;
    }

    @Override
    public final void onResume() {
        Logger.debug(TAG, "onResume : ");
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        superviseExposeIfNeeded2("onMinusResume");
        isExposed = true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.debug(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(hasWindowFocus);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        Logger.debug(TAG, "onScreenStateChanged:");
        // Runs before the enabled check, so the SDK state is set up even when the rest is skipped.
        AdSdkInitializer.init();
        if (!AssistStateManager.getInstance().isEnabled()) {
            return;
        }
        super.onScreenStateChanged(screenState);
        // Screen on re-checks exposure; any other state cancels the scroll animation.
        if (screenState == View.SCREEN_STATE_ON) {
            superviseExposeIfNeeded2("onScreenStateChanged on");
        } else {
            removeScrollCallbacks();
        }
    }

    public final boolean isExpose3() {
        // Null focus counts as focused, so only an explicit loss of focus or a detach makes this
        // false.
        boolean detachedOrLoseWindowFocus = detached || (windowFocus != null && !windowFocus.get());
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger.debug(TAG, "isExpose : isDetachedFromWindow = " + detached);
            Logger.debug(TAG, "isExpose : hasWindowFocus != null = " + (windowFocus != null));
        }
        if (detachedOrLoseWindowFocus) {
            return false;
        }
        if (!ConfigUtils.isEnabled()) {
            return false;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // visible when the whole card lies inside the screen height
        boolean isExpose = screenHeight - location[1] >= getHeight() && location[1] > -getHeight();
        AdSdkInitializer.init();
        AdSdkInitializer state = MinusStateHolder.INSTANCE;
        Logger.debug(TAG, "isExpose:" + isExpose + ",isActive():" + state.isActive());
        if (!isExpose) {
            return false;
        }
        AdSdkInitializer.init();
        // A card that is in view still counts as exposed only while the shared state reports
        // active.
        return state.isActive();
    }

    public final boolean hasNoAdItem() {
        // Only type 1 counts, so a list of type 6 ads, or an empty list, returns true.
        for (AppRecommendMultiItem item : itemList) {
            if (item.getItemType() == 1) {
                return false;
            }
        }
        return true;
    }

    public final void removeScrollCallbacks() {
        if (handler2 != null) {
            handler2.removeCallbacks(scrollRunnable);
        }
    }

    public final void superviseExposeIfNeeded2(String reason) {
        Logger.debug(TAG, "superviseExposeIfNeeded:".concat(reason));
        boolean isExpose = isExpose3();
        Logger.debug(TAG, "superviseExposeIfNeeded:isExpose() = " + isExpose);
        // The exposure runnable is scheduled 1000 ms out whenever the card is exposed, before any
        // of the animation checks below.
        if (isExpose) {
            handler2.removeCallbacks(exposeRunnable2);
            handler2.postDelayed(exposeRunnable2, 1000);
        }
        if (ScreenUtils.isSuperLiteDevice()) { /* 在超级极简的设备上，切换挂件不展示动画 */
            Logger.debug(TAG, "animation won't show in super lite device");
            return;
        }
        // The limiter count is refreshed before the limit is checked. Once the limit is reached,
        // no scroll animation is scheduled.
        ExposeLimiter.refreshCount();
        if (ExposeLimiter.isOverLimit()) {
            Logger.debug(TAG, "superviseExposeIfNeeded: has display more than limited times");
            return;
        }
        if (handler2 == null) {
            Logger.debug(TAG, "superviseExposeIfNeeded: mLocalHandler is null");
            return;
        }
        boolean hasMoreThanThreeItems = hasMoreThanThreeItems();
        Logger.debug(TAG, "superviseExposeIfNeeded: expose = " + isExpose
                + ", hasMoreThanThreeItems = " + hasMoreThanThreeItems
                + ", mAllDataLoaded = " + allDataLoaded2);
        // The animation needs all three conditions: the card is exposed, the adapter holds at
        // least three items, and onAllDataLoaded has been called since the last content change.
        if (!isExpose || !hasMoreThanThreeItems) {
            return;
        }
        if (!allDataLoaded2) {
            return;
        }
        handler2.removeCallbacks(scrollRunnable);
        // The delay comes from the limiter, and the runnable is removed first so that only one
        // copy is pending.
        handler2.postDelayed(scrollRunnable, ExposeLimiter.getAnimationDelay());
    }

    public final void resetAllGifDrawable2(boolean pause) {
        Logger.debug(TAG, "resetAllGifDrawable: " + pause);
        if (recyclerView2 == null) {
            return;
        }
        // Only item views currently attached to the grid are visited. A GIF is found only as the
        // first child, when that child is an ImageView, of an AdRelativeLayoutParent.
        for (int i = 0; i < recyclerView2.getChildCount(); i++) {
            if (recyclerView2.getChildAt(i) instanceof AdRelativeLayoutParent) {
                ViewGroup viewGroup = (AdRelativeLayoutParent) recyclerView2.getChildAt(i);
                if (viewGroup != null && viewGroup.getChildCount() >= 1
                        && viewGroup.getChildAt(0) instanceof ImageView) {
                    ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                    if (imageView.getDrawable() instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
                        if (pause) {
                            gifDrawable.stop();
                        } else if (!gifDrawable.h) {
                            gifDrawable.start();
                        }
                    }
                }
            }
        }
    }

    public final void showContentView() {
        // The grid, adapter and empty view are built only on the first call that finds the grid
        // view. Later calls only refresh the data.
        if (recyclerView2 == null) {
            Logger.debug(TAG, "showContentView :");
            recyclerView2 = (RecyclerView) findViewById(2131429319);
            coverImage = (ImageView) findViewById(R.id.area_text_button);
            if (recyclerView2 == null) {
                return;
            }
            recyclerView2.setNestedScrollingEnabled(false);
            // Two columns, so the four placeholders fill two rows.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            recyclerView2.setLayoutManager(manager);
            // placeholder items shown until real data arrives
            if (placeholderList.isEmpty()) {
                for (int i = 0; i < 4; i++) {
                    placeholderList.add(new AppRecommendMultiItem(0, 1));
                }
            }
            adapter2 = new AppRecommendedNativeHotAdapter(getContext(), placeholderList, this);
            adapter2.setOnItemClickListener(new ItemClickListener(this));
            LinearLayout emptyView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_novel, null);
            emptyText = (TextView) emptyView.findViewById(R.id.dialogue_suggestion_container);
            adapter2.setEmptyView(emptyView);
            recyclerView2.setAdapter(adapter2);
            // The grid's own background is cleared, which leaves the card background set in
            // onConfigurationChanged visible behind it.
            recyclerView2.setBackground(null);
        }
        if (adapter2 != null && !itemList.isEmpty()) {
            List<AppRecommendMultiItem> list = itemList;
            // At most four items are shown. For example, seven items give a view of the first
            // four, because subList shares storage with itemList rather than copying it.
            if (itemList.size() > 4) {
                list = itemList.subList(0, 4);
            }
            adapter2.offset = 0;
            adapter2.displayCount = list == null ? 0 : adapter2.pageSize;
            // New content resets the loaded flag, so the scroll animation waits until
            // onAllDataLoaded is called again.
            allDataLoaded2 = false;
            adapter2.setNewInstance(list);
            AdData adData = cardManager.getCurrentAd();
            if (!useFirstAd) {
                showAdContent(adData);
                if (adData != null) {
                    TrackReporter.reportAdShow("ad_" + adData.getTitle());
                }
            } else {
                TrackReporter.reportAdShow("ad_" + cardManager.getFirstAd().getTitle());
            }
        }
        // Runs even when no items were shown, so exposure is still checked after the first build.
        superviseExposeIfNeeded2("showContentView");
    }

    public final void showAdContent(AdData adData) {
        // An image document hides the pager and shows a single image. The first image URL is used
        // when it is non-empty, and the icon otherwise.
        if (adData instanceof PelreDexInfo.DataBean.DocsBean) {
            final PelreDexInfo.DataBean.DocsBean docs = (PelreDexInfo.DataBean.DocsBean) adData;
            ImageView imgView = (ImageView) findViewById(R.id.ad_img_item);
            imgView.setVisibility(View.VISIBLE);
            findViewById(R.id.viewpager_layout).setVisibility(View.GONE);
            List<String> imgList = docs.getImgs();
            if (imgList != null && !imgList.isEmpty() && !TextUtils.isEmpty(imgList.get(0))) {
                String imgUrl = imgList.get(0);
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.load(imgView, imgUrl);
                }
            } else {
                String icon = docs.getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    ImageLoader.load(imgView, icon);
                }
            }
            imgView.setOnClickListener(new DocClickListener(17, this, docs));
        } else if (adData instanceof NativeAdItem) {
            final List<NativeAdItem> mVpAdList = new ArrayList<>();
            mVpAdList.add((NativeAdItem) adData);
            ArrayList<NativeAdItem> holderAds = AdListHolder.getAdList();
            for (int i = 0; i < holderAds.size(); i++) {
                String adItemType =  holderAds.get(i).getAdTypeName();
                if (adItemType.contains("mi") || adItemType.contains("ab")) {
                    mVpAdList.add(holderAds.get(i));
                }
            }
            findViewById(R.id.ad_item_layout).setVisibility(View.GONE);
            findViewById(R.id.viewpager_layout).setVisibility(View.VISIBLE);
            initViewPagerAd(mVpAdList);
        }
    }

    private void initViewPagerAd(List<NativeAdItem> mVpAdList) {
        if (mVpAdList.isEmpty()) {
            return;
        }

        viewPagerContainer = (ViewPager2ConstraintLayoutContainer) findViewById(R.id.viewpager_layout);
        viewPager = (ViewPager2) findViewById(R.id.viewpager);

        if (viewPagerContainer != null) {
            viewPagerContainer.setViewPager(viewPager);
        }

        // A new adapter is created on each call, so the old pages are dropped rather than merged.
        pagerAdapter = new AdPagerAdapter(getContext());
        ArrayList adList = pagerAdapter.adList;
        adList.clear();
        int size = mVpAdList.size();
        int maxCount = CardSettings.getInstance().getMaxPagerCount();
        // The page count is capped by the settings. For example, five ads with a maximum of three
        // give the first three.
        if (size > maxCount) {
            size = maxCount;
        }
        for (int i = 0; i < size; i++) {
            adList.add(mVpAdList.get(i));
        }
        pagerAdapter.notifyDataSetChanged();

        indicator = (IndicatorView) findViewById(R.id.view_indicator);
        initIndicator();

        viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A single page turns off swiping in both the container and the canScroll flag.
        if (pagerAdapter.getItemCount() < 2) {
            viewPagerContainer.setCanScroll(false);
            canScroll = false;
        } else {
            viewPagerContainer.setCanScroll(true);
            canScroll = true;
        }
        viewPager.setOffscreenPageLimit(4);
        // The callback is created and registered only once, so repeated calls do not stack up
        // page-change callbacks.
        if (pageChangeListener == null) {
            pageChangeListener = new MultiPageChangeCallback(this, 2);
            viewPager.registerOnPageChangeCallback(pageChangeListener);
        }
    }

    private void initIndicator() {
        if (indicator == null) {
            return;
        }
        float sliderWidth = ScreenUtils.dpToPx(getContext().getApplicationContext(), 6.0F);
        indicator.options.normalSliderWidth = sliderWidth;
        indicator.options.checkedSliderWidth = sliderWidth;
        indicator.options.selectedColor = 0;
        indicator.options.normalColor = 0;
        indicator.setIndicatorGap(ScreenUtils.dpToPx(getContext().getApplicationContext(), 8.0F));
        // At least one page is reported so the indicator never gets a size of zero, and it is
        // hidden unless there are two or more pages.
        int itemCount = Math.max(1, pagerAdapter.getItemCount());
        indicator.setPageSize(itemCount);
        indicator.setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
        indicator.notifyDataChanged();
    }

    private void trackViewPagerSelectedItems(int position) {
        // Only the first two pages are reported; later positions send nothing.
        if (position == 0) {
            TrackReporter.trackEventAsyncByName("native_ad1_show");
        } else if (position == 1) {
            TrackReporter.trackEventAsyncByName("native_ad2_show");
        }
    }

    public final void startAutoScroll() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "startAutoScrollIfNeed WaitingTime = " + CardSettings.getInstance().getAutoScrollInterval());
        }
        HintCarouselTask task = this.autoScrollTask;
        // The task is removed before it is posted, so at most one auto-scroll task is pending.
        // Each call restarts the full interval.
        removeCallbacks(task);
        postDelayed(task, CardSettings.getInstance().getAutoScrollInterval());
    }

    public final void restartAutoScroll() {
        startAutoScroll();
    }
}
