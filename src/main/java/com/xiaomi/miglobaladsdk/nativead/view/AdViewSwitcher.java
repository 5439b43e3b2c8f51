/*
 * Rotates a list of native ads through one view. initData stores the ads, the renderer registry
 * and a slide interval for the placement, and obtainView attaches the ad at the shared index. The
 * switcher listens to each ad's clicks, so a click posts a SwitchTask that shows the next ad after
 * the interval. Detaching from the window cancels that task.
 */
package com.xiaomi.miglobaladsdk.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.views.ViewType;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;

import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdViewSwitcher extends AdView implements INativeAd.IAdOnClickListener, INativeAd.ImpressionListener {
    private List ads;
    /**
     * Position of the next ad to fetch; after each fetch, the ad on screen sits at index - 1.
     */
    private int  index = 0;
    /**
     * Set while a switch is posted, so repeated clicks schedule only one; cleared when the task
     * runs or the view detaches.
     */
    private boolean taskScheduled = false;
    private int switchInterval;
    private String placementId;
    private AdRendererRegistry rendererRegistry;
    /**
     * Held so onDetachedFromWindow can remove the posted task.
     */
    private SwitchTask pendingTask;

    public AdViewSwitcher(@NonNull Context context) {
        super(context);
    }

    public AdViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init necessary data for later use
     * @param ads collection of ad which should be compatible with requested placement id
     * @param rendererRegistry used for querying renderer that can be used to create corresponding
     *                         view
     */
    public void initData(String placeId, List<INativeAd> ads, AdRendererRegistry rendererRegistry) {
        Logger2.log("Mix_Switcher", "vs init");
        // On invalid input nothing is stored, and index keeps its previous value.
        if (ads == null || ads.isEmpty() || rendererRegistry == null) {
            Logger2.log("Mix_Switcher","invalid init parameters");
            return;
        }
        switchInterval = ConfigManager.getInstance().getSlideInterval(placeId);
        // A missing or non-positive configured interval falls back to 5 seconds.
        if (switchInterval <= 0) {
            switchInterval = 5;
        }
        this.ads = ads;
        this.rendererRegistry = rendererRegistry;
        this.placementId = placeId;
        index = 0;
    }

    private INativeAd fetchNextAd() {
        // Once every ad has been fetched, index is clamped so the last ad is shown again; with 3
        // ads, fetches return 0, 1, 2, then 2 again.
        if (index >= ads.size()) {
            index = ads.size() - 1;
        }
        ConfigManager.getInstance().setPlaceValue(placementId, index);
        Logger2.log("Mix_Switcher", "fetch index: " + index);
        // Post-increment: after returning ads[i], index is i + 1, which onAdClick compares with
        // the size and onLoggingImpression reduces by one.
        return (INativeAd) ads.get(index++);
    }

    /**
     * Clears this view, fills it with the next ad and returns it.
     *
     * @return this view bound with the ad data, or null if no view type matches the ad
     */
    public AdView obtainView() {
        return buildView();
    }

    private AdView buildView() {
        // Children are removed first, so on a type mismatch the view is left empty, and a normal
        // build stays within addView's two-child limit.
        this.removeAllViews();
        return attachAd(fetchNextAd(), rendererRegistry);
    }

    private AdView attachAd(INativeAd nativeAd, AdRendererRegistry registry) {
        if (ViewType.isBannerAd(nativeAd)) { // banner ad shown in its own container
            // The banner is registered on a fresh full-width container, which then becomes this
            // view's child.
            FrameLayout container = new FrameLayout(this.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            ((ICustomAd) nativeAd).registerViewForInteraction(container);
            setNative(nativeAd);
            nativeAd.setAdOnClickListener(this);
            nativeAd.setImpressionListener(this);
            this.addView(container);
            Logger2.log("Mix_Switcher", "type mix banner");
            return this;
        } else if (ViewType.hasAdView(nativeAd)) { // ad that already provides its own view
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Replaces the switcher's own layout params with full width, wrap height and
            // horizontal centering.
            this.setLayoutParams(params);
            nativeAd.setAdOnClickListener(this);
            nativeAd.setImpressionListener(this);
            this.setNative(nativeAd);
            this.addView(nativeAd.getAdView());
            Logger2.log("Mix_Switcher", "type mix native");
            return this;
        } else if (ViewType.canRenderWithRegistry(nativeAd, registry)) {
            View adView = nativeAd.createAdView(this.getContext());
            nativeAd.setAdOnClickListener(this);
            nativeAd.setImpressionListener(this);
            this.addView(adView);
            Logger2.log("Mix_Switcher", "type mix native2");
            return this;
        } else {
            Logger2.log("Mix_Switcher", "type mismatch");
            return null;
        }
    }

    @Override
    public void onAdClick(INativeAd nativeAd) {
        if (taskScheduled) {
            Logger2.log("Mix_Switcher", "task already scheduled, skip.");
            return;
        }
        Logger2.log("Mix_Switcher","ad view switcher click,t: " + switchInterval);
        // No switch is scheduled once index reaches the end; with 3 ads, a click after the third
        // fetch only logs.
        if (index >= ads.size()) {
            Logger2.log("Mix_Switcher", "fetched all");
            return;
        }
        taskScheduled = true;
        pendingTask = new SwitchTask(this);
        // The interval is in seconds, so 5 posts the task 5000 ms later; the long multiplication
        // keeps large intervals from overflowing int.
        this.postDelayed(pendingTask, switchInterval * 1000L);
    }

    public static class SwitchTask implements Runnable {
        /**
         * Weak, so a posted task does not keep a discarded switcher alive; run returns if it was
         * collected.
         */
        private final WeakReference switcherRef;
        public SwitchTask(AdViewSwitcher switcher) {
            switcherRef = new WeakReference<>(switcher);
        }
        @Override
        public void run() {
            AdViewSwitcher switcher = (AdViewSwitcher) switcherRef.get();
            if (switcher == null || switcher.getContext() == null) {
                Logger2.log("Mix_Switcher", "view null in task");
                return;
            }

            // Cleared before building, so a click on the newly shown ad can schedule the following
            // switch.
            switcher.taskScheduled = false;
            Logger2.log("Mix_Switcher","task execute");
            switcher.buildView();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingTask != null) {
            this.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        // Reset so that a click after the view is reattached can schedule a switch again.
        taskScheduled = false;
    }

    @Override
    public void onLoggingImpression(INativeAd ad) {
        // The shown ad was fetched at index - 1 because fetchNextAd post-increments; right after
        // the first fetch, index is 1 and feedIndex is 0.
        int feedIndex = index - 1;
        if (ad instanceof NativeAdWrapper) {
            NativeAdWrapper reportableAd = (NativeAdWrapper) ad;
            reportableAd.setRcvReportStatus(feedIndex);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A AdViewSwitcher should contain at most 2 children.
        if (getChildCount() >= 2) {
            // ViewGroup's other addView overloads end in this one, so the limit also covers the
            // one-argument calls in attachAd.
            throw new IllegalStateException("Can't add more than 2 views to a AdViewSwitcher");
        }
        super.addView(child, index, params);
    }
}
