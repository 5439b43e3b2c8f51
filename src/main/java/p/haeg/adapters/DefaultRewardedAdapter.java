package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Mintegral's rewarded ad, the rewarded twin of MintegralInterstitialAdapter: the features watch
 * Mintegral's two reward player activities, and the ad is held by a MintegralRewardedAdapter2
 * built with the Mintegral rewarded config.
 */
public class DefaultRewardedAdapter extends BaseAdapter2 {
    public static final List<String> PLAYER_ACTIVITIES = Arrays.asList(
            "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
            "com.mbridge.msdk.newreward.player.MBRewardVideoActivity");

    public RewardedAdConfig2 adConfig;

    public DefaultRewardedAdapter(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(new FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                AdSdk.MINTEGRAL,
                PLAYER_ACTIVITIES,
                AdFormat.REWARDED,
                adNetworkParams.getMediatorExtraData().getMediationSdk(),
                adNetworkParams.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null
        )), false);
        // adConfig is assigned before handleAdData, which builds adInstance with it.
        this.adConfig = (RewardedAdConfig2) AdapterManager.defaultInstance().getAdapter(AdSdk.MINTEGRAL, AdFormat.REWARDED);
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null);
    }

    @Override
    public void applyAdInfo(Object adObjectArg, AdInfo2 adInfoArg) {
        this.adInstance = new MintegralRewardedAdapter2(
                adObjectArg,
                PLAYER_ACTIVITIES,
                adInfoArg,
                adConfig,
                getEventDispatcher()
        );
    }

    @Nullable
    @Override
    public Object extractAdObject(@Nullable Object ad, @Nullable String adPlacementId) {
        return ad;
    }

    @Nullable
    @Override
    public Object toAdObject(@Nullable Object ad) {
        // As for the interstitial, the ad object comes from the mediator extras.
        return getAdNetworkParams().getMediatorExtraData().getAdObject();
    }

    @Nullable
    @Override
    public JSONObject parseAdData(@NonNull Object ad) {
        AdHolder holder = adInstance.getAdHolder();
        if (holder == null) return null;
        Object data = holder.getData();
        return data != null ? (JSONObject) data : null;
    }
}
