package app.search;

import java.util.concurrent.locks.Lock;

import okio.AsyncTimeout;

/**
 * 多用途 Thread 子类：通过 {@link #kind} 字段分发到不同 run() 行为。
 */
public final class CleanupThread extends Thread {
    /**
     * Fixed at construction and used by run() to choose a behaviour; only 0, 3 and 4 have their
     * own branches.
     */
    public final int kind;

    public CleanupThread(Runnable task, int kind) {
        super(task);
        this.kind = kind;
    }

    /**
     * The name-only constructor always gives kind 3, the okio watchdog loop, which needs no
     * Runnable.
     */
    public CleanupThread(String name) {
        super(name);
        this.kind = 3;
    }

    public CleanupThread(Runnable task, String name, int kind) {
        super(task, name);
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Higher Android priority values mean less CPU preference; 9 sits just above
                // background (10).
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            case 3:
                // okio 超时看门狗：取出超时节点并回调 timedOut()，队列为空时退出
                while (true) {
                    // An interrupt is swallowed and the loop restarts, so the thread ends only
                    // through the head check.
                    try {
                        while (true) {
                            Lock lock = AsyncTimeout.access$getLock$cp();
                            lock.lock();
                            AsyncTimeout expired;
                            try {
                                expired = okio.b_2.a();
                                if (expired == AsyncTimeout.access$getHead$cp()) {
                                    // Head is cleared under the lock, so the queue records that no
                                    // watchdog is running.
                                    AsyncTimeout.access$setHead$cp(null);
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // timedOut() runs after unlocking, so a slow callback does not block
                            // scheduling or cancelling other timeouts; null means nothing expired
                            // yet.
                            if (expired != null) {
                                expired.timedOut();
                            }
                        }
                    } catch (InterruptedException e) {}
                }
            case 4:
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            default:
                super.run();
                return;
        }
    }
}
