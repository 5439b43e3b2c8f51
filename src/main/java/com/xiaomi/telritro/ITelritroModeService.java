/*
 * Defines a Binder service with four calls: ask whether the mode is enabled, register or
 * unregister a mode callback together with an int, and fetch an int array of refresh-rate speed
 * limits. A client gets a Proxy through Stub.asInterface, and each Proxy method writes the token
 * and arguments and then sends a fixed code from 1 to 4. Both queries block and read an exception
 * header before the result, while register and unregister are one-way. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order and dispatches to the
 * implementation.
 */
package com.xiaomi.telritro;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelritroModeService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.telritro.ITelritroModeService";

    int[] getRefreshRateSpeedLimitsDp() throws RemoteException;

    boolean isTelritroEnabled() throws RemoteException;

    void registerTelritroModeListener(ITelritroModeCallback iTelritroModeCallback, int i) throws RemoteException;

    void unRegisterTelritroModeListener(ITelritroModeCallback iTelritroModeCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements ITelritroModeService {
        /**
         * These codes are shared by Proxy and onTransact, so renumbering one side without the
         * other sends calls to the wrong method.
         */
        public static final int TRANSACTION_getRefreshRateSpeedLimitsDp = 4;
        public static final int TRANSACTION_isTelritroEnabled = 1;
        public static final int TRANSACTION_registerTelritroModeListener = 2;
        public static final int TRANSACTION_unRegisterTelritroModeListener = 3;

        public Stub() {
            attachInterface(this, ITelritroModeService.DESCRIPTOR);
        }

        /**
         * A local binder that implements the interface is returned as itself, any other binder is
         * wrapped in a Proxy, and null stays null.
         */
        public static ITelritroModeService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(ITelritroModeService.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ITelritroModeService)) {
                return new Proxy(iBinder);
            }
            return (ITelritroModeService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes from 1 to 16777215 must carry this interface's token, and enforceInterface
            // throws if they do not.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(ITelritroModeService.DESCRIPTOR);
            }
            // Code 1598968902 is answered with the descriptor instead of being dispatched.
            if (i != 1598968902) {
                if (i == 1) {
                    boolean isTelritroEnabled = isTelritroEnabled();
                    // writeNoException must come before the result, because the Proxy calls
                    // readException before it reads the value.
                    parcel2.writeNoException();
                    parcel2.writeInt(isTelritroEnabled ? 1 : 0);
                    return true;
                } else if (i == 2) {
                    // The callback binder is read before the int, the same order the Proxy writes
                    // them. A null binder reaches the implementation as null, and a local callback
                    // arrives as the object itself. No reply is written, because the Proxy sends
                    // this call one-way.
                    registerTelritroModeListener(ITelritroModeCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                    return true;
                } else if (i == 3) {
                    unRegisterTelritroModeListener(ITelritroModeCallback.Stub.asInterface(parcel.readStrongBinder()));
                    return true;
                } else if (i == 4) {
                    int[] refreshRateSpeedLimitsDp = getRefreshRateSpeedLimitsDp();
                    parcel2.writeNoException();
                    // writeIntArray stores the length ahead of the elements and writes -1 for a
                    // null array, which createIntArray on the client then returns as null.
                    parcel2.writeIntArray(refreshRateSpeedLimitsDp);
                    return true;
                } else {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
            }
            parcel2.writeString(ITelritroModeService.DESCRIPTOR);
            return true;
        }

        public static class Proxy implements ITelritroModeService {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ITelritroModeService.DESCRIPTOR;
            }

            @Override
            public boolean isTelritroEnabled() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(ITelritroModeService.DESCRIPTOR);
                    // Flag 0 makes this a blocking call that fills obtain2 with the service's
                    // reply.
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    // If the service wrote an exception into the reply, readException rethrows it
                    // here before any result is read.
                    obtain2.readException();
                    // Any nonzero int is read as true, which matches the 1/0 written in
                    // onTransact.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerTelritroModeListener(ITelritroModeCallback iTelritroModeCallback, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ITelritroModeService.DESCRIPTOR);
                    // The callback's binder goes first so that the service can call back into this
                    // process, and the int follows, in the read order that onTransact uses.
                    obtain.writeStrongInterface(iTelritroModeCallback);
                    obtain.writeInt(i);
                    // Flag 1 sends the call one-way, so it returns at once and no reply parcel
                    // exists.
                    this.mRemote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void unRegisterTelritroModeListener(ITelritroModeCallback iTelritroModeCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ITelritroModeService.DESCRIPTOR);
                    obtain.writeStrongInterface(iTelritroModeCallback);
                    this.mRemote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public int[] getRefreshRateSpeedLimitsDp() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(ITelritroModeService.DESCRIPTOR);
                    this.mRemote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    // The result is null if the service returned a null array, so callers must
                    // handle null.
                    return obtain2.createIntArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Answers false or null, or does nothing, for every call, and has no binder behind it.
     */
    public static class Default implements ITelritroModeService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int[] getRefreshRateSpeedLimitsDp() throws RemoteException {
            return null;
        }

        @Override
        public boolean isTelritroEnabled() throws RemoteException {
            return false;
        }

        @Override
        public void registerTelritroModeListener(ITelritroModeCallback iTelritroModeCallback, int i) throws RemoteException {
        }

        @Override
        public void unRegisterTelritroModeListener(ITelritroModeCallback iTelritroModeCallback) throws RemoteException {
        }
    }
}
