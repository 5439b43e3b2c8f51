/*
 * Holds what a foreground update needs: the foreground processor, a task executor and a DAO taken
 * from the database once at construction. The shown code only stores them.
 */
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.e_2;
import androidx.work.impl.model.w_2;
import androidx.work.m_2;
import androidx.work.Logger;

import ui.dispatch.TaskExecutor;

public final class WorkForegroundUpdater implements m_2 {
    public final e_2 b;
    public final TaskExecutor a;
    public final w_2 c;

    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public WorkForegroundUpdater(WorkDatabase workDatabase, e_2 foregroundProcessor, TaskExecutor taskExecutor) {
        this.b = foregroundProcessor;
        this.a = taskExecutor;
        this.c = workDatabase.n();
    }
}
