/*
 * Connects an interstitial to the base adapter flow. The constructor builds an AdFlowManager whose
 * features carry an audio-track player adapter, loads the network config, and then processes the
 * mediator's ad data. load publishes a player-data-ready event after the base load finishes.
 * onActivityDisplayed starts web view extraction on the shown activity, using JSON settings from
 * that config. parseAdData reads holder data from adInstance, which applyAdInfo assigns, so
 * applyAdInfo must run before it.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class FacebookInterstitialWrapper extends BaseAdapter2 {

    public InterstitialConfig3 fbNetwork;

    public FacebookInterstitialWrapper(@NonNull AdNetworkParams config) {
        // The activity class name is split into the list form the features expect. The player is
        // told its data is JSON and its ads are uncacheable, and it gets both the default and the
        // main dispatcher.
        super(config, new AdFlowManager(new FeaturesParams(config.getEventBus(), config.getScope(), AdSdk.FACEBOOK, JsonUtilsKt.splitString("com.facebook.ads.AudienceNetworkActivity"), AdFormat.INTERSTITIAL, config.getMediatorExtraData().getMediationSdk(), config.getMediatorExtraData().getAdUnitId(), new AudioTrackPlayerAdapter(new PlayerParams(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL, AdDataType.JSON, config.getScope(), AdObjectType.UNCACHEABLE, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), "gb_AudioTrack", PlayerConfigOwner.AD, null)), null)), false);
        // fbNetwork is assigned before handleAdData, so anything handleAdData triggers sees it set.
        loadNetworkConfig();
        handleAdData(config.getAdView(), config.getMediatorExtraData(), null);
    }

    @Nullable
    @Override
    public Object extractAdObject(@Nullable Object adObject, @Nullable String placement) {
        return adObject;
    }

    @Override
    public void applyAdInfo(Object adObject, AdInfo2 mediatorExtraData) {
        this.adInstance = new FacebookInterstitialAdapter(adObject, getAdExtraList(), mediatorExtraData, getEventBus());
    }

    @Override
    public void load(@Nullable Object adObject) {
        // Data-ready is posted on the main looper only after the base load returns.
        super.load(adObject);
        getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, Looper.getMainLooper());
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // A null activity still reaches the base handler; only the extraction is skipped.
        if (activity != null) {
            getWebViewExtractor().startExtraction(new AdEvent(getNetworkParams().getScope(),
                    AdObjectType.FACEBOOK_INTERSTITIAL_WEBVIEW,
                    activity,
                    fbNetwork.getWebViewConfig().getJsonMD(),
                    eventDispatcher2,
                    FacebookInterstitialWrapper.class,
                    "onAdDisplayed",
                    null)
            );
        }
    }

    @Nullable
    @Override
    public JSONObject parseAdData(@NonNull Object adObject) {
        Object data = adInstance.getAdHolder().getData();
        if (data != null) {
            // A non-null holder value is cast straight to JSONObject, so any other stored type
            // throws ClassCastException.
            return (JSONObject) data;
        }
        return null;
    }

    @Nullable
    @Override
    public Object toAdObject(@Nullable Object adObject) {
        // The argument is ignored; the result is always the ad object stored in the mediator's
        // extra data.
        return getNetworkParams().getMediatorExtraData().getAdObject();
    }

    public final void loadNetworkConfig() {
        // The cast assumes the manager returns an InterstitialConfig3 for this sdk and format
        // pair.
        this.fbNetwork = (InterstitialConfig3) AdapterManager.defaultInstance().getAdapter(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL);
    }
}
