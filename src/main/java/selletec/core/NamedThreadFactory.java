/*
 * ThreadFactory that names each new thread with its prefix plus a running count and wraps the task
 * in a TaskRunnable or TaggedRunnable chosen by mode before handing it to the Thread constructor.
 * ThreadPools builds all its factories with mode 0.
 */
package selletec.core;

import app.task.TaskRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;
    public final String namePrefix;
    /**
     * Atomic so threads created concurrently get distinct numbers; incrementAndGet starts at 1,
     * giving names like selleTec-cpuThreadPool1, then selleTec-cpuThreadPool2.
     */
    public final AtomicInteger threadCounter;
    public final int limit;

    /**
     * type selects the wrapper newThread uses; the prefix is used verbatim, so any separator must
     * be part of it.
     */
    public NamedThreadFactory(String namePrefix, int type) {
        this.mode = type;

        switch (type) {
            case 1:
                threadCounter = new AtomicInteger(0);
                this.namePrefix = namePrefix;
                limit = Integer.MAX_VALUE;
                break;

            case 2:
                threadCounter = new AtomicInteger(0);
                this.namePrefix = namePrefix;
                limit = Integer.MAX_VALUE;
                break;

            default:
                threadCounter = new AtomicInteger(0);
                this.namePrefix = namePrefix;
                limit = Integer.MAX_VALUE;
                break;
        }
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Mode 1 has its own wrapper; any other mode, including 0 and 2, uses TaskRunnable.
        switch (mode) {
            case 0: {
                // The same priority wrapper as the default mode: no DispatchTask kind takes this factory.
                TaskRunnable dispatchRunnable = new TaskRunnable(25, this, r);
                // With a null ThreadGroup, Thread picks the group itself, normally the creating
                // thread's.
                return new Thread(null, dispatchRunnable, namePrefix + threadCounter.incrementAndGet(), -524288L);
            }
            case 1: {
                com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable wrappedRunnable =
                        new com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable(15, this, r);
                // Each wrapper also gets this factory, alongside the task it runs.
                return new Thread(null, wrappedRunnable, namePrefix + threadCounter.incrementAndGet(), -524288L);
            }
            default: {
                TaskRunnable taskRunnable = new TaskRunnable(25, this, r);
                return new Thread(null, taskRunnable, namePrefix + threadCounter.incrementAndGet(), -524288L);
            }
        }
    }
}
