/*
 * Base class holding a tracked flag and a PubSubTrack instance for subclasses to share.
 */
package com.mi.globalminusscreen.service.track;

import com.ot.pubsub.PubSubTrack;

/**
 * Track代理基类
 */
public abstract class AbstractTrackDelegate
{
    public boolean hasTracked;

    public PubSubTrack pubSubTrack;
}
