/*
 * Abstract holder that pairs a PubSubTrack instance with an enabled flag.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

public abstract class PubSubTrackHolder {
    public boolean enabled;
    public PubSubTrack pubSubTrack;
}
