/*
 * Monitors a Vungle interstitial. When the ad's activity is displayed it starts a dynamic poller,
 * and the web view that reaches onWebViewReady is bound to the verifier. The parent gets a flow
 * manager for Vungle, the VungleActivity class name and the interstitial format, with a no-op
 * player callback. The ad controller is a BannerAdHandler created with the interstitial format.
 * Poller timing comes from the dynamic web view section of the interstitial adapter config, and
 * that config is reloaded from AdapterManager on clear. On load, if callbacks are present, the
 * adapter reports the ad as not verified with the AD_VALIDATED_ON_DISPLAY reason, and its
 * verification status is always WAIT_FOR_DIAGNOSING.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ad.util.ActivitySupplier;
import ad.util.ResultMapper;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class VungleInterstitialAdapter extends BaseAdController {


    public InterstitialParams2 adapterConfig;

    /**
     * Static helper that searches the activity for a WebView through ActivityUtils.
     */
    public static WebView findWebView(Activity activity) {
        return ActivityUtils.findWebView(activity);
    }

    public VungleInterstitialAdapter(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(
                        new FeaturesParams(
                                params.getEventBus(),
                                params.getScope(),
                                AdSdk.VUNGLE,
                                JsonUtilsKt.toList("com.vungle.ads.internal.ui.VungleActivity"),
                                AdFormat.INTERSTITIAL,
                                params.getMediatorExtraData().getMediationSdk(),
                                params.getMediatorExtraData().getAdUnitId(),
                                new NoOpCallback(),
                                null
                        )
                ), false
        );
        // Loads the config before initAd so that adapterConfig is set before startPoller reads
        // it.
        loadAdapterConfig();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @Override
    public void initAdInstance(Object adValue, @NonNull AdInfo2 adInfo) {
        // The network params' ad object is cast to MediatedAdData, and this method does not catch
        // a failure.
        adController = new BannerAdHandler(adValue, getAdExtraList(), adInfo, AdFormat.INTERSTITIAL, (MediatedAdData) getNetworkParams().getAdObject(), getEventBus());
    }

    @Override
    public void clearListener() {
        // Reloads the config on clear, so the next poller start uses the current AdapterManager
        // values.
        loadAdapterConfig();
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // A null activity skips the poller. Exceptions from startPoller, such as a
        // NullPointerException when adapterConfig or its dynamic section is null, are logged
        // rather than thrown.
        if (activity != null) {
            try {
                startPoller(activity);
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
    }

    public final void startPoller(Activity activity) {
        // The initial delay, timeout and delay multiplier come from this section; they are passed
        // to the poller along with the scope and two fixed strings.
        RefDynamicPollerConfigAdNetworksDetails config = adapterConfig.getDynamicWV();
        DynamicPoller.Companion.start(
                new PollerConfig(
                        config.getInitialDelayMS(),
                        config.getTimeoutMS(),
                        config.getDelayMultiplier(),
                        getNetworkParams().getScope(),
                        "VungleInterstitialMraidAdNetwork_dmp_pref_key",
                        "VungleInterstitialMraidAdNetwork"
                ), new ActivitySupplier(activity, 0),
                new ResultMapper(this, 1)
        );
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    private Unit onWebViewReady(WebView webView) {
        // Binds the web view to the verifier so that verification can run against it.
        verifier.bindView(webView);
        return Unit.INSTANCE;
    }

    /**
     * Static bridge to the private onWebViewReady for callers outside this class.
     */
    public static Unit dispatchWebViewReady(VungleInterstitialAdapter adapter, WebView webView) {
        return adapter.onWebViewReady(webView);
    }

    @Override
    public void onAdLoaded(@Nullable Object adObj) {
        super.onAdLoaded(adObj);
        // The report is skipped when the params carry no callbacks.
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdNotVerified(
                    getNetworkParams().getMediatorExtraData().getPlacementId(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.VUNGLE,
                    getNetworkParams().getMediatorExtraData().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getNetworkParams().getListener()
            );
        }
    }

    public final void loadAdapterConfig() {
        adapterConfig = (InterstitialParams2) AdapterManager.defaultInstance().getAdapter(AdSdk.VUNGLE, AdFormat.INTERSTITIAL);
    }
}
