/*
 * Keeps queues of loaded native ads for a top and a bottom feed slot and asks the ad SDK for more.
 * loadAd creates one NativeAdManager per slot on first use, attaches the preload listener, and
 * starts a request whenever that slot is enabled and its queue is short. The listener callbacks
 * then append each arriving ad to topAdList or bottomAdList. takeAd hands out the oldest queued ad
 * and records it in usedAds. The lists and listeners must already be set, as SolraNiaHolder does,
 * before either method runs.
 */
package newsfeed.ads;

import android.content.Context;

import logging.Logger;
import app.newsfeed.NewsFeedUtils;
import app.recommend2.AppRecommendManager;

import com.bumptech.glide.AppExtensions;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import java.util.ArrayList;

public final class SolraNiaManager {
    public AppRecommendManager adHelper;
    public NativeAdManager topAdManager;
    public TopPreloadAdListener topPreloadListener;
    public INativeAd topAd;
    /**
     * This is the queue of top-slot ads in arrival order. It is a raw list whose elements are cast
     * to INativeAd when taken.
     */
    public ArrayList topAdList;
    public NativeAdManager bottomAdManager;
    public BottomPreloadAdListener bottomPreloadListener;
    public INativeAd bottomAd;
    public ArrayList bottomAdList;
    /**
     * This holds every ad that takeAd has returned, from either queue, and takeAd only appends to
     * it.
     */
    public ArrayList usedAds;

    /**
     * Removes and returns the head of the given queue, or null when it is empty. For example, with
     * [a, b] it returns a, leaves [b] and adds a to usedAds.
     */
    public final INativeAd takeAd(ArrayList list) {
        MethodRecorder.i(12245);
        if (Logger.isDebugEnabled()) {
            // The debug line reports both queue sizes, whichever list was passed in.
            Logger.debug("SolraNiaManager", "getNativeAd size: top:" + this.topAdList.size() + ";bottom:" + this.bottomAdList.size());
        }
        if (list.isEmpty()) {
            MethodRecorder.o(12245);
            return null;
        }
        INativeAd ad = (INativeAd) list.get(0);
        this.usedAds.add(ad);
        list.remove(ad);
        MethodRecorder.o(12245);
        return ad;
    }

    public final void loadAd(Context context) {
        MethodRecorder.i(12244);
        // Returns with no request while the privacy flow is pending, when there is no network, or
        // on the global launcher.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(12244);
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            Logger.debug("SolraNiaManager", "loadNativeAd: no network");
            MethodRecorder.o(12244);
            return;
        }
        if (DeviceFeatureUtils.isGlobalLauncher()) {
            Logger.debug("SolraNiaManager", "poco launcher can not add news feed ad");
            MethodRecorder.o(12244);
            return;
        }
        // The helper and both ad managers are created on the first call that passes the checks and
        // are reused afterwards, so they keep that first call's context.
        if (this.adHelper == null) {
            this.adHelper = AppRecommendManager.getInstance(context);
        }
        if (this.topAdManager == null) {
            this.topAdManager = new NativeAdManager(context, "YOUR_TOP_AD_TAG_ID");
        }
        if (this.bottomAdManager == null) {
            this.bottomAdManager = new NativeAdManager(context, "YOUR_BOTTOM_AD_TAG_ID");
        }
        // AdChoices placement depends on the layout direction of these resources. One config is shared by both
        // slots.
        LoadConfigBean loadConfig = new LoadConfigBean.Builder()
                .setNativeAdOptionsAB(AppExtensions.isLayoutRtl(context.getResources())
                    ? LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
                    : LoadConfigBean.NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                .build();
        try {
            NewsFeedUtils obtain = NewsFeedUtils.obtain(context);
            MethodRecorder.i(12287);
            boolean topAdDisabled = obtain.noTopAd;
            MethodRecorder.o(12287);
            // A request goes out while the queue has three or fewer ads. For example, a queue of 3
            // still triggers one load and can grow to 4.
            if (!topAdDisabled && this.topAdList.size() <= 3) {
                // The config and listener are set before loadAd, so this request's callbacks reach
                // the preload listener that fills topAdList.
                this.topAdManager.setLoadConfig(loadConfig);
                this.topAdManager.setNativeAdManagerListener(this.topPreloadListener);
                this.topAdManager.loadAd();
            }
            NewsFeedUtils obtain2 = NewsFeedUtils.obtain(context);
            MethodRecorder.i(12288);
            boolean bottomAdDisabled = obtain2.noBottomAd;
            MethodRecorder.o(12288);
            if (!bottomAdDisabled && this.bottomAdList.size() <= 3) {
                this.bottomAdManager.setLoadConfig(loadConfig);
                this.bottomAdManager.setNativeAdManagerListener(this.bottomPreloadListener);
                this.bottomAdManager.loadAd();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("SolraNiaManager", "loadAd Exception", e);
        }
        MethodRecorder.o(12244);
    }
}
