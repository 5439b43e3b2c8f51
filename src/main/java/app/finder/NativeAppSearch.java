/*
 * A SearchTask that starts a zero-query app search. execute drops the request when there is no
 * ViewAnimator, and posts null results when the app cache is missing or empty. Otherwise it hands
 * a ZeroQueryDataTask, built from the candidates, mode, limit and shortcut holder, to the
 * searcher's uiCallback.
 */
package app.finder;

import app.util4.Logger2;
import app.bridge.MultiTypeHolder;
import app.search.ViewAnimator;
import java.util.List;

public final class NativeAppSearch extends SearchTask {
    public final ViewAnimator callback2;
    public final List candidates;
    public final int limit;
    public final NativeAppSearcher nativeSearch;
    public final int mode;

    public NativeAppSearch(NativeAppSearcher nativeAppSearcher, ViewAnimator viewAnimator, int i, List list, int i2) {
        this.nativeSearch = nativeAppSearcher;
        this.callback2 = viewAnimator;
        this.mode = i;
        this.candidates = list;
        this.limit = i2;
    }

    @Override // app.finder.SearchTask
    public final void execute(SelleTecState selleTecState, AppInfoCache appInfoCache, MultiTypeHolder connector) {
        ViewAnimator viewAnimator = this.callback2;
        if (viewAnimator == null) {
            Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp startZeroQuery nativeSearchCallback==null");
            return;
        }
        if (appInfoCache == null || appInfoCache.apps.isEmpty()) {
            // An empty list gives the callback null rather than an empty result, so receivers have
            // to handle null.
            viewAnimator.postResults(null);
        } else {
            NativeAppSearcher nativeAppSearcher = this.nativeSearch;
            nativeAppSearcher.uiCallback.execute(new ZeroQueryDataTask(nativeAppSearcher, this.candidates, appInfoCache, this.mode, this.limit, connector, viewAnimator));
            Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp startZeroQuery, search complete");
        }
    }
}
