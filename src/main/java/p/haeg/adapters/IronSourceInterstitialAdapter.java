/*
 * Controls IronSource interstitials. The constructor builds a flow manager with IronSource's
 * custom activities and a no-op callback, then fetches the IronSource interstitial config from
 * AdapterManager and initialises the ad. After a load, the ad is reported to the impression
 * tracker as not verified, with reason AD_VALIDATED_ON_DISPLAY. When an activity is displayed, its
 * WebView is bound to the verifier, either found directly or found by a reflective search shaped
 * by the config for the current mediator. clearListener refetches the config. Exceptions in load,
 * display and instance creation are logged, not thrown.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class IronSourceInterstitialAdapter extends BaseAdController {

    public IronSourceAdapterConfig interstitialConfig;

    /**
     * Uses the IronSource custom activities and a no-op callback; the config loads before initAd.
     */
    public IronSourceInterstitialAdapter(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.IRONSOURCE,
                AdSdkResolver.INSTANCE.getCustomActivities(),
                AdFormat.INTERSTITIAL,
                params.getAdInfo().getMediationSdk(),
                params.getAdInfo().getAdUnitId(),
                new NoOpCallback(),
                null)
        ), false);

        updateConfig();
        initAd(params.getAd(), params.getAdInfo(), null, null);
    }

    @Override
    public void initAdInstance(Object ad, AdInfo2 adInfo) {
        try {
            // If creating IronSourceAd fails, the error is logged and adController keeps whatever
            // it held before.
            adController = new IronSourceAd(ad, getAdExtraList(), adInfo, (BaseAdAdapter3) getNetworkParams().getAdObject(), getEventBus(),
                    getNetworkParams().isReady());
        } catch (Exception e) {
            SdkLogger.log(e);
        }
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);

        try {
            ImpressionTracker impressionTracker = getNetworkParams().getCallbacks();
            // With no tracker in the network params, the not-verified report is skipped.
            if (impressionTracker != null) {
                impressionTracker.onAdNotVerified(getNetworkParams().getAdInfo().getAdObject(), AdFormat.INTERSTITIAL, AdSdk.IRONSOURCE,
                        getNetworkParams().getAdInfo().getAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        getNetworkParams().getListener());
            }
        } catch (Exception e) {
            SdkLogger.log(e);
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        try {
            // A WebView found directly on the activity is bound at once. The reflective search
            // runs only when none is found.
            WebView webView = ActivityUtils.findWebView(activity);
            if (webView != null) {
                attachView(webView);
            } else {
                showWebView(activity);
            }
        } catch (Exception e) {
            SdkLogger.log(e);
        }
    }


    @Override
    public VerificationStatus getVerificationStatus() {
        // Returned unconditionally, whatever the load or display state.
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void attachView(WebView webView) {
        verifier.bindView(webView);
    }

    public final void showWebView(Activity activity) {
        // Each WebView the search finds is passed to attachView. A null interstitialConfig or
        // adController throws here, and the catch in onActivityDisplayed logs it.
        ReflectionUtils.searchFor(AdObjectType.IRONSOURCE_INTERSTITIAL_WEBVIEW, WebView.class, activity,
                interstitialConfig.getDepthConfig().getActualMd(adController.getMediatorSdk(), AdFormat.INTERSTITIAL),
                this::attachView);
    }

    @Override
    public void clearListener() {
        updateConfig();
    }

    public final void updateConfig() {
        // The cast assumes AdapterManager holds an IronSourceAdapterConfig for this SDK and
        // format. Any other type throws ClassCastException.
        interstitialConfig = (IronSourceAdapterConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }
}
