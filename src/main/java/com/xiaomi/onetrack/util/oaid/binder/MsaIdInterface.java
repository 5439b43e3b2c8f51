/*
 * Client-side binder proxy that asks a remote device-identifier service whether identifiers are
 * supported and what the identifier string is. A caller wraps an already connected IBinder in
 * MsaIdProxy and calls its methods. isSupported and getOaid each obtain a fresh pair of parcels,
 * perform one synchronous transaction tagged with the interface token, and recycle both parcels
 * before returning. Failures are swallowed and come back as false or null rather than as
 * exceptions.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * @desc MsaId Interface
 */

public interface MsaIdInterface extends IInterface {
    boolean isSupported();

    boolean isLimited();

    String getOaid();


    public static abstract class MsaIdStub extends Binder implements MsaIdInterface {
        public static class MsaIdProxy implements MsaIdInterface {
            private IBinder remote;

            public MsaIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupported() {
                // A zero int in the reply yields true; any non-zero int, or any failure during the
                // transaction, yields false.
                boolean isLimited = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(2, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; it lands in the
                    // catch below, so the method then returns false.
                    reply.readException();
                    isLimited = reply.readInt() != 0;
                    if (!isLimited) {
                        reply.recycle();
                        data.recycle();
                        return true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean isLimited() {
                // Answered locally without contacting the service, so it is false on every device.
                return false;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() {
                String oaid = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Stays null when the transaction or the read fails. The recycle calls sit
                    // after the try-catch, so both parcels are released on both paths.
                    oaid = reply.readString();
                } catch (Throwable e) {
                    oaid = null;
                }
                reply.recycle();
                data.recycle();
                return oaid;
            }
        }
    }
}
