/*
 * Base holding an enabled flag and a PubSubTrack tracker field.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

public abstract class BaseTracker {
    public boolean enabled;
    public PubSubTrack tracker;
}
