/*
 * In the background, clears the holder's stored target, which ReportTask compares new payloads
 * against, and returns null.
 */
package app.task2;

import app.dispatch.TaskHolder;

public final class ClearCacheTask extends BaseReportTask {
    public ClearCacheTask(TaskHolder taskHolder) {
        super(taskHolder);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        this.holder.target = null;
        return null;
    }
}
