/*
 * Controls a Fyber rewarded VAST ad. The constructor sets up an AdFlowManager that watches the
 * Fyber fullscreen activity with a VAST audio-track player, fetches the Fyber rewarded adapter,
 * and then hands the ad view to handleAdData with a VastCdataEnricher. On load, the ad's WebView
 * is found by reflection using the adapter's VAST metadata and is bound through eventDispatcher2.
 * When an activity is displayed, it is searched for the player view by the configured package
 * keys, and any view found is published as player data.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class FyberVastRewardedAd extends BaseAdapter2 {

    /**
     * This is assigned in the constructor before handleAdData, and both onAdLoaded and
     * onActivityDisplayed read it.
     */
    public FyberRewardedAd adProvider;

    @Override
    public void applyAdInfo(Object adObject, AdInfo2 initialData) {
        // Unlike the MRAID variant, the holder's ad object is cast to FyberAdData, and the ad type
        // comes from getAdType().
        adController = new FyberAdController(adObject, getAdType(), initialData, (FyberAdData) getAdHolder().getAdObject(), getEventBus());
    }

    @Override
    public void bindAd(@Nullable Object adObject) {
        // This only keeps the reference to the loaded object; no view is bound here.
        setAdRef(adObject);
    }

    public FyberVastRewardedAd(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(
                new FeaturesParams(
                        adNetworkParams.getEventBus(),
                        adNetworkParams.getScope(),
                        AdSdk.FYBER,
                        JsonUtilsKt.toList("com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity"),
                        AdFormat.REWARDED,
                        adNetworkParams.getMediatorExtraData().getMediationSdk(),
                        adNetworkParams.getMediatorExtraData().getAdUnitId(),
                        new AudioTrackPlayerAdapter(
                                new PlayerParams(AdSdk.FYBER,
                                        AdFormat.REWARDED,
                                        AdDataType.VAST,
                                        adNetworkParams.getScope(),
                                        AdObjectType.FYBER_REWARDED_VAST_AUDIO_TRACK,
                                        kotlinx.coroutines.Dispatchers.getDefault(),
                                        kotlinx.coroutines.Dispatchers.getMain(),
                                        AdObjectType.FYBER_REWARDED_VAST_AUDIO_TRACK.toString(),
                                        PlayerConfigOwner.AD,
                                        null)),
                        null
                )), false);
        initProvider();
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), new VastCdataEnricher());
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // The VAST player config supplies the package keys. They are converted to an array for
        // ViewFinder, which searches the displayed activity for a matching view.
        View view = ViewFinder.findView(activity, adProvider.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        // No event is sent when the search finds no view.
        if (view != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, view);
        }
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);
        ReflectionUtils.invoke(
                AdObjectType.FYBER_REWARDED_VAST_WEBVIEW,
                WebView.class,
                adObject,
                adProvider.getMetadata().getVastMD(),
                eventDispatcher2::bindView);
    }

    public final void initProvider() {
        adProvider = (FyberRewardedAd) AdapterManager.defaultInstance().getAdapter(AdSdk.FYBER, AdFormat.REWARDED);
    }
}
