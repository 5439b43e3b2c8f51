package androidx.work.impl.model;

import android.util.SparseArray;

/**
 * The launcher-overlay controller of an overlay service: h is the service that created it, i the
 * bound clients (LauncherOverlayStub) by caller uid, d the context overlay windows are made with (the
 * service, until a bundle's configuration replaces it). LauncherOverlayService locks on this object.
 */
public final class g_2 {
    public final Object h;
    public final Object i;
    public Object d;

    public g_2(Object service) {
        this.h = service;
        this.i = new SparseArray<>();
        this.d = service;
    }
}
