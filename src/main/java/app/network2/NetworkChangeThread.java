/*
 * A worker thread that reads the network state from a connectivity-change intent. When that state
 * differs from NetworkMonitor's stored state, it stores it and resets the monitor's retryDelay to
 * zero under retryLock. Clearing running before the thread gets that far skips the update.
 */
package app.network2;

import android.content.Intent;
import android.net.NetworkInfo;

import com.ellelor.apimonitor.bean.NetState;

public final class NetworkChangeThread extends Thread {
    public final Intent intent;
    public final NetworkMonitor manager;
    public volatile boolean running = true;

    public NetworkChangeThread(NetworkMonitor networkMonitor, Intent intent) {
        this.manager = networkMonitor;
        this.intent = intent;
    }

    @Override
    public final void run() {
        super.run();
        if (this.running) {
            NetState netState;
            try {
                NetworkInfo networkInfo = (NetworkInfo) this.intent.getParcelableExtra("networkInfo");
                // When the networkInfo extra is absent, or reading it throws, the state is asked
                // from ConnectivityManager instead.
                netState = networkInfo == null ? this.manager.currentNetState() : NetworkMonitor.toNetState(networkInfo);
            } catch (Exception e) {
                netState = this.manager.currentNetState();
            }
            // running is checked again because resolving the state may take time. An unchanged
            // state leaves retryDelay alone.
            if (this.running && this.manager.netState != netState) {
                this.manager.netState = netState;
                NetworkMonitor networkMonitor = this.manager;
                synchronized (networkMonitor.retryLock) {
                    // Written under retryLock so the reset does not interleave with other code
                    // that holds that lock.
                    networkMonitor.retryDelay = 0L;
                }
            }
        }
    }
}
