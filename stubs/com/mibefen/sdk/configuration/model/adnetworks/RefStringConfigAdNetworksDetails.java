// Stand-in for the ad-quality SDK's remote-config entry that tells where to find a text value (tag, id, URL) in an ad.
package com.mibefen.sdk.configuration.model.adnetworks;

public class RefStringConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {

    /** The value last found in an ad through this entry (null once a lookup starts). */
    protected transient String cidRawData;

    /** Gson builds entries through this one. */
    public RefStringConfigAdNetworksDetails() {
    }

    /** A default entry for when the remote config has none: the key, the pattern that picks the value, the depth. */
    public RefStringConfigAdNetworksDetails(String key, String reg, Integer md) {
        this.key = key;
        this.reg = reg;
        this.md = md;
    }

    public void setCidRawData(String cidRawData) {
        this.cidRawData = cidRawData;
    }
}
