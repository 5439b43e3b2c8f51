/*
 * Adapts an AppLovin rewarded ad to BaseAdController. The constructor builds an AdFlowManager
 * session that watches three AppLovin fullscreen activities and a player listener chosen by
 * AppLovin version, loads the rewarded config into adConfig, and then calls initAd. initAdInstance
 * sets adController, which later steps read. onAdLoaded stores loadedAdRef and reports the ad as
 * not yet verified. load stores adRef and builds the media tracker. When an activity is shown,
 * WebView extraction runs for that activity and again for the ad, and any player view found is
 * published. release drops the tracker and both references.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AppLovinRewardedAdWrapper extends BaseAdController {
    
    public static AdFlowManager createAdSession(AdNetworkParams scope) {
        return new AdFlowManager(
            new FeaturesParams(
                    scope.getEventBus(),
                    scope.getScope(),
                    AdSdk.APPLOVIN,
                    getFullscreenActivities(),
                    AdFormat.REWARDED,
                    scope.getMediatorExtraData().getMediationSdk(),
                    scope.getMediatorExtraData().getAdUnitId(),
                    createMediaPlayer(scope),
                    null));
    }

    /**
     * Picks the player listener from the version held by AppLovinAdapter2. A version that
     * MaxAdHelper supports gets an AudioTrackPlayerAdapter with the AUDIO_TRACK object type. Any
     * other version gets a MediaPlayerTracker with the MEDIA_PLAYER object type.
     */
    public static AdListener4 createMediaPlayer(AdNetworkParams scope) {
        if (MaxAdHelper.INSTANCE.isVersionSupported(AppLovinAdapter2.Companion.getVersionHolder().getVersion())) {
            return
                new AudioTrackPlayerAdapter(
                        createSessionConfig(scope, AdObjectType.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK));
        } else {
            return
                new MediaPlayerTracker(
                        createSessionConfig(scope, AdObjectType.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER));
        }
    }

    /**
     * Work runs on the Default coroutine dispatcher and on the Main dispatcher. The object type's
     * string form serves as the tag, and the player config is owned by the ad.
     */
    public static PlayerParams createSessionConfig(
            AdNetworkParams scope,
            AdObjectType adObjectType
    ) {
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                AdDataType.MRAID,
                scope.getScope(),
                adObjectType,
                kotlinx.coroutines.Dispatchers.getDefault(),
                kotlinx.coroutines.Dispatchers.getMain(),
                adObjectType.toString(),
                PlayerConfigOwner.AD,
                null);
    }

    /**
     * Returns a new mutable list on each call, so a caller that changes it does not affect the
     * next caller.
     */
    public static List<String> getFullscreenActivities() {
        ArrayList<String> adActivities = new ArrayList<>();
        adActivities.add("com.applovin.adview.AppLovinFullscreenActivity");
        adActivities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        adActivities.add("com.applovin.sdk.AppLovinWebViewActivity");
        return adActivities;
    }

    /**
     * This field initializer runs after the super constructor returns and before the constructor
     * body, so the field is already set when the constructor passes it to initAd.
     */
    public final ClickUrlEnricher eventFlow = new ClickUrlEnricher(true, kotlinx.coroutines.Dispatchers.getDefault());

    public WeakReference<Object> adRef;
    public WeakReference<Object> loadedAdRef;
    public AppLovinAdController mediaTracker;
    public RewardedConfigHolder adConfig;
    public final VastTracker adDetector;

    public AppLovinRewardedAdWrapper(
            @NonNull AdNetworkParams scope
    ) {
        super(
            scope,
            createAdSession(scope),
            false
        );
        this.adDetector = new VastTracker(scope.getMediatorExtraData().getMediationSdk());
        // adConfig is set before initAd runs, and handleActivity, sendDisplayedEvent and
        // onAfterShow all read it.
        loadPlayerConfig();
        initAd(
                scope.getAdView(),
                scope.getMediatorExtraData(),
                null,
                eventFlow
        );
    }

    @Override
    public void clearListener() {
        // Fetches adConfig again from AdapterManager instead of clearing anything.
        loadPlayerConfig();
    }

    @Override
    public void initAdInstance(Object ad, AdInfo2 response) {
        final AdHolder<?> listener = getNetworkParams().getAdObject();
        if (listener == null) {
            return;
        }
        AppLovinAdapter controller = new AppLovinAdapter(
                ad,
                getAdExtraList(),
                response,
                null,
                (AdMarkupData) listener,
                getEventBus()
        );
        eventFlow.setResponse(controller.getJsonPayload());
        adController = controller;
    }

    @Override
    public void load(@Nullable Object ad) {
        // adRef is recorded before tracking starts. The tracker is given loadedAdRef, which only
        // onAdLoaded sets and which is null before that call.
        adRef = new WeakReference<>(ad);
        startMediaTracking(loadedAdRef);
        super.load(ad);
    }

    private Unit attachWebView(WebView it) {
        verifier.bindView(it);
        // The extraction callback has a Kotlin function type, so this method returns
        // Unit.INSTANCE.
        return Unit.INSTANCE;
    }

    @Override
    public void release() {
        // The superclass releases first. Both references are then cleared and set to null, so a
        // second call skips them.
        super.release();
        releaseMediaTracker();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
        if (loadedAdRef != null) {
            loadedAdRef.clear();
            loadedAdRef = null;
        }
    }

    public final void startMediaTracking(WeakReference<Object> adRef) {
        // A failure while building the tracker is logged, not thrown, so the impression still
        // reaches super.load.
        try {
            // A null adController, or a holder that is not a BaseAdAdapter3, also throws inside
            // the try block and ends up in the catch.
            mediaTracker = new AppLovinAdController(
                getEventBus(),
                adRef,
                AdFormat.REWARDED,
                AdObjectType.APPLOVIN_REWARDED_OBJECT,
                (BaseAdAdapter3) adController.getAdHolder());
        } catch (Exception ex) {
            SdkLogger.logException(ex);
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        // The superclass handles the activity before the extraction and player lookup run.
        super.onActivityDisplayed(activity);
        handleActivity(activity);
    }

    public final void handleActivity(Activity activity) {
        // Extraction runs for the activity first and, later in this method, for the ad object too,
        // so it can run twice for one display.
        sendDisplayedEvent(activity);
        String[] playerViewPackageKeys =
                adConfig.getPlayerConfig(AdDataType.MRAID).getPlayerViewPackageKeys().toArray(new String[0]);
        View playerView = ViewFinder.findView(activity, playerViewPackageKeys);
        if (playerView != null) {
            getEventBus().publish(
                    AdEvent2.ON_AD_PLAYER_DATA_READY,
                    playerView);
        }
        // The second extraction is skipped when load was never called or the ad has been garbage
        // collected.
        if (adRef != null) {
            Object player = adRef.get();
            if (player != null) {
                sendDisplayedEvent(player);
            }
        }
    }
    
    public final void sendDisplayedEvent(Object adObject) {
        // The event carries the md value that adConfig gives for this network SDK and the rewarded
        // format. Any WebView found is handed to the verifier.
        getWebViewExtractor().startExtraction(
            new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.APPLOVIN_REWARDED_WEBVIEW,
                adObject,
                adConfig.getMdConfig().getActualMd(
                    adController.getMediatorSdk(),
                    AdFormat.REWARDED
                ).intValue(),
                verifier,
                AppLovinRewardedAdWrapper.class,
                "onAdDisplayed",
                view -> attachWebView(view)));
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Stores the ad before the superclass and the controller handle it, so a later call to
        // load can pass this reference to the media tracker.
        loadedAdRef = new WeakReference<>(ad);
        super.onAdLoaded(ad);
        adController.onAdLoaded(ad);
        // With callbacks set, the ad is reported as not verified, with the reason that validation
        // takes place on display.
        if (getNetworkParams().getCallbacks() != null) {
            getNetworkParams().getCallbacks().onAdNotVerified(
                getNetworkParams().getMediatorExtraData().getAdObject(),
                AdFormat.REWARDED,
                AdSdk.APPLOVIN,
                getNetworkParams().getMediatorExtraData().getAdUnitId(),
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                getNetworkParams().getListener());
        }
    }

    @Override
    public void onAfterShow() {
        // Gives the rewarded details from adConfig and the mediator data to the VAST tracker.
        adDetector.track(
                adConfig.getRewardedDetails(),
                getNetworkParams().getMediatorExtraData());
    }

    public final void releaseMediaTracker() {
        // The null check makes repeated calls do nothing after the first one.
        if (mediaTracker != null) {
            mediaTracker.clearReferences();
            mediaTracker = null;
        }
    }

    public final void loadPlayerConfig() {
        // The cast requires that AdapterManager registers a RewardedConfigHolder for AppLovin
        // rewarded ads.
        adConfig = (RewardedConfigHolder) AdapterManager.defaultInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }
}
