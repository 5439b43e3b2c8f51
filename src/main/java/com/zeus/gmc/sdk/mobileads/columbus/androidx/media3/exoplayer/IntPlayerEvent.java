/*
 * Carries one int to each Player.Listener and passes it to one of two static ExoPlayerImpl
 * handlers, chosen by kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class IntPlayerEvent implements ListenerSet.Event {
    // Selects which listener callback invoke() forwards to.
    public final int kind;
    public final int value;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.y(this.value, (Player.Listener) obj);
                return;
            default:
                ExoPlayerImpl.n(this.value, (Player.Listener) obj);
                return;
        }
    }

    /**
     * The value comes first and the selector second: new IntPlayerEvent(4, 0) hands 4 to the case
     * 0 handler, while any nonzero selector uses the other one.
     */
    public IntPlayerEvent(int i, int i2) {
        this.kind = i2;
        this.value = i;
    }
}
