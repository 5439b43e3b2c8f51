/*
 * Connects an AdColony interstitial to the shared BaseAdController flow. The constructor builds
 * the flow details, loads the AdColony interstitial config and then calls initAd. When the ad is
 * displayed, reflection finds the AdColonyInterstitial object inside the ad. A DynamicPoller then
 * keeps trying to read that object's WebView and passes the result to onWebViewReady, which binds
 * it to the verifier. onAdLoaded only reports the ad as not yet verified, with the reason that
 * validation happens on display.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColonyInterstitial;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class AdColonyInterstitialAdapter2 extends BaseAdController {
    public InterstitialParams adConfig;

    public AdColonyInterstitialAdapter2(@NonNull AdNetworkParams networkParams) {
        super(networkParams, createDetails(networkParams), false);
        // This runs before initAd so that adConfig is already set for createWebView,
        // initAdInstance and onAdDisplayed, which all read it without a null check.
        loadAdConfig();
        initAd(networkParams.getAdView(), networkParams.getMediatorExtraData(), null, null);
    }

    public static AdFlowManager createDetails(AdNetworkParams networkParams) {
        return new AdFlowManager(new FeaturesParams(
                networkParams.getEventBus(),
                networkParams.getScope(),
                AdSdk.ADCOLONY,
                JsonUtilsKt.splitString("com.adcolony.sdk.AdColonyInterstitialActivity"),
                AdFormat.INTERSTITIAL,
                networkParams.getMediatorExtraData().getMediationSdk(),
                networkParams.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null
        ));
    }

    /**
     * Reads a WebView-typed field from the interstitial object by reflection. The field id comes
     * from the web view config's md value. A null result means the WebView is not there yet, and
     * the poller treats that as a reason to try again.
     */
    private WebView createWebView(Object ad) {
        return ReflectionUtils.getFieldValue(AdObjectType.ADCOLONY_REWARDED_WEBVIEW, WebView.class, ad, this.adConfig.getWebViewConfig().getMd());
    }

    public final void loadAdConfig() {
        // The cast assumes AdapterManager holds an InterstitialParams for AdColony interstitials.
        // Any other type throws ClassCastException here.
        this.adConfig = (InterstitialParams) AdapterManager.defaultInstance().getAdapter(AdSdk.ADCOLONY, AdFormat.INTERSTITIAL);
    }

    @Override
    public void reset() {
        // adController is used without a guard, so reset needs initAdInstance to have run first.
        this.adController.reset();
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 config) {
        // Each call replaces the previous controller with a new AdLoadTask built from the current
        // adConfig.
        adController = new AdLoadTask(adObject, getAdExtraList(), config, new AdColonyCreativeData(adFormat, this.adConfig, AdObjectType.ADCOLONY_INTERSTITIAL_CID), getEventBus());
    }

    @Override
    public void onAdDisplayed(Object adObject) {
        super.onAdDisplayed(adObject);
        Integer mm = this.adConfig.getObjectConfig().getMd();
        Object adColonyInterstitial = ReflectionUtils.findFieldValue(AdColonyInterstitial.class, adObject, mm);
        // If there is no inner AdColonyInterstitial, no polling starts and no WebView is bound.
        if (adColonyInterstitial == null) {
            return;
        }

        // The start time is taken before polling so that a missing WebView can be logged with how
        // long it was waited for. For example, a start at 1000 ms and a callback at 3500 ms logs
        // 2500.
        long displayStartTime = System.currentTimeMillis();
        RefDynamicPollerConfigAdNetworksDetails pollerDetails = this.adConfig.getDynamicPollerConfig();
        // The poll timing comes from config: initial delay, timeout and delay multiplier. The
        // supplier is called again on each try, and the consumer gets the final WebView.
        DynamicPoller.Companion.start(
                new PollerConfig(
                        pollerDetails.getInitialDelayMS(),
                        pollerDetails.getTimeoutMS(),
                        pollerDetails.getDelayMultiplier(),
                        getNetworkParams().getScope(),
                        "l0", "Adcolony Webview"
                ),
                () -> createWebView(adColonyInterstitial),
                webView -> onWebViewReady(adColonyInterstitial, displayStartTime, webView)
        );
    }

    private Unit onWebViewReady(Object adObject, long displayStartTime, WebView webView) {
        // The view is bound even when it is null, and only then is the miss logged.
        verifier.bindView(webView);
        if (webView == null) {
            getWebViewExtractor().logMissingWebView(adObject, this.adConfig.getWebViewConfig().getMd().intValue(), AdColonyInterstitialAdapter2.class, "onAdDisplayed",
                    System.currentTimeMillis() - displayStartTime);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // The callbacks are optional, so nothing is reported when none are set.
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdNotVerified(
                    getNetworkParams().getMediatorExtraData().getPlacementId(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.ADCOLONY,
                    getNetworkParams().getMediatorExtraData().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getNetworkParams().getListener());
        }
    }
}
