/*
 * Exposes an xn_2 binder wrapper, built from an IBinder and a string, as a RemoteService.
 */
package app.ads;

import dramerex.xn_2;

import android.os.IBinder;

public final class BinderServiceProxy extends xn_2 implements RemoteService {
    public BinderServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
