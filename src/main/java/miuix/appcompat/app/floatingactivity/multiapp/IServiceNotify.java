/*
 * Binder callback for sending numbered events with Bundle payloads back.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceNotify extends IInterface {
    Bundle onNotify(int event, Bundle bundle) throws RemoteException;
}
