/*
 * Makes profiler pool threads that all share one fixed name.
 */
package com.xiaomi.onetrack.monitor2;

import java.util.concurrent.ThreadFactory;

class ProfilerThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable task) {
        Thread t = new Thread(task, ProfilerExecutor.getThreadName());
        t.setPriority(Thread.NORM_PRIORITY);
        // A daemon thread does not keep the JVM from exiting.
        t.setDaemon(true);
        return t;
    }
}
