/*
 * Exposes one shared OneTrackManager, created when this class initialises.
 */
package com.mi.globalminusscreen.service.track;

public abstract class TrackManagerHolder {
    public static final OneTrackManager manager = new OneTrackManager();
}
