/*
 * A Guava Function that binds an owner and an int index and applies both together with its input.
 * Three kinds call StreamVolumeManager helpers on a StreamVolumeState; the default calls an
 * ExoPlayerImpl helper on an Integer.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Function;

public final class VolumeStateFunction implements Function {
    public final int kind;
    public final Object owner;
    public final int index;

    /**
     * Parameters arrive as (owner, index, kind). new VolumeStateFunction(manager, 2, 1) stores
     * index 2 and kind 1, which selects StreamVolumeManager.d.
     */
    public VolumeStateFunction(Object obj, int i, int i2) {
        this.kind = i2;
        this.owner = obj;
        this.index = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return StreamVolumeManager.k((StreamVolumeManager) this.owner, this.index, (StreamVolumeManager.StreamVolumeState) obj);
            case 1:
                return StreamVolumeManager.d((StreamVolumeManager) this.owner, this.index, (StreamVolumeManager.StreamVolumeState) obj);
            case 2:
                return StreamVolumeManager.m((StreamVolumeManager) this.owner, this.index, (StreamVolumeManager.StreamVolumeState) obj);
            default:
                // Any kind other than 0, 1 or 2 lands here and needs the owner to be an
                // ExoPlayerImpl and the input an Integer. The cast lets a null input through
                // unchanged.
                Integer num = (Integer) obj;
                return ExoPlayerImpl.A((ExoPlayerImpl) this.owner, this.index, num);
        }
    }
}
