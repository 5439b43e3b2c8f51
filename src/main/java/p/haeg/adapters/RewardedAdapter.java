/*
 * Controls GAM rewarded ads. The flow manager gets the Google AdActivity class name and an
 * audio-track player adapter. The GAM rewarded config from AdapterManager feeds the ad instance,
 * the WebView search and an ExoPlayerDataLoader poller. After a load, the ad object is searched
 * for WebViews to bind to the verifier. Each activity display replaces any running poller with a
 * new one started on that activity. show and clearListener both stop and drop the poller, and
 * clearListener then refetches the config.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

public class RewardedAdapter extends BaseAdController {
    public RewardedConfig2 gamConfig;
    public ExoPlayerDataLoader webViewHelper;

    public RewardedAdapter(@NonNull AdNetworkParams params) {
        super(params, createFlowManager(params), false);
        // gamConfig is loaded before initAd runs.
        updateConfig();
        initAd(params.getAd(), params.getAdInfo(), AdType.REWARDED_AD_HTML, null);
    }

    /**
     * Static because it runs inside the super(...) argument, and instance methods cannot be called
     * before the superclass constructor returns.
     */
    private static AdFlowManager createFlowManager(AdNetworkParams params) {
        EventBus eventBus = params.getEventBus();
        kotlinx.coroutines.CoroutineScope coroutineScope = params.getScope();
        AdSdk adSdk = AdSdk.GAM;

        // Yields the list of activity class names that is handed to FeaturesParams below.
        List<String> cls = JsonUtilsKt.splitString("com.google.android.gms.ads.AdActivity");

        return new AdFlowManager(new FeaturesParams(
                eventBus,
                coroutineScope,
                adSdk,
                cls,
                AdFormat.REWARDED,
                params.getAdInfo().getMediationSdk(),
                params.getAdInfo().getAdUnitId(),
                new AudioTrackPlayerAdapter(new PlayerParams(
                        adSdk,
                        AdFormat.REWARDED,
                        AdDataType.UNKNOWN,
                        params.getScope(),
                        AdObjectType.GAM_REWARDED_AUDIO_TRACK,
                        kotlinx.coroutines.Dispatchers.getDefault(),
                        kotlinx.coroutines.Dispatchers.getMain(),
                        AdObjectType.GAM_REWARDED_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD, null)),
                null));
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        try {
            // The parent display handling runs before the poller work, and any exception from
            // either is logged.
            super.onActivityDisplayed(activity);
            // With no config, no poller is started for this display.
            if (gamConfig != null) {
                if (webViewHelper != null) {
                    // The earlier poller is stopped before it is replaced, so at most one poller
                    // started here keeps running.
                    webViewHelper.stopPoller();
                }
                webViewHelper = new ExoPlayerDataLoader(gamConfig.getEpdpcConfig(), gamConfig.getGenericConfig(),
                        getNetworkParams().getScope(), getNetworkParams().getEventBus());
                webViewHelper.startPoller(activity);
            }
        } catch (Exception e) {
            SdkLogger.log(e);
        }
    }

    @Override
    public void clearListener() {
        // Clearing stops the poller, runs the parent cleanup and re-reads gamConfig from the manager.
        if (webViewHelper != null) {
            webViewHelper.stopPoller();
            webViewHelper = null;
        }
        super.clearListener();
        updateConfig();
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        if (gamConfig != null) {
            // This is skipped when there is no config. Each WebView found in the ad object is
            // bound to the verifier.
            ReflectionUtils.searchFor(AdObjectType.GAM_REWARDED_WEBVIEW, WebView.class, ad,
                    gamConfig.wvConfig.getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED), verifier::bindView);
        }
    }

    @Override
    public void initAdInstance(Object ad, AdInfo2 adInfo) {
        // gamConfig is passed as it stands and may be null if AdapterManager held no config.
        adController = new GamRewardedAd(ad, getAdExtraList(), adInfo, gamConfig, AdFormat.REWARDED,
                AdObjectType.GAM_REWARDED_JSON, getEventBus());
    }

    @Override
    public void show() {
        // The poller started on display is stopped and dropped before the parent show runs.
        if (webViewHelper != null) {
            webViewHelper.stopPoller();
            webViewHelper = null;
        }
        super.show();
    }

    public final void updateConfig() {
        // The cast assumes AdapterManager holds a RewardedConfig2 for GAM rewarded. Any other type
        // throws ClassCastException.
        gamConfig = (RewardedConfig2) AdapterManager.defaultInstance().getAdapter(AdSdk.GAM, AdFormat.REWARDED);
    }
}
