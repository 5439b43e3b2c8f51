/*
 * Lazily passes a stored LoadControl to one of two ExoPlayer.Builder helpers through Guava's
 * Supplier. Kind 0 uses e, and any other value uses s.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final class LoadControlSupplier implements Supplier {
    public final int kind;
    public final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl, int i) {
        this.kind = i;
        this.loadControl = loadControl;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        LoadControl loadControl = this.loadControl;
        // The helper is called again on each get, always with the LoadControl reference captured
        // at construction.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.e(loadControl);
            default:
                return ExoPlayer.Builder.s(loadControl);
        }
    }
}
