/*
 * Client-side binder plumbing for requesting a per-application identifier from a remote service.
 * asInterface turns a connected IBinder into an OpenIdInterface. It returns the local
 * implementation when the binder lives in this process under the matching descriptor; otherwise it
 * wraps the binder in an OpenIdProxy, which marshals the call into one transaction.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * @desc HeyTap OpenID 设备标识Interface接口
 */

public interface OpenIdInterface extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdInterface {

        public OpenIdStub() {
        }

        /**
         * Returns null for a null binder, so callers can pass the result of a failed connection
         * straight through.
         */
        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iin = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iin != null && iin instanceof OpenIdInterface)
                return (OpenIdInterface) iin;
            return new OpenIdProxy(binder);
        }

        public static class OpenIdProxy implements OpenIdInterface {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            // 通过packageName获取对应的产品唯一标识
            public String getOpenId(String appPackageName, String sign, String timestamp) {
                // Stays null when the call throws, because the exception is printed and swallowed.
                // The finally block recycles both parcels on every path.
                String OUID = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(appPackageName);
                    data.writeString(sign);
                    data.writeString(timestamp);
                    // The order of the writes above is the wire format: package name, then sign,
                    // then timestamp. The service must read them in that order.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    OUID = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return OUID;
            }
        }
    }
}
