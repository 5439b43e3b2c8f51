// Stand-in for the binder interface of the maker's cognition engine plugin (served by the absent com.xiaomi.aicr service): only a local implementation answers.
package com.xiaomi.aicr.cognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICognitionEngineInterface extends IInterface {

    boolean isSupport(String packageName, int fid, int cgyEngineId) throws RemoteException;

    int[] getCapabilityIdList(int domainId) throws RemoteException;

    String getCapabilityName(int domainId, int capabilityId) throws RemoteException;

    int[] getDomainIdList() throws RemoteException;

    String getDomainName(int domainId) throws RemoteException;

    String getEngineVersion() throws RemoteException;

    Bundle getSceneMessage(int fid, int cgyEngineId, int eventFlag, Bundle bundle) throws RemoteException;

    int setSceneMessage(int fid, int cgyEngineId, int eventFlag, Bundle bundle) throws RemoteException;

    int listen(int fid, int[] cgyEngineId, String packageName, Bundle bundle) throws RemoteException;

    int unListen(int fid, int[] cgyEngineId, String packageName, Bundle bundle) throws RemoteException;

    Bundle query(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ICognitionEngineInterface {
        private static final String DESCRIPTOR = "com.xiaomi.aicr.cognition.ICognitionEngineInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The plugin's wire protocol is not known here, so a binder from another process gives null. */
        public static ICognitionEngineInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICognitionEngineInterface ? (ICognitionEngineInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
