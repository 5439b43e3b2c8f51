/*
 * Shows a two-column grid of recommended app and ad items and a separate native ad slot, and
 * tracks when the card is actually visible so exposure tasks can run. Ads come from the shared
 * AppRecommendManager. buildItems turns them into typed multi-items, and showContentView sets up
 * the RecyclerView once with placeholders, then swaps in at most four real items and fills the ad
 * slot. Refreshes are posted as messages 0, 2 or 3 to the main-looper handler instead of touching
 * views directly. Lifecycle callbacks call superviseExpose, which schedules exposeRunnable and
 * delayedExposeRunnable. Detach, screen off and leave cancel the delayed task or clear the
 * per-visit flags (exposed, exposePosition, validExposed), so each visit is counted on its own.
 */
package com.mi.globalminusscreen.service.top.apprecommend.cardview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppRecommendCardHandler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.MediationAdItem;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;

import app.recommend.AppRecommendCardTask;
import app.recommend.AppRecommendItemClickListener;
import app.recommend.DocsAccessibilityDelegate;

import app.recommend2.AppRecommendManager;

import app.util4.DeviceUtils2;
import logging.Logger;
import app.util4.TaskExecutor;

import app.dispatch5.LongClickPerformer;
import app.bridge.DispatchHolder;
import app.recommend.adapter.AdClickListener;
import app.search.ui.ViewClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.recyclerview.widget.RecyclerView;

import mi.ExposeLimiter;

import app.util.ImageUtil;

/**
 * Registers with AssistantReceiver as a network listener, so a card built while offline is rebuilt
 * or redrawn in onNetworkChanged once the network or card state allows it.
 */
public class AppRecommendNativeCardView extends AppRecommendCardView implements AssistantReceiver.INetworkListener {
    private static final String TAG = "AppRecommendNativeCardView";
    public static final int DEFAULT_VALUE = 0;
    public final AppRecommendManager dataManager;
    /**
     * Set from the real screen height in onFinishInflate. While it is still 0, the visible-height
     * test in isExpose fails for any card below the top of the window.
     */
    public float screenHeight;
    public AppRecommendedNativeHotAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyTextView;
    /**
     * Stays null until resume, focus change or valid exposure creates it. isExpose treats null as
     * focused and only a non-null false as lost focus.
     */
    public AtomicBoolean windowFocus = null;
    /**
     * Set by markAllDataLoaded and cleared every time showContentView loads new data, so the
     * delayed expose task only runs after the current page has finished loading.
     */
    public boolean allDataLoaded = false;
    public volatile boolean exposed = false;
    /** The ad status last reported by the impression task (0-4); -1 before the first report. */
    public int adStatus = -1;
    /**
     * Only ever set to true on the first attach and never read here. Unlike detached, it does not
     * track later detaches.
     */
    public boolean attached;
    /**
     * Set on detach and cleared on attach. While true, isExpose returns false, so neither expose
     * task is scheduled.
     */
    public boolean detached;
    /**
     * Makes the work in onValidExposure run once per visit. onEnter and onLeave clear it again.
     */
    public boolean validExposed = false;
    /**
     * Set when a mediation ad is shown. The docs-item branch of showNativeAdView checks it and
     * does not overwrite the slot afterwards.
     */
    public boolean nativeAdShown = false;
    public volatile int exposePosition = -1;
    /**
     * Replaced as a whole by buildItems instead of being edited in place. The copy-on-write list
     * lets hasNoNormalItem and showContentView read a stable snapshot.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> items = new CopyOnWriteArrayList<>();
    /**
     * Filled once with four type-0 items. refreshData compares the adapter's list to this exact
     * instance to tell whether placeholders are still on screen.
     */
    public final ArrayList<AppRecommendMultiItem> placeholderItems = new ArrayList<>();
    /**
     * Runs on the main looper and holds the card only through a weak reference, so posted tasks
     * and messages may touch views without keeping a dropped card alive.
     */
    public final AppRecommendCardHandler handler;
    /**
     * Task with argument 0. superviseExpose posts it one second later, and onValidExposure posts
     * it at once.
     */
    public final AppRecommendCardTask exposeRunnable = new AppRecommendCardTask(this, 0);
    public AppRecommendScrollCardView scrollCard;
    public boolean useAdTitleTrack = false;
    /**
     * Task with argument 1. It is posted after ExposeLimiter.getDisplayDelay() and only when the
     * grid has at least three items and all data is loaded. Detach and screen off cancel it.
     */
    public final AppRecommendCardTask delayedExposeRunnable = new AppRecommendCardTask(this, 1);
    public ImageView placeholderView;
    /**
     * Only the night-mode bits of uiMode are cached, so onConfigurationChanged redraws only on a
     * day/night switch.
     */
    public int uiModeType;
    /**
     * When this consumes a touch, dispatchTouchEvent sends the children a cancel instead of the
     * real event.
     */
    public final LongClickPerformer touchHandler;
    /**
     * Lets refreshData pass its early return once, even when the card already shows usable items.
     * refreshData clears it.
     */
    public boolean dataUpdatePending;
    public MediationAdItem mediationAdItem;

    public AppRecommendNativeCardView(Context context) {
        this(context, null);
    }

    public AppRecommendNativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommendNativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.debug(TAG, "AppRecommendNativeCardView: ");
        // Masking keeps only the night bits, for example UI_MODE_NIGHT_YES, which is what
        // onConfigurationChanged later compares against.
        uiModeType = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        dataManager = AppRecommendManager.getInstance(context);
        MethodRecorder.i(14811);
        // The manager keeps only a weak reference back to this view, so the shared manager does
        // not hold a discarded card in memory.
        dataManager.callback = new WeakReference<>(this);
        MethodRecorder.o(14811);
        AppRecommendCardHandler localHandler = new AppRecommendCardHandler(Looper.getMainLooper(), 3);
        localHandler.cardRef = new WeakReference<>(this);
        handler = localHandler;
        // Registered once per instance, so each constructed card receives network change
        // callbacks.
        AssistantReceiver.getInstance().addNetworkListener(this);
        touchHandler = new LongClickPerformer(this);
    }

    /**
     * Fills the ad slot in one of two ways. A docs item shows a static image with its own click
     * handler and hides the media view, title, call-to-action and ad choices views. A mediation ad
     * binds the SDK media view, title, call-to-action, icon and ad choices, then registers the
     * clickable views. Any other item, including null, changes nothing.
     */
    public final void showNativeAdView(final NativeAdItem nativeAdItem) {
        MethodRecorder.i(14899);
        if (nativeAdItem instanceof PelreDexInfo.DataBean.DocsBean) {
            // Once a mediation ad has been shown, a docs item no longer replaces it.
            if (!nativeAdShown) {
                PelreDexInfo.DataBean.DocsBean mDocsBean =
                        (PelreDexInfo.DataBean.DocsBean) nativeAdItem;
                MediaView mediaView = (MediaView) findViewById(R.id.media_view);
                mediaView.setVisibility(View.GONE);
                ImageView imageView = (ImageView) findViewById(R.id.ad_image);
                imageView.setVisibility(View.VISIBLE);
                findViewById(R.id.ad_title).setVisibility(View.GONE);
                findViewById(R.id.ad_call_to_action).setVisibility(View.GONE);
                List<String> coverImgs = mDocsBean.getImgs();
                // The first cover image wins over the icon. If the list is non-empty but its first
                // URL is empty, nothing is loaded and the icon view keeps its current visibility,
                // with no fallback to the icon.
                if (coverImgs != null && !coverImgs.isEmpty()) {
                    String coverImageUrl = coverImgs.get(0);
                    if (!TextUtils.isEmpty(coverImageUrl)) {
                        ImageUtil.loadWithRadius(coverImageUrl, imageView, 0, -1, -1);
                        View adIconView = findViewById(R.id.ad_icon);
                        adIconView.setVisibility(View.GONE);
                    }
                } else {
                    String iconUrl = mDocsBean.getIcon();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageUtil.loadWithRadius(iconUrl, imageView, 0, -1, -1);
                        View adIconView = findViewById(R.id.ad_icon);
                        adIconView.setVisibility(View.GONE);
                    }
                }
                View adChoicesView = findViewById(R.id.ad_choices_view);
                adChoicesView.setVisibility(View.GONE);
                imageView.setOnClickListener(new ViewClickListener(22, this, mDocsBean));
                imageView.setAccessibilityDelegate(new DocsAccessibilityDelegate(mDocsBean));
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "showNativeAdView, mIsNativeAdShow: " + nativeAdShown + " , return");
                }
                MethodRecorder.o(14899);
                return;
            }
        } else if (nativeAdItem instanceof MediationAdItem) {
            // The flag is set before the type check below, so even a mediation ad that returns
            // early still blocks later docs items.
            nativeAdShown = true;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "showNativeAdView, mIsNativeAdShow: " + nativeAdShown + " , refresh NativeAdView");
            }
            MediationAdItem mediationAd = (MediationAdItem) nativeAdItem;
            // Only mediation ads whose type name contains "mi" are rendered. For other types the
            // slot is left unchanged.
            if (!mediationAd.getAdTypeName().contains("mi")) {
                MethodRecorder.o(14899);
                return;
            }
            // Ad events for this item are routed back to this card through the holder.
            mediationAd.setAdEventListener(new DispatchHolder(this, mediationAd));
            MediaView mediaView = (MediaView) findViewById(R.id.media_view);
            mediaView.setContentDescription(nativeAdItem.getTitle());
            // The media view is made focusable and given the ad title, so accessibility services
            // can announce and select it.
            mediaView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            mediaView.setFocusable(true);
            mediaView.setFocusableInTouchMode(true);
            mediaView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.ad_image);
            imageView.setVisibility(View.GONE);

            NativeAd nativeAd = (NativeAd) mediationAd.getAdObject();
            mediaView.setNativeAd(nativeAd);
            TextView adTitleView = (TextView) findViewById(R.id.ad_title);
            adTitleView.setVisibility(View.VISIBLE);
            Button adCallToActionView = (Button) findViewById(R.id.ad_call_to_action);
            adCallToActionView.setVisibility(View.VISIBLE);
            adTitleView.setText(mediationAd.getTitle());
            adCallToActionView.setText(mediationAd.getCallToAction());
            adCallToActionView.setTag(101);
            ImageView adIconView = (ImageView) findViewById(R.id.ad_icon);
            adIconView.setVisibility(View.VISIBLE);
            String iconUrl = mediationAd.getCoverImageUrl();
            // The icon is loaded from the ad's cover image URL as a background task, which fills
            // adIconView, so decoding does not block the UI thread.
            TaskExecutor.execute(new com.miui.maml.util.TaskRunnable(this, 22, iconUrl, adIconView));
            ImageView adChoicesView = (ImageView) findViewById(R.id.ad_choices_view);
            adChoicesView.setVisibility(View.VISIBLE);
            // The ad choices icon variant follows the current dark mode each time an ad is bound.
            if (AppUtils.isDarkMode()) {
                adChoicesView.setBackgroundResource(R.drawable.whats_this_dark_icon);
            } else {
                adChoicesView.setBackgroundResource(R.drawable.whats_this_icon);
            }
            // The ad choices view has its own click listener and is not passed to the SDK with the
            // clickables below.
            adChoicesView.setOnClickListener(new AdClickListener(this, mediationAd));
            // Only the title, the call-to-action and the media view are registered as ad click
            // targets. The icon is not included.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitleView);
            clickableViews.add(adCallToActionView);
            clickableViews.add(mediaView);
            ConstraintLayout mNativeAdView = findViewById(R.id.ad_layout);
            mediationAd.registerViewWithClickables(mNativeAdView, clickableViews);
        }
        MethodRecorder.o(14899);
    }

    /**
     * 若条件满足，会通过handler调用exposeRunnable
     */
    public final void superviseExpose(String from) {
        // The basic expose task needs only visibility. The delayed task also has to pass the
        // device, display-limit, item-count and loaded checks.
        MethodRecorder.i(14920);
        Logger.debug(TAG, "superviseExposeIfNeeded:" + from);
        boolean expose = isExpose();
        Logger.debug(TAG, "superviseExposeIfNeeded:isExpose() = " + expose);

        if (expose) {
            // Removing before posting makes repeated calls collapse. Calls at 0 ms and 600 ms
            // produce one run at 1600 ms.
            handler.removeCallbacks(exposeRunnable);
            handler.postDelayed(exposeRunnable, 1000L);
        }

        // On these devices only the basic expose task is scheduled.
        if (DeviceUtils2.isEarthDevice()) {
            Logger.debug(TAG, "animation won't show in super lite device");
            MethodRecorder.o(14920);
            return;
        }
        // The display count is reloaded before the limit check, so a count changed elsewhere is
        // seen here.
        ExposeLimiter.loadDisplayCount();
        if (ExposeLimiter.isDisplayLimitReached()) {
            Logger.debug(TAG, "superviseExposeIfNeeded: has display more than limited times");
            MethodRecorder.o(14920);
            return;
        }
        if (handler == null) {
            Logger.debug(TAG, "superviseExposeIfNeeded: mLocalHandler is null");
            MethodRecorder.o(14920);
            return;
        }
        boolean hasThree = hasMoreThanThreeItems();
        Logger.debug(TAG, "superviseExposeIfNeeded: expose = " + expose
                + ", hasMoreThanThreeItems = " + hasThree
                + ", mAllDataLoaded = " + allDataLoaded);
        // Example: a visible card showing four items after markAllDataLoaded schedules the delayed
        // task once, after getDisplayDelay().
        if (expose && hasThree && allDataLoaded) {
            handler.removeCallbacks(delayedExposeRunnable);
            handler.postDelayed(delayedExposeRunnable, ExposeLimiter.getDisplayDelay());
        }
        MethodRecorder.o(14920);
    }

    @Override
    public final void onAttachEvent() {
        // Returns early when ads cannot be shown and the card already holds at least one normal
        // (type 1) item. Otherwise, if native ad data exists, it posts message 3 to the handler.
        MethodRecorder.i(14903);
        AppRecommendManager dataManager = this.dataManager;
        if (dataManager == null) {
            MethodRecorder.o(14903);
            return;
        }
        if (!dataManager.canShowAds() && !items.isEmpty() && !hasNoNormalItem()) {
            MethodRecorder.o(14903);
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "updateNativeAdData");
        }
        if (dataManager.getNativeAdData() != null) {
            handler.sendMessage(handler.obtainMessage(3));
        }
        MethodRecorder.o(14903);
    }

    @Override
    public final void refreshData() {
        MethodRecorder.i(14902);
        // Same guard as onAttachEvent, except that a pending data update forces the refresh
        // anyway.
        if (!dataUpdatePending && !dataManager.canShowAds() && !items.isEmpty() && !hasNoNormalItem()) {
            MethodRecorder.o(14902);
            return;
        }
        dataUpdatePending = false;
        Logger.debug(TAG, "updateData: ");
        List<NativeAdItem> itemList = dataManager.getAds();
        // Decision table. Ads available means message 0. With no ads, placeholders still showing,
        // no adapter or an empty adapter means message 2. Otherwise message 0 keeps the real items
        // already shown.
        if (itemList != null && dataManager.getAds().size() > 0) {
            handler.sendMessage(handler.obtainMessage(0));
        } else {
            if (this.adapter != null &&
                    this.adapter.getData() == placeholderItems) {
                handler.sendMessage(handler.obtainMessage(2));
            } else if (this.adapter == null || this.adapter.getData().isEmpty()) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }

        // The paired scroll card restarts its auto-scroll after every refresh that gets past the
        // guard.
        if (scrollCard != null) {
            scrollCard.restartAutoScroll();
        }
        MethodRecorder.o(14902);
    }

    @Override
    public final void markAllDataLoaded() {
        MethodRecorder.i(14912);
        this.allDataLoaded = true;
        MethodRecorder.o(14912);
    }

    @Override
    public final void setScrollCardView(AppRecommendScrollCardView scrollCard) {
        MethodRecorder.i(14889);
        this.scrollCard = scrollCard;
        MethodRecorder.o(14889);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(14888);
        // When the long-click handler claims the event, the children get an ACTION_CANCEL with the
        // same time and position, which clears pressed state and pending clicks. The synthetic
        // event is then recycled and the touch is reported as handled.
        if (this.touchHandler.onTouchEvent(motionEvent)) {
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent.getDownTime(),
                    motionEvent.getEventTime(),
                    MotionEvent.ACTION_CANCEL, motionEvent.getX(), motionEvent.getY(),
                    motionEvent.getMetaState());
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            MethodRecorder.o(14888);
            return true;
        }
        boolean disPatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        MethodRecorder.o(14888);
        return disPatchTouchEvent;
    }

    @Override
    public final void refreshCard() {
        MethodRecorder.i(14893);
        Logger.debug(TAG, "convert.....");
        // Re-running the configuration check first applies any day/night change that happened
        // while the card was not updated.
        onConfigurationChanged(getResources().getConfiguration());
        buildItems();
        MethodRecorder.o(14893);
    }

    @Override
    public final boolean isAdapterEmpty() {
        MethodRecorder.i(14925);
        // A missing adapter counts as empty. An adapter still holding the four placeholders does
        // not.
        boolean result = adapter == null || adapter.getItemCount() == 0;
        MethodRecorder.o(14925);
        return result;
    }

    @Override
    public int getDrawable() {
        MethodRecorder.i(14909);
        MethodRecorder.o(14909);
        return R.drawable.top_card_apps_icon;
    }

    @Override
    public final void buildItems() {
        MethodRecorder.i(14894);
        // All ads are converted here without a cap. showContentView limits the grid to the first
        // four.
        ExposeLimiter.loadDisplayCount();
        List<NativeAdItem> adItems = dataManager.getAds();
        items = convertAdItems(adItems);
        showContentView();
        MethodRecorder.o(14894);
    }

    /**
     * Returns 6 when the wrapped ad's type name contains "ab" and 1 in every other case. Example:
     * a null wrapper or an empty name gives 1, and "xabx" gives 6.
     */
    private int getItemTypeByDspAdType(MediationAdItem mediationAd) {
        MethodRecorder.i(14906);
        NativeAdWrapper nativeAd = mediationAd.getNativeAd();
        if (nativeAd == null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType ad == null itemType = 1");
            }
            MethodRecorder.o(14906);
            return 1;
        }

        String adTypeName = nativeAd.getAdTypeName();
        if (TextUtils.isEmpty(adTypeName)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "getItemTypeByDspAdType isEmpty(adTypeName) itemType = 1");
            }
            MethodRecorder.o(14906);
            return 1;
        }

        int itemType = 1;
        if (adTypeName.contains("ab")) {
            itemType = 6;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "getItemTypeByDspAdType itemType = " + itemType);
        }
        MethodRecorder.o(14906);
        return itemType;
    }

    /**
     * Keeps the order of the manager's ads. Mediation ads get type 1 or 6, InnerDspSiteItem gets 2
     * and anything else gets 3. Type 1 is the normal item that hasNoNormalItem looks for.
     */
    private CopyOnWriteArrayList<AppRecommendMultiItem> convertAdItems(List<NativeAdItem> nativeAds) {
        MethodRecorder.i(14905);
        CopyOnWriteArrayList<AppRecommendMultiItem> multiItems = new CopyOnWriteArrayList<>();
        for (NativeAdItem nativeItem : nativeAds) {
            int itemType;
            if (nativeItem instanceof MediationAdItem) {
                itemType = getItemTypeByDspAdType((MediationAdItem) nativeItem);
            } else if (nativeItem instanceof InnerDspSiteItem) {
                itemType = 2;
            } else {
                itemType = 3;
            }
            AppRecommendMultiItem multiItem = new AppRecommendMultiItem(itemType, 1);

            multiItem.setContent(nativeItem);
            multiItems.add(multiItem);
        }
        MethodRecorder.o(14905);
        return multiItems;
    }

    @Override
    public final void onAttachedToWindow() {
        MethodRecorder.i(14913);
        super.onAttachedToWindow();
        if (attached == false) {
            attached = true;
        }
        // detached is cleared before superviseExpose so isExpose can pass on this attach.
        detached = false;
        superviseExpose("onAttachedToWindow");
        boolean off = !AssistStateManager.getInstance().isEnabled();
        // GIFs are stopped when the assistant is disabled and started otherwise.
        resetAllGifDrawable(off);
        MethodRecorder.o(14913);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        MethodRecorder.i(14930);
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Orientation or other changes that keep the night bits the same skip the redraw.
        if (uiModeType != uiMode) {
            uiModeType = uiMode;
            updateContentView();
        }
        MethodRecorder.o(14930);
    }

    private void updateContentView() {
        MethodRecorder.i(14931);
        Context context = getContext();
        // Does nothing until showContentView has created the grid and the empty view.
        if (context == null || recyclerView == null || emptyTextView == null) {
            MethodRecorder.o(14931);
            return;
        }
        updateBackgroundBlur();
        // Setting the same adapter again makes the RecyclerView lay out and bind its rows again,
        // so they pick up the new theme colours.
        recyclerView.setAdapter(adapter);
        int color = context.getColor(R.color.detail_failed_assistant_text);
        emptyTextView.setTextColor(color);
        emptyTextView.setHintTextColor(color);
        MethodRecorder.o(14931);
    }

    @Override
    public final void onDetachedFromWindow() {
        MethodRecorder.i(14914);
        super.onDetachedFromWindow();
        Logger.debug(TAG, "onDetachedFromWindow: ");
        // Set first so any later isExpose call fails. Only the delayed expose task is cancelled
        // here.
        detached = true;
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        cancelDelayedExpose();
        resetAllGifDrawable(true);
        MethodRecorder.o(14914);
    }

    @Override
    public final void onEnter() {
        MethodRecorder.i(14890);
        Logger.debug(TAG, "onEnterMinus:");
        // The per-visit flags are reset before the open check, so even a closed card starts its
        // next visit clean.
        exposed = false;
        exposePosition = -1;
        validExposed = false;
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14890);
            return;
        }
        // GIFs resume and the items are rebuilt from the manager's current ads on each entry.
        resetAllGifDrawable(false);
        ExposeLimiter.loadDisplayCount();
        buildItems();
        MethodRecorder.o(14890);
    }

    @Override
    public final void onFinishInflate() {
        MethodRecorder.i(14892);
        Logger.debug(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        // Needed by isExpose to work out how much of the card fits on screen.
        screenHeight = DeviceUtils2.getRealScreenHeight(getContext());
        ExposeLimiter.loadDisplayCount();
        MethodRecorder.o(14892);
    }

    @Override
    public final void onInvalidExposure() {
        MethodRecorder.i(14929);
        MethodRecorder.o(14929);
    }

    @Override
    public final void onLeave() {
        MethodRecorder.i(14908);
        Logger.debug(TAG, "onLeaveMinus: ");
        // Clears every row's exposed mark so the next visit reports the items again.
        if (adapter != null && !adapter.getData().isEmpty()) {
            List<AppRecommendMultiItem> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                AppRecommendMultiItem multiItem = data.get(i);
                if (multiItem != null) {
                    multiItem.setHasExposed(false);
                }
            }
        }
        exposed = false;
        exposePosition = -1;
        validExposed = false;
        // GIFs stay stopped while the screen is not shown.
        resetAllGifDrawable(true);
        MethodRecorder.o(14908);
    }

    @Override
    public final void onResume() {
        MethodRecorder.i(14918);
        Logger.debug(TAG, "onResume : ");
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        // A resume counts as having window focus, even before any focus callback arrives.
        windowFocus.set(true);
        superviseExpose("onMinusResume");
        MethodRecorder.o(14918);
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        MethodRecorder.i(14916);
        Logger.debug(TAG, "onScreenStateChanged:");
        // While the assistant is disabled, the screen change is ignored completely, including the
        // superclass handling.
        if (!AssistStateManager.getInstance().isEnabled()) {
            MethodRecorder.o(14916);
            return;
        }
        super.onScreenStateChanged(screenState);
        // Screen on re-checks exposure. Any other state only cancels the delayed task and leaves a
        // pending exposeRunnable in place.
        if (screenState == View.SCREEN_STATE_ON) {
            superviseExpose("onScreenStateChanged on");
        } else {
            cancelDelayedExpose();
        }
        MethodRecorder.o(14916);
    }

    @Override
    public final void onValidExposure() {
        MethodRecorder.i(14928);
        Logger.debug(TAG, "onValidExposure:");
        if (!TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14928);
            return;
        }

        // Runs once per visit. The expose task is posted at once instead of after the one-second
        // delay in superviseExpose, and task 29 runs in the background.
        if (!validExposed) {
            if (windowFocus == null) {
                windowFocus = new AtomicBoolean();
            }
            windowFocus.set(true);
            TaskExecutor.execute(new com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable(29));
            validExposed = true;
            handler.removeCallbacks(exposeRunnable);
            handler.post(exposeRunnable);
            updateBackgroundBlur();
        }
        MethodRecorder.o(14928);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        MethodRecorder.i(14907);
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.debug(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        // Losing focus makes isExpose return false until focus or a resume sets it back.
        windowFocus.set(hasWindowFocus);
        MethodRecorder.o(14907);
    }

    @Override
    public final void onNetworkChanged() {
        MethodRecorder.i(14891);
        Logger.debug(TAG, "onNetworkChanged: ");
        // Offline with the card open, the current content stays unchanged. Otherwise an empty card
        // resets exposed and rebuilds from the manager, and a filled one re-shows its items.
        if (!AppUtils.isNetworkConnected() && TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14891);
            return;
        }
        MethodRecorder.i(14895);
        if (items.isEmpty()) {
            MethodRecorder.i(14896);
            Logger.debug(TAG, "updateContentView : ");
            exposed = false;
            buildItems();
            MethodRecorder.o(14896);
        } else {
            showContentView();
        }
        MethodRecorder.o(14895);
        MethodRecorder.o(14891);
    }

    public final void showContentView() {
        MethodRecorder.i(14898);
        // The first call does the one-time setup: it finds the views, sets a two-column grid and
        // starts the adapter on the placeholder list. If the grid view is missing, nothing else
        // happens.
        if (recyclerView == null) {
            Logger.debug(TAG, "showContentView :");
            recyclerView = findViewById(R.id.recycler_view);
            placeholderView = findViewById(R.id.placeholder_view);
            if (recyclerView == null) {
                MethodRecorder.o(14898);
                return;
            }
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);

            MethodRecorder.i(14900);
            // Four placeholder cells fill the 2x2 grid until real items arrive. The list is filled
            // only once, so repeated setup does not add more.
            if (placeholderItems.isEmpty()) {
                int num = 4;
                for (int i = 0; i < num; i++) {
                    placeholderItems.add(new AppRecommendMultiItem(0, 1));
                }
            }
            MethodRecorder.o(14900);

            // The adapter starts on the placeholderItems instance itself, which is what
            // refreshData compares against.
            adapter = new AppRecommendedNativeHotAdapter(getContext(), placeholderItems, this);
            adapter.setOnItemClickListener(new AppRecommendItemClickListener(this));
            LinearLayout emptyView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.top_card_apps_empty_view, null);
            emptyTextView = emptyView.findViewById(R.id.empty_message);

            adapter.setEmptyView(emptyView);
            recyclerView.setAdapter(adapter);
            recyclerView.setBackground(null);
        }
        // The rest only runs when there are real items. Otherwise the placeholders or empty view
        // stay as they are.
        if (adapter != null && !items.isEmpty()) {
            List<AppRecommendMultiItem> currentData = items;
            // Example: six items leave the first four on screen. The sublist is a view of the
            // current list.
            if (items.size() > 4) {
                currentData = items.subList(0, 4);
            }
            adapter.loadedCount = 0;
            // currentData is never null at this point, so layoutWidth always takes the adapter's
            // item width.
            adapter.layoutWidth = currentData == null ? 0 : adapter.itemWidth;
            // Cleared so the delayed expose task waits for markAllDataLoaded on this new page.
            allDataLoaded = false;
            adapter.setNewInstance(currentData);
            // The next ad is taken on every call, so each content refresh may bind a different ad
            // into the slot.
            NativeAdItem nativeAdItem = dataManager.getNextAd();
            if (!useAdTitleTrack) {
                showNativeAdView(nativeAdItem);
                if (nativeAdItem != null) {
                    // The shown ad is tracked under its title with an "ad_" prefix. For example, a
                    // title T is reported as "ad_T".
                    String originAd = "ad_" + nativeAdItem.getTitle();
                    TrackReporter.trackElementShow(originAd);
                }
            } else {
                NativeAdItem nativeAdData = dataManager.getNativeAdData();
                String originAd = "ad_" + nativeAdData.getTitle();
                TrackReporter.trackElementShow(originAd);
            }
        }
        // Re-checks exposure after each content update.
        superviseExpose("showContentView");
        MethodRecorder.o(14898);
    }

    public final boolean hasMoreThanThreeItems() {
        MethodRecorder.i(14921);
        // True once the adapter reports three or more items. Both a full four-item page and the
        // four placeholders qualify.
        boolean result = adapter != null && adapter.getItemCount() >= 3;
        MethodRecorder.o(14921);
        return result;
    }

    public final boolean isExpose() {
        MethodRecorder.i(14926);
        boolean detachedOrLoseWindowFocus =
                detached || (windowFocus != null && !windowFocus.get());
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger.debug(TAG, "isExpose : isDetachedFromWindow = " + detached);
            Logger.debug(TAG, "isExpose : hasWindowFocus != null = " + (windowFocus != null));
        }
        if (detachedOrLoseWindowFocus) {
            MethodRecorder.o(14926);
            return false;
        }

        if (!TopCardDelegate.isRecommendAppsOpen()) {
            MethodRecorder.o(14926);
            return false;
        }

        int[] location = new int[2];
        int viewHeight = getHeight();
        getLocationInWindow(location);

        // Example with screenHeight 2400 and a 700 px card. With its top at 1800, only 600 px are
        // visible, so the result is false. With its top at 1500, 900 is at least 700, so the
        // result is true. A top above -700 also passes the second test.
        float visibleHeight = screenHeight - location[1];
        boolean isEnable = (visibleHeight >= viewHeight) && (location[1] > -viewHeight);
        AssistStateManager mAssistManger = AssistStateManager.getInstance();
        {
            Logger.debug(TAG, "isExpose:" + isEnable + ",isActive():" + mAssistManger.isEnabled());
            // Even a fully visible card is not exposed while the assistant is disabled.
            if (!(isEnable && (mAssistManger.isEnabled()))) {
                isEnable = false;
            }
        }
        MethodRecorder.o(14926);
        return isEnable;
    }

    public final boolean hasNoNormalItem() {
        MethodRecorder.i(14904);
        // Returns false as soon as one type-1 item is found. An empty list returns true.
        for (AppRecommendMultiItem item : items) {
            if (item.getItemType() == 1) {
                MethodRecorder.o(14904);
                return false;
            }
        }
        MethodRecorder.o(14904);
        return true;
    }

    public final void cancelDelayedExpose() {
        MethodRecorder.i(14922);
        if (handler != null) {
            // Only the delayed task is removed. A pending exposeRunnable still runs.
            handler.removeCallbacks(delayedExposeRunnable);
        }
        MethodRecorder.o(14922);
    }

    /**
     * Only rows currently attached to the grid are visited. In each AdRelativeLayoutParent row,
     * only the first child is checked, and only if it is an ImageView showing a GifDrawable.
     */
    public final void resetAllGifDrawable(boolean isReset) {
        MethodRecorder.i(14915);
        Logger.debug(TAG, "resetAllGifDrawable: " + isReset);
        if (recyclerView == null) {
            MethodRecorder.o(14915);
            return;
        }
        for (int index = 0; index < recyclerView.getChildCount(); index++) {
            if (recyclerView.getChildAt(index) instanceof AdRelativeLayoutParent) {
                AdRelativeLayoutParent parent = (AdRelativeLayoutParent) recyclerView.getChildAt(index);
                if (parent != null && parent.getChildCount() >= 1) {
                    View childAt = parent.getChildAt(0);
                    if (childAt instanceof ImageView) {
                        ImageView image = (ImageView) parent.getChildAt(0);
                        if (image.getDrawable() instanceof GifDrawable) {
                            GifDrawable gifDrawable = (GifDrawable) image.getDrawable();
                            // true stops the animation. false starts it only if it is not already
                            // running, so a playing GIF is not restarted.
                            if (isReset) {
                                gifDrawable.stop();
                            } else if (!gifDrawable.isRunning()) {
                                gifDrawable.start();
                            }
                        }
                    }
                }
            }
        }
        MethodRecorder.o(14915);
    }

}
