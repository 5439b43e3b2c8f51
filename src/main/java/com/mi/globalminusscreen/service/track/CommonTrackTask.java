package com.mi.globalminusscreen.service.track;

/**
 * The tracker delegate PubSubReporter caches under the "content" key; it only carries the
 * fields of AbstractTrackDelegate.
 */
public class CommonTrackTask extends AbstractTrackDelegate {
}
