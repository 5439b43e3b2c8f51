/*
 * Turns the asynchronous bind callback into a blocking hand-off: the system delivers the binder on
 * one thread, and a worker takes it from a queue.
 */
package com.xiaomi.utils.internal.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingServiceConnection implements ServiceConnection {
    private final BlockingQueue binderQueue = new LinkedBlockingQueue();
    private boolean started;

    public BlockingServiceConnection() {
    }

    /**
     * The queue is unbounded, so put does not block. A reconnect queues another binder that
     * takeBinder never reads.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    /** Blocks until the service is connected; may only be called once. */
    public IBinder takeBinder() throws InterruptedException {
        if (this.started) {
            throw new IllegalStateException();
        }
        this.started = true;
        return (IBinder) this.binderQueue.take();
    }
}
