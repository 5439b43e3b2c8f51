/*
 * Loads Mintegral native campaigns: buildRequest derives AdParams from the campaign unit id and
 * the configured SDK, and onLoad resolves an adapter through AdNetworkSelector, then takes the
 * data provider and ad config from its view model. Without a view model it falls back to a
 * DefaultAdDataProvider and MintegralNativeData built from the campaign.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.json.JSONObject;

/**
 * Loader for Mintegral native campaigns; getAdView always returns null.
 */
public class MintegralNativeWrapper extends AbstractAdLoader<CampaignEx> {

    public MintegralNativeWrapper(@NonNull MediationParams params) {
        super(params);
        this.configParser = new DefaultAdDataProvider();
    }
    @Override
    public AdParams buildRequest(@NonNull CampaignEx campaign, @Nullable JSONObject metaInfo) {
        // adConfig here is whatever onLoad last installed, so results depend on call order.
        return new AdParams(
                campaign.getCampaignUnitId(),
                adConfig.getAdSdk()
        );
    }

    @Override
    @Nullable
    public Object getAdView() {
        return null;
    }

    @Override
    public void onLoad(@NonNull CampaignEx campaign) {
        AdInfo2 info = new AdInfo2(AdSdk.MINTEGRAL, campaign, AdFormat.NATIVE, campaign.getCampaignUnitId());

        AdNetworkParams request = createRequest(campaign, info, "mintegral");

        currentRequest = AdNetworkSelector.INSTANCE.resolveAdapter(request);

        // When resolution yields no request, configParser and adConfig keep their earlier values.
        if (isNullRequest(currentRequest, "mintegral")) return;

        AdapterPair pair = currentRequest.getViewModel();
        if (pair != null) {
            this.configParser = pair.getAdapter();
            this.adConfig = pair.getCallback();
        } else {
            this.configParser = new DefaultAdDataProvider();
            // The fallback builds a second AdInfo2 with the same values rather than reusing info.
            this.adConfig = new MintegralNativeData(campaign, new AdInfo2(AdSdk.MINTEGRAL, campaign, AdFormat.NATIVE, campaign.getCampaignUnitId()));
        }
    }


}
