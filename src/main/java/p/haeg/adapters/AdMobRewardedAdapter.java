/*
 * Tracks an AdMob rewarded ad. The constructor builds an AdFlowManager whose media config is an
 * AudioTrackPlayerAdapter. It then fetches the AdMobRewardedAd configuration from AdapterManager
 * and initialises the ad as REWARDED_AD_HTML. When the ad loads or is displayed, sendWebViewEvent
 * asks the WebView extractor for the ad's WebView using that configuration. On load the result
 * goes to onWebViewChanged, which either binds the verifier to the view or reports the ad as not
 * verified. Display also starts an ExoPlayerDataLoader poller, which release() stops;
 * clearListener refetches the configuration and resets the controller.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlin.Unit;

public class AdMobRewardedAdapter extends BaseAdController {

    public AdMobRewardedAd rewardedAd;
    public ExoPlayerDataLoader videoTracker;

    public AdMobRewardedAdapter(@NonNull AdNetworkParams adNetworkParams) {
        // buildAdInfo and buildMediaConfig are static because they run inside the super call,
        // before any instance field exists.
        super(adNetworkParams, buildAdInfo(adNetworkParams), false);
        // rewardedAd must be set before initAd and before any sendWebViewEvent, which
        // dereferences it.
        initRewardedAd();
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), AdType.REWARDED_AD_HTML, null);
    }

    public static AdFlowManager buildAdInfo(AdNetworkParams params) {
        FeaturesParams adInfoParams = new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.ADMOB,
                JsonUtilsKt.toList("com.google.android.gms.ads.AdActivity"),
                AdFormat.REWARDED,
                params.getMediatorExtraData().getMediationSdk(),
                params.getMediatorExtraData().getAdUnitId(),
                buildMediaConfig(params),
                null
        );
        return new AdFlowManager(adInfoParams);
    }

    public static AdListener4 buildMediaConfig(AdNetworkParams params) {
        PlayerParams playerParams = new PlayerParams(
                AdSdk.ADMOB,
                AdFormat.REWARDED,
                AdDataType.UNKNOWN,
                params.getScope(),
                AdObjectType.ADMOB_REWARDED_AUDIO_TRACK,
                kotlinx.coroutines.Dispatchers.getDefault(),
                kotlinx.coroutines.Dispatchers.getMain(),
                AdObjectType.ADMOB_REWARDED_AUDIO_TRACK.toString(),
                PlayerConfigOwner.AD,
                null
        );
        return new AudioTrackPlayerAdapter(playerParams);
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        // Passing onWebViewChanged as the callback means the verifier is left out of the event
        // (see sendWebViewEvent); the callback binds it instead once the WebView is known.
        sendWebViewEvent(ad, "onAdLoaded", this::onWebViewChanged);
    }

    @Override
    public void onAdDisplayed(@Nullable Object activity) {
        // Any exception from display handling, including a ClassCastException when activity is not
        // an Activity, is caught and logged here instead of reaching the caller.
        try {
            super.onAdDisplayed(activity);
            // With no callback, sendWebViewEvent puts the verifier itself into the extraction
            // event.
            sendWebViewEvent(activity, "onAdDisplayed", null);
            startVideoTracking((Activity) activity);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Does nothing while rewardedAd is null. Otherwise each call creates a loader from the
     * config's session token and md plus the network scope and event bus, then starts polling the
     * given activity.
     */
    public final void startVideoTracking(Activity activity) {
        if (rewardedAd != null) {
            videoTracker = new ExoPlayerDataLoader(
                    rewardedAd.getSessionToken(),
                    rewardedAd.getMd(),
                    getNetworkParams().getScope(),
                    getNetworkParams().getEventBus()
            );
            videoTracker.startPoller(activity);
        }
    }

    @Override
    public void release() {
        // The poller is stopped and the reference cleared before the base release runs, so a
        // repeated release skips this step.
        if (videoTracker != null) {
            videoTracker.stopPoller();
            videoTracker = null;
        }
        super.release();
    }

    @Override
    public void initAdInstance(Object adObjectArg, AdInfo2 adInfoArg) {
        // If building the controller fails, the error is logged and adController keeps its
        // previous value.
        try {
            adController = new AdMobAdapter2(
                    adObjectArg,
                    getAdExtraList(),
                    getEventDispatcher(),
                    adFormat,
                    adInfoArg,
                    (BaseAdAdapter3) getNetworkParams().getAdObject()
            );
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final Unit onWebViewChanged(@Nullable WebView webView) {
        // A null WebView is reported as not verified on display. A non-null one is bound to the
        // verifier, but only when a verifier exists.
        if (webView == null) {
            reportDisplayVerification();
        } else if (verifier != null) {
            verifier.bindView(webView);
        }
        // Returns Unit so the method matches Kotlin's Function1<WebView, Unit> and can be passed
        // as a method reference.
        return Unit.INSTANCE;
    }

    /**
     * Returns quietly when the params, their callbacks or the mediator data are missing. Otherwise
     * it reports AD_VALIDATED_ON_DISPLAY, taking the SDK and format from the mediator data but
     * naming ADMOB as the network.
     */
    public final void reportDisplayVerification() {
        AdNetworkParams el = getAdNetworkParams();
        if (el == null) return;
        ImpressionTracker requestManager = el.getCallbacks();
        AdInfo2 adReport = el.getMediatorExtraData();
        if (requestManager == null || adReport == null) return;
        requestManager.onAdNotVerified(
                adReport.getAdSdk(),
                adReport.getAdFormat(),
                AdSdk.ADMOB,
                adReport.getAdUnitId(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                el.getListener()
        );
    }


    public final void sendWebViewEvent(Object data, String methodName, @Nullable kotlin.jvm.functions.Function1<WebView, Unit> callback) {
        // Without the rewarded config there is no WebView detail to extract with.
        if (rewardedAd == null) return;
        getWebViewExtractor().startExtraction(new AdEvent(
                getAdNetworkParams().getScope(),
                AdObjectType.ADMOB_REWARDED_WEBVIEW,
                data,
                rewardedAd.getWebViewDetails().getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED),
                callback == null ? verifier : null,
                AdMobRewardedAdapter.class,
                methodName,
                callback
        ));
    }

    @Override
    public void clearListener() {
        // The configuration is refetched before the controller is reset, so later events use the
        // current AdapterManager entry.
        initRewardedAd();
        adController.reset();
    }

    public final void initRewardedAd() {
        rewardedAd = (AdMobRewardedAd) AdapterManager.defaultInstance().getAdapter(
                AdSdk.ADMOB,
                AdFormat.REWARDED
        );
    }

}
