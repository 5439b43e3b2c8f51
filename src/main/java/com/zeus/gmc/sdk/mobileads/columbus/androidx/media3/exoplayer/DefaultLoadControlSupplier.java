/*
 * Supplies a DefaultLoadControl from the androidx media3 package and builds a new instance on
 * every get call. Callers that need one shared control must keep the first result.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer;

import androidx.media3.exoplayer.DefaultLoadControl;
import com.google.common.base.Supplier;

public final class DefaultLoadControlSupplier implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return new DefaultLoadControl();
    }
}
