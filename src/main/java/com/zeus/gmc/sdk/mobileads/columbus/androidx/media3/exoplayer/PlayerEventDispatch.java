/*
 * A ListenerSet event that pairs an object with an int index and dispatches both, per listener, to
 * an ExoPlayerImpl helper. Kind 0 treats subject as a MediaItem, and any other kind treats it as a
 * PlaybackInfo.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.MediaItem;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class PlayerEventDispatch implements ListenerSet.Event {
    public final int kind;
    public final Object subject;
    public final int index;

    /**
     * The constructor order is (subject, index, kind). new PlayerEventDispatch(item, 3, 0) stores
     * index 3 and kind 0, which selects the MediaItem branch.
     */
    public PlayerEventDispatch(Object obj, int i, int i2) {
        this.kind = i2;
        this.subject = obj;
        this.index = i;
    }

    @Override
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.F((MediaItem) this.subject, this.index, listener);
                break;
            default:
                ExoPlayerImpl.d((PlaybackInfo) this.subject, this.index, listener);
                break;
        }
    }
}
