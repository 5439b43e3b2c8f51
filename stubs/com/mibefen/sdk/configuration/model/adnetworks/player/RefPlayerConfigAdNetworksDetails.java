// Stand-in for the ad-quality SDK's player configs of one owner, one per ad data type.
package com.mibefen.sdk.configuration.model.adnetworks.player;

import com.mibefen.sdk.engine.adformat.AdDataType;

/** Read by Gson: "base" and the entries of the JSON, VAST and MRAID data types. */
public class RefPlayerConfigAdNetworksDetails {
    protected RefPlayerConfigBase base;
    protected RefPlayerConfigBase json;
    protected RefPlayerConfigBase vast;
    protected RefPlayerConfigBase mraid;

    /** A data type with no entry of its own takes the base entry. */
    public void setup() {
        if (json == null) json = base;
        if (vast == null) vast = base;
        if (mraid == null) mraid = base;
    }

    public RefPlayerConfigBase getPlayerConfig(AdDataType adDataType) {
        if (adDataType == null) return base;
        switch (adDataType) {
            case JSON:
                return json;
            case VAST:
                return vast;
            case MRAID:
                return mraid;
            default:
                return base;
        }
    }
}
