/*
 * Extends the parent's parsing of the "banner" partner settings with three more sections: a
 * dynamic poller config under "cid_pol" and generic configs under "a_cid" and "m_ad_v_ad_l". Each
 * section falls back to a default-constructed object when configJson is null or the key holds no
 * JSON object.
 */
package p.haeg.adapters;

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class BannerConfig extends AdNetworkConfig {
    /**
     * Declared without initializers: a field initializer runs after the superclass constructor and
     * would replace any value set while it ran.
     */
    public RefDynamicPollerConfigAdNetworksDetails cidPollerConfig;
    public RefGenericConfigAdNetworksDetails adCidConfig;
    public RefGenericConfigAdNetworksDetails adLoadConfig;

    public BannerConfig(JSONObject partnerSettings) {
        super(partnerSettings, "banner");
    }

    @Override
    public void parseConfigs() {
        // The parent's sections are parsed first, then the three banner-only ones.
        super.parseConfigs();
        parseCidPoller();
        parseAdCid();
        parseAdLoad();
    }

    public RefGenericConfigAdNetworksDetails getAdCidConfig() {
        return this.adCidConfig;
    }

    public RefDynamicPollerConfigAdNetworksDetails getCidPollerConfig() {
        return this.cidPollerConfig;
    }

    public RefGenericConfigAdNetworksDetails getAdLoadConfig() {
        return this.adLoadConfig;
    }

    public final void parseAdCid() {
        JSONObject adCid = null;
        if (configJson != null) {
            adCid = configJson.optJSONObject("a_cid");
        }
        if (adCid == null) {
            this.adCidConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.adCidConfig = gson.fromJson(adCid.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseCidPoller() {
        // Unlike the two other parsers, this one catches a mapping failure and stores a default
        // object instead of throwing to the caller.
        try {
            JSONObject pxPoller = null;
            if (configJson != null) {
                pxPoller = configJson.optJSONObject("cid_pol");
            }
            if (pxPoller != null) {
                this.cidPollerConfig = gson.fromJson(pxPoller.toString(), RefDynamicPollerConfigAdNetworksDetails.class);
            } else {
                this.cidPollerConfig = new RefDynamicPollerConfigAdNetworksDetails();
            }
        } catch (Exception e) {
            this.cidPollerConfig = new RefDynamicPollerConfigAdNetworksDetails();
        }
    }

    public final void parseAdLoad() {
        JSONObject adLoadData = null;
        if (configJson != null) {
            // An absent key, or one holding a non-object value, leaves adLoadData null and selects
            // the default branch.
            adLoadData = configJson.optJSONObject("m_ad_v_ad_l");
        }
        if (adLoadData == null) {
            this.adLoadConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.adLoadConfig = gson.fromJson(adLoadData.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
