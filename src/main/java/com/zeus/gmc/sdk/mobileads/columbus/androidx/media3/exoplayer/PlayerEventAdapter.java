/*
 * Bundles one untyped owner with a selector and serves three roles. It is a listener-set event
 * that casts owner per kind and hands it to a static ExoPlayerImpl or ComponentListener handler.
 * It is also a MediaPeriodHolder factory over an ExoPlayerImplInternal and a state listener over a
 * StreamVolumeManager. Each method casts owner without checking, so the caller must build it with
 * an owner whose type fits the method that will be called.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.AudioAttributes;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.DeviceInfo;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.MediaMetadata;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Metadata;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.Player;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.TrackSelectionParameters;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.VideoSize;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.text.CueGroup;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.BackgroundThreadStateHandler;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.common.util.ListenerSet;

import java.util.List;

public final class PlayerEventAdapter implements ListenerSet.Event, MediaPeriodHolder.Factory, BackgroundThreadStateHandler.StateChangeListener {
    // Selects which listener callback invoke() forwards to.
    public final int kind;
    public final Object owner;

    /**
     * Ignores kind and forwards the period info and the long argument to a static
     * ExoPlayerImplInternal method, returning its result as the holder.
     */
    @Override
    public final MediaPeriodHolder create(MediaPeriodInfo mediaPeriodInfo, long j) {
        return ExoPlayerImplInternal.a((ExoPlayerImplInternal) this.owner, mediaPeriodInfo, j);
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ExoPlayerImpl.l((MediaMetadata) this.owner, (Player.Listener) obj);
                return;
            case 1:
                ExoPlayerImpl.k((AudioAttributes) this.owner, (Player.Listener) obj);
                return;
            case 2:
                ExoPlayerImpl.w((TrackSelectionParameters) this.owner, (Player.Listener) obj);
                return;
            case 3:
                ExoPlayerImpl.ComponentListener.d((ExoPlayerImpl.ComponentListener) this.owner, (Player.Listener) obj);
                return;
            case 4:
                ExoPlayerImpl.ComponentListener.c((Metadata) this.owner, (Player.Listener) obj);
                return;
            case 5:
                ExoPlayerImpl.ComponentListener.g((CueGroup) this.owner, (Player.Listener) obj);
                return;
            case 6:
                ExoPlayerImpl.ComponentListener.h((VideoSize) this.owner, (Player.Listener) obj);
                return;
            // The list is cast raw, so its element type is not checked here.
            case 7:
                ExoPlayerImpl.ComponentListener.b((List) this.owner, (Player.Listener) obj);
                return;
            // Every kind outside 0 to 7 treats owner as DeviceInfo, so a wrong selector surfaces
            // as ClassCastException at dispatch.
            default:
                ExoPlayerImpl.ComponentListener.f((DeviceInfo) this.owner, (Player.Listener) obj);
                return;
        }
    }

    /**
     * Ignores kind; both arguments must be StreamVolumeState values and owner must be a
     * StreamVolumeManager.
     */
    @Override
    public final void onStateChanged(Object obj, Object obj2) {
        StreamVolumeManager.b((StreamVolumeManager) this.owner, (StreamVolumeManager.StreamVolumeState) obj, (StreamVolumeManager.StreamVolumeState) obj2);
    }

    /**
     * The owner comes first and the selector second; for example, new
     * PlayerEventAdapter(videoSize, 6) routes a VideoSize through the case 6 branch.
     */
    public PlayerEventAdapter(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
