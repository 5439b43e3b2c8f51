/*
 * Accepts widget search requests. search logs the query and, when a search service is set, hands
 * the executor a WidgetSearchTask carrying this object, the query and the callback; the task reads
 * the recall strategy, service and context from here when it runs. notifyResults posts null to a
 * non-null callback, whatever list it is given.
 */
package widgetsearch;

import android.content.Context;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine;

import java.util.List;

import app.search.ResultListener;
import app.search.ViewAnimator;

import app.search7.GlobalSearchHelper;
import app.search.ai.AiSearchManager;
import app.dispatch6.TaskDispatcher;

public final class WidgetSearchImpl implements ResultListener {
    public Context context;
    public AiSearchManager searchService;
    /**
     * The recall strategy is built once per instance and shared by every task this instance
     * starts.
     */
    public final RecallStrategyCombine recallStrategy = new RecallStrategyCombine("widget_recall",
            new GlobalSearchHelper());

    public TaskDispatcher executor;
    // -1 until checked, then 1 if the weather app is installed, else 0.
    public static int weatherInstalledState = -1;

    @Override
    public final void search(Context context, String query, int searchType, ViewAnimator callback) {
        LogAndPrefShortcuts.t("search widget, query = ", query, "WidgetSearchImp");
        // With no service, the callback is never called.
        if (this.searchService == null) {
            app.util4.Logger2.d("WidgetSearchImp", "search widget returned for INativeSearchService is null");
        } else {
            this.executor.execute(new WidgetSearchTask(this, query, callback));
        }

    }

    @Override
    public final void notifyResults(int type, List items, int count, ViewAnimator callback) {
        if (callback != null) {
            callback.postResults(null);
        }
    }

}
