/*
 * Thread factory that hands each task, wrapped in a u_2 object, to a DefaultThreadFactory and then
 * renames the thread it gets back. Names follow "glide-" + name + "-thread-" + n, with n counting
 * from 0 per factory.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import miuix.preference.u_2;

public final class NamedThreadFactory implements ThreadFactory {
    public final DefaultThreadFactory defaultFactory;
    public final AppWidgetDelegate policy;
    /**
     * Incremented atomically so threads created at the same time still get distinct numbers.
     */
    public final AtomicInteger threadCounter;
    public final boolean daemon;
    public final String name;

    public NamedThreadFactory(DefaultThreadFactory defaultFactory, String name, boolean daemon) {
        AppWidgetDelegate defaultPolicy = AppWidgetDelegate.DEFAULT;
        threadCounter = new AtomicInteger();
        this.defaultFactory = defaultFactory;
        this.name = name;
        policy = defaultPolicy;
        this.daemon = daemon;
    }

    public final Thread newThread(Runnable r) {
        Thread newThread = this.defaultFactory.newThread(new u_2(11, this, r));
        String name2 = this.name;
        // For example, with name "source" the first two threads become glide-source-thread-0 and
        // glide-source-thread-1.
        newThread.setName("glide-" + name2 + "-thread-" + this.threadCounter.getAndIncrement());
        return newThread;
    }
}
