/*
 * Starts searches for a query by posting a SearchTask to the main thread. It skips a repeat of the
 * current query and refuses to run while the SDK is uninitialized. cancel(true) clears the stored
 * query and any posted task, so calling search again with the same string runs it anew.
 */
package app.finder3;

import app.util4.Logger2;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.impl.model.i;

import api.tracking.ApiRequestCounter;
import app.finder.search.SearchCallback;
import app.finder.search.SearchExecutor;

import finder.config.FinderRemoteConfig;

public final class SearchAlgorithm implements SearchExecutor {
    /**
     * Read by SearchTask when it runs, to report search state changes.
     */
    public SearchCallback listener;
    public String query;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean cancelled = false;
    /**
     * Passed to each SearchTask as its searchType.
     */
    public int searchDelay = 4;

    @Override
    public final void cancel(boolean z) {
        this.cancelled = z;
        if (z) {
            // The query is cleared because search compares against it; otherwise a retry of the
            // same string would be ignored.
            this.query = null;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void search(String str, SearchCallback searchCallback) {
        Logger2.d("FinderSearchAlgorithm", "doSearch():" + str);
        // Skips only when a non-empty stored query equals str. A null or empty stored query always
        // lets the search through.
        if (TextUtils.isEmpty(this.query) || !this.query.equals(str)) {
            if (!FinderSdkManager.initialized) {
                Logger2.e("FinderSearchAlgorithm", "FinderSDK is not initialized when searching: " + FinderSdkManager.initStatus);
                return;
            }
            if (androidx.camera.core.c_2.G()) {
                Logger2.d("FinderSearchAlgorithm", "[config]" + FinderRemoteConfig.getRemoteFinderSwitch() + "[query]" + str + ": " + Log.getStackTraceString(new Throwable()));
            }
            this.query = str;
            this.listener = searchCallback;
            this.cancelled = false;
            // Drops any earlier task that has not run yet, so only the latest query is searched.
            this.handler.removeCallbacksAndMessages(null);
            i requestData = new i(str);
            ApiRequestCounter apiRequestCounter = (ApiRequestCounter) requestData.d;
            // Stamps the request start time before the task is queued.
            apiRequestCounter.firstTime = System.currentTimeMillis();
            // Posting defers the work to the main looper even when search is called on the main
            // thread.
            this.handler.post(new SearchTask(this, str, requestData, this.searchDelay));
        }
    }
}
