/*
 * Supplies a value derived from a stored RenderersFactory through one of four ExoPlayer.Builder
 * helpers, so the builder can receive it via Guava's Supplier interface.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;

public final class RenderersFactorySupplier implements Supplier {
    public final int kind;
    public final RenderersFactory renderersFactory;

    public RenderersFactorySupplier(RenderersFactory renderersFactory, int i) {
        this.kind = i;
        this.renderersFactory = renderersFactory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        RenderersFactory renderersFactory = this.renderersFactory;
        // Kinds 0, 1 and 2 select g, u and d, and 3 or any other value selects c. The helper is
        // called again on each get, always with the same factory reference.
        switch (i) {
            case 0:
                return ExoPlayer.Builder.g(renderersFactory);
            case 1:
                return ExoPlayer.Builder.u(renderersFactory);
            case 2:
                return ExoPlayer.Builder.d(renderersFactory);
            default:
                return ExoPlayer.Builder.c(renderersFactory);
        }
    }
}
