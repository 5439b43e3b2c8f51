/*
 * Takes toggle-search requests and hands each one with a non-null ViewAnimator to a
 * ToggleSearchTask on the executor; that task reads host and posts the results.
 */
package app.togglesearch;

import android.content.Context;

import app.dispatch6.TaskDispatcher;
import app.search.ResultListener;
import app.search.ViewAnimator;

import java.util.List;

public final class ToggleSearchHandler implements ResultListener {
    public TaskDispatcher executor;
    public android.support.v4.media.MultiRoleCallback host;

    @Override
    public final void notifyResults(int i3, List list, int i4, ViewAnimator viewAnimator) {
        // The incoming list is not used; a non-null animator is simply posted null.
        if (viewAnimator != null) {
            viewAnimator.postResults(null);
        }
    }

    @Override
    public final void search(Context context, String str, int i3, ViewAnimator viewAnimator) {
        if (viewAnimator == null) {
            return;
        }

        executor.execute(new ToggleSearchTask(this, viewAnimator, str));
    }
}
