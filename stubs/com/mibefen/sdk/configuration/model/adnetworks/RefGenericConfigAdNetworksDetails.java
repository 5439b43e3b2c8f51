// Stand-in for the ad-quality SDK's remote-config entry that tells where to find an object in an ad.
package com.mibefen.sdk.configuration.model.adnetworks;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

/**
 * One lookup of the remote config, read by Gson: the search depth (md), the key or regex that
 * picks the value, the methods and keys of a JSON build, and the depths of JSON and VAST data.
 */
public class RefGenericConfigAdNetworksDetails {
    protected Integer md;
    protected Integer ml;
    protected String key;
    protected String reg;
    protected String value;
    protected List<String> me;
    protected List<String> keys;
    protected Integer jsonMD;
    protected Integer vastMD;
    protected String rawCidRawData;

    /** Gson builds entries through this one. */
    public RefGenericConfigAdNetworksDetails() {
    }

    /** A default entry for when the remote config has none: the depths, and the key when one is needed. */
    public RefGenericConfigAdNetworksDetails(Integer md, Integer jsonMD, Integer vastMD, String key) {
        this.md = md;
        this.jsonMD = jsonMD;
        this.vastMD = vastMD;
        this.key = key;
    }

    public Integer getMd() {
        return md;
    }

    /** The depth to search for this mediation and format: the configured md. */
    public Integer getActualMd(AdSdk adSdk, AdFormat adFormat) {
        return md;
    }

    public Integer getMl() {
        return ml;
    }

    public String getKey() {
        return key;
    }

    public String getReg() {
        return reg;
    }

    public String getValue() {
        return value;
    }

    public List<String> getMe() {
        return me;
    }

    public List<String> getKeys() {
        return keys;
    }

    public Integer getJsonMD() {
        return jsonMD;
    }

    public Integer getVastMD() {
        return vastMD;
    }

    public String getRawCidRawData() {
        return rawCidRawData;
    }
}
