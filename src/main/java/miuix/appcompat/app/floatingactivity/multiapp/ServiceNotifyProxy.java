/*
 * Client-side proxy for the notify callback: it sends an event code and a Bundle in one blocking
 * transaction and returns the reply Bundle, recycling both parcels afterwards.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceNotifyProxy implements IServiceNotify {
    /**
     * There is no constructor; callers must assign this before onNotify, which calls transact on
     * it.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final Bundle onNotify(int event, Bundle params) throws RemoteException {
        // The params variable is reused for the reply, so the caller's Bundle is not what is
        // returned.
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify");
            parcel.writeInt(event);
            parcel.writeBundle(params);
            // Transaction code 1; the exception header comes first in the reply, then the Bundle,
            // which is read without a class loader.
            binder.transact(1, parcel, reply, 0);
            reply.readException();
            params = reply.readBundle();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
        return params;
    }
}
