/*
 * Abstract base that holds a PubSubTrack reference, null by default, and an enabled flag that
 * starts false.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

/**
 * 打点基类
 */
public abstract class BaseTrackReporter {
    public PubSubTrack pubSubTrack = null;
    public boolean enabled = false;

}
