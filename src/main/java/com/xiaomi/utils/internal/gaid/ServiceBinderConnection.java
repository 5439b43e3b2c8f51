/*
 * Passes the Binder from onServiceConnected to a thread waiting in takeBinder through a blocking
 * queue. A caller can bind to the service, then block until the connection delivers the remote
 * object.
 */
package com.xiaomi.utils.internal.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// 与 GAID 服务绑定时的连接回调，主要用来获取远程服务中的 Binder 对象
public class ServiceBinderConnection implements ServiceConnection {

    // 用来存储远程服务所返回的 Binder 对象
    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
    // 标记 takeBinder 是否已被调用，该函数只允许调用一次
    private boolean binderRequested;

    /**
     * Blocks until onServiceConnected has queued a Binder. Any second call throws
     * IllegalStateException, even while the first call is still waiting.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (binderRequested) {
            throw new IllegalStateException();
        }
        binderRequested = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // 服务连接成功后，将远程对象保存到队列中
            binderQueue.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
