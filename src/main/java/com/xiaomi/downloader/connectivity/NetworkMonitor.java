/*
 * Tracks connectivity for the downloader with one broadcast receiver, registered lazily on the
 * ValvaLor context. getConnectedState() queries ConnectivityManager and caches a free or metered
 * result. Each connectivity broadcast clears that cache and schedules mAction on the async-task
 * pool, and mAction notifies every registered listener. Each broadcast cancels the pending action
 * before scheduling a new one, so a burst of changes inside two seconds yields one notification.
 */
package com.xiaomi.downloader.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.downloader.ValvaLor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkMonitor extends BroadcastReceiver {

    public interface NetworkChangeListener {
        int STATE_NO_NETWORK = 0;
        int STATE_DATA_CONNECTED = 1;
        int STATE_WIFI_CONNECTED = 2;
        void onNetworkChanged(int status);
    }

    private static final String TAG = "NetworkMonitor";
    /**
     * Milliseconds to wait before notifying when the broadcast does not report a total loss of
     * connectivity.
     */
    private final static long DELAY_LENGTH = 2000;

    /**
     * Copy-on-write so that listeners can be added or removed while mAction iterates on a pool
     * thread.
     */
    private static final Set<NetworkChangeListener> sNetworkListener = new CopyOnWriteArraySet<>();
    private static final NetworkMonitor sInstance = new NetworkMonitor();
    private static final int CONNECTED_STATE_NONE = 0;
    private static final int CONNECTED_STATE_NOT_CONNECTED = 1;
    private static final int CONNECTED_STATE_FREE_NETWORK = 2;
    private static final int CONNECTED_STATE_METERED_NETWORK = 3;

    private volatile boolean registered;
    private volatile int connectedState;

    private final Runnable mAction = new Runnable() {
        @Override
        public void run() {
            // Computed once per run so all listeners get the same value: NONE when NetworkType
            // reports no connection, FREE_NETWORK for a free one and NOT_CONNECTED for any other.
            int state = NetworkType.Companion.isConnected() ? (NetworkType.Companion.isFreeNetworkConnected() ?
                NetworkMonitor.CONNECTED_STATE_FREE_NETWORK :
                NetworkMonitor.CONNECTED_STATE_NOT_CONNECTED) : NetworkMonitor.CONNECTED_STATE_NONE;
            for (NetworkChangeListener listener : sNetworkListener) {
                listener.onNetworkChanged(state);
            }
        }
    };

    public static NetworkMonitor get() {
        return sInstance;
    }

    /**
     * 注册网络变化监听器
     * @param listener NetworkChangeListener网络变更观察者
     */
    public static void registerNetworkListener(final NetworkChangeListener listener) {
        sNetworkListener.add(listener);
    }

    /**
     * 取消网络变更观察者
     */
    public static void unregisterNetworkListener(final NetworkChangeListener listener) {
        sNetworkListener.remove(listener);
    }

    public int getConnectedState() {
        registerIfNeeded();
        // The cache is used only on the main thread and only when set; other threads, or a cleared
        // cache, query ConnectivityManager again.
        if (connectedState != CONNECTED_STATE_NONE && ThreadUtils.isMainThread()) {
            return connectedState;
        } else {
            int confirmedState = CONNECTED_STATE_NONE;
            ConnectivityManager cm =
                (ConnectivityManager) ValvaLor.INSTANCE.getContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return confirmedState;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnectedOrConnecting()) {
                // not cached, so the next call checks again
                return CONNECTED_STATE_NOT_CONNECTED;
            } else {
                // Example: an active network the system reports as unmetered gives FREE_NETWORK
                // (2), a metered one METERED_NETWORK (3), and either value is cached.
                boolean isMetered = cm.isActiveNetworkMetered();
                if (isMetered) {
                    confirmedState = CONNECTED_STATE_METERED_NETWORK;
                } else {
                    confirmedState = CONNECTED_STATE_FREE_NETWORK;
                }
            }
            connectedState = confirmedState;
            return connectedState;
        }
    }

    public boolean isConnected(int connectedState) {
        return connectedState == CONNECTED_STATE_FREE_NETWORK
            || connectedState == CONNECTED_STATE_METERED_NETWORK;
    }

    public boolean isFreeNetworkConnected(int connectedState) {
        return connectedState == CONNECTED_STATE_FREE_NETWORK;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared before the sticky check, so even the sticky broadcast delivered at registration
        // forces a fresh query, though it notifies no listener.
        connectedState = CONNECTED_STATE_NONE;
        if (isInitialStickyBroadcast()) {
            return;
        }
        boolean noNetwork = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        // With EXTRA_NO_CONNECTIVITY true the action is queued at once, otherwise after
        // DELAY_LENGTH.
        ThreadUtils.cancelAsyncTaskAction(mAction);
        ThreadUtils.runInAsyncTaskDelayed(mAction, noNetwork ? 0 : DELAY_LENGTH);
    }

    public void registerIfNeeded() {
        // Double-checked on the volatile flag so the receiver is registered at most once when
        // several threads call getConnectedState() together.
        if (!registered) {
            synchronized (this) {
                if (!registered) {
                    ValvaLor.INSTANCE.getContext()
                        .registerReceiver(sInstance, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    registered = true;
                }
            }
        }
    }

}
