/*
 * Runs when the shared loader supplies app and shortcut data for a typed query, and passes the
 * work to a KeyQueryDataTask on the searcher's TaskDispatcher.
 */
package app.finder;

import app.util4.Logger2;
import app.bridge.MultiTypeHolder;

public final class NormalQueryCallback extends SearchTask {
    public final String query;
    public final int limit;
    public final NativeAppSearcher searcher;

    public NormalQueryCallback(NativeAppSearcher searchImp, String query, int limit) {
        this.searcher = searchImp;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public final void execute(SelleTecState localSearchEnv, AppInfoCache appsResult, MultiTypeHolder shortcutsSource) {
        if (this.searcher.callback == null) {
            return;
        }
        if (appsResult == null || appsResult.apps.isEmpty()) {
            this.searcher.callback.postResults(null);
            return;
        }
        this.searcher.uiCallback.execute(new KeyQueryDataTask(this.searcher, this.query, appsResult, shortcutsSource, this.limit, this.searcher.callback));
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp startNormalQuery, search complete");
    }
}
