/*
 * Keeps one shared OneTrackManager, built when this class first initializes, in a public static
 * field.
 */
package com.mi.globalminusscreen.service.track;

public abstract class TrackHolder {
    public static final OneTrackManager hook = new OneTrackManager();
}
