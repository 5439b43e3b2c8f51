/*
 * Tracks a Mintegral interstitial. The constructor prepares force-close subscriptions, loads
 * MintegralAdConfig from AdapterManager and passes the ad to handleAdData. extractAdObject
 * subscribes those listeners and watches the ad for a WebView field to bind; show() unsubscribes
 * them. When a force-close event fires, tryForceClose finds the SDK's InterVideoOutListener inside
 * the ad activity by reflection and calls its onAdClose. It picks the two- or three-argument form
 * by comparing the installed SDK version. Parsed ad data comes from the controller's AdHolder as a
 * JSONObject.
 */
package p.haeg.adapters;

import android.app.Activity;
import android.os.BaseBundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class MintegralInterstitialAdapter extends BaseAdapter2 {
    public MintegralAdConfig adConfig;
    /**
     * Force-close subscriptions, filled once in the constructor and only when the mediator is MAX;
     * otherwise the list stays empty.
     */
    public final List<EventBusParams<?>> listeners = new ArrayList<>();

    public MintegralInterstitialAdapter(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, buildAdInfo(adNetworkParams), false);
        registerListeners();
        // adConfig is assigned before handleAdData, so anything handleAdData triggers can read it.
        initMediator();
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null);
    }

    public static AdFlowManager buildAdInfo(AdNetworkParams params) {
        FeaturesParams adInfoParams = new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.MINTEGRAL,
                JsonUtilsKt.toList("com.mbridge.msdk.reward.player.MBRewardVideoActivity",
                        "com.mbridge.msdk.newreward.player.MBRewardVideoActivity"),
                AdFormat.INTERSTITIAL,
                params.getMediatorExtraData().getMediationSdk(),
                params.getMediatorExtraData().getAdUnitId(),
                buildPlayerConfig(params),
                null
        );
        return new AdFlowManager(adInfoParams);
    }

    public static AdListener4 buildPlayerConfig(AdNetworkParams params) {
        PlayerParams playerParams = new PlayerParams(
                AdSdk.MINTEGRAL,
                AdFormat.INTERSTITIAL,
                AdDataType.JSON,
                params.getScope(),
                AdObjectType.MINTEGRAL_INTERSTITIAL_PLAYER,
                kotlinx.coroutines.Dispatchers.getDefault(),
                kotlinx.coroutines.Dispatchers.getMain(),
                AdObjectType.MINTEGRAL_INTERSTITIAL_PLAYER.toString(),
                PlayerConfigOwner.AD,
                null
        );
        return new ExoPlayerAdHandler(playerParams);
    }

    @Override
    public void onAdDisplayed(@Nullable Object activity) {
        super.onAdDisplayed(activity);
        if (activity != null) {
            // The activity is published as ON_AD_PLAYER_DATA_READY only when it is non-null, so
            // subscribers never receive a null.
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, activity);
        }
    }

    @Override
    public void applyAdInfo(Object adObjectArg, AdInfo2 adInfoArg) {
        // adConfig must already be assigned here, because it is passed to the controller as it
        // stands.
        this.adInstance = new MintegralInterstitialAdController(
                adObjectArg,
                getAdExtraList(),
                adInfoArg,
                adConfig,
                getEventDispatcher()
        );
    }

    @Nullable
    @Override
    public Object extractAdObject(@Nullable Object ad, @Nullable String adPlacementId) {
        // The force-close subscriptions added here stay in place until show() removes them.
        getEventDispatcher().subscribeAll(listeners);
        // Watches the ad for a WebView field located through the JSON config's md and hands any
        // view found to eventDispatcher2.bindView; the ad itself is returned unchanged.
        ReflectionUtils.observeField(
                AdObjectType.MINTEGRAL_INTERSTITIAL_JSON_WEBVIEW,
                WebView.class,
                ad,
                adConfig.getJsonConfig().getJsonMD(),
                eventDispatcher2::bindView
        );
        return ad;
    }

    @Override
    public void load(@Nullable Object ad) {
        super.load(ad);
    }

    @Override
    public void show() {
        getEventDispatcher().unsubscribeAll(listeners);
        super.show();
    }

    /**
     * Returns Unit so it can serve as the event callback. It does nothing without a mediator
     * bundle or adConfig. It also returns early, after logMissingClass, if either Mintegral class
     * used below is missing at runtime, since touching a missing class would throw
     * NoClassDefFoundError.
     */
    public final Unit tryForceClose(Activity adActivity) {
        AdNetworkParams networkLoadData = getAdNetworkParams();
        BaseBundle extraInfo = networkLoadData.getMediatorExtraData().getBundle();
        Unit completed = Unit.INSTANCE;
        if (extraInfo != null && adConfig != null) {
            if (!ClassUtils.isClassAvailable("com.mbridge.msdk.videocommon.listener.InterVideoOutListener")) {
                logMissingClass("com.mbridge.msdk.videocommon.listener.InterVideoOutListener");
                return completed;
            }
            if (!ClassUtils.isClassAvailable("com.mbridge.msdk.out.MBridgeIds")) {
                logMissingClass("com.mbridge.msdk.out.MBridgeIds");
                return completed;
            }
            RefStringConfigAdNetworksDetails config = adConfig.getForceCloseDetails();
            // The listener is looked up among the activity's fields using the force-close md, and
            // the placement id is read from the bundle under the config's key.
            InterVideoOutListener rewardVideoListener = ReflectionUtils.findField(
                    AdObjectType.MINTEGRAL_INTERSTITIAL_FORCE_CLOSE_INTERFACE,
                    InterVideoOutListener.class,
                    adActivity,
                    config.getMd()
            );
            if (rewardVideoListener != null) {
                try {
                    // Any failure while reading the id or dispatching the close is swallowed, so
                    // the event handler returns normally.
                    String placementId = extraInfo.getString(config.getKey());
                    dispatchAdClose(rewardVideoListener, placementId);
                } catch (Exception ignored) {
                }
            }
        }
        return completed;
    }

    public final void logMissingClass(String className) {
    }

    public final void dispatchAdClose(InterVideoOutListener rewardVideoListener, String placementId) {
        // RewardInfo is checked here because both onAdClose signatures looked up below include it.
        if (!ClassUtils.isClassAvailable("com.mbridge.msdk.out.RewardInfo")) {
            logMissingClass("com.mbridge.msdk.out.RewardInfo");
            return;
        }
        // Newer SDK versions dropped the String parameter from onAdClose
        if (AdUtils.INSTANCE.compareVersions(MintegralAdapter.Companion.readVersion(), "16.5.91") > 0) {
            invokeAdCloseAsync(rewardVideoListener, placementId);
        } else {
            invokeAdCloseDirect(rewardVideoListener, placementId);
        }
    }

    public final void invokeAdCloseDirect(InterVideoOutListener rewardVideoListener, String placementId) {
        try {
            Method adCloseMethod = rewardVideoListener.getClass().getMethod(
                    "onAdClose",
                    String.class,
                    MBridgeIds.class,
                    RewardInfo.class
            );
            // Both MBridgeIds fields take the placement id, and RewardInfo is passed as null.
            adCloseMethod.invoke(rewardVideoListener, "", new MBridgeIds(placementId, placementId), null);
        } catch (Exception exception) {
            SdkLogger.logException(exception);
        }
    }

    public final void invokeAdCloseAsync(InterVideoOutListener rewardVideoListener, String placementId) {
        try {
            Method adCloseMethod = rewardVideoListener.getClass().getMethod(
                    "onAdClose",
                    MBridgeIds.class,
                    RewardInfo.class
            );
            // getMethod runs right away, so a missing two-argument onAdClose is logged
            // immediately; only the invocation is handed to ClassUtils.runTask.
            ClassUtils.runTask(() -> invokeAdClose(adCloseMethod, rewardVideoListener, placementId));
        } catch (Exception exception) {
            SdkLogger.logException(exception);
        }
    }

    /**
     * Exceptions from the invoke are caught here, inside the task, instead of reaching the code
     * that scheduled it.
     */
    public static void invokeAdClose(Method adCloseMethod, InterVideoOutListener rewardVideoListener, String placementId) {
        try {
            adCloseMethod.invoke(rewardVideoListener, new MBridgeIds(placementId, placementId), null);
        } catch (Exception exception) {
            SdkLogger.logException(exception);
        }
    }

    @Nullable
    @Override
    public Object toAdObject(@Nullable Object ad) {
        // Ignores the argument and returns the ad object held in the mediator extra data.
        return getAdNetworkParams().getMediatorExtraData().getAdObject();
    }

    @Nullable
    @Override
    public JSONObject parseAdData(@NonNull Object ad) {
        // Returns null when the controller has no holder or the holder has no data; otherwise the
        // data is cast to JSONObject.
        AdHolder el = adInstance.getAdHolder();
        if (el == null) return null;
        Object data = el.getData();
        return data != null ? (JSONObject) data : null;
    }

    public final void initMediator() {
        this.adConfig = (MintegralAdConfig) AdapterManager.defaultInstance().getAdapter(
                AdSdk.MINTEGRAL,
                AdFormat.INTERSTITIAL
        );
    }

    public final void registerListeners() {
        // Force-close handling is wired only when mediation is MAX. Both the time-limit event and
        // the click-threshold event route to tryForceClose.
        if (getAdNetworkParams().getMediatorExtraData().getMediationSdk() == AdSdk.MAX) {
            listeners.add(new EventBusParams<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::tryForceClose));
            listeners.add(new EventBusParams<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::tryForceClose));
        }
    }
}
