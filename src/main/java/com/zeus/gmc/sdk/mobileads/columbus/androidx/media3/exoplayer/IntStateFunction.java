/*
 * Binds an int argument into a Guava Function that forwards it, with the applied value, to an
 * ExoPlayerImpl or StreamVolumeManager helper selected by kind.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Function;

public final class IntStateFunction implements Function {
    public final int kind;
    public final int argument;

    /**
     * The parameter order is (argument, kind), the reverse of the field declarations. new
     * IntStateFunction(5, 1) stores argument 5 and kind 1, which selects the StreamVolumeManager.h
     * branch; kind 0 expects an Integer input and any other kind a StreamVolumeState.
     */
    public IntStateFunction(int i, int i2) {
        this.kind = i2;
        this.argument = i;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        int i2 = this.argument;
        switch (i) {
            case 0:
                return ExoPlayerImpl.r(i2, (Integer) obj);
            case 1:
                return StreamVolumeManager.h(i2, (StreamVolumeManager.StreamVolumeState) obj);
            default:
                return StreamVolumeManager.a(i2, (StreamVolumeManager.StreamVolumeState) obj);
        }
    }
}
