/*
 * Parses the "interstitial" section of a JSON config into six Gson-mapped detail objects under the
 * keys "wv", "ba", "raw", "cid", "lat" and "res". The constructor takes that section from the
 * given object. It keeps an empty JSONObject when the input is null or lacks an object under that
 * key, then parseAll fills every field. Each parse method falls back to a default-constructed
 * details object when its key is absent or not an object, so a missing key never leaves a field
 * unset. For example, {"interstitial":{"wv":{}}} maps webViewConfig from "{}" and gives the other
 * five their defaults.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public class InterstitialConfig5 {

    /**
     * The empty default lets every parse method call optJSONObject without a null check.
     */
    public JSONObject interstitialJson = new JSONObject();
    public final Gson gson = Strings.createGson();

    public RefGenericConfigAdNetworksDetails resourceConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefStringConfigAdNetworksDetails campaignConfig;
    public RefStringConfigAdNetworksDetails latencyConfig;
    public RefGenericConfigAdNetworksDetails bidAdapterConfig;

    public InterstitialConfig5(@Nullable JSONObject res) {
        if (res != null) {
            // optJSONObject returns null both for a missing key and for a non-object value such as
            // a string, so either case keeps the empty default.
            if (res.optJSONObject("interstitial") != null) {
                interstitialJson = res.optJSONObject("interstitial");
            }
        }
        parseAll();
    }

    public final void parseWebViewConfig() {
        JSONObject dist = interstitialJson.optJSONObject("wv");
        if (dist == null) {
            this.webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            // The sub-object is turned back into a string for Gson. A value whose shape does not
            // fit the class can make Gson throw, and that error escapes the constructor.
            this.webViewConfig = gson.fromJson(dist.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public void parseBidConfig() {
        JSONObject bid = interstitialJson.optJSONObject("ba");
        if (bid == null) {
            this.bidAdapterConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.bidAdapterConfig = gson.fromJson(bid.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseLatencyConfig() {
        JSONObject distribution = interstitialJson.optJSONObject("lat");
        if (distribution == null) {
            this.latencyConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.latencyConfig = gson.fromJson(distribution.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseCampaignConfig() {
        JSONObject distribution = interstitialJson.optJSONObject("cid");
        if (distribution == null) {
            this.campaignConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.campaignConfig = gson.fromJson(distribution.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseRawConfig() {
        JSONObject distribution = interstitialJson.optJSONObject("raw");
        if (distribution == null) {
            this.rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.rawConfig = gson.fromJson(distribution.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseResourceConfig() {
        JSONObject resource = interstitialJson.optJSONObject("res");
        if (resource == null) {
            this.resourceConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.resourceConfig = gson.fromJson(resource.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each parse method reads only interstitialJson and writes only its own field, so the call
     * order does not change the result.
     */
    public final void parseAll() {
        parseWebViewConfig();
        parseBidConfig();
        parseRawConfig();
        parseCampaignConfig();
        parseLatencyConfig();
        parseResourceConfig();
    }
}
