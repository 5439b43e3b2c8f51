package androidx.work.impl.model;

import android.util.SparseArray;

/**
 * The launcher-overlay controller of an overlay service: service is the one that created it, clients the
 * bound clients (LauncherOverlayStub) by caller uid, context the context overlay windows are made with (the
 * service, until a bundle's configuration replaces it). LauncherOverlayService locks on this object.
 */
public final class LauncherOverlayController {
    public final Object service;
    public final Object clients;
    public Object context;

    public LauncherOverlayController(Object service) {
        this.service = service;
        this.clients = new SparseArray<>();
        this.context = service;
    }
}
