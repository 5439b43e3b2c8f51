/*
 * Manages the branch search result list across state changes. NORMAL_STATE shows the RecyclerView
 * and scrolls to the top, LOADING_STATE clears the data, and any other state hides the list.
 * NONE_STATE also clears the data when a query is present. reportShow sends a single show report
 * through the serial executor.
 */
package app.finder.state;

import app.util4.Logger2;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import api.tracking.ApiRequestCounter;
import app.finder.ui.FinderContainerAdapter;
import app.evrovan.DispatchTask;
import app.finder3.FinderSdkManager;
import executor.AppExecutors;

import com.mi.selletec.ui.drawer.view.FinderSearchView;

import java.util.ArrayList;
import java.util.List;

public final class NormalStateController extends ConfigFetchCallback {
    public FinderContainerAdapter adapter;
    public String query;
    public List originalData;
    /**
     * Dropped by clearData, so the next result set needs a new counter before it can report.
     */
    public ApiRequestCounter reportHelper;
    public FinderSearchView searchView;
    public RecyclerView recyclerView;

    @Override
    public void onStateChanged(BranchState finderState) {
        Logger2.i("NormalStateController", "StateNormalController setState: [FinderState]: " + finderState + ", [Query]: " + query);
        // TextUtils.isEmpty treats null as empty, so with no query NONE_STATE only hides the list.
        if (finderState == BranchState.NONE_STATE && !TextUtils.isEmpty(query)) {
            clearData();
        }

        if (finderState == BranchState.LOADING_STATE) {
            clearData();
        } else if (finderState == BranchState.NORMAL_STATE) {
            setViewVisible(recyclerView, true);

            // The scroll is guarded because recyclerView may still be unset.
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }

        } else {
            setViewVisible(recyclerView, false);
        }
    }

    /**
     * Gives the adapter a fresh empty list rather than clearing the old one, then requests a full
     * refresh. adapter must already be set when a clearing state arrives.
     */
    public void clearData() {
        Logger2.i("NormalStateController", "StateNormalController notifyDataCleared");
        adapter.containers = new ArrayList<>();
        adapter.notifyDataSetChanged();
        if (originalData != null) {
            originalData.clear();
        }

        if (reportHelper != null) {
            reportHelper = null;
        }

    }

    /**
     * Sends only when a counter exists that is not yet marked reported, the query mode is 1 or 2,
     * and isComplete() is true. With query mode 0, nothing is sent even for a complete counter.
     */
    public void reportShow() {
        final boolean shouldReport;
        label23: {
            if (reportHelper != null && !reportHelper.reported) {
                long queryMode = FinderSdkManager.queryMode;
                if (queryMode == 1L || queryMode == 2L) {
                    shouldReport = reportHelper.isComplete();
                    break label23;
                }
            }

            shouldReport = false;
        }

        if (shouldReport) {
            // The flag is set before the task is queued, so a second call takes the skip branch.
            reportHelper.reported = true;
            AppExecutors.serialExecutor.execute(new DispatchTask(NormalStateController.this, 17));
            Logger2.d("NormalStateController", "reportRequestData");
        } else {
            Logger2.d("NormalStateController", "It has reportShow or mOriginalData is null, now don't need report");
        }
    }
}
