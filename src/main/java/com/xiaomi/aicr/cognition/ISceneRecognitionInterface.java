/*
 * Defines a Binder IPC contract for a scene-recognition engine with three calls: read the engine
 * version, push a scene message, and fetch a scene message. The last two are keyed by capability,
 * type and data size and carry an optional Bundle. On the client, asInterface returns either the
 * in-process Stub itself or a Proxy that writes the interface token and arguments into a Parcel
 * and sends them under a numeric transaction code. On the service side, Stub.onTransact reads the
 * same fields in the same order, calls the abstract method and writes the result back. Proxy falls
 * back to a process-wide default implementation when transact reports that the code was not
 * handled.
 */
package com.xiaomi.aicr.cognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISceneRecognitionInterface extends IInterface {
    String getEngineVersion() throws RemoteException;

    int setSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException;

    Bundle getSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException;

    abstract class Stub extends Binder implements ISceneRecognitionInterface {
        /**
         * The codes 1, 2 and 3 are also written as literals in onTransact and in each Proxy
         * method, so a change here must be repeated there or calls will reach the wrong handler.
         */
        static final int TRANSACTION_getEngineVersion = 1;
        static final int TRANSACTION_getSceneMessage = 3;
        static final int TRANSACTION_setSceneMessage = 2;
        /**
         * Every Proxy call writes this as the interface token, and enforceInterface checks it on
         * every handled code, so both ends must use the same string; it also equals
         * Constants.COGNITION_XIAOAI_PLUGIN.
         */
        private static final String DESCRIPTOR = "com.xiaomi.aicr.cognition.ISceneRecognitionInterface";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, and a same-process Stub is returned as is so calls skip
         * parceling; any other binder is wrapped in a new Proxy on each call.
         */
        public static ISceneRecognitionInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISceneRecognitionInterface) {
                return (ISceneRecognitionInterface) iin;
            }
            return new Proxy(obj);
        }

        public static ISceneRecognitionInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once: a second call throws even with a null argument, while
         * a first call with null returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(ISceneRecognitionInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl == null) {
                return false;
            }

            Proxy.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            if (code != 1) {
                int res;
                Bundle msg;
                if (code != 2) {
                    if (code != 3) {
                        if (code != IBinder.INTERFACE_TRANSACTION) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    } else {
                        data.enforceInterface(DESCRIPTOR);
                        Bundle params = null;
                        int capability = data.readInt();
                        int type = data.readInt();
                        int dataSize = data.readInt();
                        // A zero flag means the caller passed a null Bundle, so the implementation
                        // receives null.
                        if (data.readInt() != 0) {
                            params = Bundle.CREATOR.createFromParcel(data);
                            bundle = params;
                        } else {
                            bundle = params;
                        }
                        Bundle _result = getSceneMessage(capability, type, dataSize, bundle);
                        // writeNoException must precede the result because the Proxy calls
                        // readException before it reads the value.
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
                            // marks the Bundle as a return value.
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
                } else {
                    data.enforceInterface(DESCRIPTOR);
                    int capability = data.readInt();
                    int type = data.readInt();
                    int dataSize = data.readInt();
                    if (data.readInt() != 0) {
                        msg = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    res = setSceneMessage(capability, type, dataSize, msg);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                String version = getEngineVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }
        }

        public static class Proxy implements ISceneRecognitionInterface {
            /**
             * Shared by all Proxy instances and set only through Stub.setDefaultImpl; it answers
             * calls that the remote side did not handle.
             */
            public static ISceneRecognitionInterface sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public String getEngineVersion() throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // transact returns false when the code was not handled, and only then, and
                    // only if a default exists, is the call answered locally; otherwise
                    // readException rethrows any exception the service wrote.
                    if (this.mRemote.transact(1, _data, _reply, 0) || ISceneRecognitionInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                    } else {
                        _result = ISceneRecognitionInterface.Stub.getDefaultImpl().getEngineVersion();
                    }
                    return _result;
                } finally {
                    // Both parcels come from a pool and are returned in finally, so they are
                    // recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(capability);
                    _data.writeInt(type);
                    _data.writeInt(dataSize);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(2, _data, _reply, 0) || ISceneRecognitionInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        _result = ISceneRecognitionInterface.Stub.getDefaultImpl().setSceneMessage(capability, type, dataSize, msg);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle getSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException {
                Bundle _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(capability);
                    _data.writeInt(type);
                    _data.writeInt(dataSize);
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(3, _data, _reply, 0) || ISceneRecognitionInterface.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The leading int says whether a Bundle follows; 0 maps to a null result,
                        // matching what the service writes.
                        if (_reply.readInt() != 0) {
                            _result = Bundle.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    }
                    return ISceneRecognitionInterface.Stub.getDefaultImpl().getSceneMessage(capability, type, dataSize, msg);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Returns null or 0 from every method, including asBinder, so it can serve as the fallback
     * passed to setDefaultImpl.
     */
    class Default implements ISceneRecognitionInterface {
        @Override
        public String getEngineVersion() throws RemoteException {
            return null;
        }

        @Override
        public int setSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException {
            return 0;
        }

        @Override
        public Bundle getSceneMessage(int capability, int type, int dataSize, Bundle msg) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
