/*
 * Delivers one aspect of a PlaybackInfo snapshot to each player listener. ListenerSet calls invoke
 * once per registered listener, and kind selects which of ten ExoPlayerImpl helpers receives the
 * PlaybackInfo and that listener.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class PlaybackInfoEvent implements ListenerSet.Event {
    public final int kind;
    /**
     * The same PlaybackInfo reference is used for every invoke call, so all listeners in one
     * dispatch see the same object.
     */
    public final PlaybackInfo playbackInfo;

    public PlaybackInfoEvent(PlaybackInfo playbackInfo, int i) {
        this.kind = i;
        this.playbackInfo = playbackInfo;
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackInfo playbackInfo = this.playbackInfo;
        // ListenerSet passes listeners as Object. A listener that is not a Player.Listener throws
        // ClassCastException here, before any branch runs.
        Player.Listener listener = (Player.Listener) obj;
        // Kinds 0 to 8 have fixed targets, and 9 or any other value, negatives included, goes to
        // helper e. Renumbering the cases changes which callback every existing creator triggers.
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.C(playbackInfo, listener);
                break;
            case 1:
                ExoPlayerImpl.t(playbackInfo, listener);
                break;
            case 2:
                ExoPlayerImpl.p(playbackInfo, listener);
                break;
            case 3:
                ExoPlayerImpl.i(playbackInfo, listener);
                break;
            case 4:
                ExoPlayerImpl.u(playbackInfo, listener);
                break;
            case 5:
                ExoPlayerImpl.v(playbackInfo, listener);
                break;
            case 6:
                ExoPlayerImpl.a(playbackInfo, listener);
                break;
            case 7:
                ExoPlayerImpl.m(playbackInfo, listener);
                break;
            case 8:
                ExoPlayerImpl.z(playbackInfo, listener);
                break;
            default:
                ExoPlayerImpl.e(playbackInfo, listener);
                break;
        }
    }
}
