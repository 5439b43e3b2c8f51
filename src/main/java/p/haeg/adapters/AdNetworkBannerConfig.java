/*
 * Turns the "banner" section of an ad network's JSON config into typed detail objects, one per
 * key. The constructor picks that section, or an empty object when the input or the section is
 * missing. parseAll then fills every field through Gson, so each field holds a default-constructed
 * object whenever its key is absent.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.ads.Strings;

public class AdNetworkBannerConfig {

    /**
     * Shared by every parse method; each one turns its sub-object back into a string and
     * deserializes it.
     */
    public final Gson gson = Strings.createGson();

    /**
     * Never null after construction; it is an empty object when there is no banner section.
     */
    public JSONObject banner;

    public RefGenericConfigAdNetworksDetails gObjConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails listenerConfig;
    public RefGenericConfigAdNetworksDetails adObjectConfig;
    public RefJsonConfigAdNetworksDetails altCidConfig;
    public RefGenericConfigAdNetworksDetails cviewConfig;
    public RefGenericConfigAdNetworksDetails aCviewConfig;
    public RefGenericConfigAdNetworksDetails adCviewConfig;
    public RefStringConfigAdNetworksDetails cidConfig;


    /**
     * Example: {"banner":{"wv":{...}}} fills webViewConfig and leaves the rest as defaults. A null
     * input, or a "banner" value that is not an object, gives all defaults.
     */
    public AdNetworkBannerConfig(@Nullable JSONObject adNetwork) {
        banner = new JSONObject();
        if (adNetwork != null && adNetwork.optJSONObject("banner") != null)
            banner = adNetwork.optJSONObject("banner");

        parseAll();
    }

    /**
     * Non-null holds because parseWebView assigns the field on both branches.
     */
    @NonNull
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public RefGenericConfigAdNetworksDetails getGObjConfig() {
        return gObjConfig;
    }

    public RefGenericConfigAdNetworksDetails getAdObjectConfig() {
        return adObjectConfig;
    }

    public RefJsonConfigAdNetworksDetails getAltCidConfig() {
        return altCidConfig;
    }

    public RefGenericConfigAdNetworksDetails getCviewConfig() {
        return cviewConfig;
    }

    public RefGenericConfigAdNetworksDetails getACviewConfig() {
        return aCviewConfig;
    }

    /**
     * Backed by the "a_c_v" key, which is separate from getACviewConfig's "a_cview".
     */
    public RefGenericConfigAdNetworksDetails getAdCviewVersionConfig() {
        return adCviewConfig;
    }

    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    /**
     * The order is free, since each parser reads only banner and writes its own field.
     * listenerConfig has no getter and is reached through the public field.
     */
    public final void parseAll() {
        parseGObj();
        parseWebView();
        parseListener();
        parseAdObject();
        parseCid();
        parseAltCid();
        parseCview();
        parseAdCviewVersion();
        parseACview();
    }

    public final void parseWebView() {
        // optJSONObject returns null both for a missing key and for a non-object value, so either
        // case falls back to the default.
        JSONObject wv = banner.optJSONObject("wv");
        if (wv == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseGObj() {
        JSONObject gobj = banner.optJSONObject("g_obj");
        if (gobj == null) {
            gObjConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        gObjConfig = gson.fromJson(gobj.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseCid() {
        // Same pattern as parseWebView, for the "cid" key and the string-valued type.
        JSONObject cid = banner.optJSONObject("cid");
        if (cid == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        cidConfig = gson.fromJson(cid.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseAltCid() {
        JSONObject alt_cid = banner.optJSONObject("alt_cid");
        if (alt_cid == null) {
            altCidConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        altCidConfig = gson.fromJson(alt_cid.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseListener() {
        JSONObject listener = banner.optJSONObject("listener");
        if (listener == null) {
            listenerConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        listenerConfig = gson.fromJson(listener.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseAdObject() {
        JSONObject adObject = banner.optJSONObject("ad_obj");
        if (adObject == null) {
            adObjectConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adObjectConfig = gson.fromJson(adObject.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseCview() {
        JSONObject cview = banner.optJSONObject("cview");
        if (cview == null) {
            cviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        cviewConfig = gson.fromJson(cview.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseAdCviewVersion() {
        // The key is "a_c_v" even though the field and method name a version.
        JSONObject adCviewVersion = banner.optJSONObject("a_c_v");
        if (adCviewVersion == null) {
            adCviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adCviewConfig = gson.fromJson(adCviewVersion.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseACview() {
        JSONObject aCview = banner.optJSONObject("a_cview");
        if (aCview == null) {
            aCviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        aCviewConfig = gson.fromJson(aCview.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
