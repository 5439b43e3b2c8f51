/*
 * Holds two independent SingleLiveEvent instances, each created with the pair and never
 * reassigned.
 */
package app.search4;

import app.util4.SingleLiveEvent;

public final class ChannelPair {
    public final SingleLiveEvent primaryCache = new SingleLiveEvent();
    public final SingleLiveEvent secondaryCache = new SingleLiveEvent();
}
