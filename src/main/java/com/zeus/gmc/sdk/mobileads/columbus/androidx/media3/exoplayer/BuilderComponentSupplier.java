/*
 * Produces a player component from a stored Android Context on demand through Guava's Supplier.
 * Kind chooses among seven static factory helpers, one on AudioFocusManager and six on
 * ExoPlayer.Builder.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import android.content.Context;

import com.google.common.base.Supplier;

public final class BuilderComponentSupplier implements Supplier {
    public final int kind;
    public final Context context;

    public BuilderComponentSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        Context context = this.context;
        // Kinds 0 through 5 map to fixed helpers, and 6 or any value outside 0..5 goes to
        // Builder.a. The helper runs on every get call, so results are not memoized here. The
        // Context is held for as long as the supplier lives.
        switch (i) {
            case 0:
                return AudioFocusManager.a(context);
            case 1:
                return ExoPlayer.Builder.p(context);
            case 2:
                return ExoPlayer.Builder.i(context);
            case 3:
                return ExoPlayer.Builder.j(context);
            case 4:
                return ExoPlayer.Builder.v(context);
            case 5:
                return ExoPlayer.Builder.o(context);
            default:
                return ExoPlayer.Builder.a(context);
        }
    }
}
