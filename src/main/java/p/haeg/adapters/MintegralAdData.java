/*
 * Holds creative data pulled from a Mintegral CampaignEx. setAdRef finds the campaign, either the
 * passed object itself or one located by reflection inside it. It then copies the campaign's HTML,
 * id and request id, plus a JSON form built with CreativeFieldExclusion. load() clears all of
 * these so the next setAdRef can capture a new campaign. The getters expose the captured values
 * under the holder's generic names, and the format is VIDEO only when the JSON has a
 * "nativeVideoTracking" key.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MintegralAdData extends BaseAdAdapter3<Object> {

    public final AdConfigBase2 adConfig;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public String adHtml;
    public String adId;
    public String requestId;
    public JSONObject nativeData;
    public final AdObjectType cacheType;
    public CampaignEx campaign;

    public MintegralAdData(AdConfigBase2 adConfig, AdSdk adSdk, AdFormat adFormat, AdObjectType type) {

        this.adConfig = adConfig;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.cacheType = type;
    }

    @Override
    public void load() {
        campaign = null;
        nativeData = null;
        requestId = null;
        adId = null;
        adHtml = null;
    }

    @Override
    public void clear() {

    }

    @NonNull
    @Override
    public AdCreativeType getFormat() {
        if (nativeData == null)
            return AdCreativeType.UNKNOWN;

        if (nativeData.has("nativeVideoTracking"))
            return AdCreativeType.VIDEO;

        return AdCreativeType.UNKNOWN;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> value) {

        // Only the first campaign is captured; later calls do nothing until load() sets campaign
        // back to null. The class check keeps CampaignEx from being touched when that class name
        // is not available.
        if (campaign == null && ClassUtils.isClassAvailable(CAMPAIGN)) {
            // Because campaign is assigned before its fields are copied, an exception partway
            // through leaves campaign set and the rest unfilled, and later calls skip extraction
            // until load().
            try {
                if (value.get() instanceof CampaignEx) {
                    campaign = (CampaignEx) value.get();
                } else {

                    // The search depth is the configured value minus two, but at least five: 10
                    // gives 8, while 4 gives 5.
                    campaign = ReflectionUtils.findInstance(cacheType, CampaignEx.class, value.get(),
                            Math.max(adConfig.getAdNetworkDetails().getActualMd(adSdk, adFormat) - 2, 5));
                }

                if (campaign != null) {
                    adHtml = campaign.getAdHtml();

                    // A creative id of zero falls back to the campaign's own id; any other value,
                    // such as 123, becomes the string "123".
                    if (campaign.getCreativeId() == 0) {
                        adId = campaign.getId();
                    } else {
                        adId = String.valueOf(campaign.getCreativeId());
                    }

                    requestId = campaign.getRequestId();
                    nativeData = JsonCompressor.toJson(campaign, new CreativeFieldExclusion());
                    resolveClickUrl();
                }
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
    }

    // Replaces a click URL that is not http(s) with the store link built from the package name.
    public final void resolveClickUrl() throws JSONException {

        if (nativeData != null) {
            String clickUrl = nativeData.optString("clickURL");

            // A missing clickURL gives an empty string from optString, which is neither http nor
            // https, so it is replaced too.
            if (!URLUtil.isHttpUrl(clickUrl) && !URLUtil.isHttpsUrl(clickUrl)) {
                String packageName = nativeData.optString("packageName");
                String playStoreUrl = AdUtils.INSTANCE.getPlayStoreUrl(packageName);

                nativeData.put("clickURL", playStoreUrl);
            }
        }
    }

    @NonNull
    @Override
    public String getSdkName() {

        return TextUtils.isEmpty(adId) ? "" : adId;
    }

    @Nullable
    @Override
    public String getPlacementId() {

        return adHtml;
    }

    @Override
    public Object getData() {

        return nativeData;
    }

    @Nullable
    @Override
    public String getAdUnitId() {

        return requestId;
    }


    private static final String CAMPAIGN = "com.mbridge.msdk.foundation.entity.CampaignEx";
}
