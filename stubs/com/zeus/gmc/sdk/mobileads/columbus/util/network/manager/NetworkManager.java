// Stand-in for the Columbus SDK's NetworkManager: tells its registered listeners when the default network
// changes (a ConnectivityManager default-network callback on the SDK's application context).
package com.zeus.gmc.sdk.mobileads.columbus.util.network.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkManager {
    public interface NetworkListener {
        void onNetworkChanged();
    }

    private static final NetworkManager INSTANCE = new NetworkManager();
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private boolean callbackRegistered;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(NetworkListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        registerCallback();
    }

    public void unregisterListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    private synchronized void registerCallback() {
        Context context = GlobalHolder.getApplicationContext();
        if (callbackRegistered || context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyChanged();
            }

            @Override
            public void onLost(Network network) {
                notifyChanged();
            }
        });
        callbackRegistered = true;
    }

    private void notifyChanged() {
        for (NetworkListener listener : listeners) {
            listener.onNetworkChanged();
        }
    }
}
