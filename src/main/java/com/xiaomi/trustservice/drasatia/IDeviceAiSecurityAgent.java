/*
 * Binder interface with six remote calls. pcc_open_session sends a configuration parcelable and
 * gets a string back; the other five calls each take a string id, and encrypt and decrypt also
 * send and return parcelables. Stub is the receiving side and dispatches incoming transactions to
 * the abstract methods. Proxy is the calling side and turns each method into one blocking
 * transaction with the matching code, while asInterface picks the local object or a Proxy. _Parcel
 * supplies the null-aware encoding that both sides use for parcelables. Default answers every call
 * with null or 0.
 */
package com.xiaomi.trustservice.drasatia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IDeviceAiSecurityAgent extends IInterface {
    /**
     * Every Proxy call writes this interface token first and Stub checks it. It is also the key
     * that attachInterface registers, so both sides must agree on this exact string.
     */
    String DESCRIPTOR = "com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent";

    String pcc_open_session(PccConfigParcelable pccConfigParcelable) throws RemoteException;

    int pcc_close_session(String str) throws RemoteException;

    PccResParcelable pcc_encrypt_data(String str, PccDataParcelable pccDataParcelable) throws RemoteException;

    PccResParcelable pcc_decrypt_data(String str, PccDataParcelable pccDataParcelable) throws RemoteException;

    int deleteSessionKeys(String str) throws RemoteException;

    int rotateSessionKeys(String str) throws RemoteException;

    public static class _Parcel {
        /**
         * Reads the one-int presence marker written by writeTypedObject. Zero means null and
         * nothing more is consumed; any other value means the object follows and the creator
         * builds it.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 followed by the object's fields, or just 0 for null, so a null value still
         * occupies exactly one int.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * Public entry point used by Stub and Proxy; the flags pass unchanged to writeToParcel.
         */
        public static void writeObject(Parcel out, Parcelable p, int parcelableFlags) {
            writeTypedObject(out, p, parcelableFlags);
        }

        /**
         * The raw Creator type means callers must cast the result to the parcelable they expect.
         */
        public static Object readObject(Parcel in, Parcelable.Creator creator) {
            return readTypedObject(in, creator);
        }
    }

    public static abstract class Stub extends Binder implements IDeviceAiSecurityAgent {
        /**
         * Codes run from 1 to 6. Proxy sends these constants and onTransact matches them, so a
         * remote service must use the same numbering.
         */
        static final int TRANSACTION_deleteSessionKeys = 5;
        static final int TRANSACTION_pcc_close_session = 2;
        static final int TRANSACTION_pcc_decrypt_data = 4;
        static final int TRANSACTION_pcc_encrypt_data = 3;
        static final int TRANSACTION_pcc_open_session = 1;
        static final int TRANSACTION_rotateSessionKeys = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself. This lets asInterface skip parceling for callers in the same process.
            attachInterface(this, IDeviceAiSecurityAgent.DESCRIPTOR);
        }

        public static IDeviceAiSecurityAgent asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IDeviceAiSecurityAgent.DESCRIPTOR);
            // Falls back to a Proxy when the binder is remote or registered under another
            // descriptor; a null binder yields null.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceAiSecurityAgent)) {
                return new Proxy(iBinder);
            }
            return (IDeviceAiSecurityAgent) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is itself the binder, unlike Proxy, which hands out the remote one.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range have their token checked. A mismatch throws before
            // any argument is read, while system codes skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IDeviceAiSecurityAgent.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION is answered with the descriptor alone and no exception header.
            // Every other known code writes writeNoException before its result, so Proxy's
            // readException finds the header in place.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_pcc_open_session:
                        // Arguments are read in the order Proxy wrote them. For example, encrypt
                        // and decrypt read the id string first and then the presence-marked
                        // parcelable.
                        String res_ = pcc_open_session((PccConfigParcelable) _Parcel.readObject(data, PccConfigParcelable.CREATOR));
                        reply.writeNoException();
                        reply.writeString(res_);
                        return true;
                    case TRANSACTION_pcc_close_session:
                        int res_close = pcc_close_session(data.readString());
                        reply.writeNoException();
                        reply.writeInt(res_close);
                        return true;
                    case TRANSACTION_pcc_encrypt_data:
                        PccResParcelable res_enc = pcc_encrypt_data(data.readString(), (PccDataParcelable) _Parcel.readObject(data, PccDataParcelable.CREATOR));
                        reply.writeNoException();
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a return value; Proxy writes its arguments with 0.
                        _Parcel.writeObject(reply, res_enc, 1);
                        return true;
                    case TRANSACTION_pcc_decrypt_data:
                        PccResParcelable res_dec = pcc_decrypt_data(data.readString(), (PccDataParcelable) _Parcel.readObject(data, PccDataParcelable.CREATOR));
                        reply.writeNoException();
                        _Parcel.writeObject(reply, res_dec, 1);
                        return true;
                    case TRANSACTION_deleteSessionKeys:
                        int res_del = deleteSessionKeys(data.readString());
                        reply.writeNoException();
                        reply.writeInt(res_del);
                        return true;
                    case TRANSACTION_rotateSessionKeys:
                        int res_rot = rotateSessionKeys(data.readString());
                        reply.writeNoException();
                        reply.writeInt(res_rot);
                        return true;
                    default:
                        // Unknown codes go to Binder's default, which handles system codes such as
                        // dump and returns false for the rest.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(IDeviceAiSecurityAgent.DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IDeviceAiSecurityAgent {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the constant without asking the remote binder.
             */
            public String getInterfaceDescriptor() {
                return IDeviceAiSecurityAgent.DESCRIPTOR;
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public String pcc_open_session(PccConfigParcelable cfg) throws RemoteException {
                // Parcels come from the shared pool and go back in finally whether the call
                // returns or throws. A RemoteException from transact, or any exception rethrown by
                // readException, reaches the caller unchanged.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    _Parcel.writeObject(data, cfg, 0);
                    // Flags 0 makes this a two-way call that blocks until the service replies.
                    this.mRemote.transact(Stub.TRANSACTION_pcc_open_session, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, because the reply begins with
                    // the exception header.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public int pcc_close_session(String context_id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    // The id string follows the token and is the only argument for close, delete
                    // and rotate; onTransact reads it back with readString.
                    data.writeString(context_id);
                    this.mRemote.transact(Stub.TRANSACTION_pcc_close_session, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public PccResParcelable pcc_encrypt_data(String context_id, PccDataParcelable mText) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    data.writeString(context_id);
                    // A null mText is sent as a single 0 marker, so the service receives null.
                    _Parcel.writeObject(data, mText, 0);
                    this.mRemote.transact(Stub.TRANSACTION_pcc_encrypt_data, data, reply, 0);
                    reply.readException();
                    // Returns null when the service wrote a 0 marker for a null result.
                    return (PccResParcelable) _Parcel.readObject(reply, PccResParcelable.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public PccResParcelable pcc_decrypt_data(String context_id, PccDataParcelable mCipher) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    data.writeString(context_id);
                    // Same layout as pcc_encrypt_data, an id string and then a presence-marked
                    // parcelable; only the transaction code differs.
                    _Parcel.writeObject(data, mCipher, 0);
                    this.mRemote.transact(Stub.TRANSACTION_pcc_decrypt_data, data, reply, 0);
                    reply.readException();
                    return (PccResParcelable) _Parcel.readObject(reply, PccResParcelable.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public int deleteSessionKeys(String context_id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    data.writeString(context_id);
                    this.mRemote.transact(Stub.TRANSACTION_deleteSessionKeys, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
            public int rotateSessionKeys(String context_id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IDeviceAiSecurityAgent.DESCRIPTOR);
                    data.writeString(context_id);
                    this.mRemote.transact(Stub.TRANSACTION_rotateSessionKeys, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing: object results are null, int results are 0, and asBinder returns null, so it
     * has no binder to pass to the framework.
     */
    public static class Default implements IDeviceAiSecurityAgent {
        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public String pcc_open_session(PccConfigParcelable cfg) throws RemoteException {
            return null;
        }

        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public int pcc_close_session(String context_id) throws RemoteException {
            return 0;
        }

        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public PccResParcelable pcc_encrypt_data(String context_id, PccDataParcelable mText) throws RemoteException {
            return null;
        }

        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public PccResParcelable pcc_decrypt_data(String context_id, PccDataParcelable mCipher) throws RemoteException {
            return null;
        }

        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public int deleteSessionKeys(String context_id) throws RemoteException {
            return 0;
        }

        @Override // com.xiaomi.trustservice.drasatia.IDeviceAiSecurityAgent
        public int rotateSessionKeys(String context_id) throws RemoteException {
            return 0;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
