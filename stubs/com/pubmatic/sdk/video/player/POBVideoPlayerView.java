// Stand-in for the PubMatic OpenWrap SDK's video player view (no ads are served here).
package com.pubmatic.sdk.video.player;

import android.content.Context;
import android.widget.FrameLayout;

/** A player view that holds no video: its state stays UNKNOWN until a video would play. */
public class POBVideoPlayerView extends FrameLayout implements POBVideoPlayer {
    private POBVideoPlayerListener listener;
    private POBVideoPlayer.VideoPlayerState playerState = POBVideoPlayer.VideoPlayerState.UNKNOWN;
    private boolean mute;
    private long mediaDuration;

    public POBVideoPlayerView(Context context) {
        super(context);
    }

    public void setListener(POBVideoPlayerListener listener) {
        this.listener = listener;
    }

    public POBVideoPlayer.VideoPlayerState getPlayerState() {
        return playerState;
    }

    public boolean isMute() {
        return mute;
    }

    public void mute() {
        mute = true;
        if (listener != null) listener.onMute(true);
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    /** Stops playback: the player is no longer playing. */
    public void stop() {
        playerState = POBVideoPlayer.VideoPlayerState.UNKNOWN;
    }

    /** The events of the player. */
    public interface POBVideoPlayerListener {
        void onReadyToPlay(POBVideoPlayerView view);

        void onStart();

        void onPause();

        void onResume();

        void onMute(boolean isMuted);

        void onProgressUpdate(int progress);

        void onBufferUpdate(int bufferPercent);

        void onClick();

        void onCompletion();

        void onFailure(int errorCode, String message);
    }
}
