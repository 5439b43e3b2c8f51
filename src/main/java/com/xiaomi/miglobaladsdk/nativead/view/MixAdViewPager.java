/*
 * Builds one AdView from a list of native ads: each ad becomes a view by one of three routes, and
 * ads matching none are skipped. A single resulting view is added directly, while two or more go
 * into a BannerViewPager with a CircleIndicator. initData must succeed first, since buildView
 * reads the ads, placement id and renderer registry it stores. For every ad it renders, this view
 * also takes clicks and impressions, recording the clicked page with ConfigManager and passing an
 * ad's list index to NativeAdWrapper instances.
 */
package com.xiaomi.miglobaladsdk.nativead.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.views.AdItemList;
import com.xiaomi.miglobaladsdk.internal.views.ViewType;
import com.xiaomi.miglobaladsdk.nativead.api.ICustomAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import app.util7.AppUtils;

public class MixAdViewPager extends AdView implements INativeAd.IAdOnClickListener, INativeAd.ImpressionListener {

    private List adList;
    private BannerViewPager viewPager;
    private String placementId;
    private int currentPosition = 0;
    private AdRendererRegistry rendererRegistry;

    public MixAdViewPager(Context context) {
        super(context);
    }

    /**
     * flag is passed on to setDataList, and a value of 1 leaves the indicator unattached; returns
     * null when no ad yields a view.
     */
    public AdView buildView(int flag) {

        List mixViewList = new ArrayList();
        for (INativeAd iNativeAd : (List<INativeAd>) adList) {
            //banner ad
            if (ViewType.isBannerAd(iNativeAd)) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(layoutParams);
                ((ICustomAd)iNativeAd).registerViewForInteraction(frameLayout);
                iNativeAd.setAdOnClickListener(this);
                iNativeAd.setImpressionListener(this);
                mixViewList.add(frameLayout);

            } else if (ViewType.hasAdView(iNativeAd)) {
                iNativeAd.setAdOnClickListener(this);
                iNativeAd.setImpressionListener(this);
                mixViewList.add(iNativeAd.getAdView());

            } else if (ViewType.canRenderWithRegistry(iNativeAd, rendererRegistry)) {
                View adView = iNativeAd.createAdView(getContext());
                iNativeAd.setAdOnClickListener(this);
                iNativeAd.setImpressionListener(this);
                if (adView != null) {
                    mixViewList.add(adView);
                }
            }

        }

        if (AppUtils.isCollectionEmpty(mixViewList)) {
            Logger.debug("Mix_ViewPager", "vp create ad view null");
            return null;
        }

        //only one ad exists. just add to this AdView
        Logger.debug("Mix_ViewPager" , "buildViewpager viewList size: " + mixViewList.size());
        if (mixViewList.size() == 1) {
            // The whole ad list is passed, including ads that produced no view.
            addAds(adList);
            addView((View) mixViewList.get(0));
            Logger.debug("Mix_ViewPager", "only one view return adview");
            return this;
        }
        //init  ad viewpager  view
        View viewPagerLayout = LayoutInflater.from(getContext()).inflate(R.layout.style_view_page_ad_layout,
                this);
        viewPager = viewPagerLayout.findViewById(R.id.vp);
        CircleIndicator circleIndicator = viewPagerLayout.findViewById(R.id.rect_indicator);

        if (flag != 1) {
            viewPager.setIndicatorView(circleIndicator);
        }
        addAds(adList);

        // The interval is multiplied by 1000 before use, so 5 becomes 5000.
        long slideInterval = ConfigManager.getInstance().getSlideInterval(placementId);

        viewPager.setLoopTime(slideInterval * 1000); //time -> ms;
        // The check counts ads, not built views, so looping stays on only with three or more ads.
        if (adList.size() <= 2) {
            viewPager.setInfiniteLoop(false);
        }
        viewPager.setDataList(mixViewList, new AdItemList(), flag, placementId);

        return this;
    }

    public void initData(String str, List adList, AdRendererRegistry adRendererRegistry) {
        Logger.debug("Mix_ViewPager", "vp init");
        // Rejected input leaves any earlier state unchanged.
        if (adList == null || adList.isEmpty() || adRendererRegistry == null){
            Logger.debug("Mix_ViewPager", "invalid init parameters" );
            return;
        }
        this.adList = adList;
        this.placementId = str;
        this.currentPosition = 0;
        this.rendererRegistry = adRendererRegistry;

    }


    @Override
    public void onAdClick(INativeAd iNativeAd) {
        if (viewPager != null) {
            // The clicked page comes from the pager, and a single-view layout has no pager, so it
            // records 0.
            currentPosition = viewPager.getCurrentRealPosition();
        } else {
            currentPosition = 0;
        }
        ConfigManager.getInstance().setPlaceValue(placementId, currentPosition);
    }

    @Override
    public void onLoggingImpression(INativeAd iNativeAd) {
        int currentPosition = 0;
        try {
            // indexOf gives -1 for an ad that is not in the list, and that value is passed on.
            currentPosition = adList.indexOf(iNativeAd);
        } catch (Exception e) {
            Logger.error("Mix_ViewPager", "index mismatch: " + e.getMessage());
        }
        if (iNativeAd instanceof NativeAdWrapper) {
            ((NativeAdWrapper) iNativeAd).setRcvReportStatus(currentPosition);
        }
    }
}
