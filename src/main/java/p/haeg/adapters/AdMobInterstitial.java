/*
 * Wires an interstitial ad into the shared controller flow. The constructor builds an
 * AdFlowManager with an audio-track player adapter and one ad activity class name, loads the
 * interstitial config into adWrapper, and then hands the ad to initAd. When the ad loads or its
 * activity is shown, webview extraction starts with a depth taken from adWrapper. On display, the
 * activity is also searched by reflection for the player's texture listener, which is then
 * published on the event bus.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdMobInterstitial extends BaseAdController {

    /**
     * Read by trackWebViewEvent for its webview settings, so it must be set before any load or
     * display callback runs.
     */
    public InterstitialConfig4 adWrapper;

    public AdMobInterstitial(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(new FeaturesParams(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.ADMOB, JsonUtilsKt.toList("com.google.android.gms.ads.AdActivity"), AdFormat.INTERSTITIAL, adNetworkParams.getAdInfo().getMediatorSdk(), adNetworkParams.getAdInfo().getAdUnitId(), new AudioTrackPlayerAdapter(new PlayerParams(AdSdk.ADMOB, AdFormat.INTERSTITIAL, AdDataType.UNKNOWN, adNetworkParams.getScope(), AdObjectType.ADMOB_INTERSTITIAL_AUDIO_TRACK, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), AdObjectType.ADMOB_INTERSTITIAL_AUDIO_TRACK.toString(), PlayerConfigOwner.AD, null)), null)), false);
        // Runs ahead of initAd so that adWrapper is populated before anything that initAd sets off
        // can read it.
        fetchAd();
        initAd(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null, null);
    }

    @Override
    public void initAdInstance(Object ad, AdInfo2 adInfo2) {
        try {
            // The network params' ad object is cast to BaseAdAdapter3. A failed cast or
            // constructor error is only logged, and adController keeps its previous value.
            this.adController = new AdMobAdapter2(ad, getAdExtraList(), this.getEventDispatcher(), adFormat, adInfo2, (BaseAdAdapter3) this.getNetworkParams().getAdObject());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // The base class still sees a null activity, but neither the player lookup nor webview
        // extraction runs for it.
        if (activity == null) return;
        registerExoPlayer(activity);
        trackWebViewEvent(activity, "onAdDisplayed");
    }

    @Override
    public void clearListener() {
        // The config is reloaded before the controller is reset, and adController must already
        // be set at this point.
        fetchAd();
        adController.reset();
    }

    public final void trackWebViewEvent(Object adObject, String adLifecycleEventName) {
        // The depth is the config's value for the controller's mediator and the interstitial
        // format, unboxed with intValue, so adWrapper and adController must both be non-null here.
        getWebViewExtractor().startExtraction(
                new AdEvent(
                        getNetworkParams().getScope(),
                        AdObjectType.ADMOB_INTERSTITIAL_WEBVIEW,
                        adObject,
                        adWrapper.getWvConfig().getActualMd(adController.getMediatorSdk(), AdFormat.INTERSTITIAL).intValue(),
                        verifier,
                        AdMobInterstitial.class,
                        adLifecycleEventName,
                        null
                )
        );
    }

    public final void registerExoPlayer(Activity activity) {
        // Looks up the player's texture listener on the activity, at most 3 levels deep
        ReflectionUtils.findField(AdObjectType.ADMOB_INTERSTITIAL_EXO_PLAYER, TextureView.SurfaceTextureListener.class, activity, 3, this::addPlayerListener);
    }

    private void addPlayerListener(TextureView.SurfaceTextureListener internalPlayerListener) {
        // The reflection callback can be reached without a listener; only a found listener is
        // published.
        if (internalPlayerListener != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, internalPlayerListener);
        }
    }

    @Override
    public void onAdLoaded(Object result) {
        super.onAdLoaded(result);
        // Here the loaded result object, not an activity, is the root searched for the webview.
        this.trackWebViewEvent(result, "onAdLoaded");
    }


    public final void fetchAd() {
        // Replaces adWrapper with whatever the default AdapterManager holds for this network and
        // format at call time; the cast expects an InterstitialConfig4.
        this.adWrapper = (InterstitialConfig4) AdapterManager.defaultInstance().getAdapter(AdSdk.ADMOB, AdFormat.INTERSTITIAL);
    }
}
