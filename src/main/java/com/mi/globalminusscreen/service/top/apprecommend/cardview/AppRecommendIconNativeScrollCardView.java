/*
 * Shows a recommendation card made of a two-column grid of up to four ad items and an ad area. The
 * ad area is either a single image or a swipeable ViewPager2 banner with a page indicator. The
 * card reads its data from the shared AppRecommendManager: buildItems wraps each ad in an
 * AppRecommendMultiItem with a view type, and showContentView2 sets up the grid on first use and
 * hands it at most four items. Lifecycle callbacks update the attach, focus and exposure flags and
 * call superviseExposeIfNeeded2, which posts delayed exposure runnables on a main-looper handler
 * when isExpose3 finds the card on screen. Refresh requests become what-codes 0, 2 or 3 sent to
 * that same handler.
 */
package com.mi.globalminusscreen.service.top.apprecommend.cardview;

import app.util.ImageUtil;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import androidx.viewpager2.adapter.MultiPageChangeCallback;
import androidx.viewpager2.widget.ViewPager2;

import app.recommend.adapter.NativeAdAdapter2;
import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;
import app.search.ui.ViewClickListener;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.config2.RemoteConfigManager;
import logging.LogHelper;
import mi.ExposeLimiter;
import app.recommend.IconScrollCardRunnable;
import app.recommend.IconScrollItemClickListener;
import pageindicator.IndicatorOptions;
import app.recommend2.AppRecommendManager;
import app.recommend2.RecommendCache;
import app.dispatch5.LongClickPerformer;

import com.mi.android.globalminusscreen.ui.widget.indicator.IndicatorView;
import com.mi.android.globalminusscreen.ui.widget.indicator.base.BaseIndicatorView;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.interfaces.IParentScrollListener;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.service.top.apprecommend.view.ViewPager2ConstraintLayoutContainer;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppRecommendIconNativeScrollCardView extends AppRecommendCardView implements AssistantReceiver.INetworkListener, IParentScrollListener {
    public static final int DEFAULT_FLAG = 0;

    private static final String TAG = "AppRecommendIconNativeScrollCardView";

    /**
     * Caps both the number of placeholder items and the number of real items given to the grid
     * adapter; for example, six built items are cut to subList(0, 4).
     */
    private static final int CARD_MAX_ITEM_COUNT = 4;

    /**
     * The REFRESH_* values are only "what" codes sent to mLocalHandler, and that handler decides
     * what each one does. refreshData sends 0 or 2, and onAttachEvent sends 3.
     */
    private static final int REFRESH_SINGLE_PICTURE = 0;
    private static final int REFRESH_REDUCE_DATA = 2;
    private static final int REFRESH_AD_DATA = 3;

    /**
     * Handler on the main looper that keeps this card only as a WeakReference in its cardRef
     * field. It receives the refresh messages and runs both exposure runnables.
     */
    public final AppRecommendCardHandler mLocalHandler;
    /**
     * Null until the first resume, focus change or valid exposure. isExpose3 treats null as "focus
     * not lost", so a card that has never had a focus event can still count as exposed.
     */
    public AtomicBoolean mHasWindowFocus = null;
    public AppRecommendedNativeHotAdapter mAdapter;
    public final AppRecommendManager mDataManager;
    public RecyclerView mRecycleView;
    public ImageView mPhPicture;
    public TextView mEmptyView;
    /**
     * Cleared each time showContentView2 hands new data to the adapter, and set again by
     * markAllDataLoaded. The expose-check runnable is posted only while this is true.
     */
    public boolean mAllDataLoaded = false;
    public volatile boolean mExposeStarted = false; //是否已经送达有效曝光
    public boolean mReportedExpose = false; //已经有效曝光上报标记
    /** The ad status last reported by the impression task (0-4); -1 before the first report. */
    public int lastPosition = -1;
    public boolean mDetachedFromWindow;
    public boolean mHasAttached;
    /**
     * Set back to -1 on every onEnter and onLeave.
     */
    public volatile int mValidExposePosition = -1;
    /**
     * Replaced with a new list on every buildItems call instead of being cleared and refilled.
     * hasNoAdItem and showContentView2 read whichever list is current.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> mItems = new CopyOnWriteArrayList<>();
    /**
     * Filled once with CARD_MAX_ITEM_COUNT type-0 items. refreshData compares the adapter's data
     * to this list by reference to tell whether the grid still shows placeholders.
     */
    public final ArrayList<AppRecommendMultiItem> mPhItems = new ArrayList<>();
    public float mScreenHeight;
    public boolean mPendingNetworkChanged;
    public final IconScrollCardRunnable mExposeRunnable = new IconScrollCardRunnable(this, 0);
    /**
     * When true, showContentView2 skips updateAdView and tracks the title of the manager's native
     * ad data instead of the next ad.
     */
    public boolean mAdaptAdPager = false;
    public ArrayList<MediationAdItem> adItemList = null;
    public ViewPager2ConstraintLayoutContainer mAdLayoutContainer = null;
    public ViewPager2 mAdBannerPager = null;
    public NativeAdAdapter2 mAdPagerAdapter = null;
    /**
     * Set true when the banner has two or more pages and false when it has fewer. It is forced
     * back to true on onLeave and when night mode changes.
     */
    public boolean mIsDisableScroll = true;

    public IndicatorView mIndicatorView = null;
    public MultiPageChangeCallback mPageCallback = null;
    /**
     * Set true by onResume and onValidExposure, and false by onPause and onInvalidExposure.
     */
    public boolean mIsExposed = false;

    public final IconScrollCardRunnable mExposeCheckRunnable = new IconScrollCardRunnable(this, 1);
    public final DispatchRunnable autoScrollRunnable = new DispatchRunnable(this, 12);
    /**
     * Holds only the night-mode bits of uiMode, so onConfigurationChanged reacts only when
     * day/night actually flips and not to other configuration changes.
     */
    public int mDeviceScreenMode;
    public MediationAdItem mAdItem;
    /**
     * Long-press detector that dispatchTouchEvent asks first about every touch event.
     */
    public final LongClickPerformer mTouchHelper;

    public AppRecommendIconNativeScrollCardView(Context context) {
        this(context, null);
    }

    public AppRecommendIconNativeScrollCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the card as the shared manager's single callback, using a weak reference; a card
     * constructed later overwrites that field. It then creates the main-looper handler and
     * registers the card for network changes.
     */
    public AppRecommendIconNativeScrollCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger2.debug(TAG, "AppRecommendIconNativeScrollCardView: ");
        // Masking keeps only the night bits, so the stored value is either UI_MODE_NIGHT_YES or
        // UI_MODE_NIGHT_NO, or undefined.
        mDeviceScreenMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mDataManager = AppRecommendManager.getInstance(context);
        MethodRecorder.i(14811);
        mDataManager.callback = new WeakReference<>(this);
        MethodRecorder.o(14811);
        AppRecommendCardHandler localHandler = new AppRecommendCardHandler(Looper.getMainLooper(), 2);
        localHandler.cardRef = null;
        localHandler.cardRef = new WeakReference<>(this);
        mLocalHandler = localHandler;
        AssistantReceiver.getInstance().addNetworkListener(this);
        mTouchHelper = new LongClickPerformer(this);
    }

    /**
     * Picks the ad area from the runtime type of the item. A DocsBean shows the single image and
     * hides the banner. A MediationAdItem shows the banner and fills it through setAdItems. Any
     * other type, including null, changes nothing.
     */
    public final void updateAdView(NativeAdItem nativeAdItem) {
        MethodRecorder.i(14953);
        if (nativeAdItem instanceof PelreDexInfo.DataBean.DocsBean) {
            PelreDexInfo.DataBean.DocsBean docsBean = (PelreDexInfo.DataBean.DocsBean) nativeAdItem;
            ImageView image = findViewById(R.id.app_store_ad_image);
            image.setVisibility(VISIBLE);
            findViewById(R.id.ad_banner_adapter_ype2_layout).setVisibility(GONE);
            List<String> imgs = docsBean.getImgs();
            // The icon is a fallback when the image list is null or empty or its first URL is empty.
            if (imgs != null && !imgs.isEmpty() && !TextUtils.isEmpty(imgs.get(0))) {
                String imgUrl = imgs.get(0);
                if (!TextUtils.isEmpty(imgUrl)) ImageUtil.loadWithRadius(imgUrl, image, 0, -1, -1);
            } else {
                String icon = docsBean.getIcon();
                if (!TextUtils.isEmpty(icon)) ImageUtil.loadWithRadius(icon, image, 0, -1, -1);
            }
            image.setOnClickListener(new ViewClickListener(21, this, docsBean));
        } else if (nativeAdItem instanceof MediationAdItem) {
            // The given ad goes first, so banner page 0 is always that ad; cached DSP ads follow
            // in cache order. For example, a given ad plus cached types "mi", "x" and "ab" gives
            // three pages.
            ArrayList<MediationAdItem> adItems = new ArrayList<>();
            adItems.add((MediationAdItem) nativeAdItem);
            MethodRecorder.i(4491);
            ArrayList dspAds = RecommendCache.dspAds;
            MethodRecorder.o(4491);
            for (int i = 0; i < dspAds.size(); i++) {
                String adTypeName = ((MediationAdItem) dspAds.get(i)).getAdTypeName();
                if (adTypeName.contains("mi") || adTypeName.contains("ab")) {
                    adItems.add((MediationAdItem) dspAds.get(i));
                }
            }
            View adImageLayout = findViewById(R.id.app_store_ad_layout);
            if (adImageLayout != null) {
                adImageLayout.setVisibility(GONE);
            }

            // The image layout is hidden before the banner container is shown, so only one ad area
            // is visible.
            View pager = findViewById(R.id.ad_banner_adapter_ype2_layout);
            if (pager != null) {
                pager.setVisibility(VISIBLE);
            }
            setAdItems(adItems);
        }
        MethodRecorder.o(14953);
    }

    /**
     * An empty list returns before any pager state changes, so an earlier banner stays as it was.
     * Each call builds a new NativeAdAdapter2, while the page callback is reused from the first
     * call.
     */
    private void setAdItems(ArrayList<MediationAdItem> adItemList) {
        MethodRecorder.i(14954);
        if (adItemList.isEmpty()) {
            MethodRecorder.o(14954);
            return;
        }

        mAdLayoutContainer = findViewById(R.id.ad_banner_adapter_ype2_layout);
        mAdBannerPager = findViewById(R.id.ad_banner_adapter_ype2);
        if (mAdLayoutContainer != null) {
            mAdLayoutContainer.setViewPager(mAdBannerPager);
        }
        mAdPagerAdapter = new NativeAdAdapter2(getContext());
        MethodRecorder.i(4444);
        // The adapter's own backing list is cleared and filled in place, then notifyDataSetChanged
        // is called once.
        ArrayList pagerItems = mAdPagerAdapter.getAds();
        pagerItems.clear();
        int size = adItemList.size();
        MethodRecorder.i(6385);
        int maxCount = RemoteConfigManager.getInstance().getNativeAdCount();
        MethodRecorder.o(6385);
        // Caps the page count at the remote config value; for example, five ads with a limit of 3
        // give pages 0 to 2.
        if (size > maxCount) {
            size = maxCount;
        }
        for (int i = 0; i < size; i++) {
            pagerItems.add(adItemList.get(i));
        }
        mAdPagerAdapter.notifyDataSetChanged();
        MethodRecorder.o(4444);
        mIndicatorView = findViewById(R.id.banner_view_indicator2);
        // Must run after the adapter is filled, because the indicator's page count is read from
        // the adapter's item count.
        initIndicatorView();
        mAdBannerPager.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        mAdBannerPager.setAdapter(mAdPagerAdapter);
        mAdBannerPager.setCurrentItem(0);
        mAdBannerPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A single page turns off swiping on the container. Two or more pages turn it on.
        if (mAdPagerAdapter.getItemCount() < 2) {
            mAdLayoutContainer.setCanScroll(false);
            mIsDisableScroll = false;
        } else {
            mAdLayoutContainer.setCanScroll(true);
            mIsDisableScroll = true;
        }
        mAdBannerPager.setOffscreenPageLimit(4);

        // This guard registers the page-change callback only once, so calling setAdItems again
        // does not add a second listener to the pager.
        if (mPageCallback == null) {
            mPageCallback = new MultiPageChangeCallback(this, 5);
            mAdBannerPager.registerOnPageChangeCallback(mPageCallback);
        }
        MethodRecorder.o(14954);
    }

    /**
     * Does nothing when the indicator view was not found. The page size is at least 1, and the
     * indicator is hidden for a single page: 0 items give size 1 and GONE, while 3 items give size
     * 3 and VISIBLE.
     */
    private void initIndicatorView() {
        MethodRecorder.i(14990);
        BaseIndicatorView indicatorView = mIndicatorView;
        if (indicatorView != null) {
            indicatorView.setIndicatorSize(DeviceUtils2.dpToPx(getContext().getApplicationContext(), 6.0F));
            MethodRecorder.i(1621);
            IndicatorOptions shapeOptions = mIndicatorView.options;
            MethodRecorder.i(1671);
            shapeOptions.drawStyle = 0;
            MethodRecorder.o(1671);
            MethodRecorder.o(1621);
            MethodRecorder.i(1622);
            IndicatorOptions colorOptions = mIndicatorView.options;
            MethodRecorder.i(1669);
            colorOptions.scrollMode = 0;
            MethodRecorder.o(1669);
            MethodRecorder.o(1622);
            mIndicatorView.setIndicatorGap(DeviceUtils2.dpToPx(getContext().getApplicationContext(), 8.0F));
            int size = Math.max(1, mAdPagerAdapter.getItemCount());
            mIndicatorView.setPageSize(size);
            mIndicatorView.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            mIndicatorView.refresh();
        }
        MethodRecorder.o(14990);
    }

    /**
     * Uses the view's own message queue, not mLocalHandler, so removeExposeCallback does not
     * cancel it. Removing the pending runnable first means repeated calls leave only one delayed
     * scroll, timed from the latest call.
     */
    public final void startAutoScroll() {
        MethodRecorder.i(14991);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "startAutoScrollIfNeed WaitingTime = " + RemoteConfigManager.getInstance().getWaitingTimeMillis());
        }
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, RemoteConfigManager.getInstance().getWaitingTimeMillis());
        MethodRecorder.o(14991);
    }

    public final void restartAutoScroll() {
        MethodRecorder.i(14968);
        startAutoScroll();
        MethodRecorder.o(14968);
    }

    /**
     * Works in two stages. First, if the card is visible, mExposeRunnable is posted again with a
     * one-second delay; removing it first merges quick repeated calls into one. Second, the
     * expose-check runnable is scheduled only when the device passes the isEarthDevice check, the
     * display limit is not reached, and the card is visible with three or more items and all data
     * loaded.
     */
    public final void superviseExposeIfNeeded2(String from) {
        MethodRecorder.i(14977);
        Logger2.debug(TAG, "superviseExposeIfNeeded:".concat(from));
        final boolean isExpose = isExpose3();
        LogHelper.debugBoolean("superviseExposeIfNeeded:isExpose() = ", TAG, isExpose);
        Handler localHandler = mLocalHandler;
        if (isExpose) {
            localHandler.removeCallbacks(mExposeRunnable);
            localHandler.postDelayed(mExposeRunnable, 1000L);
        }
        if (DeviceUtils2.isEarthDevice()) {
            Logger2.debug(TAG, "animation won't show in super lite device");
            MethodRecorder.o(14977);
            return;
        }
        // Reloads the stored display count before checking it, so the limit check uses the current
        // value.
        ExposeLimiter.loadDisplayCount();
        if (ExposeLimiter.isDisplayLimitReached()) {
            Logger2.debug(TAG, "superviseExposeIfNeeded: has display more than limited times");
            MethodRecorder.o(14977);
            return;
        }
        if (localHandler == null) {
            Logger2.debug(TAG, "superviseExposeIfNeeded: mLocalHandler is null");
            MethodRecorder.o(14977);
            return;
        }
        final boolean enoughItems = hasMoreThanThreeItems2();
        LogHelper.logWithFlag(new StringBuilder("superviseExposeIfNeeded: expose = ").append(isExpose).append(", hasMoreThanThreeItems = ").append(enoughItems).append(", mAllDataLoaded = "),
                TAG, mAllDataLoaded);
        if (isExpose && enoughItems && mAllDataLoaded) {
            localHandler.removeCallbacks(mExposeCheckRunnable);
            // The delay comes from ExposeLimiter. Any earlier pending check is removed first, so
            // only the latest request runs.
            localHandler.postDelayed(mExposeCheckRunnable, ExposeLimiter.getDisplayDelay());
        }
        MethodRecorder.o(14977);
    }

    /**
     * Asks for an ad-data refresh (code 3) only when the manager has native ad data, and only if
     * the guard below does not return first.
     */
    @Override
    public final void onAttachEvent() {
        MethodRecorder.i(14958);
        AppRecommendManager dataManager = mDataManager;
        if (dataManager == null) {
            MethodRecorder.o(14958);
            return;
        }
        // Returns early when ads cannot be shown but the card already has items and at least one
        // of them is type 1. If mItems is empty, or no item is type 1, the refresh goes ahead
        // anyway.
        if (!dataManager.canShowAds() && !mItems.isEmpty() && !hasNoAdItem()) {
            MethodRecorder.o(14958);
            return;
        }
        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "updateNativeAdData");
        if (dataManager.getNativeAdData() != null) {
            mLocalHandler.sendMessage(mLocalHandler.obtainMessage(REFRESH_AD_DATA));
        }
        MethodRecorder.o(14958);
    }

    @Override
    public final void refreshData() {
        MethodRecorder.i(14957);
        if (!mPendingNetworkChanged && !mDataManager.canShowAds() && !mItems.isEmpty() && !hasNoAdItem()) {
            MethodRecorder.o(14957);
            return;
        }
        mPendingNetworkChanged = false;
        Logger2.debug(TAG, "updateData: ");
        List<NativeAdItem> data = mDataManager.getAds();
        // Chooses the message: available ads send 0. An adapter still holding the placeholder list
        // sends 2. An adapter holding non-empty real data sends 0. No adapter, or an adapter with
        // empty data, sends 2.
        if (data != null && mDataManager.getAds().size() > 0) {
            mLocalHandler.sendMessage(mLocalHandler.obtainMessage(REFRESH_SINGLE_PICTURE));
        } else if (mAdapter != null && mAdapter.getData() == mPhItems) {
            mLocalHandler.sendMessage(mLocalHandler.obtainMessage(REFRESH_REDUCE_DATA));
        } else if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            mLocalHandler.sendMessage(mLocalHandler.obtainMessage(REFRESH_SINGLE_PICTURE));
        } else {
            mLocalHandler.sendMessage(mLocalHandler.obtainMessage(REFRESH_REDUCE_DATA));
        }
        // Auto-scroll is restarted after every refresh that passes the guard, so the next banner
        // move waits a full delay again.
        restartAutoScroll();
        MethodRecorder.o(14957);
    }

    @Override
    public final void buildItems() {
        MethodRecorder.i(14947);
        ExposeLimiter.loadDisplayCount();
        final List<NativeAdItem> data = mDataManager.getAds();
        MethodRecorder.i(14960);
        mItems = new CopyOnWriteArrayList<>();
        for (NativeAdItem item : data) {
            int type = 3;
            if (item instanceof MediationAdItem) {
                MethodRecorder.i(14961);
                MediationAdItem adItem = (MediationAdItem) item;
                NativeAdWrapper content = adItem.getNativeAd();
                if (content == null) {
                    if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "getItemTypeByDspAdType ad == null itemType = 1");
                    MethodRecorder.o(14961);
                    type = 1;
                } else {
                    final String adTypeName = content.getAdTypeName();
                    if (!TextUtils.isEmpty(adTypeName)) {
                        // For example, a type name "xab" gives 6 and "mi" gives 1. Type-6 items do
                        // not count as ad items in hasNoAdItem, which checks only for type 1.
                        type = adTypeName.contains("ab") ? 6 : 1;
                        if (Logger2.isDebugEnabled()) com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(type, "getItemTypeByDspAdType itemType = ", TAG);
                        MethodRecorder.o(14961);
                    } else {
                        if (Logger2.isDebugEnabled()) Logger2.debug(TAG, "getItemTypeByDspAdType isEmpty(adTypeName) itemType = 1");
                        MethodRecorder.o(14961);
                        type = 1;
                    }
                }
            } else if (item instanceof InnerDspSiteItem) {
                type = 2;
            }
            AppRecommendMultiItem multiItem = new AppRecommendMultiItem(type, 1);
            multiItem.setContent(item);
            mItems.add(multiItem);
        }
        MethodRecorder.o(14960);
        showContentView2();
        MethodRecorder.o(14947);
    }

    @Override
    public final void markAllDataLoaded() {
        MethodRecorder.i(14967);
        mAllDataLoaded = true;
        MethodRecorder.o(14967);
    }

    @Override
    public final void setScrollCardView(AppRecommendScrollCardView scrollCardView) {
        MethodRecorder.i(14942);
        MethodRecorder.o(14942);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        MethodRecorder.i(14941);
        // 处理长按事件 长按之后直接拦截事件
        if (mTouchHelper.onTouchEvent(event)) {
            MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_CANCEL, event.getX(), event.getY(), event.getMetaState());
            super.dispatchTouchEvent(newEvent);
            newEvent.recycle();
            MethodRecorder.o(14941);
            return true;
        }
        boolean result = super.dispatchTouchEvent(event);
        MethodRecorder.o(14941);
        return result;
    }

    @Override
    public final void refreshCard() {
        MethodRecorder.i(14946);
        Logger2.debug(TAG, "convert.....");
        onConfigurationChanged(getResources().getConfiguration());
        buildItems();
        MethodRecorder.o(14946);
    }

    @Override
    public final boolean isAdapterEmpty() {
        MethodRecorder.i(14982);
        boolean isEmpty = mAdapter == null || mAdapter.getItemCount() == 0;
        MethodRecorder.o(14982);
        return isEmpty;
    }

    @Override
    public int getDrawable() {
        MethodRecorder.i(14964);
        MethodRecorder.o(14964);
        return R.drawable.app_recommend_icon_native_ad_img_placeholder;
    }

    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(14970);
        super.onAttachedToWindow();
        if (!mHasAttached) mHasAttached = true;
        mDetachedFromWindow = false;
        superviseExposeIfNeeded2("onAttachedToWindow");
        AssistStateManager.getInstance();
        resetAllGifDrawable(!AssistStateManager.getInstance().isEnabled());
        MethodRecorder.o(14970);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(14988);
        super.onConfigurationChanged(newConfig);
        final int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mDeviceScreenMode != mode) {
            mDeviceScreenMode = mode;
            MethodRecorder.i(14989);
            final Context context = getContext();
            if (context != null && mRecycleView != null && mEmptyView != null) {
                updateBackgroundBlur();
                mRecycleView.setAdapter(mAdapter);
                mEmptyView.setTextColor(context.getColor(R.color.radius_allapps_blur_container_color));
                mEmptyView.setHintTextColor(context.getColor(R.color.radius_allapps_blur_container_color));
            }
            restartAutoScroll();
            mIsDisableScroll = true;
            MethodRecorder.o(14989);
        }
        MethodRecorder.o(14988);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(14971);
        super.onDetachedFromWindow();
        Logger2.debug(TAG, "onDetachedFromWindow: ");
        mDetachedFromWindow = true;
        if (mPhPicture != null) mPhPicture.setVisibility(GONE);
        removeExposeCallback();
        resetAllGifDrawable(true);
        MethodRecorder.o(14971);
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(14943);
        Logger2.debug(TAG, "onEnterMinus:");
        mExposeStarted = false;
        mValidExposePosition = -1;
        mReportedExpose = false;
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14943);
            return;
        }
        resetAllGifDrawable(false);
        ExposeLimiter.loadDisplayCount();
        buildItems();
        // Tracks a show event only for banner pages 0 and 1. Later pages, or a hidden or empty
        // banner, report nothing here.
        if (mAdLayoutContainer != null && mAdLayoutContainer.getVisibility() == VISIBLE && mAdBannerPager != null && mAdBannerPager.getVisibility() == VISIBLE) {
            NativeAdAdapter2 adAdapter = mAdPagerAdapter;
            if (adAdapter != null && adAdapter.getItemCount() > 0) {
                int currentItem = mAdBannerPager.getCurrentItem();
                if (currentItem < mAdPagerAdapter.getItemCount()) {
                    MethodRecorder.i(14866);
                    if (currentItem == 0) {
                        TrackReporter.trackEventAsyncByName("native_ad1_show");
                    } else if (currentItem == 1) {
                        TrackReporter.trackEventAsyncByName("native_ad2_show");
                    }
                    MethodRecorder.o(14866);
                }
            }
        }
        MethodRecorder.o(14943);
    }

    @Override
    public final void onFinishInflate() {
        MethodRecorder.i(14945);
        Logger2.debug(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        mScreenHeight = DeviceUtils2.getRealScreenHeight(getContext());
        ExposeLimiter.loadDisplayCount();
        MethodRecorder.o(14945);
    }

    @Override
    public final void onInvalidExposure() {
        MethodRecorder.i(14986);
        mIsExposed = false;
        MethodRecorder.o(14986);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(14963);
        Logger2.debug(TAG, "onLeaveMinus: ");
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            List<AppRecommendMultiItem> items = mAdapter.getData();
            for (int i = 0; i < items.size(); i++) {
                AppRecommendMultiItem item = items.get(i);
                if (item != null) {
                    item.setHasExposed(false);
                }
            }
        }
        mExposeStarted = false;
        mValidExposePosition = -1;
        mReportedExpose = false;
        mIsDisableScroll = true;
        resetAllGifDrawable(true);
        MethodRecorder.o(14963);
    }

    @Override
    public final void onPause() {
        MethodRecorder.i(14987);
        mIsExposed = false;
        MethodRecorder.o(14987);
    }

    @Override
    public final void onResume() {
        MethodRecorder.i(14975);
        Logger2.debug(TAG, "onResume : ");
        if (mHasWindowFocus == null) mHasWindowFocus = new AtomicBoolean();
        mHasWindowFocus.set(true);
        superviseExposeIfNeeded2("onMinusResume");
        mIsExposed = true;
        MethodRecorder.o(14975);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        MethodRecorder.i(14973);
        Logger2.debug(TAG, "onScreenStateChanged:");
        AssistStateManager.getInstance();
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(14973);
            return;
        }
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            superviseExposeIfNeeded2("onScreenStateChanged on");
        } else {
            removeExposeCallback();
        }
        MethodRecorder.o(14973);
    }

    @Override
    public final void onValidExposure() {
        MethodRecorder.i(14985);
        Logger2.debug(TAG, "onValidExposure:");
        if (!TopCardDelegate.isRecommendAppsOpen() || mReportedExpose) {
            MethodRecorder.o(14985);
            return;
        }
        if (mHasWindowFocus == null)
            mHasWindowFocus = new AtomicBoolean();
        mHasWindowFocus.set(true);
        TaskExecutor.execute(new PickerSearchTaskRunnable(28));
        mReportedExpose = true;
        mLocalHandler.removeCallbacks(mExposeRunnable);
        mLocalHandler.post(mExposeRunnable);
        mIsExposed = true;
        updateBackgroundBlur();
        MethodRecorder.o(14985);

    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        MethodRecorder.i(14962);
        super.onWindowFocusChanged(hasWindowFocus);
        LogHelper.debugBoolean("onWindowFocusChanged: ", TAG, hasWindowFocus);
        if (mHasWindowFocus == null) mHasWindowFocus = new AtomicBoolean();
        mHasWindowFocus.set(hasWindowFocus);
        MethodRecorder.o(14962);
    }

    @Override
    public final void onNetworkChanged() {
        MethodRecorder.i(14944);
        Logger2.debug(TAG, "onNetworkChanged: ");
        getContext();
        if (!AppUtils.isNetworkConnected() && TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14944);
            return;
        }
        MethodRecorder.i(14948);
        if (mItems.isEmpty()) {
            MethodRecorder.i(14949);
            Logger2.debug(TAG, "updateContentView : ");
            mExposeStarted = false;
            buildItems();
            MethodRecorder.o(14949);
        } else {
            showContentView2();
        }
        MethodRecorder.o(14948);
        MethodRecorder.o(14944);
    }

    /**
     * True for three or more adapter items, for example 3 gives true and 2 gives false. A missing
     * adapter gives false.
     */
    public final boolean hasMoreThanThreeItems2() {
        MethodRecorder.i(14978);
        boolean result = mAdapter != null && mAdapter.getItemCount() >= 3;
        MethodRecorder.o(14978);
        return result;
    }

    /**
     * Returns false when the card is detached, has lost focus, or recommendations are closed.
     * Otherwise the card must lie vertically within the cached screen height and the assistant
     * must be enabled.
     */
    public final boolean isExpose3() {
        MethodRecorder.i(14983);

        boolean detachedOrLoseWindowFocus = mDetachedFromWindow
                || (mHasWindowFocus != null && !mHasWindowFocus.get());

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger2.debug(TAG, "isExpose : isDetachedFromWindow = " + mDetachedFromWindow);
            LogHelper.logWithFlag(new StringBuilder("isExpose : hasWindowFocus != null = "), TAG, mHasWindowFocus != null);
        }
        if (detachedOrLoseWindowFocus) {
            MethodRecorder.o(14983);
            return false;
        }
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14983);
            return false;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // location[1] is the card's top edge in the window. For example, with a screen height of
        // 2400 and a card height of 600, a top of 1900 leaves 500, which is less than 600, so
        // false; a top of 1700 leaves 700 and is greater than -600, so true.
        boolean isExposed = mScreenHeight - location[1] >= getHeight() && location[1] > -getHeight();
        AssistStateManager.getInstance();
        final AssistStateManager stateManager = AssistStateManager.getInstance();
        Logger2.debug(TAG, "isExpose:" + isExposed + ",isActive():" + stateManager.isEnabled());
        boolean result = false;
        if (isExposed) {
            AssistStateManager.getInstance();
            result = stateManager.isEnabled();
        }
        MethodRecorder.o(14983);
        return result;
    }

    /**
     * An empty mItems gives true. Only type-1 items count as ad items, so a list holding only
     * type-6 or type-2 items also gives true.
     */
    public final boolean hasNoAdItem() {
        MethodRecorder.i(14959);
        boolean result = true;
        for (AppRecommendMultiItem item : mItems) {
            if (item.getItemType() == 1) {
                result = false;
                break;
            }
        }
        MethodRecorder.o(14959);
        return result;
    }

    /**
     * Cancels only the delayed expose check; mExposeRunnable and the auto-scroll runnable are left
     * as they are.
     */
    public final void removeExposeCallback() {
        MethodRecorder.i(14979);
        if (mLocalHandler != null)
            mLocalHandler.removeCallbacks((mExposeCheckRunnable));
        MethodRecorder.o(14979);
    }

    /**
     * Visits only the grid's current child views, so recycled off-screen items are not touched.
     * Each child must be an AdRelativeLayoutParent whose first child is an ImageView holding a
     * Glide GifDrawable. Stopping always calls stop, while starting skips GIFs that are already
     * running.
     */
    public final void resetAllGifDrawable(boolean stop) {
        MethodRecorder.i(14972);
        Logger2.debug(TAG, "resetAllGifDrawable: " + stop);
        if (mRecycleView == null) {
            MethodRecorder.o(14972);
            return;
        }

        for (int i = 0; i < mRecycleView.getChildCount(); i++) {
            if (mRecycleView.getChildAt(i) instanceof AdRelativeLayoutParent) {
                AdRelativeLayoutParent nativeAdItemLayout = (AdRelativeLayoutParent) mRecycleView.getChildAt(i);
                if (nativeAdItemLayout != null && nativeAdItemLayout.getChildCount() >= 1) {
                    View gifImage = nativeAdItemLayout.getChildAt(0);

                    if (gifImage instanceof ImageView) {
                        ImageView img = (ImageView) gifImage;
                        Drawable imgDrawable = img.getDrawable();

                        if (imgDrawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                            com.bumptech.glide.load.resource.gif.GifDrawable drawable = (com.bumptech.glide.load.resource.gif.GifDrawable) imgDrawable;

                            if (stop) {
                                drawable.stop();
                            } else {
                                if (!drawable.isRunning()) {
                                    drawable.start();
                                }
                            }
                        }
                    }
                }

            }
        }
        MethodRecorder.o(14972);
    }

    /**
     * On first use it finds the views and builds the two-column grid bound to the placeholder
     * list. If the list view is missing it returns before supervising, and the next call tries
     * again. With real items it fills the grid and the ad area, then re-checks exposure.
     */
    public final void showContentView2() {
        MethodRecorder.i(14952);
        if (mRecycleView == null) {
            Logger2.debug(TAG, "showContentView :");
            mRecycleView = findViewById(R.id.native_list);
            mPhPicture = findViewById(R.id.placeholder_image);

            if (mRecycleView == null) {
                MethodRecorder.o(14952);
                return;
            }
            mRecycleView.setNestedScrollingEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecycleView.setLayoutManager(gridLayoutManager);
            MethodRecorder.i(14955);
            // Placeholders are added only once, so calling this again cannot grow the list beyond
            // four.
            if (mPhItems.isEmpty()) {
                for (int i = 0; i < CARD_MAX_ITEM_COUNT; ++i) {
                    mPhItems.add(new AppRecommendMultiItem(0, 1));
                }
            }
            MethodRecorder.o(14955);
            mAdapter = new AppRecommendedNativeHotAdapter(getContext(), mPhItems, this);
            mAdapter.setOnItemClickListener(new IconScrollItemClickListener(this));
            LinearLayout container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_allapps_empty_view,null);
            mEmptyView = container.findViewById(R.id.allapps_search_empty_view);
            mAdapter.setEmptyView(container);
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setBackground(null);
        }
        if (mAdapter != null && !mItems.isEmpty()) {
            // A card with six items shows the first four through a subList view; four or fewer are
            // passed as they are.
            final List<AppRecommendMultiItem> data = mItems.size() > CARD_MAX_ITEM_COUNT ? mItems.subList(0, CARD_MAX_ITEM_COUNT) : mItems;
            AppRecommendedNativeHotAdapter adapter = mAdapter;
            adapter.loadedCount = 0;
            // data is never null at this point, so layoutWidth always takes itemWidth here.
            // loadedCount starts again from zero for the new data.
            adapter.layoutWidth = data == null ? 0 : adapter.itemWidth;
            // Cleared before the new data is set, so the expose check waits until
            // markAllDataLoaded reports the new items as loaded.
            mAllDataLoaded = false;
            adapter.setNewInstance(data);
            NativeAdItem nativeAdItem = mDataManager.getNextAd();
            if (!mAdaptAdPager) {
                updateAdView(nativeAdItem);
                if (nativeAdItem != null) {
                    TrackReporter.trackElementShow("ad_" + nativeAdItem.getTitle());
                }
            } else {
                // In pager mode the tracked name comes from getNativeAdData, not from the ad just
                // taken with getNextAd.
                TrackReporter.trackElementShow("ad_" + mDataManager.getNativeAdData().getTitle());
            }
        }
        superviseExposeIfNeeded2("showContentView");
        MethodRecorder.o(14952);
    }

}
