// Stand-in for the ad-quality SDK's remote-config entry that names, for one ad format, the SDK behind each mediation adapter class.
package com.mibefen.sdk.configuration.model.adapter;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * One element of the config's "adapters" array, read by Gson: the ad format, and the adapter class
 * names with the SDK name (AdSdk's name or lower-case name) of each.
 */
public class RefAdapterConfigDetails {
    protected AdFormat adFormat;
    protected Map<String, String> adapters;

    /** Gson builds entries through this one. */
    public RefAdapterConfigDetails() {
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    /** The SDK of the adapter class; NONE when the entry does not name it. */
    public AdSdk getAdSdkByAdapterName(String adapterClassName) {
        return adapters == null ? AdSdk.NONE : AdSdk.valueFrom(adapters.get(adapterClassName));
    }
}
