/*
 * Client-side binder proxy for the floating service. Each call obtains a request and a reply
 * Parcel, writes the interface token and arguments, and makes a blocking transact with a fixed
 * code: sendCommand 2, queryIdentity 3, registerCallback 4 and removeIdentity 5. It then reads any
 * reply values and recycles both parcels in finally. The order in which arguments are written here
 * must match the order the receiving side reads them.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FloatingServiceProxy implements IFloatingService {
    public final IBinder binder;

    public FloatingServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final Bundle sendCommand(int request, Bundle data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token lets the receiving stub check the interface before it reads any arguments.
            parcel.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            parcel.writeInt(request);
            parcel.writeBundle(data);
            // Flag 0 makes this a two-way blocking call, so the reply is filled by the time
            // transact returns.
            binder.transact(2, parcel, reply, 0);
            // The exception header is read ahead of the reply Bundle, mirroring the service's
            // write order; the reply, not the passed-in data, is returned.
            reply.readException();
            data = reply.readBundle(FloatingServiceProxy.class.getClassLoader());
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            parcel.recycle();
        }
        return data;
    }

    @Override
    public final void registerCallback(IServiceNotify iServiceNotify, String str) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            // A null callback is sent as a null binder instead of failing on asBinder().
            parcel.writeStrongBinder(iServiceNotify == null ? null : iServiceNotify.asBinder());
            parcel.writeString(str);
            binder.transact(4, parcel, reply, 0);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public final int queryIdentity(IServiceNotify iServiceNotify, String str) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int iQueryIdentity;
        try {
            parcel.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            parcel.writeStrongBinder(iServiceNotify == null ? null : iServiceNotify.asBinder());
            parcel.writeString(str);
            binder.transact(3, parcel, reply, 0);
            // The result int is also read after the exception header, matching the service's
            // write order.
            reply.readException();
            iQueryIdentity = reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
        return iQueryIdentity;
    }

    @Override
    public final void removeIdentity(int taskId, String identity) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("miuix.appcompat.app.floatingactivity.multiapp.IFloatingService");
            // Identity is written before the task id, the reverse of the method's parameter order.
            parcel.writeString(identity);
            parcel.writeInt(taskId);
            binder.transact(5, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }
}
