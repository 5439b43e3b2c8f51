/*
 * Base class holding one static OneTrackManager that every subclass shares.
 */
package com.mi.globalminusscreen.service.track;

public abstract class TrackBase {
    public static final OneTrackManager tracker = new OneTrackManager();
}
