package io.branch.search.internal.threading;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundExecutor {

    public final HandlerThread thread;
    public Handler handler;

    /**
     * Posts an async task to the background thread, or executes it inline if we are already
     * on the background thread.
     *
     * @param command a task to execute without blocking the caller thread.
     */
    public void post(Runnable command) {
        // Ensure the thread is running.
        ensureStarted();

        // If we are on the worker thread, just execute.
        if (Thread.currentThread() == thread.getLooper().getThread()) {
            // Running inline means a task posted from the worker thread executes before tasks
            // already queued.
            command.run();

        // Otherwise, post the command to the worker thread.
        } else {
            handler.post(command);
        }
    }

    /**
     * Creates a new executor that uses a {@link HandlerThread} under the hood.
     *
     * @param name used for naming the thread
     */
    public BackgroundExecutor(String name) {
        // The thread is only started on the first post.
        thread = new HandlerThread(name);
    }

    /**
     * isAlive guards the single allowed HandlerThread.start. The Handler is created after start
     * because getLooper waits until the looper exists.
     */
    public final synchronized void ensureStarted() {
        if (!thread.isAlive()) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }
}
