package ad.util;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adapters.AdManagerInterstitialHandler;
import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.BannerWebViewAdapter;
import p.haeg.adapters.BigoInterstitialAdapter2;
import p.haeg.adapters.HtmlBannerAdapter;
import p.haeg.adapters.InMobiBannerAdapter2;
import p.haeg.adapters.InterstitialAdListener2;
import p.haeg.adapters.LoadCallbackBridge;
import p.haeg.adapters.MaxInterstitialListener;
import p.haeg.adapters.PrebidBannerAdapter4;
import p.haeg.adapters.PrebidWebViewLoader;
import p.haeg.adapters.RewardedAdHandler;
import p.haeg.adapters.RewardedAdListener;
import p.haeg.adapters.ResponseCallback;

/**
 * One callback type serves twelve forwarding targets. kind fixes how target and payload are cast
 * and which static method receives the accepted value.
 */
public final class ActionDispatcher2 implements ResponseCallback {
    // Selects which handler the value is forwarded to.
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Arguments run kind, target, payload. Swapping obj and obj2 at a call site breaks every cast
     * below.
     */
    public ActionDispatcher2(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    private final void handleRewardedLoad(Object obj) {
        RewardedAdHandler.dispatchPostLoad((RewardedAdHandler) this.target, (RewardedAd) this.payload, obj);
    }

    private final void handleInterstitialLoad(Object obj) {
        ((AdMobLoadCallback) this.target).dispatchLoaded((InterstitialAd) this.payload, obj);
    }

    private final void handleMaxLoad(Object obj) {
        MaxInterstitialListener.dispatchPosted((MaxInterstitialListener) this.target, (MaxAd) this.payload, obj);
    }

    private final void handleMaxShow(Object obj) {
        InterstitialAdListener2.invokePosted((InterstitialAdListener2) this.target, (MaxAd) this.payload, obj);
    }

    private final void handleRewardedShow(Object obj) {
        LoadCallbackBridge.forwardLoadedWithExtra((LoadCallbackBridge) this.target, (RewardedAd) this.payload, obj);
    }

    private final void handleMaxDisplay(Object obj) {
        ((RewardedAdListener) this.target).dispatchAdLoaded((MaxAd) this.payload);
    }

    private final void handleAdManagerLoad(Object obj) {
        AdManagerInterstitialHandler.dispatchPostLoad((AdManagerInterstitialHandler) this.target, (AdManagerInterstitialAd) this.payload, obj);
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0 to 6 pass payload as an ad object and hand on the accepted value uncast. Kinds 7
        // and up cast the accepted value to WebView.
        switch (this.kind) {
            case 0:
                handleRewardedLoad(obj);
                return;
            case 1:
                handleInterstitialLoad(obj);
                return;
            case 2:
                handleMaxLoad(obj);
                return;
            case 3:
                handleMaxShow(obj);
                return;
            case 4:
                handleRewardedShow(obj);
                return;
            case 5:
                handleMaxDisplay(obj);
                return;
            case 6:
                handleAdManagerLoad(obj);
                return;
            case 7:
                HtmlBannerAdapter.attachView((HtmlBannerAdapter) this.target, this.payload, (WebView) obj);
                return;
            case 8:
                InMobiBannerAdapter2.attachView((InMobiBannerAdapter2) this.target, this.payload, (WebView) obj);
                return;
            case 9:
                BigoInterstitialAdapter2.onWebViewAttached((BigoInterstitialAdapter2) this.target, this.payload, (WebView) obj);
                return;
            // Only kind 10 casts payload, to RefGenericConfigAdNetworksDetails. The other WebView
            // kinds pass it on as a plain Object.
            case 10:
                PrebidWebViewLoader.onWebViewReady((PrebidBannerAdapter4) this.target, (RefGenericConfigAdNetworksDetails) this.payload, (WebView) obj);
                return;
            // Every kind above 10 lands here, not only 11.
            default:
                BannerWebViewAdapter.attachWebView((BannerWebViewAdapter) this.target, this.payload, (WebView) obj);
                return;
        }
    }
}
