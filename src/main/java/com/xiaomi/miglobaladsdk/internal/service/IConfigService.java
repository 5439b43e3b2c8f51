/*
 * Binder interface with two remote calls; each may throw RemoteException when the cross-process
 * call fails.
 */
package com.xiaomi.miglobaladsdk.internal.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConfigService extends IInterface {

    boolean setEnabled(boolean enabled) throws RemoteException;
    String getConfig() throws RemoteException;
}
