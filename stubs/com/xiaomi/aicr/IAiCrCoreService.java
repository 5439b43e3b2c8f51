// Stand-in for the binder interface of the maker's AI-recognition core service (com.xiaomi.aicr, absent here): only a local implementation answers.
package com.xiaomi.aicr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAiCrCoreService extends IInterface {

    boolean isSupport(String plugin) throws RemoteException;

    void releaseConnect(String client) throws RemoteException;

    /** The plugin's binder; the service writes its "status" into result. */
    IBinder getPluginBinder(ICoreServiceCallback callback, String client, String pluginName, String version,
            Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IAiCrCoreService {
        private static final String DESCRIPTOR = "com.xiaomi.aicr.IAiCrCoreService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's wire protocol is not known here, so a binder from another process gives null. */
        public static IAiCrCoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAiCrCoreService ? (IAiCrCoreService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
