/*
 * Per-request search state filled by FinderConfigBuilder; both search methods record the listener
 * and position, set status to 2 and ask the shared SelleTec's mediation component to start a
 * search, passing this layer with the tag "search" and the query, or "zero" and an empty query.
 */
package selletec.core;

import com.mi.selletec.common.bean.AdRequestBean;

import app.finder.core.FinderPage;

import app.search5.SearchResultListener;

import newsfeed.request.WidgetHolder;

public final class MixerSearchLayer {
    public FinderPage source;
    public AdRequestBean adRequest;
    public boolean isLoadingMore;
    public SearchResultListener queryOptions;
    public int position;
    public int status;
    public String queryText;
    public boolean isSecond;
    public boolean isFirst;
    public String tag;
    public ResultFilter resultFilter;
    public int pageSize;
    public long timeout;

    /**
     * Calling again on the same layer overwrites the listener and position of the earlier request.
     */
    public final void search(String query, int position, SearchResultListener listener) {
        this.queryOptions = listener;
        this.position = position;
        this.status = 2;
        boolean initialized = SelleTec.initialized;
        // SharedState.state is the single process-wide SelleTec.
        SelleTec selleTec = SharedState.state;
        // Runs before mediationComponent is read, as in the zero-state path.
        SelleTec.checkInitialized();
        WidgetHolder widgetHolder = selleTec.mediationComponent;
        app.util4.Logger2.d("SelleTec:MixerSearchLayer", "query search");
        widgetHolder.startSearch("search", this, query);
    }

    public final void searchZeroState(int position, SearchResultListener listener) {
        this.queryOptions = listener;
        this.position = position;
        this.status = 2;
        boolean initialized = SelleTec.initialized;
        SelleTec selleTec = SharedState.state;
        // Unlike search, the zero-state path holds the shared SelleTec lock while it starts.
        synchronized (selleTec) {
            SelleTec.checkInitialized();
            WidgetHolder widgetHolder = selleTec.mediationComponent;
            app.util4.Logger2.d("SelleTec:MixerSearchLayer", "zero state search");
            widgetHolder.startSearch("zero", this, "");
        }
    }
}
