/*
 * Carries one boolean to each Player.Listener and passes it to one of three static ExoPlayerImpl
 * handlers, chosen by kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class BooleanPlayerEvent implements ListenerSet.Event {
    // Selects which listener callback invoke() forwards to.
    public final int kind;
    public final boolean flag;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.G(this.flag, (Player.Listener) obj);
                return;
            case 1:
                ExoPlayerImpl.j(this.flag, (Player.Listener) obj);
                return;
            // Any kind other than 0 or 1, including negatives, lands here.
            default:
                ExoPlayerImpl.ComponentListener.a(this.flag, (Player.Listener) obj);
                return;
        }
    }

    /**
     * The value comes before the selector, so new BooleanPlayerEvent(true, 1) routes true through
     * the case 1 branch.
     */
    public BooleanPlayerEvent(boolean z, int i) {
        this.kind = i;
        this.flag = z;
    }
}
