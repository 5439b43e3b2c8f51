package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

/**
 * Chartboost interstitial controller for data that is not JSON (ChartboostAdFactory): the interstitial
 * twin of ChartboostRewardedAdapter2, with the interstitial session of ChartboostInterstitialAdapter and
 * its ad handler. The ad's WebView is looked up on load and on display and goes to the verifier.
 */
public class ChartboostFallbackAdapter extends BaseAdController {

    public WeakReference<Object> viewRef;
    public InterstitialConfig8 adapterConfig;

    public ChartboostFallbackAdapter(@NonNull AdNetworkParams params) {
        super(params, ChartboostInterstitialAdapter.createAdData(params), false);
        // Loaded before initAd, since dispatchEvent reads it.
        clearListener();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initAdInstance(Object adValue, @NonNull AdInfo2 adInfo) {
        adController = new InterstitialAdWrapper(adValue, getAdExtraList(), adInfo, null, (BaseAdAdapter3<Object>) getNetworkParams().getAdObject(), getEventBus());
    }

    @Override
    public void load(Object adObj) {
        viewRef = new WeakReference<>(adObj);
        super.load(adObj);
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        dispatchEvent(activity, "onAdDisplayed");
        if (viewRef != null && viewRef.get() != null) {
            dispatchEvent(viewRef.get(), "onAdDisplayed");
        }
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        dispatchEvent(adObj, "onAdLoaded");
    }

    @Override
    public void clearListener() {
        adapterConfig = (InterstitialConfig8) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
    }

    public final void dispatchEvent(Object adObj, String event) {
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.UNCACHEABLE,
                adObj,
                adapterConfig.getMdConfig().getActualMd(adController.getMediatorSdk(), AdFormat.INTERSTITIAL),
                verifier,
                ChartboostFallbackAdapter.class,
                event,
                null));
    }
}
