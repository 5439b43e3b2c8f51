/*
 * Reacts to the loading state with a delay. Entering LOADING_STATE schedules hideRunnable 300 ms
 * later on the main looper. Any other state cancels that run and hides the loading view.
 */
package app.finder.state;

import android.os.Handler;
import android.view.View;

import app.dispatch6.HolderWrapper;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.drawer.view.FinderSearchView;
import executor.AppExecutors;

public final class LoadingStateController extends ConfigFetchCallback {
    public final Handler handler;
    public final View loadingView;
    public final HolderWrapper hideRunnable = new HolderWrapper(this, 11);

    public LoadingStateController(FinderSearchView finderSearchView) {
        View view = finderSearchView.findViewById(R.id.branch_loading_view);
        loadingView = view;
        // Running on the main looper keeps the delayed view work on the UI thread.
        handler = new Handler(AppExecutors.mainHandler.handler.getLooper());
    }

    @Override
    public void onStateChanged(BranchState state) {
        if (state == BranchState.LOADING_STATE) {
            handler.postDelayed(this.hideRunnable, 300L);
        } else {
            // Pending runs are removed before hiding, so a loading phase shorter than 300 ms never
            // fires the delayed run.
            if (handler.hasCallbacks(this.hideRunnable)) {
                handler.removeCallbacks(this.hideRunnable);
            } else {
                handler.removeCallbacks(this.hideRunnable);
            }

            setViewVisible(loadingView, false);
        }
    }
}
