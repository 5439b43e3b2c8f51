package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The monitor's connectivity receiver: each broadcast stops the NetworkChangeThread still running
 * for the one before and starts a new one for this intent.
 */
public final class NetworkStateReceiver extends BroadcastReceiver {
    public final NetworkMonitor monitor;

    public NetworkStateReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkChangeThread previous = this.monitor.receiver;
        if (previous != null) {
            previous.running = false;
        }
        NetworkChangeThread thread = new NetworkChangeThread(this.monitor, intent);
        this.monitor.receiver = thread;
        thread.start();
    }
}
