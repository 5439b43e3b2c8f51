/*
 * Turns lists of native ads into AdView containers for display: a single usable view is wrapped
 * directly, while several views go into a paging banner that advances on its own. preLoopRender
 * builds one container per call from a data list and queues it in adViews, and pollAdView builds
 * one and then dequeues the oldest, all under the same lock. renderAdView and buildAdView handle a
 * single ad, pick its view by the same priority buildLooperView uses, and remember the last ad
 * rendered. currentAdView is set from outside and receives notifyOptimalAd, and reset clears it
 * along with the remembered ad.
 */
package com.xiaomi.miglobaladsdk.nativead.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.views.AdItemList;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;

import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;

public class LooperRenderer {
    /**
     * When false, preLoopRender queues nothing, so pollAdView returns only containers queued
     * earlier, or null.
     */
    private boolean enabled;
    /**
     * The placement's slide interval is read once at construction and then passed as the interval
     * to buildLooperView, which multiplies it by 1000 for the pager loop time.
     */
    private int renderCount;
    private String placementId;
    /**
     * First-in, first-out queue of built containers: preLoopRender appends, pollAdView removes
     * index 0, and both do so while holding this object's lock.
     */
    private ArrayList<AdView> adViews;
    private AdView currentAdView;
    private Context context;
    private INativeAd nativeAd;

    public LooperRenderer(Context context, String placementId, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
        this.placementId = placementId;
        this.renderCount = ConfigManager.getInstance().getSlideInterval(placementId);
        this.adViews = new ArrayList();
    }

    public void preLoopRender(List<INativeAd> dataList, AdRendererRegistry adRendererRegistry, int position) {
        Logger2.debug("NativeLooperRenderer", "preLoopRender: " + this.enabled);
        // Calls made while disabled or with a null or empty list return without queuing anything.
        if (this.enabled) {
            if (CollectionUtils.isEmpty(dataList)) {
                Logger2.debug("NativeLooperRenderer", "getAd is 0");
            } else {
                synchronized(this) {
                    this.adViews.add(this.buildLooperView(dataList, adRendererRegistry, this.renderCount, position));
                }
            }
        }

    }

    /**
     * Picks the ad's view in priority order: a custom banner ad gets a new FrameLayout that it
     * registers for interaction; otherwise an existing ad view is reused; otherwise the ad creates
     * one if the registry has a renderer for it; else the result is null. The ad is stored first,
     * so getNativeAd returns it even when null is returned.
     */
    public View renderAdView(INativeAd nativeAd, AdRendererRegistry adRendererRegistry) {
        this.nativeAd = nativeAd;
        if (nativeAd instanceof ICustomAd && ((ICustomAd)nativeAd).isBannerAd()) {
            View bAView = new FrameLayout(this.context);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the banner fills the
            // row width and sizes its own height.
            bAView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            ((ICustomAd)nativeAd).registerViewForInteraction(bAView);
            return bAView;
        } else if (nativeAd.getAdView() != null) {
            return nativeAd.getAdView();
        } else if (nativeAd.getAdView() == null && adRendererRegistry.isAdRenderer() && adRendererRegistry.getRendererForAd(nativeAd) != null) {
            return nativeAd.createAdView(this.context);
        } else {
            return null;
        }
    }

    public void reset() {
        this.currentAdView = null;
        this.nativeAd = null;
    }

    /**
     * Holds the lock across building and dequeuing, so the returned container is the oldest queued
     * one. preLoopRender re-enters the same monitor, which Java allows. Returns null if nothing is
     * queued.
     */
    public AdView pollAdView(List<INativeAd> dataList, AdRendererRegistry adRendererRegistry, int position) {
        synchronized(this) {
            this.preLoopRender(dataList, adRendererRegistry, position);
            return !CollectionUtils.isEmpty(this.adViews) ? this.adViews.remove(0) : null;
        }
    }

    /**
     * Wraps one ad in an AdView. If renderAdView returns null, getParent throws a
     * NullPointerException, and the catch turns it into a logged null result.
     */
    public AdView buildAdView(INativeAd nativeAdObject, AdRendererRegistry adRendererRegistry) {
        if (nativeAdObject != null) {
            try {
                AdView adView = new AdView(this.context);
                adView.setNative(nativeAdObject);
                View renderView = this.renderAdView(nativeAdObject, adRendererRegistry);
                // A reused ad view may still sit in an earlier container, and Android refuses to
                // add a view that already has a parent, so it is detached first.
                if (renderView.getParent() != null && renderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)renderView.getParent()).removeView(renderView);
                }

                adView.addView(renderView);
                return adView;
            } catch (Exception e) {
                Logger2.error("NativeLooperRenderer", "getAdView exception : " + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the same priority as renderAdView. Ads with no view and no renderer are dropped, so
     * viewList can be shorter than dataList, while addAds still gets the full dataList.
     */
    private AdView buildLooperView(List<INativeAd> dataList, AdRendererRegistry adRendererRegistry, int interval, int position) {
        ArrayList<View> viewList = new ArrayList();

        for(INativeAd nativeAd:dataList) {
            if (nativeAd instanceof ICustomAd && ((ICustomAd)nativeAd).isBannerAd()) {
                View bAView = new FrameLayout(this.context);
                bAView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                ((ICustomAd)nativeAd).registerViewForInteraction(bAView);
                viewList.add(bAView);
            } else if (nativeAd.getAdView() != null) {
                viewList.add(nativeAd.getAdView());
            } else if (nativeAd.getAdView() == null && adRendererRegistry.isAdRenderer() && adRendererRegistry.getRendererForAd(nativeAd) != null) {
                View renderView = nativeAd.createAdView(this.context);
                if (renderView != null) {
                    viewList.add(renderView);
                }
            }
        }

        if (CollectionUtils.isEmpty(viewList)) {
            return null;
        } else {
            Logger2.debug("NativeLooperRenderer", "getLooperRenderer viewList size: " + viewList.size());
            // A single view is wrapped directly; several views go into a paging banner
            if (viewList.size() == 1) {
                AdView viewPageGroup = new AdView(this.context);
                viewPageGroup.addAds(dataList);
                viewPageGroup.addView(viewList.get(0));
                Logger2.debug("NativeLooperRenderer", "return viewPageGroup");
                return viewPageGroup;
            } else {
                AdView pagerAdView = (AdView) LayoutInflater.from(this.context).inflate(R.layout.style_view_page_ad_layout, (ViewGroup)null, false);
                BannerViewPager banner = (BannerViewPager)pagerAdView.findViewById(R.id.vp);
                CircleIndicator indicator = (CircleIndicator)pagerAdView.findViewById(R.id.rect_indicator);
                // Position 1 skips attaching the indicator, so that banner pages without the dot
                // indicator.
                if (position != 1) {
                    banner.setIndicatorView(indicator);
                }

                pagerAdView.addAds(dataList);
                // The configured interval is scaled by 1000, so a value of 5 becomes 5000.
                banner.setLoopTime((long)(interval * 1000));
                // The check uses the ad count, not the view count: with two ads
                // setInfiniteLoop(false) is called, and with three the pager keeps its default.
                if (dataList.size() <= 2) {
                    banner.setInfiniteLoop(false);
                }

                banner.setDataList(viewList, new AdItemList(), position, this.placementId);
                return pagerAdView;
            }
        }
    }

    /**
     * Forwards to the container last passed to setCurrentAdView, and does nothing after reset or
     * before one is set.
     */
    public void notifyOptimalAd() {
        if (this.currentAdView != null) {
            this.currentAdView.onOptimalAdComing();
        }

    }

    public void setCurrentAdView(AdView adView) {
        this.currentAdView = adView;
    }

    public INativeAd getNativeAd() {
        return this.nativeAd;
    }
}
