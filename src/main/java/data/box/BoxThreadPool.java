/*
 * Runs store work on an unbounded pool with no core threads. The SynchronousQueue hands each task
 * straight to a thread, and idle threads end after 20 seconds. After each task it calls
 * closeThreadResources on the store, so the store's per-thread resources are released on the
 * thread that used them.
 */
package data.box;

import io.objectbox.BoxStore;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BoxThreadPool extends ThreadPoolExecutor {
    public static final int DEFAULT_INDEX;
    public final BoxStore store;

    static {
        DEFAULT_INDEX = 0;
    }

    public BoxThreadPool(BoxStore boxStore) {
        super(0, Integer.MAX_VALUE, 20L, TimeUnit.SECONDS, new SynchronousQueue(), new ObjectBoxThreadFactory());
        this.store = boxStore;
    }

    @Override // java.util.concurrent.ThreadPoolExecutor
    public final void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        this.store.closeThreadResources();
    }
}
