/*
 * Binder proxy that sends a request and a callback to the remote side as transaction 8 and waits
 * for the reply.
 */
package app.ads;

import dramerex.me0;
import dramerex.qc3;
import dramerex.xn_2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteStub extends xn_2 implements RemoteService {
    public RemoteStub(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    public final void writeRequest(me0 request, qc3 callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(b_4);
        int marker = ParcelHelper.marker;
        // The 1 written before the parcelable is the usual Binder marker for a non-null value, so
        // it must stay in this position.
        data.writeInt(1);
        request.writeToParcel(data, 0);
        data.writeStrongBinder(callback.asBinder());
        Parcel reply = Parcel.obtain();
        try {
            // A flags value of 0 makes this a blocking two-way call, not a one-way one.
            this.a.transact(8, data, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            data.recycle();
            reply.recycle();
        }
    }
}
