/*
 * Base state for trackers: a PubSubTrack instance and an enabled flag.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

public abstract class AbstractPubSubTracker {
    public PubSubTrack pubSubTrack;
    public boolean enabled;
}
