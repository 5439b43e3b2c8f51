// Stand-in for the binder callback the maker's AI-recognition core service (absent here) calls on its clients.
package com.xiaomi.aicr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICoreServiceCallback extends IInterface {

    /** A plugin has finished downloading. */
    void onDownload(IBinder pluginBinder) throws RemoteException;

    /** Download speed of a plugin. */
    void speed(String pluginName, long speed) throws RemoteException;

    abstract class Stub extends Binder implements ICoreServiceCallback {
        private static final String DESCRIPTOR = "com.xiaomi.aicr.ICoreServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
