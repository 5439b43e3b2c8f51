// Stand-in for the ad-quality SDK's remote-config entry of a lookup that is polled until found.
package com.mibefen.sdk.configuration.model.adnetworks;

/**
 * The poll's first delay and timeout in milliseconds, the factor the delay grows by and the most
 * attempts (0: no limit).
 */
public class RefDynamicPollerConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
    protected long initialDelayMS;
    protected long timeoutMS;
    protected int delayMultiplier;
    protected int maxIteration;

    public long getInitialDelayMS() {
        return initialDelayMS;
    }

    public long getTimeoutMS() {
        return timeoutMS;
    }

    public int getDelayMultiplier() {
        return delayMultiplier;
    }

    public int getMaxIteration() {
        return maxIteration;
    }
}
