/*
 * Routes MediaPlayer info events to one of two static handlers. Each handler gets the stored
 * owner, selection callback and original player, plus the player reporting the event and both info
 * codes. The handler's boolean result is returned as the listener's answer on whether the event
 * was handled.
 */
package ad.util;

import android.media.MediaPlayer;

import p.haeg.adapters.MediaPlayerTracker;
import p.haeg.adapters.PlayerAdapterBase;
import p.haeg.adapters.RewardedPlayerListener;
import p.haeg.adapters.RewardedVideoExoPlayerAd;
import p.haeg.adapters.SelectionCallback;

public final class InfoListenerAdapter implements MediaPlayer.OnInfoListener {
    // Selects which handler the info event is routed to.
    public final int kind;
    public final PlayerAdapterBase owner;
    public final MediaPlayer player;
    public final SelectionCallback target;

    public InfoListenerAdapter(PlayerAdapterBase playerAdapterBase, SelectionCallback selectionCallback, MediaPlayer mediaPlayer, int i) {
        this.kind = i;
        this.owner = playerAdapterBase;
        this.target = selectionCallback;
        this.player = mediaPlayer;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        switch (this.kind) {
            case 0:
                return RewardedPlayerListener.onPlayerInfo((RewardedVideoExoPlayerAd) this.owner, this.target, this.player, mediaPlayer, i, i2);
            // Any kind other than 0 casts owner to MediaPlayerTracker, so such an instance must be
            // built with one.
            default:
                return MediaPlayerTracker.onPlaybackInfo((MediaPlayerTracker) this.owner, this.target, this.player, mediaPlayer, i, i2);
        }
    }
}
