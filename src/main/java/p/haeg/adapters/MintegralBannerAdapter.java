/*
 * Connects a Mintegral banner with no watched activities and a no-op callback, passing a
 * BidDataEnricher and no ad type to initAd. The banner config is loaded first, given to
 * MintegralBannerAd in initAdInstance, and used after each load to look for a WebView in the raw
 * ad data through its md config. clearListener reloads the config.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Collections;
import java.util.Objects;

public class MintegralBannerAdapter extends BaseAdController {
    public MintegralBannerConfig adConfig;
    public MintegralBannerAdapter(@NonNull AdNetworkParams params) {
        super(params, createAdInfo(params), false);
        // Config must be loaded before initAd, because loadAd and onAdLoaded both use
        // adConfig.
        loadConfig();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, new BidDataEnricher());
    }

    public static AdFlowManager createAdInfo(AdNetworkParams params) {
        return new AdFlowManager(new FeaturesParams(
                        params.getEventBus(),
                        params.getScope(),
                        AdSdk.MINTEGRAL,
                        Collections.emptyList(),
                        AdFormat.BANNER,
                        params.getMediatorExtraData().getMediationSdk(),
                        params.getMediatorExtraData().getAdUnitId(),
                        new NoOpCallback(),
                        null));
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 adInfo2) {
        adController = new MintegralBannerAd(adObject, adInfo2, adConfig);
    }

    @Override
    public void clearListener() {
        loadConfig();
    }

    @Override
    public void onAdLoaded(Object adDataRaw) {
        super.onAdLoaded(adDataRaw);

        // Same search as the other adapters, with md taken from getMdConfig for the mediator; a
        // null verifier throws after the base load has run.
        ReflectionUtils.findView(
                AdObjectType.MINTEGRAL_BANNER_WEBVIEW,
                WebView.class,
                adDataRaw,
                adConfig.getMdConfig().getActualMd(adController.getMediatorSdk(), AdFormat.BANNER),
                new AdCallbacks.WebViewListener(Objects.requireNonNull(verifier), 0));
    }

    public final void loadConfig() {
        // The registry entry for MINTEGRAL and BANNER must be a MintegralBannerConfig, or this
        // cast throws.
        adConfig = (MintegralBannerConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.BANNER);
    }
}
