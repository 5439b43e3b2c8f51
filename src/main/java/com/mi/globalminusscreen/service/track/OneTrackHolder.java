/*
 * Provides one shared OneTrackManager, created when this class initializes.
 */
package com.mi.globalminusscreen.service.track;

public abstract class OneTrackHolder {
    public static final OneTrackManager manager = new OneTrackManager();
}
