/*
 * Binder plumbing for a remote device-identifier service that offers an identifier, a support
 * check and a per-package identifier. ZuiDeviceIdStub holds the descriptor and the transaction
 * codes that both sides use. ZuiDeviceIdProxy turns each call into one synchronous transaction
 * with those codes. The stub's onTransact decodes the same codes and dispatches them to the local
 * implementation, and asInterface picks between the two for a given binder. Proxy calls catch
 * their exceptions and return null or false instead of throwing, and their finally blocks recycle
 * both parcels.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdInterface extends IInterface {
    // 定义方法
    String getId();
    boolean isSupported();
    String getIdByPackage(String packageName);

    static abstract class ZuiDeviceIdStub extends Binder implements ZuiDeviceIdInterface {
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
        /**
         * FIRST_CALL_TRANSACTION is 1, so getId is 1, isSupport is 3 and getIdByPackage is 4.
         * Proxy and onTransact both read these constants, so a remote service must use the same
         * numbering.
         */
        private static final int getId = IBinder.FIRST_CALL_TRANSACTION;
        private static final int getIdByPackage = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int isSupport = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {

            private IBinder remote;

            @Override
            public IBinder asBinder() {
                // Returns null rather than the remote binder, so callers cannot reach the
                // underlying IBinder through this proxy.
                return null;
            }

            public ZuiDeviceIdProxy(IBinder binder) {
                remote = binder;
            }
            @Override
            public String getId(){
                String id = null;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(getId, parcel, reply, 0);
                    // Rethrows a service-side exception written into the reply; the catch below
                    // turns it into a null result.
                    reply.readException();
                    id = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return id;
            }

        public boolean isSupported(){
            boolean supported = false;
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                remote.transact(isSupport, parcel, reply, 0);
                reply.readException();
                // Any non-zero int means supported. A failure leaves the default false and
                // discards the exception silently, whereas the other two calls print theirs.
                supported = reply.readInt() != 0;
            } catch (Throwable e) {
            }finally {
                reply.recycle();
                parcel.recycle();
            }
            return supported;
        }

        public String getIdByPackage(String packageName){
            String result = null;
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                // The package name follows the interface token; the stub's getIdByPackage case
                // reads it back from the same position.
                data.writeString(packageName);
                remote.transact(getIdByPackage, data, reply, 0);
                reply.readException();
                result =  reply.readString();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }

    }
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code){
            // Answers the framework's descriptor query without checking any token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case getId:{
                // Throws when the leading token does not match DESCRIPTOR, before any argument is
                // read.
                data.enforceInterface(DESCRIPTOR);
                String id = getId();
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
            case isSupport:{
                data.enforceInterface(DESCRIPTOR);
                boolean isSupport = this.isSupported();
                reply.writeNoException();
                // Encoded as 1 or 0 to match the proxy's non-zero test.
                reply.writeInt(isSupport ? 1 : 0);
                return true;
            }

            case getIdByPackage:{
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                String result = getIdByPackage(packageName);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }

            default:
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

        public static ZuiDeviceIdInterface asInterface(IBinder binder){
            if (binder == null) {
                return null;
            }
            // A binder in this process that is registered under DESCRIPTOR is returned directly,
            // which skips parceling. Any other binder is wrapped in a proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof ZuiDeviceIdInterface)) {
                return (ZuiDeviceIdInterface) iInterface;
            }
            return new ZuiDeviceIdProxy(binder);
        }

    }
}
