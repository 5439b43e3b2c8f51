// Stand-in for the game center app's preload service interface (an outside app's binder contract): warms a game page up ahead of its launch.
package gameservice;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGameInstantWebService extends IInterface {
    String DESCRIPTOR = "aidl.com.game.insweb.IGameInstantWebService";

    void mayLaunchUrl(Uri url, Bundle extras) throws RemoteException;
}
