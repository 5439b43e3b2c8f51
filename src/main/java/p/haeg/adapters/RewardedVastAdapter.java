/*
 * Adapter for AppLovin rewarded VAST ads, built on BaseAdapter2's verification flow. The
 * constructor builds the feature flow and player tracker statically, fetches the rewarded
 * configuration, then runs handleAdData so that applyAdInfo creates a VastAdInstance. onAdLoaded
 * keeps a weak reference to the ad, and load wraps it in an AppLovinAdController and reports the
 * display. onActivityDisplayed looks up the player view and starts WebView extraction. show()
 * releases the controller and the reference after the base teardown.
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
import java.util.Objects;

public class RewardedVastAdapter extends BaseAdapter2 {

    public final VastTracker vastEventHandler;
    public RewardedConfigHolder rewardedAdapter;
    public AppLovinAdController vastTracker;
    public WeakReference<Object> adReference;


    public RewardedVastAdapter(@NonNull AdNetworkParams networkParams) {
        // createAdFlow is static because it has to run before super; isFullscreenFlag is false
        // here even though the format is rewarded.
        super(networkParams, createAdFlow(networkParams), false);
        this.vastEventHandler = new VastTracker(
                networkParams.getMediatorExtraData().getMediationInfo());
        // Runs before handleAdData so the rewarded configuration is present once setup finishes;
        // onAfterShow and showPlayerView read it.
        initRewardedAdapter();
        handleAdData(networkParams.getAdView(), networkParams.getMediatorExtraData(), null);
    }

    public static AdFlowManager createAdFlow(@NonNull AdNetworkParams networkParams) {
        return new AdFlowManager(new FeaturesParams(networkParams.getEventBus(), networkParams.getScope(),
                AdSdk.APPLOVIN, getFullscreenActivities(), AdFormat.REWARDED, networkParams.getMediatorExtraData().getMediationInfo(), networkParams.getMediatorExtraData().getUnitId(), createPlayerAdapter(networkParams), null));
    }

    public static PlayerTracker createPlayerAdapter(@NonNull AdNetworkParams networkParams) {
        // An AudioTrack-based tracker is used when MaxAdHelper accepts the recorded AppLovin
        // version, otherwise a MediaPlayer one; each gets its own object type.
        if (MaxAdHelper.INSTANCE.isVersionSupported(AppLovinAdapter2.versionHolder.getVersion())) {
            return new AudioTrackPlayerAdapter(createPlayerParams(networkParams, AdObjectType.APPLOVIN_REWARDED_VAST_AUDIO_TRACK));
        } else {
            return new MediaPlayerTracker(createPlayerParams(networkParams, AdObjectType.APPLOVIN_REWARDED_VAST_MEDIA_PLAYER));
        }
    }

    public static PlayerParams createPlayerParams(@NonNull AdNetworkParams networkParams, AdObjectType adObjectType) {
        return new PlayerParams(AdSdk.APPLOVIN, AdFormat.REWARDED, AdDataType.VAST, networkParams.getScope(), adObjectType, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), adObjectType.toString(), PlayerConfigOwner.AD, null);
    }

    public static List<String> getFullscreenActivities() {
        ArrayList<String> activities = new ArrayList<>();
        activities.add("com.applovin.adview.AppLovinFullscreenActivity");
        activities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activities;
    }

    @Override
    public void applyAdInfo(Object ad, AdInfo2 adInfo) {
        List<String> extras = getAdExtraList();
        AdType adType = AdType.REWARDED_AD_VAST;
        // Throws NullPointerException when the params carry no ad object, and the cast expects an
        // AppLovinAdObject.
        AppLovinAdObject adObject = (AppLovinAdObject) Objects.requireNonNull(getNetworkParams().getAdObject());

        adInstance = new VastAdInstance(
                ad, extras, adInfo, adType, adObject, getEventDispatcher());
    }

    public final void releaseVastTracker() {
        if (vastTracker != null) {
            vastTracker.clearReferences();
            vastTracker = null;
        }
    }

    @Override
    public void onAfterShow() {
        vastEventHandler.track(rewardedAdapter.getRewardedDetails(), getNetworkParams().getMediatorExtraData());
    }

    @Override
    public void load(@Nullable Object ad) {
        // Replaces BaseAdapter2.load without calling it, so the base toAdObject check does not run
        // here. adReference is null unless onAdLoaded ran first.
        createVastTracker(adReference);
        onAdDisplayed(ad);
    }

    public final void createVastTracker(WeakReference<Object> weakReference) {
        // If construction throws, including a failed cast of the ad handler, the exception is
        // logged and vastTracker keeps its previous value.
        try {
            vastTracker = new AppLovinAdController(getEventDispatcher(),
                    weakReference, AdFormat.REWARDED, AdObjectType.APPLOVIN_REWARDED_OBJECT,
                    (BaseAdAdapter3) adInstance.getAdHandler());
        } catch (Exception ex) {
            SdkLogger.logException(ex);
        }
    }

    @Override
    public void show() {
        // The base teardown runs first, then the controller and the ad reference are released.
        super.show();
        releaseVastTracker();
        if (adReference != null) {
            adReference.clear();
            adReference = null;
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        showPlayerView(activity);
    }

    public final void showPlayerView(Activity activity) {
        // Without an activity, neither the player view lookup nor the extraction happens.
        if (activity == null) {
            return;
        }

        // The player view is searched for with the package keys from the VAST player config, and
        // ON_AD_PLAYER_DATA_READY is published only when a view is found.
        View webView = ViewFinder.findView(activity, rewardedAdapter
                .getPlayerConfigByType(AdDataType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (webView != null) {
            getEventDispatcher().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, webView);
        }

        // Extraction runs whether or not a player view was found.
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(), AdObjectType.APPLOVIN_REWARDED_VAST_WEBVIEW,
                activity,
                rewardedAdapter.getMdConfig().getVastMD(),
                eventDispatcher2, RewardedVastAdapter.class, "onAdDisplayed", null
        ));
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Stored after the base handling. Only a weak reference is kept, so this adapter does not
        // keep the ad reachable.
        adReference = new WeakReference<>(ad);
    }

    public final void initRewardedAdapter() {
        // The cast assumes the manager returns a RewardedConfigHolder for APPLOVIN REWARDED.
        this.rewardedAdapter = (RewardedConfigHolder) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }
}
