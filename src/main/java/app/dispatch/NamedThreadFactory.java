/*
 * Creates pool threads named from a per-factory pool number and a per-thread counter, each running
 * its task inside a PriorityRunnable and forced to be non-daemon.
 */
package app.dispatch;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public ThreadPoolExecutor executor;

    public NamedThreadFactory(String name) {
        new AtomicInteger(0);
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // POOL_NUMBER is static, so each new factory takes the next number; a factory numbered 1
        // with the name LogTrack yields threads P1-LogTrack1, P1-LogTrack2 and so on.
        namePrefix = "P" + POOL_NUMBER.getAndIncrement() + "-" + name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable priorityRunnable = new PriorityRunnable(this, runnable);
        String name = namePrefix + threadNumber.getAndIncrement();
        ThreadGroup group = this.group;
        Thread thread = new Thread(group, priorityRunnable, name, 0);
        // A new thread inherits the daemon flag of the thread that creates it, so the flag is
        // reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
