/*
 * Local Binder object that answers only the interface-descriptor query: for transaction code
 * Binder.INTERFACE_TRANSACTION it writes the descriptor string to the reply, and every other code
 * is passed to the base Binder.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SelleTecStub extends Binder implements IInterface {
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i == 1598968902) {
            parcel2.writeString("com.mi.selletec.ISelleTec");
            return true;
        }
        return super.onTransact(i, parcel, parcel2, i2);
    }
}
