package ad.util;

import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import p.haeg.adapters.AdMobLoadCallback;
import p.haeg.adapters.AdMobRewardedWrapper.LoadCallbackBridge;
import p.haeg.adapters.PrebidBannerAdapter4;
import p.haeg.adapters.PrebidBannerAdapter4.PrebidWebViewLoader;
import p.haeg.adapters.RewardedAdHandler;
import p.haeg.adapters.RewardedAdListener;
import p.haeg.adapters.ResponseCallback;

/**
 * One callback type serves five forwarding targets. kind fixes how target and payload are cast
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

    private final void handleRewardedShow(Object obj) {
        LoadCallbackBridge.forwardLoadedWithExtra((LoadCallbackBridge) this.target, (RewardedAd) this.payload, obj);
    }

    private final void handleMaxDisplay(Object obj) {
        ((RewardedAdListener) this.target).dispatchAdLoaded((MaxAd) this.payload);
    }

    @Override
    public final void onResponse(Object obj) {
        // Kinds 0, 1, 4 and 5 pass payload as an ad object and hand on the accepted value uncast.
        // Kind 10 casts the accepted value to WebView. Any other kind does nothing.
        switch (this.kind) {
            case 0:
                handleRewardedLoad(obj);
                return;
            case 1:
                handleInterstitialLoad(obj);
                return;
            case 4:
                handleRewardedShow(obj);
                return;
            case 5:
                handleMaxDisplay(obj);
                return;
            // Kind 10 casts payload, to RefGenericConfigAdNetworksDetails.
            case 10:
                PrebidWebViewLoader.Companion.onWebViewReady((PrebidBannerAdapter4) this.target, (RefGenericConfigAdNetworksDetails) this.payload, (WebView) obj);
                return;
        }
    }
}
