/*
 * Declares the callbacks carried over Binder for the overlay: four progress and page
 * notifications, a command call that returns a Bundle, and an event call. Unlike the others,
 * onEvent declares no RemoteException.
 */
package app.overlay;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

// ILauncherOverlayCallback 的 Binder 接口
public interface OverlayCallback extends IInterface {

    void onScrollProgress(float progress) throws RemoteException;
    Bundle handleCommand(Bundle data, String command) throws RemoteException;
    void onSnapProgress(float progress) throws RemoteException;
    void onOverlayEnd(float progress) throws RemoteException;
    void onPageSwitched(int page) throws RemoteException;

    // transact code 6
    void onEvent(String event, String message, Bundle extras);


}
