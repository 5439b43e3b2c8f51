package queue;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the tasks handed to it one after another on the main thread, in the order they were
 * enqueued (PickerHomeActivity's step after the privacy consent, which changes its fragments).
 */
public final class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Runnable task) {
        handler.post(task);
    }
}
