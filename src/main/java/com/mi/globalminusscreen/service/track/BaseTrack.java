/*
 * Abstract base holding an enabled flag and a PubSubTrack instance.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

public abstract class BaseTrack {
    public boolean enabled;
    public PubSubTrack pubSubTrack;
}
