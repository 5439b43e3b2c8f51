/*
 * Adapts one ExoPlayerImpl to five callback interfaces, so that listener-set events, playback info
 * updates, output suitability changes and background state changes all reach static ExoPlayerImpl
 * handlers with the player as first argument. Only invoke(Object) reads kind; every other callback
 * forwards without looking at it, so one instance built with any kind serves them all.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.FlagSet;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.BackgroundThreadStateHandler;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

public final class ExoPlayerCallbacks implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ExoPlayerImplInternal.PlaybackInfoUpdateListener, BackgroundThreadStateHandler.StateChangeListener, SuitableOutputChecker.Callback {
    // Selects which listener callback invoke(Object) forwards to.
    public final int kind;
    public final ExoPlayerImpl player;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.o(this.player, (Player.Listener) obj);
                return;
            // Every kind except 0 takes this branch.
            default:
                ExoPlayerImpl.E(this.player, (Player.Listener) obj);
                return;
        }
    }

    /**
     * Receives a FlagSet alongside the listener and passes both on untouched, along with the
     * player.
     */
    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        ExoPlayerImpl.D(this.player, (Player.Listener) obj, flagSet);
    }

    @Override
    public final void onPlaybackInfoUpdate(ExoPlayerImplInternal.PlaybackInfoUpdate playbackInfoUpdate) {
        ExoPlayerImpl.q(this.player, playbackInfoUpdate);
    }

    @Override
    public final void onSelectedOutputSuitabilityChanged(boolean z) {
        ExoPlayerImpl.B(this.player, z);
    }

    /**
     * Both states are unboxed as Integer, so any other type throws ClassCastException and null
     * throws NullPointerException before the handler runs.
     */
    @Override
    public final void onStateChanged(Object obj, Object obj2) {
        ExoPlayerImpl.s(this.player, ((Integer) obj).intValue(), ((Integer) obj2).intValue());
    }

    public ExoPlayerCallbacks(ExoPlayerImpl exoPlayerImpl, int i) {
        this.kind = i;
        this.player = exoPlayerImpl;
    }
}
