/*
 * Connects an AppLovin interstitial to the shared adapter flow. The constructor builds a flow
 * manager that watches two AppLovin fullscreen activities with an audio-track player listener,
 * loads the interstitial config and then passes the ad view to handleAdData. load keeps a weak
 * reference to the creative and builds an AppLovinAdController from it, and show releases both.
 * When a watched activity is displayed, the activity and any creative still referenced are sent to
 * the webview extractor as "onAdDisplayed" events, and a matching player view is published on the
 * event bus. The config field is shared by trackEvent, reportDisplayed and onAfterShow.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppLovinInterstitialAdapter extends BaseAdapter2 {

    /**
     * Set in load and dropped in show, so it is null outside that window or when construction
     * failed.
     */
    public AppLovinAdController renderer;

    public InterstitialConfig config;

    /**
     * Weak, so the adapter does not keep the creative alive; show clears it and sets it to null.
     */
    public WeakReference<Object> adRef;
    public final VastTracker tracker;

    public AppLovinInterstitialAdapter(@NonNull AdNetworkParams params) {
        super(params, createAdInfo(params), false);
        // Built from the mediation SDK; onAfterShow reports through it.
        this.tracker = new VastTracker(params.getMediatorExtraData().getMediationSdk());

        // Config must be loaded before handleAdData. trackEvent, reportDisplayed and onAfterShow all
        // read config without a null check.
        loadConfig();
        handleAdData(params.getAdView(), params.getMediatorExtraData(), null);
    }

    public static AdFlowManager createAdInfo(AdNetworkParams params) {
        return new AdFlowManager(new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.APPLOVIN,
                getFullscreenActivities(),
                AdFormat.INTERSTITIAL,
                params.getMediatorExtraData().getMediationSdk(),
                params.getMediatorExtraData().getAdUnitId(),
                createRequestParams(params),
                null));
    }

    /**
     * Activity class names the flow manager matches against displayed activities; each call
     * returns a new list.
     */
    public static List<String> getFullscreenActivities() {
        List<String> fullscreenActivities = new ArrayList<>();
        fullscreenActivities.add("com.applovin.adview.AppLovinFullscreenActivity");
        fullscreenActivities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return fullscreenActivities;
    }

    public static AdListener4 createRequestParams(AdNetworkParams params) {
        return new AudioTrackPlayerAdapter(
                new PlayerParams(
                        AdSdk.APPLOVIN,
                        AdFormat.INTERSTITIAL,
                        AdDataType.JSON,
                        params.getScope(),
                        AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK,
                        kotlinx.coroutines.Dispatchers.getDefault(),
                        kotlinx.coroutines.Dispatchers.getMain(),
                        AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    /**
     * Every event carries the session identifier, the JSON md config and the verifier.
     */
    public final void trackEvent(Object object, String eventName) {
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_WEBVIEW,
                object,
                config.getMdConfig().getJsonMD(),
                eventDispatcher2,
                AppLovinInterstitialAdapter.class,
                eventName,
                null
        ));
    }

    @Override
    public void applyAdInfo(Object adObject, AdInfo2 adInfo2) {
        // With no ad holder, adInstance is not built, and later calls through adInstance, such as
        // parseAdData, will fail.
        AdHolder<?> holder = getNetworkParams().getAdObject();
        if (holder == null) {
            return;
        }
        // The holder is cast to AdMarkupData, so for this network it must be of that type.
        adInstance = new AppLovinAdapter(adObject, getAdExtraList(), adInfo2, AdType.INTERSTITIAL_AD_JSON, (AdMarkupData) holder, getEventBus());
    }

    @Override
    @Nullable
    public Object extractAdObject(@Nullable Object data, @Nullable String tag) {
        // The data is returned unchanged; the only side effect is the "onAdLoadedExcludeData"
        // event.
        trackEvent(data, "onAdLoadedExcludeData");
        return data;
    }

    @Override
    public void load(@Nullable Object creative) {
        // Assigns adRef and builds the renderer from the same weak reference before the base load
        // runs.
        createRenderer(adRef = new WeakReference<>(creative));

        super.load(creative);
    }

    @Override
    public void show() {
        super.show();
        // Releasing after the base show means a later reportDisplayed finds adRef null and sends
        // no creative event.
        releaseRenderer();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
    }

    public final void releaseRenderer() {
        if (renderer != null) {
            renderer.clearReferences();
            renderer = null;
        }
    }

    public final void createRenderer(WeakReference<Object> inter) {
        try {
            // A null adInstance or a failing constructor is only logged, and renderer keeps its
            // previous value.
            renderer = new AppLovinAdController(getEventBus(), inter, AdFormat.INTERSTITIAL, AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT, (BaseAdAdapter3) adInstance.getAdHolder());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public final void loadConfig() {
        // The registry entry for APPLOVIN and INTERSTITIAL must be an InterstitialConfig, or this
        // cast throws.
        config = (InterstitialConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        reportDisplayed(activity);
    }

    public final void reportDisplayed(Activity activity) {
        // A null activity produces no events at all.
        if (activity != null) {
            trackEvent(activity, "onAdDisplayed");

            // Searches the activity for a view that matches any package key in the JSON player
            // config.
            View target = ViewFinder.findView(activity, config.getPlayerConfig(AdDataType.JSON).getPlayerViewPackageKeys().toArray(new String[0]));
            if (target != null) {
                getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, target);
            }

            // The creative is reported as well, but only if show has not yet cleared adRef and the
            // object has not been collected.
            if (adRef != null) {
                Object obj = adRef.get();
                if (obj != null) {
                    trackEvent(obj, "onAdDisplayed");
                }
            }
        }
    }

    @Override
    public @Nullable JSONObject parseAdData(@NonNull Object value) {
        // The argument is ignored; the holder's data is returned, and data that is not a
        // JSONObject throws ClassCastException.
        AdHolder<?> holder = this.adInstance.getAdHolder();
        if (holder == null) return null;
        Object data = holder.getData();
        if (data != null) {
            return (JSONObject) data;
        }
        return null;
    }

    @Override
    public @Nullable Object toAdObject(@Nullable Object value) {
        return null;
    }

    @Override
    public void onAfterShow() {
        // After showing, the network details and mediator data are reported through the VAST
        // tracker.
        tracker.track(config.getAdNetworkDetails(), getNetworkParams().getMediatorExtraData());
    }
}
