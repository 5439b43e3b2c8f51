package androidx.work.impl.model;

import android.util.SparseArray;

/**
 * The launcher-overlay controller of an overlay service: h is the service that created it, i the
 * bound clients (LauncherOverlayStub) by caller uid. LauncherOverlayService locks on this object.
 */
public final class g_2 {
    public final Object h;
    public final Object i;

    public g_2(Object service) {
        this.h = service;
        this.i = new SparseArray<>();
    }
}
