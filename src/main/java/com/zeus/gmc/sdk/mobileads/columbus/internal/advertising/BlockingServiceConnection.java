/*
 * Hands the binder delivered to onServiceConnected over to a thread blocked in getBinder, with a
 * blocking queue as the handoff point. Each instance serves one getBinder call, and a second call
 * throws IllegalStateException.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.advertising;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {

    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
    boolean taken = false;

    public IBinder getBinder() throws InterruptedException {
        if (taken) throw new IllegalStateException();
        taken = true;
        // Blocks until onServiceConnected puts a binder; if the service never connects, it waits
        // until the thread is interrupted.
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // The queue has no set capacity, so put does not wait for space here.
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // ignored
    }
}
