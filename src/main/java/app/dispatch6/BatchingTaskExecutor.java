package app.dispatch6;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * Two roles under one name, told apart by the constructor. Built from a ThreadFactory it is the
 * dispatcher KeyedDispatcher keeps per task name: one thread that runs the queued named tasks in
 * order until shutdown. Built from a TaskDispatcher it only collects tasks in tasks, which
 * SearchController then hands to executor one by one.
 */
public final class BatchingTaskExecutor implements TaskDispatcher {
    /** The wrapped TaskDispatcher, or the worker Thread of the single-thread role. */
    public final Object executor;
    /** The collected tasks (ArrayList), or the queue the worker takes from (LinkedBlockingQueue). */
    public final Object tasks;
    public volatile boolean closed;

    public BatchingTaskExecutor(TaskDispatcher executor) {
        this.executor = executor;
        this.tasks = new ArrayList();
    }

    public BatchingTaskExecutor(ThreadFactory threadFactory) {
        this.tasks = new LinkedBlockingQueue();
        Thread worker = threadFactory.newThread(this::runTasks);
        this.executor = worker;
        worker.start();
    }

    public void addTask(NamedRunnable task) {
        ((ArrayList) tasks).add(task);
    }

    @Override
    public void execute(NamedRunnable runnable) {
        ((LinkedBlockingQueue) tasks).offer(runnable);
    }

    @Override
    public void shutdown() {
        closed = true;
        ((Thread) executor).interrupt();
    }

    private void runTasks() {
        LinkedBlockingQueue queue = (LinkedBlockingQueue) tasks;
        while (!closed) {
            NamedRunnable task;
            try {
                task = (NamedRunnable) queue.take();
            } catch (InterruptedException e) {
                continue;
            }
            // A failing task is logged and the thread goes on with the next one.
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger2.w("BatchingTaskExecutor", "Task " + task.getName() + " failed", e);
            }
        }
    }
}
