/*
 * Routes each named task to an executor kept per name, creating a BatchingTaskExecutor the first
 * time a name is seen, so tasks that share a name always reach the same executor. shutdown
 * forwards to every executor created so far. Both methods are synchronized, so a shutdown cannot
 * interleave with an insertion into the map.
 */
package app.dispatch6;

import app.search.request.DelegatingListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ThreadFactory;

public final class KeyedDispatcher implements TaskDispatcher {
    /**
     * Maps a task name to its executor; stays null until the first execute call.
     */
    public HashMap executors;
    public final DelegatingListener factory;

    public KeyedDispatcher(DelegatingListener factory) {
        this.factory = factory;
    }

    @Override
    public synchronized void shutdown() {
        if (this.executors != null) {
            Iterator iterator = this.executors.values().iterator();

            while (iterator.hasNext()) {
                TaskDispatcher executor = (TaskDispatcher) iterator.next();
                executor.shutdown();
            }

        }
    }

    @Override
    public synchronized void execute(NamedRunnable runnable) {
        if (this.executors == null) {
            this.executors = new HashMap();
        }

        String tag = runnable.getName();
        TaskDispatcher executor = (TaskDispatcher) this.executors.get(tag);
        if (executor == null) {
            // Each new executor reads its ThreadFactory from the listener's target field. A null
            // name is a valid HashMap key and gets its own executor.
            executor = new BatchingTaskExecutor((ThreadFactory) this.factory.target);
            this.executors.put(tag, executor);
        }

        executor.execute(runnable);
    }
}
