/*
 * Hand-written Binder client for the advertising ID service: each call fills a request Parcel with
 * the interface token, transacts with a fixed code, rethrows any remote exception via
 * readException, and reads the reply. binder must be set before either method is called.
 */
package advertising;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.util4.Logger2;

public final class AdvertisingIdProxy implements IInterface {

    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final String getId() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 returns the ID as a string.
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    public final boolean isLimitAdTrackingEnabled() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean z = false;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 2 takes one int argument, here 0; a non-zero reply int means
                // limit-ad-tracking is on.
                data.writeInt(0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() != 0) {
                    z = true;
                }
                return z;
            } catch (SecurityException e) {
                Logger2.error("AdvertisingIdHelper", "isLimitAdTrackingEnabled:", e);
                return false;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
