package app.tasks;

import com.bykv.vk.openvk.qdl.qdl.qdl.lnr.lnr;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TaskRegistry {
    public static final ConcurrentHashMap TASKS;

    static {
        TASKS = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized, so removal and cancel flag form one step; mo() runs even without an entry.
     */
    public static synchronized void release(lnr task) {
        TaskEntry removed = (TaskEntry) TASKS.remove(task.yt());
        if (removed != null) {
            removed.cancelled = true;
        }
        task.mo();
        task.yt();
    }
}
