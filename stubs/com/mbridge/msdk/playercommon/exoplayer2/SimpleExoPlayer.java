// Stand-in for the player of Mintegral's bundled ExoPlayer copy; no ad video plays here, so none is ever made.
package com.mbridge.msdk.playercommon.exoplayer2;

public abstract class SimpleExoPlayer implements Player {
    public abstract boolean isPlaying();

    public abstract long getDuration();

    public abstract float getVolume();

    public abstract void setVolume(float volume);
}
