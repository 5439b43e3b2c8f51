/*
 * Handles VAST interstitials. The constructor builds an AdFlowManager from a VAST player adapter
 * and two fullscreen activity class names, reads the interstitial config into appLovinAd, and then
 * passes the ad to handleAdData. On load, a VAST handler is built around a weak reference to the
 * ad before the base load runs, taking its ad holder from adInstance. When the ad activity is
 * displayed, a matching player view is published on the event bus and webview extraction starts on
 * that activity. After show, vastTracker reports the network details, and release drops the
 * handler's references.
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

public class AppLovinInterstitial extends BaseAdapter2 {

    public InterstitialConfig appLovinAd;
    /**
     * Set by load and cleared by releaseVastHandler, which nulls it so a second release does
     * nothing.
     */
    public AppLovinAdController vastHandler;
    public final VastTracker vastTracker;

    public AppLovinInterstitial(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, buildAdHandler(adNetworkParams), false);
        vastTracker = new VastTracker(adNetworkParams.getAdInfo().getMediatorSdk());
        // appLovinAd is loaded before initialize because showPlayerView and onAfterShow
        // dereference it unguarded.
        initAppLovinAd();
        handleAdData(adNetworkParams.getAd(), adNetworkParams.getAdInfo(), null);
    }

    public static AdFlowManager buildAdHandler(AdNetworkParams adNetworkParams) {
        return new AdFlowManager(new FeaturesParams(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.APPLOVIN, getActivityClassNames(), AdFormat.INTERSTITIAL, adNetworkParams.getAdInfo().getMediatorSdk(), adNetworkParams.getAdInfo().getAdUnitId(), createVastAdData(adNetworkParams), null));
    }

    @NonNull
    public static AdListener4 createVastAdData(AdNetworkParams adNetworkParams) {
        // Each call builds a new adapter tagged with the VAST data type and the VAST audio-track
        // object type, whose string form also serves as its tag.
        return new AudioTrackPlayerAdapter(
                new PlayerParams(
                        AdSdk.APPLOVIN,
                        AdFormat.INTERSTITIAL,
                        AdDataType.VAST,
                        adNetworkParams.getScope(),
                        AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK,
                        kotlinx.coroutines.Dispatchers.getDefault(),
                        kotlinx.coroutines.Dispatchers.getMain(),
                        AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @NonNull
    public static List<String> getActivityClassNames() {
        // Builds a new list on each call holding both the standard and themed fullscreen activity
        // classes; buildAdHandler passes it to FeaturesParams as the activity names.
        List<String> activityClassList = new ArrayList<>();
        activityClassList.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityClassList.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityClassList;
    }

    @Override
    public void applyAdInfo(Object ad, AdInfo2 adInfo2) {
        // initVastHandler later reads adInstance, so bindAd relies on this having run first.
        adInstance = new AppLovinAdapter(ad, getAdExtraList(), adInfo2, AdType.INTERSTITIAL_VAST, (AdMarkupData) this.getNetworkParams().getAdObject(), this.getEventDispatcher());
    }

    public final void initVastHandler(WeakReference<Object> vastAd) {
        try {
            // Any error here, including a failed ad-holder cast or a null adInstance, is logged
            // and leaves vastHandler unchanged.
            this.vastHandler = new AppLovinAdController(getEventDispatcher(), vastAd, AdFormat.INTERSTITIAL, AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT, (BaseAdAdapter3) adInstance.getAdHolder());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // The base class sees the activity first; showPlayerView then returns at once if it is
        // null.
        showPlayerView(activity);
    }

    public final void showPlayerView(Activity activity) {
        if (activity == null) return;
        // The package keys come from the VAST player config. If no view matches, only the publish
        // is skipped and extraction still starts.
        View playerView = ViewFinder.findView(activity,
                appLovinAd.getPlayerConfig(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (playerView != null)
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, playerView);

        // Extraction runs on the activity itself, with a depth from the config's unboxed VAST md
        // value.
        getWebViewExtractor().startExtraction(
                new AdEvent(
                        getNetworkParams().getScope(),
                        AdObjectType.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW,
                        activity,
                        appLovinAd.getMdConfig().getVastMD().intValue(),
                        eventDispatcher2,
                        AppLovinInterstitial.class,
                        "onAdDisplayed",
                        null
                )
        );
    }

    @Override
    public void load(@Nullable Object ad) {
        // The VAST handler is created before the base load processes the ad.
        initVastHandler(new WeakReference<>(ad));
        super.load(ad);
    }

    @Override
    public void onAfterShow() {
        // Reads appLovinAd, which the constructor sets before any show can happen.
        vastTracker.track(appLovinAd.getAdNetworkDetails(), getNetworkParams().getMediatorExtraData());
    }

    @Override
    public void release() {
        // The base release runs first, and then the VAST handler is cleared.
        super.release();
        releaseVastHandler();
    }

    public final void releaseVastHandler() {
        if (vastHandler != null) {
            vastHandler.clearReferences();
            vastHandler = null;
        }
    }


    public final void initAppLovinAd() {
        // Called only from the constructor in this class; the cast expects an InterstitialConfig.
        appLovinAd = (InterstitialConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

}
