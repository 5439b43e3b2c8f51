package task;

import java.util.concurrent.Executor;

import app.util4.TaskExecutor;

/**
 * The shared worker pool that background tasks are handed to (TaskExecutor's pool).
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public final Executor executor = TaskExecutor.executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }
}
