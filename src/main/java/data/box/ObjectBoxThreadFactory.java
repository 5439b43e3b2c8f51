/*
 * Creates threads for BoxThreadPool. Names combine a static per-factory number with a per-thread
 * number; for example, the first factory's second thread is ObjectBox-1-Thread-2. Threads join the
 * security manager's group when one exists, or else the creating thread's group. Each thread is
 * set to normal priority (5) and non-daemon, whatever it inherited from its creator.
 */
package data.box;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ObjectBoxThreadFactory implements ThreadFactory {
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadNumber = new AtomicInteger();
    public static final AtomicInteger threadCounter = new AtomicInteger();

    public ObjectBoxThreadFactory() {
        int i = BoxThreadPool.DEFAULT_INDEX;
        this.namePrefix = "ObjectBox-" + threadCounter.incrementAndGet() + "-Thread-";
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.incrementAndGet());
        if (thread.getPriority() != 5) {
            thread.setPriority(5);
        }
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
