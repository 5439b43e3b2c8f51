/*
 * Notifies each player listener of a position change by passing a reason code, with the old and
 * new PositionInfo, to one ExoPlayerImpl helper.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class PositionChangedEvent implements ListenerSet.Event {
    public final int reason;
    public final Player.PositionInfo oldPosition;
    public final Player.PositionInfo newPosition;

    /**
     * The first PositionInfo is kept as the old position and the second as the new one, with the
     * int last. Swapping the two PositionInfo arguments reverses the change that is reported.
     */
    public PositionChangedEvent(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int i) {
        this.reason = i;
        this.oldPosition = positionInfo;
        this.newPosition = positionInfo2;
    }

    @Override
    public final void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        ExoPlayerImpl.g(this.reason, this.oldPosition, this.newPosition, listener);
    }
}
