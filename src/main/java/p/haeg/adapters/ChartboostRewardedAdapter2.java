/*
 * Drives verification of a Chartboost rewarded ad by feeding lifecycle events into a web view
 * extractor. The constructor gives the parent a flow manager built from the params, then loads the
 * rewarded adapter config from AdapterManager, then initializes the ad. The flow manager covers
 * Chartboost, two Chartboost activity class names, the rewarded format and an ExoPlayer-based
 * player tracker. load keeps a weak reference to the ad object. onAdLoaded and onActivityDisplayed
 * send named events for the ad object, the activity and that reference through dispatchEvent. The
 * reference is also the fallback payload for player data when no SurfaceView is found, and show
 * drops it.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ad.util.ResultMapper;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class ChartboostRewardedAdapter2 extends BaseAdController {

    /**
     * Set in load and dropped in show, so between show and the next load the dispatches based on
     * the view are skipped.
     */
    public WeakReference<Object> viewRef;
    public RewardedConfig adapterConfig;

    public ChartboostRewardedAdapter2(@NonNull AdNetworkParams params) {
        super(params, buildAdapterConfig(params), false);
        // Must run before any dispatchEvent call, since dispatchEvent dereferences adapterConfig
        // and would throw NullPointerException while it is null.
        loadAdapterConfig();
        initAd(params.getAdView(), params.getMediatorExtraData(), null, null);
    }

    @NonNull
    public static AdFlowManager buildAdapterConfig(AdNetworkParams params) {
        return new AdFlowManager(
                new FeaturesParams(
                        params.getEventBus(),
                        params.getScope(),
                        AdSdk.CHARTBOOST,
                        JsonUtilsKt.toList("com.chartboost.sdk.view.CBImpressionActivity", "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"),
                        AdFormat.REWARDED,
                        params.getMediatorExtraData().getMediationSdk(),
                        params.getMediatorExtraData().getAdUnitId(),
                        buildPlayerConfig(params),
                        null
                )
        );
    }

    /**
     * Builds the player tracker for MRAID rewarded content and passes it both the default and the
     * main coroutine dispatchers.
     */
    public static AdListener4 buildPlayerConfig(AdNetworkParams params) {
        return new ExoPlayerMuteTracker(
                new PlayerParams(
                        AdSdk.CHARTBOOST,
                        AdFormat.REWARDED,
                        AdDataType.MRAID,
                        params.getScope(),
                        AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                        kotlinx.coroutines.Dispatchers.getDefault(),
                        kotlinx.coroutines.Dispatchers.getMain(),
                        null,
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void initAdInstance(Object adValue, @NonNull AdInfo2 adInfo) {
        // A failure while building ChartboostAd is only logged, and adController keeps its
        // previous value.
        try {
            // The network params' ad object is cast to BaseAdAdapter3; any other type throws
            // ClassCastException, which the catch logs.
            adController = new ChartboostAd(adValue, getAdExtraList(), adInfo, null, (BaseAdAdapter3) getNetworkParams().getAdObject(), getEventBus());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public void load(Object adObj) {
        viewRef = new WeakReference<>(adObj);
        super.load(adObj);
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // The event for the activity is sent first, then player data is published, and last the
        // same event is sent for the stored ad object if it is still reachable.
        dispatchEvent(activity, "onAdDisplayed", null);
        findSurfaceView(activity);
        if (viewRef != null && viewRef.get() != null) {
            dispatchEvent(viewRef.get(), "onAdDisplayed", null);
        }
    }

    @Override
    public void clearListener() {
        loadAdapterConfig();
    }

    public final void findSurfaceView(Activity activity) {
        // Searches the activity for a view by the SurfaceView class name. A found view is used as
        // the payload of ON_AD_PLAYER_DATA_READY ahead of the stored reference, and nothing is
        // published when both are missing.
        View foundView = ViewFinder.findView(activity, new String[]{"android.view.SurfaceView"});
        if (foundView != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, foundView);
        } else if (viewRef != null && viewRef.get() != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, viewRef.get());
        }
    }

    @Override
    public void onAdLoaded(Object adObj) {
        super.onAdLoaded(adObj);
        dispatchEvent(adObj, "onAdLoaded", new ad.util.MultiCallback(this, 1));
    }

    public final void dispatchEvent(Object adObj, String event, @Nullable WebViewCallback callback) {
        // The md value is chosen for the controller's mediator SDK and the rewarded format. A
        // non-null callback is wrapped in a ResultMapper before it reaches the extractor; a null
        // one stays null.
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.CHARTBOOST_REWARDED_WEBVIEW,
                adObj,
                adapterConfig.getMdConfig().getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED),
                verifier,
                ChartboostRewardedAdapter2.class,
                event,
                callback == null ? null : new ResultMapper(callback, 2)
        ));
    }

    public final Unit onWebViewReady(@Nullable WebView webView) {
        // Only a missing web view triggers the not-verified report, and only when the params carry
        // callbacks. Unit.INSTANCE is returned so the method fits a Kotlin function type.
        if (webView == null) {
            if (getNetworkParams().getCallbacks() != null) {
                getNetworkParams().getCallbacks().onAdNotVerified(
                        getNetworkParams().getMediatorExtraData().getPlacementId(),
                        AdFormat.REWARDED,
                        AdSdk.CHARTBOOST,
                        getNetworkParams().getMediatorExtraData().getAdUnitId(),
                        DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                        getNetworkParams().getListener()
                );
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void show() {
        super.show();
        if (viewRef != null) {
            // With the reference gone, a later onActivityDisplayed publishes player data only if a
            // SurfaceView is found in the activity.
            viewRef.clear();
            viewRef = null;
        }
    }

    public final void loadAdapterConfig() {
        adapterConfig = (RewardedConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    /**
     * Receives the extracted web view, which may be null, and returns Unit so it can be used as a
     * Kotlin function.
     */
    @FunctionalInterface
    public interface WebViewCallback {

        Unit onViewReady(@Nullable WebView webView);
    }
}
