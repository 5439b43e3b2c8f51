/*
 * Client side of OverlayCallback that turns each call into a Binder transaction on the remote
 * field, which must be set before any call. Every method obtains a Parcel, writes the interface
 * token and its arguments, transacts with a fixed code and recycles the Parcel in finally. Codes 2
 * to 6 are one-way and do not wait. handleCommand uses code 1 and waits for a reply. The write
 * order in each method must match what the receiving side reads for that code.
 */
package app.overlay;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OverlayCallbackProxy implements OverlayCallback {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onScrollProgress(float progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
            data.writeFloat(progress);
            // FLAG_ONEWAY with a null reply returns once the call is queued. Nothing comes back
            // from the remote side, including its exceptions.
            boolean sent = this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
            if (!sent) {
                int code = OverlayCallbackStub.DEFAULT_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public Bundle handleCommand(Bundle data, String command) throws RemoteException {
        Parcel data_ = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data_.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
            // Writes the command, then an empty string, then a 1 or 0 marker that tells the reader
            // whether a Bundle follows.
            data_.writeString(command);
            data_.writeString("");
            if (data != null) {
                data_.writeInt(1);
                data.writeToParcel(data_, 0);
            } else {
                data_.writeInt(0);
            }
            // Flags 0 makes this a blocking call that fills reply.
            boolean received = this.remote.transact(1, data_, reply, 0);
            if (!received) {
                int code = OverlayCallbackStub.DEFAULT_CODE;
            }

            // readException rethrows any exception the remote side wrote, before the result is
            // read. After that, a non-zero marker means a Bundle follows; otherwise the method
            // returns null.
            reply.readException();
            if (reply.readInt() != 0) {
                return Bundle.CREATOR.createFromParcel(reply);
            }
        } finally {
            // Both parcels are recycled on every path, including when readException throws.
            reply.recycle();
            data_.recycle();
        }
        return null;
    }

    @Override
    public void onSnapProgress(float progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
            data.writeFloat(progress);
            boolean sent = this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
            if (!sent) {
                int code = OverlayCallbackStub.DEFAULT_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onOverlayEnd(float progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
            data.writeFloat(progress);
            boolean sent = this.remote.transact(4, data, null, IBinder.FLAG_ONEWAY);
            if (!sent) {
                int code = OverlayCallbackStub.DEFAULT_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onPageSwitched(int page) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
            data.writeInt(page);
            boolean sent = this.remote.transact(5, data, null, IBinder.FLAG_ONEWAY);
            if (!sent) {
                int code = OverlayCallbackStub.DEFAULT_CODE;
            }
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onEvent(String event, String message, Bundle extras) {
        // onEvent cannot declare RemoteException, so any Throwable from building or sending the
        // transaction is passed to rethrowUnchecked.
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.miui.launcher.overlay.ILauncherOverlayCallback");
                data.writeString(event);
                data.writeString(message);
                if (extras != null) {
                    data.writeInt(1);
                    extras.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                boolean sent = this.remote.transact(6, data, null, IBinder.FLAG_ONEWAY);
                if (!sent) {
                    int code = OverlayCallbackStub.DEFAULT_CODE;
                }
            } finally {
                data.recycle();
            }
        } catch (Throwable throwable) {
            throw OverlayCallbackProxy.<RuntimeException>rethrowUnchecked(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
     * checked exception. Because the cast to T is erased, the original Throwable, such as a
     * RemoteException, propagates unchanged at run time. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
