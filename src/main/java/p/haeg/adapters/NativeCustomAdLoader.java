/*
 * Handles a loaded AdMob/GAM native custom-format ad. onLoad wraps the ad in ad info, reports it
 * and asks AdNetworkSelector for a request. It then takes the parser and ad config from the
 * request's view model, or builds a NativeAdParser and a GamNativeAd when there is no view model.
 * Finally it picks the viewability enricher from the parser.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import org.json.JSONObject;

public class NativeCustomAdLoader extends AbstractAdLoader<NativeCustomFormatAd> {

    public final AdSdk sdk;
    public final AdmobGamNativeAdReflectionIds mediationResolver;

    public NativeCustomAdLoader(@NonNull MediationParams mediationParams, @NonNull AdmobGamNativeAdReflectionIds mediationResolver) {
        super(mediationParams);
        sdk = mediationParams.getMediationSdk();
        this.mediationResolver = mediationResolver;
        adUnit = mediationParams.getAdUnit();
    }

    @Override
    public void onLoad(@NonNull NativeCustomFormatAd loadedAd) {
        AdInfo2 adData = new AdInfo2(sdk, loadedAd, AdFormat.NATIVE, adUnit);
        AdResponseReporter.report(loadedAd, adData, "AdMobAdapter");
        currentRequest = AdNetworkSelector.INSTANCE.resolveAdapter(createRequest(loadedAd, adData, "AdMobAdapter"));
        // Returns early when the selector gives no usable request, which leaves the parser, config
        // and viewability unchanged.
        if (isNullRequest(currentRequest, "AdMobAdapter")) {
            return;
        }
        AdapterPair adapters = currentRequest.getViewModel();
        if (adapters != null) {
            configParser = adapters.getAdapter();
            adConfig = adapters.getCallback();
        } else {
            configParser = new NativeAdParser();
            adConfig = new GamNativeAd(sdk, adData, mediationResolver);
        }

        if (configParser != null) {
            AdEventListener2 enricher = configParser.getAdData();
            // The parser's own enricher is preferred, and a VastClickEnricher is used only when
            // the parser supplies none.
            if (enricher != null) {
                viewability = enricher;
                return;
            }
            viewability = new VastClickEnricher();
        }
    }

    @Override
    public AdParams buildRequest(@NonNull NativeCustomFormatAd loadedAd, @Nullable JSONObject adConfig) {
        // Builds the request from the ad config's SDK alone and ignores both arguments, so onLoad
        // must already have set this.adConfig.
        return new AdParams((String) null, this.adConfig.getAdSdk());
    }


    @Nullable
    @Override
    public Object getAdView() {
        return null;
    }
}
