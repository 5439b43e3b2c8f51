package opcard;

import app.task.MaintenanceTask;

/**
 * Holds the launcher-icon update task (MaintenanceTask kind 6, "iconState-IconManager"). The
 * content view cancels a queued run on entering, and on leaving runs it at once while the
 * assistant is disabled; the task itself repeats that check.
 */
public final class RefreshScheduler {
    private static final RefreshScheduler INSTANCE = new RefreshScheduler();

    public final Runnable refreshTask = new MaintenanceTask(6);

    public static RefreshScheduler getInstance() {
        return INSTANCE;
    }
}
