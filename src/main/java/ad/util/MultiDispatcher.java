package ad.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

import p.haeg.adapters.AdParams;
import p.haeg.adapters.AdManagerInterstitialHandler;
import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.AdResult2;
import p.haeg.adapters.AdResultListener;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.AdWebController2;
import p.haeg.adapters.AdWebStringListener;
import p.haeg.adapters.AdWebViewListener;
import p.haeg.adapters.BlockingDisplayAction;
import p.haeg.adapters.ForegroundAwareAd;
import p.haeg.adapters.InterstitialAdListener2;
import p.haeg.adapters.Listener;
import p.haeg.adapters.ReportCallback;
import p.haeg.adapters.RewardedAdListener;
import p.haeg.adapters.SafeCallable;
import p.haeg.adapters.SafeCallable2;
import p.haeg.adapters.UanFlushCoroutine;
import p.haeg.adapters.VungleBannerAdapter2;
import p.haeg.adapters.WebViewAdController;

/**
 * Implements five callback interfaces, but only run() (and execute(), through it) reads kind. The
 * other three always apply their own fixed casts, so each instance must be built for the interface
 * it is handed to.
 */
public final class MultiDispatcher implements SafeCallable.Task2, SafeCallable2.Body2, AdResultListener, ReportCallback, VungleBannerAdapter2.WebViewCallback {
    // Selects which action run() performs.
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * target must be a VungleBannerAdapter2, and payload passes through uncast.
     */
    @Override
    public kotlin.Unit onResult(WebView webView) {
        return VungleBannerAdapter2.invokeWebViewCallback((VungleBannerAdapter2) this.target, this.payload, webView);
    }

    /**
     * SafeCallable2's body: runs this kind's branch, as run() does. Every construction hands in an
     * ad (kinds 0 and 2) or a click item (kind 8), none an Integer, so there is no mediation lookup.
     */
    @Override
    public Object execute() {
        run();
        return null;
    }

    /**
     * target must be an AdWebController and payload a ClickThresholdItem.
     */
    @Override // p.haeg.adapters.AdResultListener
    public void onResult(AdParams result) {
        ((AdWebController) this.target).clickThresholdAndSend((ClickThresholdData.ClickThresholdItem) this.payload, result);
    }

    @Override
    public void run() {
        // Kinds 6, 8 and 9 have no case. Like any value above 13, they reach the default, which
        // casts target to AdWebViewListener and payload to View.
        switch (this.kind) {
            case 0:
                onLoadedInterstitial();
                return;
            case 1:
                onLoadedInterstitialMax();
                return;
            case 2:
                onLoadedRewardedMax();
                return;
            case 3:
                onLoadedAdManager();
                return;
            case 4:
                onLoadedListener();
                return;
            case 5:
                WebViewAdController.notifyBlockedReasons((WebViewAdController) this.target, (WeakReference) this.payload);
                return;
            case 7:
                BlockingDisplayAction.notifyBlockingOnDisplay((Activity) this.target, (ForegroundAwareAd) this.payload);
                return;
            case 10:
                AdWebController2.processString((AdWebController2) this.target, (String) this.payload);
                return;
            case 11:
                AdWebController2.processJsonArray((AdWebController2) this.target, (JSONArray) this.payload);
                return;
            case 12:
                AdWebController2.processHashSet((AdWebController2) this.target, (HashSet) this.payload);
                return;
            case 13:
                AdWebStringListener.handleString((AdWebStringListener) this.target, (String) this.payload);
                return;
            default:
                AdWebViewListener.handleView((AdWebViewListener) this.target, (View) this.payload);
                return;
        }
    }

    /**
     * target must be a kotlinx.coroutines.b0 and payload a List.
     */
    @Override
    public void onReport(AdResult2 adResult2, String str, Object obj) {
        UanFlushCoroutine.onUanResult((kotlinx.coroutines.b0) this.target, (List) this.payload, adResult2, str, obj);
    }

    /**
     * Arguments run kind, target, payload.
     */
    public MultiDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    private final void onLoadedInterstitial() {
        ((AdMobLoadCallback) this.target).handleMediationLoad((InterstitialAd) this.payload);
    }

    private final void onLoadedInterstitialMax() {
        InterstitialAdListener2.scheduleLoaded((InterstitialAdListener2) this.target, (MaxAd) this.payload);
    }

    private final void onLoadedRewardedMax() {
        ((RewardedAdListener) this.target).scheduleAdLoaded((MaxAd) this.payload);
    }

    private final void onLoadedAdManager() {
        AdManagerInterstitialHandler.notifyLoaded((AdManagerInterstitialHandler) this.target, (AdManagerInterstitialAd) this.payload);
    }

    private final void onLoadedListener() {
        Listener.onAdOpenedStatic((Listener) this.target, (AdInfo) this.payload);
    }
}
