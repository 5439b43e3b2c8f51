/*
 * Connects a Chartboost rewarded ad to the shared adapter flow. The flow manager watches the
 * Chartboost impression and embedded-browser activities with an ExoPlayer mute tracker. The
 * rewarded config is loaded before handleAdData. trackEvent sends an object with the JSON md
 * config to the webview extractor, once at load as "onAdLoaded" and once from toAdObject as
 * "onAdDisplayedExcludeData". The ad object comes from the network params' holder, not from the
 * data passed in, and parseAdData reads that holder's data as JSON.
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

import org.json.JSONObject;

public class ChartboostRewardedAdapter extends BaseAdapter2 {

    public RewardedConfig config;

    public ChartboostRewardedAdapter(@NonNull AdNetworkParams params) {
        super(params, createAdInfo(params), false);
        // Config must be loaded before handleAdData, because trackEvent reads it without a null
        // check.
        loadConfig();
        handleAdData(params.getAdView(), params.getMediatorExtraData(), null);
    }

    public final void loadConfig() {
        // The registry entry for CHARTBOOST and REWARDED must be a RewardedConfig, or this cast
        // throws.
        config = (RewardedConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }

    public final void trackEvent(Object object, String eventName) {
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.CHARTBOOST_REWARDED_JSON_WEBVIEW,
                object,
                config.getMdConfig().getJsonMD(),
                eventDispatcher2,
                ChartboostRewardedAdapter.class,
                eventName,
                null
        ));
    }

    public static AdFlowManager createAdInfo(AdNetworkParams params) {
        return new AdFlowManager(new FeaturesParams(
                params.getEventBus(),
                params.getScope(),
                AdSdk.CHARTBOOST,
                JsonUtilsKt.toList(
                        "com.chartboost.sdk.view.CBImpressionActivity",
                        "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"
                ),
                AdFormat.REWARDED,
                params.getMediatorExtraData().getMediationSdk(),
                params.getMediatorExtraData().getAdUnitId(),
                createRequestParams(params),
                null));
    }

    public static AdListener4 createRequestParams(AdNetworkParams params) {
        return new ExoPlayerMuteTracker(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.JSON,
                params.getScope(),
                AdObjectType.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                kotlinx.coroutines.Dispatchers.getDefault(),
                kotlinx.coroutines.Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null));
    }

    @Override
    public void applyAdInfo(Object adObject, AdInfo2 adInfo2) {
        try {
            // Any failure, including a holder that is not a BaseAdAdapter3, is only logged and
            // leaves adInstance unchanged.
            adInstance = new ChartboostAd(adObject, getAdExtraList(), adInfo2, AdType.REWARDED_AD_JSON, (BaseAdAdapter3) getNetworkParams().getAdObject(), getEventBus());
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    @Nullable
    public Object extractAdObject(@Nullable Object data, @Nullable String className) {
        // Both arguments are ignored; the result is whatever data the params' holder carries, or
        // null when there is no holder.
        AdHolder<?> holder = getNetworkParams().getAdObject();
        if (holder != null) {
            return holder.getData();
        }
        return null;
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // Only a SurfaceView is searched for as the player view for this network.
        View target = ViewFinder.findView(activity, new String[]{"android.view.SurfaceView"});
        if (target != null) {
            getEventBus().publish(AdEvent2.ON_AD_PLAYER_DATA_READY, target);
        }
    }

    @Override
    public @Nullable JSONObject parseAdData(@NonNull Object value) {
        // adInstance must already be set; holder data that is not a JSONObject throws
        // ClassCastException.
        AdHolder<?> holder = this.adInstance.getAdHolder();
        Object adData = holder != null ? holder.getData() : null;
        if (adData != null) {
            return (JSONObject) adData;
        }
        return null;
    }

    @Override
    public @Nullable Object toAdObject(@Nullable Object value) {
        // Always returns null; the value is used only to emit the display event.
        trackEvent(value, "onAdDisplayedExcludeData");
        return null;
    }

    @Override
    public void onAdLoaded(@Nullable Object adDataRaw) {
        super.onAdLoaded(adDataRaw);
        // The raw load data is reported only after the base class has handled the load.
        trackEvent(adDataRaw, "onAdLoaded");
    }
}
