/*
 * Defines a one-way Binder callback that delivers a single boolean mode update to a listener,
 * which may live in another process. The sender holds a Proxy. The Proxy writes the interface
 * token and the flag as an int (1 or 0), then sends transaction 1 without waiting for a reply. The
 * receiver extends Stub, whose onTransact checks the token, turns the int back into a boolean and
 * calls onUpdateTelritroMode. Default has a null binder and ignores every update.
 */
package com.xiaomi.telritro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelritroModeCallback extends IInterface {
    String DESCRIPTOR = "com.xiaomi.telritro.ITelritroModeCallback";

    void onUpdateTelritroMode(boolean z) throws RemoteException;

    public static abstract class Stub extends Binder implements ITelritroModeCallback {
        public static final int TRANSACTION_onUpdateTelritroMode = 1;

        public Stub() {
            attachInterface(this, ITelritroModeCallback.DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder is local and implements this interface, so
         * calls skip parceling. Any other binder is wrapped in a Proxy, and a null binder yields
         * null.
         */
        public static ITelritroModeCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(ITelritroModeCallback.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITelritroModeCallback)) {
                return new Proxy(iBinder);
            }
            return (ITelritroModeCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Only codes in the call range 1 to 16777215 must start with this interface's token,
            // and enforceInterface throws if the token does not match.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(ITelritroModeCallback.DESCRIPTOR);
            }
            // Code 1598968902 is answered by writing the descriptor into the reply, so a caller
            // can ask which interface this binder implements.
            if (i != 1598968902) {
                if (i == 1) {
                    // Any nonzero int counts as true, which matches the Proxy's 1/0 encoding.
                    onUpdateTelritroMode(parcel.readInt() != 0);
                    return true;
                } else {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString(ITelritroModeCallback.DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements ITelritroModeCallback {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ITelritroModeCallback.DESCRIPTOR;
            }

            @Override
            public void onUpdateTelritroMode(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ITelritroModeCallback.DESCRIPTOR);
                    obtain.writeInt(z ? 1 : 0);
                    // Flag 1 makes the call one-way, so transact returns without waiting and no
                    // reply parcel is passed. A failure inside the listener is not reported back
                    // to the sender.
                    this.mRemote.transact(1, obtain, null, 1);
                } finally {
                    // The parcel is recycled in finally so that it goes back to the pool even when
                    // transact throws.
                    obtain.recycle();
                }
            }
        }
    }

    public static class Default implements ITelritroModeCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onUpdateTelritroMode(boolean z) throws RemoteException {
        }
    }
}
