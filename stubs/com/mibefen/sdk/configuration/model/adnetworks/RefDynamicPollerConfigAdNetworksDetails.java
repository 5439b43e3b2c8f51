// Stand-in for the ad-quality SDK's remote-config entry of a lookup that is polled until found.
package com.mibefen.sdk.configuration.model.adnetworks;

/** The poll's first delay and timeout in milliseconds, and the factor the delay grows by. */
public class RefDynamicPollerConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
    protected long initialDelayMS;
    protected long timeoutMS;
    protected int delayMultiplier;

    public long getInitialDelayMS() {
        return initialDelayMS;
    }

    public long getTimeoutMS() {
        return timeoutMS;
    }

    public int getDelayMultiplier() {
        return delayMultiplier;
    }
}
