/*
 * Passes the binder from the service-connected callback, through a blocking queue, to a thread
 * waiting in takeBinder.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * adId 获取的绑定服务
 */

public final class AdvertisingServiceConnection implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue;
    public boolean bound = false;

    public AdvertisingServiceConnection() {
        this.binderQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Allowed once per connection; a second call throws IllegalStateException. take() blocks until
     * a binder is queued, or throws InterruptedException if the thread is interrupted.
     */
    public final IBinder takeBinder() throws InterruptedException {
        if (this.bound) {
            throw new IllegalStateException();
        }

        this.bound = true;
        return this.binderQueue.take();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        }
        catch (InterruptedException e) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
