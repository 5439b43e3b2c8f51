package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Fyber interstitial controller (FyberAdapterFactory): the interstitial twin of FyberRewardedMraidAd.
 * Its ad is the Fyber data holder the factory made; no Fyber reader of a holder's markup stands, so
 * the handler holds the ad only. After load, the ad's WebView goes to the verifier.
 */
public class FyberInterstitialAdapter extends BaseAdController {

    public FyberInterstitialAd config;

    public FyberInterstitialAdapter(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(params.getEventBus(), params.getScope(), AdSdk.FYBER,
                FyberRewardedMraidAd.activityClassNames, AdFormat.INTERSTITIAL, params.getMediatorExtraData().getMediationSdk(),
                params.getMediatorExtraData().getAdUnitId(), new NoOpCallback(), null)), false);
        // Loaded before initAd, since onAdLoaded reads the WebView depth from it.
        config = (FyberInterstitialAd) AdapterManager.defaultInstance().getAdapter(AdSdk.FYBER, AdFormat.INTERSTITIAL);
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 adInfo) {
        BidAdResponse holder = new BidAdResponse(AdSdk.FYBER);
        holder.setAdRef(new WeakReference<>(adObject));
        adController = new FyberAdController(adObject, null, adInfo, holder, getEventBus());
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        ReflectionUtils.invoke(AdObjectType.UNCACHEABLE, WebView.class, adObject,
                config.getWebViewConfig().getActualMd(adController.getMediatorSdk(), AdFormat.INTERSTITIAL), verifier::bindView);
    }
}
