/*
 * Controls a Fyber rewarded MRAID ad served through mediation. The constructor builds an
 * AdFlowManager whose features watch the listed Fyber activity classes and track audio through an
 * AudioTrackPlayerAdapter. It then fetches the Fyber rewarded adapter and starts the ad with
 * initAd. When the ad loads, its WebView is found by reflection inside the held ad data, using
 * metadata from that adapter, and is bound to the verifier. When an activity is displayed, it is
 * published as player data.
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

import java.util.ArrayList;
import java.util.List;

public class FyberRewardedMraidAd extends BaseAdController {

    /**
     * A static list shared by every instance and filled once by the static block, then passed to
     * each FeaturesParams.
     */
    public static final List<String> activityClassNames = new ArrayList<>();
    /**
     * initProvider sets this in the constructor. onAdLoaded reads its metadata, so it must be
     * assigned before a load is handled.
     */
    public FyberRewardedAd adProvider;

    static {
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore");
        activityClassNames.add("com.fyber.inneractive.sdk.activities.InneractiveBaseActivity");
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 initialData) {
        // The network params' ad object is cast to BaseAdAdapter3 here, so it must be of that type
        // when this runs.
        adController = new FyberAdController(adObject, AdType.REWARDED_AD_MRAID, initialData, (BaseAdAdapter3<Object>) getNetworkParams().getAdObject(), getEventBus());
    }

    private void attachWebView(WebView webView) {
        // This is the method-reference target for the reflection lookup in onAdLoaded, and it
        // receives the WebView found in the ad data.
        verifier.bindView(webView);
    }

    public FyberRewardedMraidAd(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(
                new FeaturesParams(adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.FYBER,
                        activityClassNames,
                        AdFormat.REWARDED,
                        adNetworkParams.getMediatorExtraData().getMediationSdk(),
                        adNetworkParams.getMediatorExtraData().getAdUnitId(),
                        new AudioTrackPlayerAdapter(
                                new PlayerParams(AdSdk.FYBER,
                                        AdFormat.REWARDED,
                                        AdDataType.MRAID,
                                        adNetworkParams.getScope(),
                                        AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK,
                                        kotlinx.coroutines.Dispatchers.getDefault(),
                                        kotlinx.coroutines.Dispatchers.getMain(),
                                        AdObjectType.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
                                        PlayerConfigOwner.AD,
                                        null)),
                        null
                )), false);
        // initProvider runs before initAd so that adProvider is set before any load callback reads
        // its metadata.
        initProvider();
        initAd(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), AdType.REWARDED_AD_MRAID, null);
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        // The base handling always runs first, and the event is then published only for a non-null
        // activity.
        super.onActivityDisplayed(activity);
        if (activity != null) {
            // For MRAID, the activity object itself is sent as the payload of the player-data
            // event.
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        // Both the holder and its data are checked before the lookup because the lookup needs an
        // object to search. The metadata for the lookup is chosen by the mediator SDK and the
        // rewarded format.
        AdHolder<?> adData = adController.getAdHolder();
        // Looks up the ad's WebView inside the markup object and hands it to the verifier
        if (adData != null && adData.getData() != null)
            ReflectionUtils.invoke(
                    AdObjectType.FYBER_REWARDED_WEBVIEW,
                    WebView.class, adData.getData(),
                    adProvider.getMetadata().getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED),
                    this::attachWebView);
    }

    /**
     * The cast assumes the manager returns a FyberRewardedAd for Fyber rewarded.
     */
    public final void initProvider() {
        adProvider = (FyberRewardedAd) AdapterManager.defaultInstance().getAdapter(AdSdk.FYBER, AdFormat.REWARDED);
    }
}
