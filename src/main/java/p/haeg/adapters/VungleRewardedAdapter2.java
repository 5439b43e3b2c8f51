/*
 * Connects a Vungle rewarded ad to the BaseAdController flow. The constructor builds flow details
 * that name the Vungle activity class, loads the rewarded config and calls initAd. When the ad's
 * activity is displayed, a DynamicPoller searches that activity for a WebView and binds whatever
 * it finally returns to the verifier. onAdLoaded reports the ad as not verified, with the reason
 * that validation happens on display. getVerificationStatus always answers WAIT_FOR_DIAGNOSING.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class VungleRewardedAdapter2 extends BaseAdController {

    public RewardedAdData2 adConfig;

    public VungleRewardedAdapter2(@NonNull AdNetworkParams data) {
        super(data, createDetails(data), false);
        // This runs before initAd so that adConfig is set for the poller setup that reads it
        // later.
        loadAdConfig();
        initAd(data.getAdView(), data.getMediatorExtraData(), null, null);
    }

    private static AdFlowManager createDetails(AdNetworkParams data) {
        return new AdFlowManager(new FeaturesParams(
                data.getEventBus(),
                data.getScope(),
                AdSdk.VUNGLE,
                JsonUtilsKt.splitString("com.vungle.ads.internal.ui.VungleActivity"),
                AdFormat.REWARDED,
                data.getMediatorExtraData().getMediationSdk(),
                data.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null));
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 config) {
        // The network params' ad object is cast to BaseAdAdapter3, which throws ClassCastException
        // for any other type.
        adController = new BannerAdHandler(adObject, getAdExtraList(), config, AdFormat.REWARDED, (BaseAdAdapter3) getNetworkParams().getAdObject(), getEventBus());
    }

    public static WebView findWebView(Activity activity) {
        return ActivityUtils.findWebView(activity);
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // A null activity starts no polling, so no WebView is bound.
        if (activity != null) {
            // Exceptions thrown while reading the config or starting the poller, including a null
            // adConfig, are only logged.
            try {
                RefDynamicPollerConfigAdNetworksDetails pollerDetails = adConfig.getDynamicWV();
                PollerConfig pollerConfig = new PollerConfig(
                        pollerDetails.getInitialDelayMS(),
                        pollerDetails.getTimeoutMS(),
                        pollerDetails.getDelayMultiplier(),
                        getNetworkParams().getScope(),
                        "VungleRewardedMraidAdNetwork_dmp_pref_key",
                        "VungleRewardedMraidAdNetwork"
                );

                // The supplier searches the same activity again on each try. The poll timing comes
                // from the config's dynamic WebView settings.
                DynamicPoller.Companion.start(
                        pollerConfig,
                        () -> findWebView(activity),
                        this::onWebViewReady
                );
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
    }

    private Unit onWebViewReady(WebView webView) {
        // The result is bound as-is, even when it is null.
        verifier.bindView(webView);
        return Unit.INSTANCE;
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdNotVerified(
                    getNetworkParams().getMediatorExtraData().getPlacementId(),
                    AdFormat.REWARDED,
                    AdSdk.VUNGLE,
                    getNetworkParams().getMediatorExtraData().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getNetworkParams().getListener());
        }
    }

    @Override
    public void reset() {
        // Only the config is reloaded, and the existing adController is kept.
        this.loadAdConfig();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    public final void loadAdConfig() {
        // The cast assumes AdapterManager stores a RewardedAdData2 for Vungle rewarded ads.
        this.adConfig = (RewardedAdData2) AdapterManager.defaultInstance().getAdapter(AdSdk.VUNGLE, AdFormat.REWARDED);
    }
}
