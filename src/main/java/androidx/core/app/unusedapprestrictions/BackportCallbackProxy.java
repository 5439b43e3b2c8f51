/*
 * Returns a publicly assignable Binder handle from asBinder; it stays null until a caller sets it.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IBinder;

/**
 * Implements the callback interface only by handing back whatever binder field holds.
 */
public final class BackportCallbackProxy implements BackportCallback {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
