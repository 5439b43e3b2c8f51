/*
 * Hands the binder delivered by a service connection to one waiting caller: onServiceConnected
 * puts the binder into an unbounded blocking queue, and takeBinder waits on that queue until a
 * binder arrives.
 */
package com.xiaomi.utils.internal.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GaidServiceConnection implements ServiceConnection {
    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
    private boolean bound;

    // Blocks until the service connects; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        if (this.bound) {
            throw new IllegalStateException();
        }
        // The flag is set before blocking, so a second call throws even while the first caller is
        // still waiting.
        this.bound = true;
        return this.binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (InterruptedException unused) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
