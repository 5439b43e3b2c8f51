/*
 * Verifies IronSource rewarded ads, whether IronSource mediates them itself or another mediator
 * loads them. The constructor builds the flow manager for the rewarded format, loads the rewarded
 * config, then hands the mediator's ad data to handleAdData. When an activity displays the ad, web
 * view extraction starts with the config's web view limits. Verification is either immediate or
 * deferred to display, depending on the mediator and on readiness.
 */
package p.haeg.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class IronSourceRewardedWrapper extends BaseAdapter2 {
    /**
     * Cast from the shared adapter registry and read by notifyDisplayed, so it must be assigned
     * before any display callback.
     */
    public RewardedConfig3 rewardedConfig;

    public IronSourceRewardedWrapper(@NonNull AdNetworkParams adNetworkParams) {
        super(adNetworkParams, new AdFlowManager(new FeaturesParams(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                AdSdk.IRONSOURCE,
                AdSdkResolver.INSTANCE.getCustomActivities(),
                AdFormat.REWARDED,
                adNetworkParams.getMediatorExtraData().getMediationSdk(),
                adNetworkParams.getMediatorExtraData().getAdUnitId(),
                new NoOpCallback(),
                null
        )), false);
        // rewardedConfig is assigned before handleAdData, so it is set by the time notifyDisplayed
        // reads its web view config.
        initRewardedConfig();
        handleAdData(adNetworkParams.getAdView(), adNetworkParams.getMediatorExtraData(), null);
    }

    @Override
    public void applyAdInfo(Object ad, AdInfo2 adData) {
        try {
            // Built from the mediator's ad object and its readiness; on any exception the error is
            // logged and adInstance keeps its previous value.
            adInstance = new IronSourceRewardedAdapter2(
                    ad,
                    getAdExtraList(),
                    adData,
                    getEventBus(),
                    (BaseAdAdapter3<Object>) getNetworkParams().getAdObject(),
                    getNetworkParams().isReady()
            );
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    @Override
    public void onActivityDisplayed(@Nullable Activity activity) {
        super.onActivityDisplayed(activity);
        // A null activity skips extraction, which needs the activity passed into its AdEvent.
        if (activity != null) {
            notifyDisplayed(activity);
        }
    }

    public final void notifyDisplayed(Activity activity) {
        // The extraction depth comes from the rewarded web view config, and results go to
        // eventDispatcher2 tagged with this class and onAdDisplayed.
        getWebViewExtractor().startExtraction(new AdEvent(
                getNetworkParams().getScope(),
                AdObjectType.IRONSOURCE_REWARDED_WEBVIEW,
                activity,
                rewardedConfig.getWebViewConfig().getJsonMD(),
                eventDispatcher2,
                IronSourceRewardedWrapper.class,
                "onAdDisplayed",
                null
        ));
    }

    @Nullable
    @Override
    public Object extractAdObject(@Nullable Object ad, @Nullable String fromMethod) {
        return ad;
    }

    @Nullable
    @Override
    public JSONObject parseAdData(@NonNull Object ad) {
        // Returns the holder's data as JSON, or null when adInstance has no holder or the holder
        // has no data.
        AdHolder holder = adInstance.getAdHolder();
        if(holder == null) return null;
        Object properties = holder.getData();
        if(properties == null) return null;
        return (JSONObject) properties;
    }

    @Nullable
    @Override
    public Object toAdObject(@Nullable Object ad) {
        return null;
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // A self-mediated IronSource ad, or an ad that is already ready, is verified without
        // waiting; any other mediator with an ad that is not ready waits for diagnosing.
        if ((getNetworkParams().getMediatorExtraData().getMediationSdk() == AdSdk.IRONSOURCE) || getNetworkParams().isReady()) {
            return VerificationStatus.DO_NOT_WAIT;
        }
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        // Exactly the waiting case from getVerificationStatus: the app's callbacks are told the ad
        // is not verified yet and will be validated on display. For example, MAX mediation with
        // isReady false reports it, while IRONSOURCE mediation never does.
        if (getNetworkParams().getCallbacks() != null && (getNetworkParams().getMediatorExtraData().getMediationSdk() != AdSdk.IRONSOURCE && !getNetworkParams().isReady())) {
            getNetworkParams().getCallbacks().onAdNotVerified(getNetworkParams().getMediatorExtraData().getAdObject(),
                    AdFormat.REWARDED,
                    AdSdk.IRONSOURCE,
                    getNetworkParams().getMediatorExtraData().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getNetworkParams().getListener());
        }
    }

    public final void initRewardedConfig() {
        this.rewardedConfig = (RewardedConfig3) AdapterManager.defaultInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.REWARDED);
    }
}
