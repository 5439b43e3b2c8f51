// Stand-in for the mediation ad SDK's bidding native-ad manager (its loader layer, preloading,
// auction and reports are not rebuilt): every load ends in the listener's failure callback with the
// SDK's no-fill code 10002 (all dsps finished, no ad), posted to the main thread; no ad is ever
// held, so the getters answer null, empty or false. The setters keep their values.
package com.xiaomi.miglobaladsdk.internal.bidding;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.utils.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdManagerInternal {
    /** The SDK's code for a load in which every dsp finished with no ad. */
    private static final int NO_FILL = 10002;

    protected NativeAdManager.NativeAdManagerListener nativeAdListener;
    protected final Context appContext;
    private final String placementId;
    private final AdLoadParams loadParams = new AdLoadParams();
    private final List<AdRenderer> renderers = new ArrayList<>();
    private final List<String> disabledDsps = new ArrayList<>();
    private OnAdPaidEventListener paidEventListener;
    private LoadConfigBean loadConfig;
    private String statsTag;
    private String statsSubTag;
    private String viewWhen;
    /** "-1" is a load the caller asked for; only such a load tells the listener that it failed. */
    private String loadSource = "-1";
    private boolean streamAd;
    private boolean splashMode;

    public NativeAdManagerInternal(Context context, String placementId) {
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        this.appContext = context;
        this.placementId = placementId;
    }

    /** The auction's start, as a deferred task hands it on: no auction runs here. */
    public static void startBidStatic(NativeAdManagerInternal manager, ConfigBean configBean, String requestId) {
    }

    public String getTag() {
        return "NativeAdManagerInternal";
    }

    public void loadAd(boolean isForceLoad, String exceptPackages) {
        logDebug("requestAd");
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAdListener != null && "-1".equals(loadSource)) {
                    nativeAdListener.adFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public void requestAdSafely(boolean isForceLoad) {
        loadAd(isForceLoad, null);
    }

    public boolean isAdReady(int mode) {
        return false;
    }

    public boolean isOpen() {
        return false;
    }

    public boolean isBatchMode() {
        return false;
    }

    public String getReadyDsp() {
        return null;
    }

    public INativeAd getNativeAd() {
        return null;
    }

    public INativeAd getNativeAdWithViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
        return getNativeAd();
    }

    public List getAdList(int count) {
        return Collections.EMPTY_LIST;
    }

    public List getAdListWithViewWhen(int count, String viewWhen) {
        this.viewWhen = viewWhen;
        return getAdList(count);
    }

    public AdView getAdView() {
        return null;
    }

    public View fillAdView(AdView adView) {
        return null;
    }

    public void setListener(NativeAdManager.NativeAdManagerListener nativeAdManagerListener) {
        nativeAdListener = nativeAdManagerListener;
    }

    public void setPaidEventListener(OnAdPaidEventListener onAdPaidEventListener) {
        paidEventListener = onAdPaidEventListener;
    }

    public void setLoadConfig(LoadConfigBean loadConfigBean) {
        loadConfig = loadConfigBean;
    }

    public void setExposeExtra(String key, Object value) {
        loadParams.setExposeExtra(key, value);
    }

    public void setExtraObject(Object extra) {
        loadParams.setExtraObject(extra);
    }

    public void setStatsTag(String statsTag) {
        this.statsTag = statsTag;
    }

    public void setStatsSubTag(String statsSubTag) {
        this.statsSubTag = statsSubTag;
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    public void setLoadSource(String loadSource) {
        this.loadSource = loadSource;
    }

    public void setStreamAd(boolean streamAd) {
        this.streamAd = streamAd;
    }

    public void setSplashMode(boolean splashMode) {
        this.splashMode = splashMode;
    }

    public void addDisabledDsps(List list) {
        if (list != null && !list.isEmpty()) {
            disabledDsps.addAll(list);
        }
    }

    public void registerAdRenderer(AdRenderer renderer) {
        renderers.add(renderer);
    }

    /** No ad is shown here, so there is no show or close to report. */
    public void reportShow() {
    }

    public void reportOpenAdClose(long duration, int type, String extra) {
    }

    /** No ad is ever handed out, so none is held to release. */
    public void releaseAd(INativeAd ad) {
    }

    public void recycleAds() {
        logDebug("recycleAd");
    }

    public void onAdDismissed(INativeAd ad) {
        releaseAd(ad);
    }

    public void destroy() {
        logDebug("destroy ad");
        setListener(null);
    }

    public void logDebug(String msg) {
        Log.d(getTag(), "[" + placementId + "]" + msg);
    }

    public void logWarning(String msg) {
        Log.w(getTag(), "[" + placementId + "]" + msg);
    }

    public void logError(String msg) {
        logError(msg, null);
    }

    public void logError(String msg, Throwable e) {
        Log.e(getTag(), "[" + placementId + "]" + msg, e);
    }
}
