/*
 * Turns a list of native ads, or a single ad, into an AdView. For a list, the position's
 * configured carousel type picks a pager or switcher container built from the whole list. For one
 * ad, the ad's view is wrapped in a fresh AdView, with ViewType.resolveType choosing how to get
 * that view. Null or empty input, or an ad whose view cannot be produced, yields null rather than
 * an exception.
 */
package com.xiaomi.miglobaladsdk.internal.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.miglobaladsdk.nativead.view.AdViewSwitcher;
import com.xiaomi.miglobaladsdk.nativead.view.MixAdViewPager;

import app.util4.Logger2;

import java.util.List;

public abstract class AdViewFactory {

    private static final String TAG_AD = "Mix_ViewFactory";

    /**
     * Returns null for a null or empty list before any config lookup. Carousel type 1 builds a
     * pager in mode 1, type 2 a switcher, and every other value, including 0, a pager in mode 0.
     */
    public static AdView createView(Context context, List nativeAdList, String positionID, AdRendererRegistry adRendererRegistry) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Logger2.debug(TAG_AD, "list empty");
            return null;
        }

        Logger2.debug(TAG_AD, "position id: " + positionID);
        int carouselType = ConfigManager.getInstance().getCarouselType(positionID);

        switch (carouselType) {
            case 1:
                return buildViewPager(context, nativeAdList, positionID, adRendererRegistry, 1);
            case 2:
                return buildSwitcherView(context, nativeAdList, positionID, adRendererRegistry);
            default:
                return buildViewPager(context, nativeAdList, positionID, adRendererRegistry, 0);
        }
    }
    
    /**
     * Hands the full ad list and renderer registry to a new AdViewSwitcher and returns the view
     * from its obtainView.
     */
    private static AdView buildSwitcherView(Context context, List nativeAdList, String positionID, AdRendererRegistry adRendererRegistry) {
        Logger2.debug(TAG_AD, "buildVS");

        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Logger2.debug(TAG_AD, "list is empty");
            return null;
        }

        AdViewSwitcher adViewSwitcher = new AdViewSwitcher(context);
        adViewSwitcher.initData(positionID, nativeAdList, adRendererRegistry);
        return adViewSwitcher.obtainView();
    }
    
    /**
     * The mode argument goes straight to MixAdViewPager.buildView; createView passes 1 for
     * carousel type 1 and 0 otherwise.
     */
    private static AdView buildViewPager(Context context, List nativeAdList, String positionID, AdRendererRegistry adRendererRegistry, int mode) {
        Logger2.debug(TAG_AD, "buildVp");

        if (nativeAdList == null || nativeAdList.isEmpty()) {
            Logger2.debug(TAG_AD, "list is empty");
            return null;
        }

        MixAdViewPager adViewPager = new MixAdViewPager(context);
        adViewPager.initData(positionID, nativeAdList, adRendererRegistry);
        return adViewPager.buildView(mode);
    }

    public static AdView makeSingleView(Context context, INativeAd nativeAd, AdRendererRegistry adRendererRegistry) {
        Logger2.debug(TAG_AD, "makeSV");

        if (nativeAd == null) {
            Logger2.debug(TAG_AD, "nativeAd is null");
            return null;
        }

        AdView singleFrameLayout = new AdView(context);
        singleFrameLayout.setNative(nativeAd);

        switch (ViewType.resolveType(nativeAd, adRendererRegistry)) {
            case NATIVE: {
                View adView = nativeAd.getAdView();
                // An Android View can have only one parent, and addView throws if it already has
                // one, so the ad's view is first detached from any earlier container, such as a
                // previous AdView built for the same ad.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeView(adView);
                }
                singleFrameLayout.addView(adView);
                return singleFrameLayout;
            }

            // This path does not read the ad's own view; it gives the ad an empty full-width
            // container to register for interaction.
            case BANNER:
                FrameLayout bannerView = buildBannerLayout(context, nativeAd);
                singleFrameLayout.addView(bannerView);
                return singleFrameLayout;

            case NATIVE2: {
                // The ad has no ready view here, so one is created from the context; a null result
                // returns null instead of an empty wrapper.
                View adView = nativeAd.createAdView(context);
                if (adView == null) {
                    Logger2.debug(TAG_AD, "nativeAd create ad view null");
                    return null;
                }
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeView(adView);
                }
                singleFrameLayout.addView(adView);
                return singleFrameLayout;
            }

            default:
                Logger2.debug(TAG_AD, "unknown type make single view null");
                return null;
        }
    }

    /**
     * The cast to ICustomAd holds because resolveType returns BANNER only for ICustomAd instances.
     */
    private static FrameLayout buildBannerLayout(Context context, INativeAd nativeAd) {

        FrameLayout bannerView = new FrameLayout(context);
        bannerView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

        ((ICustomAd) nativeAd).registerViewForInteraction(bannerView);

        return bannerView;
    }
}
