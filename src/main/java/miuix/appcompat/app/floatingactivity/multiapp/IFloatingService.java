/*
 * Binder interface of the floating service: numbered commands carrying Bundles, plus registering a
 * callback and querying and removing activity identities per task.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFloatingService extends IInterface {
    Bundle sendCommand(int request, Bundle data) throws RemoteException;

    void registerCallback(IServiceNotify callback, String identity) throws RemoteException;

    int queryIdentity(IServiceNotify callback, String identity) throws RemoteException;

    void removeIdentity(int taskId, String identity) throws RemoteException;
}
