/*
 * An AsyncTask base whose result, taken as a String, goes to onPostResult. When a
 * ToggleStateManager is set, that method clears its running delegate and starts its next task, so
 * queued tasks run one after another.
 */
package app.task2;

import android.os.AsyncTask;

import app.dispatch.TaskHolder;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;

public abstract class BaseReportTask extends AsyncTask {
    public final TaskHolder holder;
    /**
     * When toggle is null, finishing this task starts nothing else.
     */
    public ToggleStateManager toggle;

    public BaseReportTask(TaskHolder taskHolder) {
        this.holder = taskHolder;
    }

    public void onPostResult(String str) {
        ToggleStateManager toggleStateManager = this.toggle;
        if (toggleStateManager != null) {
            // delegate (the running task) is cleared before runNextTask is called.
            toggleStateManager.delegate = null;
            toggleStateManager.runNextTask();
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        // The cast assumes doInBackground returns a String or null.
        onPostResult((String) obj);
    }
}
