// Stand-in for the ad-quality SDK's remote-config entry of a mediation (its search depth).
package com.mibefen.sdk.configuration.model.mediations;

/**
 * One mediation entry of the remote config, read by Gson: the search depth (md).
 */
public class RefConfigMediationDetails {
    protected Integer md;

    /** Gson builds entries through this one. */
    public RefConfigMediationDetails() {
    }

    public Integer getMd() {
        return md;
    }
}
