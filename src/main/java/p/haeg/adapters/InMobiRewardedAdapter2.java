/*
 * Connects an InMobi rewarded ad, shown in InMobiAdActivity, with a no-op callback. The
 * constructor loads the rewarded config and then starts initAd with the HTML rewarded type;
 * initAdInstance builds the InMobi controller around the network params' ad holder. After each
 * load, ReflectionUtils looks inside the raw ad data for a WebView, using the generic config's md
 * for the mediator and a listener bound to verifier. clearListener only reloads the config.
 */
package p.haeg.adapters;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Objects;

public class InMobiRewardedAdapter2 extends BaseAdController {

    public RewardedAdConfig3 adConfig;

    public InMobiRewardedAdapter2(@NonNull AdNetworkParams params) {
        super(params, new AdFlowManager(new FeaturesParams(
                        params.getEventBus(),
                        params.getScope(),
                        AdSdk.INMOBI,
                        JsonUtilsKt.toList(
                                "com.inmobi.ads.rendering.InMobiAdActivity"
                        ),
                        AdFormat.REWARDED,
                        params.getMediatorExtraData().getMediationSdk(),
                        params.getMediatorExtraData().getAdUnitId(),
                        new NoOpCallback(),
                        null)),
                false);
        // Config is loaded before initAd because onAdLoaded reads adConfig without a null
        // check.
        loadConfig();
        initAd(params.getAdView(), params.getMediatorExtraData(), AdType.REWARDED_AD_HTML, null);
    }

    @Override
    public void onAdLoaded(Object adDataRaw) {
        super.onAdLoaded(adDataRaw);

        // verifier must be non-null here; otherwise requireNonNull throws a NullPointerException
        // after the base onAdLoaded has already run.
        ReflectionUtils.findView(
                AdObjectType.INMOBI_REWARDED_WEBVIEW,
                WebView.class,
                adDataRaw,
                adConfig.getGenericConfig().getActualMd(adController.getMediatorSdk(), AdFormat.REWARDED),
                new AdCallbacks.WebViewListener(Objects.requireNonNull(verifier), 0));
    }

    public final void loadConfig() {
        // The registry entry for INMOBI and REWARDED must be a RewardedAdConfig3, or this cast
        // throws.
        adConfig = (RewardedAdConfig3) AdapterManager.defaultInstance().getAdapter(AdSdk.INMOBI, AdFormat.REWARDED);
    }

    @Override
    public void initAdInstance(Object adObject, AdInfo2 adInfo2) {
        // The holder is cast to BaseAdAdapter3, so for this network it must be of that type.
        adController = new InMobiRewardedAdapter(adObject, getAdExtraList(), adInfo2, getEventBus(), (BaseAdAdapter3) getNetworkParams().getAdObject());
    }

    @Override
    public void clearListener() {
        // The only effect is reading the config from AdapterManager again.
        loadConfig();
    }
}
