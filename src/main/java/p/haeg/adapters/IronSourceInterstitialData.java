/*
 * Pulls the first bid out of an IronSource interstitial's server data and exposes its creative id
 * and video markup. setAdRef does the parsing: it picks the server data source by mediation SDK,
 * URL-decodes the adMarkup field and reads the first bid of the first seat. parseVideoSource then
 * looks for MRAID markup and switches dataType to MRAID when it finds some. load clears the parsed
 * fields and destroys adInstance, and clear reloads the adapter config.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.utils.IronSourceAES;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class IronSourceInterstitialData extends BaseAdAdapter3<Object> {
    public JSONObject bidJson;
    public String creativeId = null;
    public String videoMarkup = null;
    public IronSourceAdapterConfig config;
    public AdDataType dataType = AdDataType.JSON;
    public AdNetworkParams adInstance;

    public IronSourceInterstitialData(IronSourceAdapterConfig config, AdNetworkParams adInstance) {
        this.config = config;
        this.adInstance = adInstance;
    }

    @Override
    public void setAdRef(@NonNull WeakReference<Object> adRef) {
        // Parsing happens only while bidJson is null. A failed parse leaves it null, so the next
        // call tries again.
        if (bidJson == null) {
            try {
                // IronSource and LevelPlay mediation read the data from the session, and any other
                // mediator goes through fetchServerData. A null result makes the optString call
                // below throw, and the catch logs it.
                JSONObject serverData = adInstance.getMediatorExtraData().getMediationSdk() == AdSdk.IRONSOURCE || adInstance.getMediatorExtraData().getMediationSdk() == AdSdk.LEVELPLAY ? getServerDataFromSession() : fetchServerData(adRef);
                // A missing adMarkup field gives an empty string, which skips parsing.
                String adMarkup = URLDecoder.decode(serverData.optString("adMarkup"), "utf-8");
                if (!TextUtils.isEmpty(adMarkup)) {
                    JSONObject ad = new JSONObject(adMarkup);
                    // The seat bid comes as an array of seats, of which the first is read, or as one object.
                    JSONArray seatBids = ad.optJSONArray("seatbid");
                    JSONObject seatBid = seatBids != null ? seatBids.optJSONObject(0) : ad.optJSONObject("seatbid");
                    if (seatBid != null && seatBid.has("bid")) {
                        JSONArray bidArray = seatBid.getJSONArray("bid");
                        if (bidArray.length() > 0) {
                            bidJson = bidArray.getJSONObject(0);
                            // The creativeId key wins over crid when both exist. When neither
                            // exists, optString gives an empty string.
                            creativeId = bidJson.has("creativeId") ? bidJson.optString("creativeId") : bidJson.optString("crid");
                            parseVideoSource();
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.log(e);
            }
        }
    }

    public final JSONObject fetchServerData(WeakReference<Object> adRef) {
        try {
            // Formats the configured key with the placement id and asks AdMarkupFetcher for the
            // value, which must be a JSON object string. Any failure is logged and gives null.
            int md = config.getExtractionConfig().getActualMd(adInstance.getMediatorExtraData().getMediationSdk(), adInstance.getMediatorExtraData().getAdFormat());
            AdapterWrapper<String> serverData = AdMarkupFetcher.fetch(AdObjectType.IRONSOURCE_INTERSTITIAL_CID,
                    adRef.get(),
                    String.format(config.getExtractionConfig().getKey(), adInstance.getMediatorExtraData().getPlacementId()),
                    md);
            return new JSONObject(serverData.getValue());
        } catch (Exception e) {
            SdkLogger.log(e);
            return null;
        }
    }

    @Nullable
    @Override
    public String getPrebidValue(@Nullable Object attachedObject) {
        return videoMarkup;
    }

    @Override
    public void clear() {
        loadConfig();
    }

    public final void loadConfig() {
        config = (IronSourceAdapterConfig) AdapterManager.defaultInstance().getAdapter(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

    @NonNull
    @Override
    public AdDataType getDataType() {
        return dataType;
    }

    @NonNull
    @Override
    public AdCreativeType getFormat() {
        return AdCreativeType.UNKNOWN;
    }

    @NonNull
    @Override
    public String getSdkName() {
        // Returns the parsed creative id, or an empty string when none was read.
        return TextUtils.isEmpty(creativeId) ? "" : creativeId;
    }

    @Nullable
    @Override
    public AdType getAdFormatInfo() {
        return AdType.INTERSTITIAL_AD_JSON;
    }

    @Override
    public Object getData() {
        return bidJson;
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return videoMarkup;
    }

    @Nullable
    @Override
    public String getAdMarkupString() {
        return null;
    }

    @Override
    public void load() {
        // Resetting bidJson lets the next setAdRef parse again.
        bidJson = null;
        creativeId = null;
        videoMarkup = null;
        if (adInstance != null) {
            adInstance.destroy();
        }
        adInstance = null;
    }

    public final JSONObject getServerDataFromSession() {
        // Tries the session's server data as plain JSON, then as AES-encrypted compressed data,
        // then as Base64 in parseServerData, and last scans every AdData object through
        // getFallbackServerData.
        AdData data = ReflectionUtils.findObject(AdObjectType.IRONSOURCE_INTERSTITIAL_DATA, AdData.class, IronSourceReflector.getInstance().getStats(), 3);
        // Server data may be plain JSON, encrypted and compressed, or Base64 encoded
        try {
            return new JSONObject(data.getServerData());
        } catch (Exception e) {
            try {
                return new JSONObject(IronSourceAES.decryptAndDecompress(data.getServerData()));
            } catch (Exception e2) {
                SdkLogger.log(e2);
                return parseServerData(data);
            }
        }
    }

    public final JSONObject parseServerData(AdData data) {
        try {
            // Decodes the Base64 to UTF-8 text before parsing. On failure it falls back to the
            // scan.
            return new JSONObject(new String(Base64.decode(data.getServerData(), Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (Exception e2) {
            SdkLogger.log(e2);
            return getFallbackServerData();
        }
    }

    public final void parseVideoSource() {
        try {
            // If any level is missing, optJSONObject returns null and the next call throws. The
            // error is logged, and videoMarkup and dataType stay as they were.
            videoMarkup = bidJson
                    .optJSONObject("ext")
                    .optJSONObject("videoData")
                    .optJSONObject("videoSource")
                    .optString("mraid");
            if (!TextUtils.isEmpty(videoMarkup)) {
                dataType = AdDataType.MRAID;
            }
        } catch (Exception e) {
            SdkLogger.log(e);
        }
    }

    public final JSONObject getFallbackServerData() {
        // Takes the first ad data entry whose server data can be parsed
        for (AdData data : ReflectionUtils.findObjects(AdData.class, IronSourceReflector.getInstance().getStats(), 3)) {
            if (TextUtils.isEmpty(data.getServerData())) {
                continue;
            }
            try {
                return new JSONObject(data.getServerData());
            } catch (Exception e) {
                try {
                    return new JSONObject(IronSourceAES.decryptAndDecompress(data.getServerData()));
                } catch (Exception e2) {
                    SdkLogger.log(e2);
                }
            }
        }
        return null;
    }
}
