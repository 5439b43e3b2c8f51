/*
 * Adapts a Facebook native ad. When the ad loads, it is wrapped with its format and ad unit and a
 * matching request is resolved. The resolved pair then supplies configParser and adConfig, and
 * buildRequest uses adConfig later.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeAd;

import org.json.JSONObject;

public class FacebookNativeAdapter  extends AbstractAdLoader<NativeAd> {

    public FacebookNativeAdapter(@NonNull MediationParams config) {
        super(config);
    }

    @Override
    public void onLoad(@NonNull NativeAd nativeAd) {
        AdInfo2 adInfo = new AdInfo2(AdSdk.FACEBOOK, nativeAd, AdFormat.NATIVE, adUnit);
        adInfo.setAdNetworkSdk(AdSdk.FACEBOOK);
        currentRequest = AdNetworkSelector.INSTANCE.resolveAdapter(createRequest(nativeAd,adInfo,"FacebookAdapter"));

        // On a null request the method stops here, leaving configParser and adConfig as they were.
        if (isNullRequest(currentRequest, "FacebookAdapter")) return;

        AdapterPair adapters = currentRequest.getViewModel();
        configParser = adapters.getAdapter();
        adConfig = adapters.getCallback();
    }

    /**
     * Native ads expose no view object here, so callers always get null.
     */
    @Nullable
    @Override
    public Object getAdView() {
        return null;
    }

    @Override
    public AdParams buildRequest(@NonNull NativeAd view, @Nullable JSONObject metrics) {
        // Relies on adConfig, which is only set after onLoad resolved a request.
        return new AdParams(view.getPlacementId(),adConfig.getAdSdk());
    }
}
