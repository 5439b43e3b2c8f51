/*
 * Shows a card with a two-column grid of recommended items and a separate native ad panel, both
 * fed by the shared CardDataManager, and watches whether the card is on screen. refreshContent
 * reads the manager's items and gives each a type code. showContentView3 then builds the list once
 * (starting on four placeholders), loads at most four real items, draws the display ad through
 * showNativeAdView, and ends in superviseExposeIfNeeded3. That method posts the two CardViewTask
 * runnables on localHandler when isExpose4 allows. Lifecycle callbacks (enter, leave, attach,
 * detach, focus, resume, screen state) reset the exposure flags, stop or start GIF rows and run
 * the check again. updateData and updateNativeAdData only post message codes to localHandler.
 */
package com.mi.globalminusscreen.service.top.apprecommend;

import handler.MainHandler;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ad.AdData;
import com.mi.globalminusscreen.ad.NativeAd2;
import com.mi.globalminusscreen.ad.NativeAdItem;
import logging.LogHelper;
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo;
import com.mi.globalminusscreen.service.top.AssistantReceiver;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import permission.PermissionCallbacks;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.SystemUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.SharedClickListener;

import util.ImageLoader;
import logging.Logger;
import util.ScreenUtils;
import app.util4.TaskExecutor;

import miuix.recyclerview.widget.RecyclerView;

import state.AdSdkInitializer;
import state.FeatureSwitch;
import state.MinusStateHolder;
import state.NetworkStateObserver;

import recommend.AnimationLimiter;
import recommend.CardDataManager;
import recommend.CardViewTask;
import recommend.MintGamesAccessibilityDelegate;
import recommend.NativeAdCloseListener;
import recommend.NativeCardItemClickListener;

import touch.TouchHelper;
import app.assistant.AssistStateManager;

/**
 * Implements the network listener so that the constructor can register this view with
 * NetworkStateObserver and receive onNetworkChanged.
 */
public class AppRecommendNativeCardView extends AppRecommendCardView implements AssistantReceiver.INetworkListener {
    public static final int initialValue = 0;
    public RecyclerView recyclerView3;
    public TextView emptyText;
    public ImageView imageView2;
    public final CardDataManager adDataManager;
    public AppRecommendedNativeHotAdapter adapter3;
    public final MainHandler localHandler;
    /**
     * Stays null until the first resume, focus change or valid exposure; isExpose4 treats null the
     * same as having focus.
     */
    public AtomicBoolean windowFocus = null;
    /**
     * attached is set on the first attach and nothing in this class clears it; updateData clears
     * dataDirty when it runs; detachedFromWindow is true between detach and the next attach and
     * makes isExpose4 fail.
     */
    public boolean attached, dataDirty, detachedFromWindow;
    /**
     * Set by onAllDataLoaded and cleared each time showContentView3 loads a new list, so the
     * supervise task waits until the adapter reports that the new rows are loaded.
     */
    public boolean allDataLoaded3 = false;
    /**
     * Cleared on network change, enter and leave; declared volatile so a write from one thread is
     * seen by the others.
     */
    public volatile boolean contentShown = false;
    /**
     * Lets onValidExposure post its task only once per enter/leave cycle; onEnter and onLeave
     * clear it.
     */
    public boolean exposed = false;
    /**
     * Becomes true once any NativeAdItem reaches showNativeAdView; while it is true, DocsBean ads
     * are skipped.
     */
    public boolean nativeAdShown = false;
    public volatile int lastExposePosition = -1;
    /**
     * Set in onFinishInflate; isExpose4 compares the card's window position against it.
     */
    public float screenHeight;
    /**
     * refreshContent replaces this list with a new one instead of clearing it. Being
     * copy-on-write, a loop such as hasNoAds runs over a snapshot taken when the loop starts.
     */
    public CopyOnWriteArrayList<AppRecommendMultiItem> multiItems2 = new CopyOnWriteArrayList<>();
    /**
     * Filled once with four type-0 items. updateData checks by identity whether the adapter still
     * shows this exact list.
     */
    public final ArrayList<AppRecommendMultiItem> placeholderItems2 = new ArrayList<>();
    /**
     * Mode 0 task: onValidExposure posts it at once, and superviseExposeIfNeeded3 posts it after
     * one second.
     */
    public final CardViewTask exposeRunnable3 = new CardViewTask(this, 0);
    public final TouchHelper touchHelper3;
    public AppRecommendScrollCardView scrollCardView2;
    public NativeAdItem nativeAdItem;
    /**
     * When true, showContentView3 does not draw the ad and only reports a show using the title of
     * the manager's native ad data.
     */
    public boolean adFromCache = false;
    /**
     * Holds only the night-mode bits of uiMode, so onConfigurationChanged reacts to day/night
     * switches and to no other configuration change.
     */
    public int uiMode2;
    /**
     * Mode 1 task, posted after AnimationLimiter.getDelay(); cancelSupervise and screen-off remove
     * it.
     */
    public final CardViewTask superviseRunnable = new CardViewTask(this, 1);

    public AppRecommendNativeCardView(Context context) {
        this(context, null);
    }

    public AppRecommendNativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Links this view to the shared manager and to a main-looper handler, both through weak
     * references, and subscribes to network changes, so construction alone wires the card into
     * those services.
     */
    public AppRecommendNativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.debug("AppRecommendNativeCardView", "AppRecommendNativeCardView: ");
        uiMode2 = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        adDataManager = CardDataManager.getInstance(context);
        // A weak reference lets the shared manager reach this card without keeping the view alive
        // after the card is gone.
        adDataManager.cardViewRef = new WeakReference<>(this);
        MainHandler handler = new MainHandler(Looper.getMainLooper(), 4);
        handler.ownerRef = null;
        // The handler runs on the main looper, so every message and runnable posted to it touches
        // views on the UI thread.
        handler.ownerRef = new WeakReference<>(this);
        localHandler = handler;
        NetworkStateObserver.getInstance().register(this);
        touchHelper3 = new TouchHelper(this);
    }

    /**
     * Returns false as soon as one item has type 1, which refreshContent gives to NativeAdItem
     * entries without "ab" in their type name. An empty list returns true; for example, items of
     * types 6 and 2 only also return true.
     */
    public final boolean hasNoAds() {
        for (AppRecommendMultiItem entity : multiItems2) {
            if (entity.getItemType() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes only the supervise task; an exposure task already posted stays queued.
     */
    public final void cancelSupervise() {
        if (localHandler != null) {
            localHandler.removeCallbacks(superviseRunnable);
        }
    }

    /**
     * Runs only when the manager reports a change, the list is empty or no type-1 item exists, and
     * posts message 3 only when the manager has native ad data. The handler does the work later on
     * the main thread.
     */
    @Override
    public final void updateNativeAdData() {
        if (adDataManager == null) {
            return;
        }
        if (adDataManager.isDataChanged() || multiItems2.isEmpty() || hasNoAds()) {
            if (Logger.isDebuggable()) Logger.debug("AppRecommendNativeCardView", "updateNativeAdData");
            if (adDataManager.getNativeAdData() != null) {
                Message.obtain(localHandler, 3).sendToTarget();
            }
        }
    }

    /**
     * Chooses a message code: manager items present gives 0; no items while the adapter still
     * shows the placeholders gives 2; no items but the adapter holds real rows gives 0; otherwise
     * 2. The scroll card is notified whichever code is sent.
     */
    @Override
    public final void updateData() {
        if (dataDirty || adDataManager.isDataChanged() || multiItems2.isEmpty() || hasNoAds()) {
            dataDirty = false;
            Logger.debug("AppRecommendNativeCardView", "updateData: ");
            List<AdData> data = adDataManager.getItems();
            if (data != null && adDataManager.getItems().size() > 0) {
                Message.obtain(localHandler, 0).sendToTarget();
            } else if (adapter3 != null && adapter3.getData() == placeholderItems2) {
                Message.obtain(localHandler, 2).sendToTarget();
            } else if (adapter3 != null && !adapter3.getData().isEmpty()) {
                Message.obtain(localHandler, 0).sendToTarget();
            } else {
                Message.obtain(localHandler, 2).sendToTarget();
            }
            if (scrollCardView2 != null) {
                scrollCardView2.onDataUpdated();
            }
        }
    }

    @Override
    public int getDrawable() {
        return R.drawable.widget_app_recommend_native_card;
    }

    /**
     * The adapter side reports completion here; superviseExposeIfNeeded3 needs this flag before it
     * schedules the supervise task.
     */
    @Override
    public final void onAllDataLoaded() {
        allDataLoaded3 = true;
    }

    /**
     * Does nothing when offline while the feature switch is on. Otherwise it rebuilds from the
     * manager if no items are held, or shows the items already held again.
     */
    @Override
    public final void onNetworkChanged() {
        Logger.debug("AppRecommendNativeCardView", "onNetworkChanged: ");
        getContext();
        if (!SystemUtils.isNetworkConnected() && FeatureSwitch.isEnabled()) {
            return;
        }
        if (multiItems2.isEmpty()) {
            Logger.debug("AppRecommendNativeCardView", "updateContentView : ");
            contentShown = false;
            refreshContent();
        } else {
            showContentView3();
        }
    }

    /**
     * Returns true without passing the real event on when the touch helper claims the gesture, so
     * children never see the rest of it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch;
        if (touchHelper3.shouldIntercept(ev)) {
            // Cancel the gesture for the children once the helper takes it over
            MotionEvent motionEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), ev.getMetaState());
            // The children get an ACTION_CANCEL copy with the same times, position and meta state,
            // which ends any press they were tracking.
            super.dispatchTouchEvent(motionEvent);
            // MotionEvent.obtain takes an event from a shared pool, so the copy is returned to the
            // pool after use.
            motionEvent.recycle();
            dispatch = true;
            return dispatch;
        }
        dispatch = super.dispatchTouchEvent(ev);
        return dispatch;
    }

    @Override
    public final void setScrollCardView(AppRecommendScrollCardView cardView) {
        scrollCardView2 = cardView;
    }

    /**
     * Applies the current configuration first, which redraws the theme only if the night bits
     * differ from uiMode2, and then rebuilds the items.
     */
    @Override
    public final void convert() {
        Logger.debug("AppRecommendNativeCardView", "convert.....");
        onConfigurationChanged(getResources().getConfiguration());
        refreshContent();
    }

    /**
     * True before showContentView3 has created the adapter, and also when the adapter reports zero
     * items.
     */
    @Override
    public final boolean isDataEmpty() {
        boolean emptyData;
        if (adapter3 == null || adapter3.getItemCount() == 0) {
            emptyData = true;
        } else {
            emptyData = false;
        }
        return emptyData;
    }

    /**
     * Builds a fresh list from the manager's items and shows it. Type codes: NativeAdItem with no
     * native ad is 1; one whose type name contains "ab" is 6; one with any other non-empty name is
     * 1; one with an empty name is 1. InnerDspSiteItem is 2 and any other AdData is 3.
     */
    @Override
    public final void refreshContent() {
        AnimationLimiter.prepare();
        List<AdData> list = adDataManager.getItems();
        // A null item list is treated as empty, so multiItems2 ends empty and showContentView3
        // keeps the adapter's current rows.
        if (list == null) {
            list = new ArrayList<>();
        }
        multiItems2 = new CopyOnWriteArrayList<>();

        for (AdData adData : list) {
            int dspModelType = 3;
            if (adData instanceof NativeAdItem) {
                NativeAdItem tempAd = (NativeAdItem) adData;
                NativeAd2 ad = tempAd.getNativeAd();
                if (ad == null) {
                    if (Logger.isDebuggable()) {
                        Logger.debug("AppRecommendNativeCardView", "getItemTypeByDspAdType ad == null itemType = 1");}
                    dspModelType = 1;
                } else {
                    String adTypeName =  ad.getAdTypeName();
                    // A null or empty type name falls through to type 1, like a missing native ad.
                    if (!TextUtils.isEmpty(adTypeName)) {
                        if(adTypeName.contains("ab")) {
                            dspModelType = 6;
                        } else {
                            dspModelType = 1;
                        }
                        if (Logger.isDebuggable()) {
                            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(dspModelType, "getItemTypeByDspAdType itemType = ", "AppRecommendNativeCardView");}
                    } else {
                        if (Logger.isDebuggable()) {
                            Logger.debug("AppRecommendNativeCardView", "getItemTypeByDspAdType isEmpty(adTypeName) itemType = 1");}
                        dspModelType = 1;
                    }
                }
            } else if (adData instanceof InnerDspSiteItem) {
                dspModelType = 2;
            } else {
                dspModelType = 3;
            }
            // Each item keeps its source AdData as content, so the adapter can reach the ad behind
            // each row.
            AppRecommendMultiItem girdItemEntity = new AppRecommendMultiItem(dspModelType, 1);
            girdItemEntity.setContent(adData);
            multiItems2.add(girdItemEntity);
        }

        showContentView3();
    }

    /**
     * Clearing detachedFromWindow lets isExpose4 pass again before the recheck. GIF rows are
     * stopped while AssistStateManager is disabled and started while it is enabled.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
        }
        detachedFromWindow = false;
        superviseExposeIfNeeded3("onAttachedToWindow");
        AdSdkInitializer.getInstance();
        resetAllGifDrawable3(!AssistStateManager.getInstance().isEnabled());
    }

    /**
     * Only a change in night-mode bits acts, and the theme is applied again only once
     * showContentView3 has created the list and empty text. Before that, only uiMode2 is updated.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode2 != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
            uiMode2 = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Re-apply the theme dependent resources after a day/night switch
            Context context = getContext();
            if (context != null && recyclerView3 != null && emptyText != null) {
                setBackground(context.getDrawable(2131232957));
                // Setting the same adapter again makes the RecyclerView drop and rebind its rows,
                // so they pick up the new day or night resources.
                recyclerView3.setAdapter(adapter3);
                emptyText.setTextColor(context.getColor(R.color.gdpr_guide_cancel_button_color));
                emptyText.setHintTextColor(context.getColor(R.color.gdpr_guide_cancel_button_color));
            }
        }
    }

    /**
     * Marks the card detached so isExpose4 fails, hides the divider, cancels the supervise task
     * and stops every GIF row.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("AppRecommendNativeCardView", "onDetachedFromWindow: ");
        detachedFromWindow = true;
        if (imageView2 != null)
            imageView2.setVisibility(GONE);
        cancelSupervise();
        resetAllGifDrawable3(true);
    }

    /**
     * Resets the exposure state on every entry, even when the feature switch is off; only with the
     * switch on does it restart GIFs, reload the limiter and rebuild the items.
     */
    @Override
    public final void onEnter() {
        Logger.debug("AppRecommendNativeCardView", "onEnterMinus:");
        contentShown = false;
        lastExposePosition = -1;
        exposed = false;
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        resetAllGifDrawable3(false);
        AnimationLimiter.load();
        refreshContent();
    }

    @Override
    public final void onFinishInflate() {
        Logger.debug("AppRecommendNativeCardView", "onFinishInflate: ");
        super.onFinishInflate();
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        AnimationLimiter.load();
    }

    @Override
    public final void onInvalidExposure() {
    }

    /**
     * Clears each row's exposed mark, including placeholder rows, so the next entry can report the
     * same items again. It then resets the card-level flags and stops the GIFs.
     */
    @Override
    public final void onLeave() {
        Logger.debug("AppRecommendNativeCardView", "onLeaveMinus: ");
        if (adapter3 != null && !adapter3.getData().isEmpty()) {
            List<AppRecommendMultiItem> data = adapter3.getData();

            for (int i = 0; i < data.size(); i++) {
                AppRecommendMultiItem multiItem = data.get(i);
                if (multiItem != null) {
                    multiItem.setHasExposed(false);
                }
            }
        }
        contentShown = false;
        lastExposePosition = -1;
        exposed = false;
        resetAllGifDrawable3(true);
    }

    /**
     * Resume counts as having focus; the exposure check then runs with that state.
     */
    @Override
    public final void onResume() {
        Logger.debug("AppRecommendNativeCardView", "onResume : ");
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        superviseExposeIfNeeded3("onMinusResume");
    }

    /**
     * When AssistStateManager is disabled the event is ignored completely, including the super
     * call. Screen on runs the exposure check again; any other state cancels the supervise task.
     */
    @Override
    public final void onScreenStateChanged(int screenState) {
        Logger.debug("AppRecommendNativeCardView", "onScreenStateChanged:");
        AdSdkInitializer.getInstance();
        if (!AssistStateManager.getInstance().isEnabled()) {
            return;
        }
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            superviseExposeIfNeeded3("onScreenStateChanged on");
        } else {
            cancelSupervise();
        }
    }

    /**
     * Posts the exposure task at once instead of after the one-second delay used by
     * superviseExposeIfNeeded3. The exposed flag keeps later calls out until onEnter or onLeave
     * clears it.
     */
    @Override
    public final void onValidExposure() {
        Logger.debug("AppRecommendNativeCardView", "onValidExposure:");
        if (!FeatureSwitch.isEnabled() || exposed) {
            return;
        }
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(true);
        TaskExecutor.execute(new PermissionCallbacks(23));
        exposed = true;
        // Removing any queued copy first leaves at most one pending exposure task.
        localHandler.removeCallbacks(exposeRunnable3);
        localHandler.post(exposeRunnable3);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logging.LogHelper.debugBoolean("onWindowFocusChanged: ", "AppRecommendNativeCardView", hasFocus);
        if (windowFocus == null) {
            windowFocus = new AtomicBoolean();
        }
        windowFocus.set(hasFocus);
    }

    /**
     * True only when the card is attached, has focus (or focus is unknown), the feature switch is
     * on, the card passes the position test and the ad state reports active.
     */
    public final boolean isExpose4() {
        MethodRecorder.i(11870);
        boolean isExpose = false;
        boolean detachedOrLoseWindowFocus = true;
        if (!detachedFromWindow) {
            if (windowFocus == null || windowFocus.get()) {
                detachedOrLoseWindowFocus = false;
            }
        }
        if (Logger.isDebuggable()) {
            Logger.debug("AppRecommendNativeCardView", "isExpose : detachedOrLoseWindowFocus = " + detachedOrLoseWindowFocus);
            Logger.debug("AppRecommendNativeCardView", "isExpose : isDetachedFromWindow = " + detachedFromWindow);
            LogHelper.logWithFlag(new StringBuilder("isExpose : hasWindowFocus != null = "), "AppRecommendNativeCardView", windowFocus != null);
        }

        if (detachedOrLoseWindowFocus) {
            MethodRecorder.o(11870);
            return false;
        } else if (!FeatureSwitch.isEnabled()) {
            MethodRecorder.o(11870);
            return false;
        } else {
            int[] loc = new int[2];
            getLocationInWindow(loc);
            float f = screenHeight;
            // Visible only while the card lies fully inside the screen height
            if (f - loc[1] >= (float)getHeight() && loc[1] > -getHeight()) {
                isExpose = true;
            }
            AdSdkInitializer.getInstance();
            AdSdkInitializer adSdkInitializer = MinusStateHolder.INSTANCE;
            Logger.debug("AppRecommendNativeCardView", "isExpose:" + isExpose + ",isActive():" + adSdkInitializer.isActive());
            if (isExpose) {
                AdSdkInitializer.getInstance();
                // A position that passes is still turned down while the shared state holder is not
                // active.
                isExpose = adSdkInitializer.isActive();
            }
        }
        MethodRecorder.o(11870);
        return isExpose;
    }

    /**
     * True at three or more adapter items, which includes the four placeholders.
     */
    public final boolean hasMoreThanThreeItems() {
        if (adapter3 == null || adapter3.getItemCount() < 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first call looks up the views and sets up the grid with four placeholder rows; if the
     * list view is missing it returns before the exposure check. Later calls only swap in data.
     */
    public final void showContentView3() {
        if (recyclerView3 == null) {
            Logger.debug("AppRecommendNativeCardView", "showContentView :");
            recyclerView3 = (RecyclerView) findViewById(R.id.recyclerview2);
            imageView2 = (ImageView) findViewById(R.id.iv_divider1);
            if (recyclerView3 == null) {
                return;
            }
            recyclerView3.setNestedScrollingEnabled(false);
            Object layoutDefaults = GridLayoutManager.r;
            getContext();
            // Two columns, so the four rows form a 2×2 grid.
            recyclerView3.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // Placeholders shown until the real items arrive
            if (placeholderItems2.isEmpty()) {
                for (int i = 0; i < 4; i++) {
                    AppRecommendMultiItem girdItemEntity = new AppRecommendMultiItem(0, 1);
                    placeholderItems2.add(girdItemEntity);
                }
            }
            adapter3 = new AppRecommendedNativeHotAdapter(getContext(), placeholderItems2, this);
            adapter3.setOnItemClickListener(new NativeCardItemClickListener(this));
            LinearLayout emptyLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_empty, null);
            emptyText = emptyLayout.findViewById(R.id.empty_text);
            adapter3.setEmptyView(emptyLayout);
            recyclerView3.setAdapter(adapter3);
            recyclerView3.setBackground(null);
        }
        // Data is replaced only when items exist. Six items, for example, load as a subList view
        // of the first four.
        if (adapter3 != null && !multiItems2.isEmpty()) {
            List<AppRecommendMultiItem> listData = multiItems2;
            if (multiItems2.size() > 4) {
                listData = multiItems2.subList(0, 4);
            }
            // Resets the adapter's load counters and allDataLoaded3, so the supervise task waits
            // for the new rows to report that they are loaded.
            adapter3.loadedCount = 0;
            adapter3.expectedCount = listData == null ? 0 : adapter3.maxCount;
            allDataLoaded3 = false;
            adapter3.setNewInstance(listData);
            // The manager's display ad is drawn and reported with an "ad_" prefix on its title; a
            // null ad is drawn as nothing and not reported.
            AdData adData = adDataManager.getDisplayAd();
            if(!adFromCache) {
                showNativeAdView(adData);
                if (adData != null) {
                    TrackReporter.reportAdShow("ad_" + adData.getTitle());
                }
            } else {
                TrackReporter.reportAdShow("ad_" + adDataManager.getNativeAdData().getTitle());
            }
        }
        // Runs after every data pass, so a new list gets a fresh exposure check.
        superviseExposeIfNeeded3("showContentView");
    }

    /**
     * Walks only the rows currently attached to the list. Each AdRelativeLayoutParent row whose
     * first child is an ImageView holding a GifDrawable has that drawable stopped when the flag is
     * true, or started when the flag is false and h is false.
     */
    public final void resetAllGifDrawable3(boolean isMinusActived) {
        MethodRecorder.i(11859);
        Logger.debug("AppRecommendNativeCardView", "resetAllGifDrawable: " + isMinusActived);
        if (recyclerView3 == null) {
            MethodRecorder.o(11859);
        } else {
            int childCount = recyclerView3.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (recyclerView3.getChildAt(i) instanceof AdRelativeLayoutParent) {
                    AdRelativeLayoutParent adRelativeLayoutParent = (AdRelativeLayoutParent) recyclerView3.getChildAt(i);
                    if (adRelativeLayoutParent != null && adRelativeLayoutParent.getChildCount() >= 1 && adRelativeLayoutParent.getChildAt(0) instanceof ImageView) {
                        ImageView imageView = (ImageView) adRelativeLayoutParent.getChildAt(0);
                        if (imageView.getDrawable() instanceof GifDrawable) {
                            GifDrawable drawable = (GifDrawable) imageView.getDrawable();
                            if (isMinusActived) {
                                drawable.stop();
                            } else if (!drawable.h) {
                                drawable.start();
                            }
                        }
                    }
                }
            }

            MethodRecorder.o(11859);
        }
    }

    /**
     * DocsBean ads use the large background image only; NativeAdItem ads use the media view,
     * title, action button, icon and close button. Any other type, or null, changes nothing.
     */
    public final void showNativeAdView(AdData adData) {
        MethodRecorder.i(11843);
        if (adData instanceof PelreDexInfo.DataBean.DocsBean) {
            if (nativeAdShown) {
                if (Logger.isDebuggable()) {
                    Logger.debug("AppRecommendNativeCardView", "showNativeAdView, mIsNativeAdShow: " + nativeAdShown + " , return");
                }
                MethodRecorder.o(11843);
                return;
            } else {
                PelreDexInfo.DataBean.DocsBean pelreDexItem = (PelreDexInfo.DataBean.DocsBean) adData;
                MediaView adIcon = findViewById(R.id.app_recommend_native_ad_icon);
                adIcon.setVisibility(GONE);
                ImageView pelreDexBackground = findViewById(R.id.app_recommend_ad_image);
                pelreDexBackground.setVisibility(VISIBLE);
                TextView nativeAdTitle = findViewById(R.id.app_recommend_native_ad_title);
                nativeAdTitle.setVisibility(GONE);
                Button nativeAdButton = findViewById(R.id.app_recommend_native_ad_action);
                nativeAdButton.setVisibility(GONE);
                List<String> imgs = pelreDexItem.getImgs();
                // Uses the first image URL, or the icon URL when there are no images. If the
                // chosen URL is empty, the background stays visible with nothing loaded and
                // native_ad_icon keeps its current visibility.
                if(imgs == null || imgs.isEmpty()) {
                    String iconUrl = pelreDexItem.getIcon();
                    if(!TextUtils.isEmpty(iconUrl)) {
                        ImageLoader.loadImage(pelreDexBackground, iconUrl);
                        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
                        nativeAdIcon.setVisibility(GONE);
                    }
                } else {
                    String imgUrl = imgs.get(0);
                    if(!TextUtils.isEmpty(imgUrl)) {
                        ImageLoader.loadImage(pelreDexBackground, imgUrl);
                        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
                        nativeAdIcon.setVisibility(GONE);
                    }
                }

                ImageView adClose = findViewById(R.id.native_ad_close);
                adClose.setVisibility(GONE);
                // The background becomes the only click target for this ad type, and its
                // accessibility delegate is built from the same item.
                pelreDexBackground.setOnClickListener(new SharedClickListener(18, this, pelreDexItem));
                pelreDexBackground.setAccessibilityDelegate(new MintGamesAccessibilityDelegate(pelreDexItem));
            }
        } else if (adData instanceof NativeAdItem) {
            // Set before the source check, so a NativeAdItem whose type name lacks "mi" still
            // blocks later DocsBean ads, even though it is not drawn.
            nativeAdShown = true;
            if (Logger.isDebuggable()) {
                Logger.debug("AppRecommendNativeCardView", "showNativeAdView, mIsNativeAdShow: " + nativeAdShown + " , refresh NativeAdView");
            }
            NativeAdItem zeusItem = (NativeAdItem) adData;
            String source = zeusItem.getAdTypeName();
            if (!source.contains("mi")) {
                MethodRecorder.o(11843);
                return;
            } else {
                // The event listener is attached before the views are bound, so events from this
                // item reach this card.
                zeusItem.setAdEventListener(new androidx.work.impl.model.l_2(this, zeusItem, false));
                MediaView nativeAdMedia = findViewById(R.id.app_recommend_native_ad_icon);
                nativeAdMedia.setContentDescription(adData.getTitle());
                nativeAdMedia.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                nativeAdMedia.setFocusable(true);
                nativeAdMedia.setFocusableInTouchMode(true);
                nativeAdMedia.setVisibility(VISIBLE);
                ImageView background = findViewById(R.id.app_recommend_ad_image);
                background.setVisibility(GONE);
                nativeAdMedia.setNativeAd((NativeAd) zeusItem.getAdObject());
                TextView nativeAdTitle = findViewById(R.id.app_recommend_native_ad_title);
                nativeAdTitle.setVisibility(VISIBLE);
                Button nativeAdButton = findViewById(R.id.app_recommend_native_ad_action);
                nativeAdButton.setVisibility(VISIBLE);
                nativeAdTitle.setText(zeusItem.getTitle());
                nativeAdButton.setText(zeusItem.getCallToAction());

                nativeAdButton.setTag(Integer.valueOf(101));

                ImageView adIcon = findViewById(R.id.native_ad_icon);
                adIcon.setVisibility(VISIBLE);
                String iconUrl = zeusItem.getIcon();
                // The icon is loaded through TaskExecutor rather than inside this method.
                TaskExecutor.execute(new com.zeus.gmc.sdk.mobileads.columbus.ad.cache.a_2(this, iconUrl, adIcon, 27, false));
                ImageView adClose = findViewById(R.id.native_ad_close);
                adClose.setVisibility(VISIBLE);
                // The close button picks its dark or light drawable from the system dark-mode
                // state each time the ad is drawn.
                if (SystemUtils.isDarkMode()) {
                    adClose.setBackgroundResource(R.drawable.feedback_ad_close_dark_icon);
                } else {
                    adClose.setBackgroundResource(R.drawable.feedback_ad_close_light_icon);
                }
                adClose.setOnClickListener(new NativeAdCloseListener(this, zeusItem));
                // Title, action button and media view become the click targets registered with the
                // ad inside the action parent layout.
                ArrayList<View> clicks = new ArrayList<>();
                clicks.add(nativeAdTitle);
                clicks.add(nativeAdButton);
                clicks.add(nativeAdMedia);
                zeusItem.registerViewForInteraction((ConstraintLayout) findViewById(R.id.app_recommend_native_ad_action_parent), clicks);
            }
        }
        MethodRecorder.o(11843);
    }

    /**
     * Two separate steps. First, if the card is visible, the exposure task is posted again with a
     * one-second delay. Then the supervise task is scheduled only on devices that are not
     * super-lite, below the animation limit, with a handler, and only when the card is visible,
     * has three or more items and all data is loaded.
     */
    public final void superviseExposeIfNeeded3(String log) {
        MethodRecorder.i(11864);
        Logger.debug("AppRecommendNativeCardView", "superviseExposeIfNeeded:" + log);
        boolean isExpose = isExpose4();
        logging.LogHelper.debugBoolean("superviseExposeIfNeeded:isExpose() = ", "AppRecommendNativeCardView", isExpose);
        if (isExpose) {
            // Removing the previous post first means repeated calls push the exposure back and
            // leave only one task pending.
            localHandler.removeCallbacks(exposeRunnable3);
            localHandler.postDelayed(exposeRunnable3, 1000);
        }
        if (ScreenUtils.isSuperLiteDevice()) {
            Logger.debug("AppRecommendNativeCardView", "animation won't show in super lite device");
            MethodRecorder.o(11864);
        } else {
            // The limiter is refreshed before its limit is read, so the check below uses the
            // current count.
            AnimationLimiter.refresh();
            if (AnimationLimiter.hasReachedLimit()) {
                Logger.debug("AppRecommendNativeCardView", "superviseExposeIfNeeded: has display more than limited times");
                MethodRecorder.o(11864);
            } else if (null == localHandler) {
                Logger.debug("AppRecommendNativeCardView", "superviseExposeIfNeeded: mLocalHandler is null");
                MethodRecorder.o(11864);
            } else {
                boolean hasMoreThanThreeItems = hasMoreThanThreeItems();
                LogHelper.logWithFlag(new StringBuilder("superviseExposeIfNeeded: expose = ").append(isExpose)
                        .append(", hasMoreThanThreeItems = ").append(hasMoreThanThreeItems).append(", mAllDataLoaded = "),
                        "AppRecommendNativeCardView", allDataLoaded3);
                if (isExpose && hasMoreThanThreeItems && allDataLoaded3) {
                    localHandler.removeCallbacks(superviseRunnable);
                    localHandler.postDelayed(superviseRunnable, AnimationLimiter.getDelay());
                }
                MethodRecorder.o(11864);
            }
        }
    }
}
