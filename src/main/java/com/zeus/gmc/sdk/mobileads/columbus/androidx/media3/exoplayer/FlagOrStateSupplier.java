/*
 * Exposes, through a Guava Supplier, either a value read from an ExoPlayerImplInternal or the
 * current state of an AtomicBoolean. Kind decides how source is interpreted.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import com.google.common.base.Supplier;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagOrStateSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public FlagOrStateSupplier(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ExoPlayerImplInternal.d((ExoPlayerImplInternal) obj);
            default:
                // Reads the flag at call time, so the Supplier reflects later changes to the
                // AtomicBoolean. Boolean.valueOf returns the shared TRUE or FALSE object rather
                // than a new one.
                return Boolean.valueOf(((AtomicBoolean) obj).get());
        }
    }
}
