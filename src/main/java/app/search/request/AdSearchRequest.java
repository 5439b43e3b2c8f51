/*
 * Loader task whose type field picks one action on the AdProvider held as callback. Type 0 binds,
 * and type 1 unbinds, a result listener for the key. Type 2 reports an ad as prepared for the
 * owner's ad request and position. Any other type loads an ad for the key and the owner's request
 * through a DelegatingListener. Every case first checks that the task is not cancelled, and types
 * 0 and 1 also skip the call when there is no callback.
 */
package app.search.request;

import app.util4.Logger2;
import selletec.core.LoaderTask;
import selletec.core.MixerSearchLayer;

import app.finder.core.AdProvider;
import app.search.LocalSearchManager;
import app.search5.SearchResultListener;

import com.mi.selletec.appstore.AppStoreSearchImpl;

public final class AdSearchRequest extends LoaderTask {

    /* Selects which request run() performs. */
    public final int type;

    public AdSearchRequest(MixerSearchLayer mixerSearchLayer, LocalSearchManager localSearchManager, AdProvider adProvider2, AppStoreSearchImpl appStoreSearchImpl, String str, SearchResultListener searchResultListener, int type) {
        super(mixerSearchLayer, localSearchManager, adProvider2, appStoreSearchImpl, str, searchResultListener);
        this.type = type;
    }

    @Override
    public final void run() {
        com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener resultCallback;
        switch (this.type) {
            case 0:
                if (!isCancelled() && this.callback != null) {
                    resultCallback = new com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener(this, 27);
                    this.callback.bindResult(this.key, resultCallback);
                    return;
                }
                return;
            case 1:
                if (!isCancelled() && this.callback != null) {
                    // Only the number passed to SearchResultListener and the unbind call differ from
                    // case 0.
                    resultCallback = new com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener(this, 28);
                    this.callback.unbindResult(this.key, resultCallback);
                    return;
                }
                return;
            case 2:
                // From here on callback is used without a null check, so types 2 and up need it
                // set.
                if (!isCancelled()) {
                    Logger2.d("PreloadSearchRequest", "preload request begin");
                    this.callback.onAdPrepared(this.owner.adRequest, this.owner.position);
                    return;
                }
                return;
            default:
                if (!isCancelled()) {
                    // The listener wraps this task with 0 and is handed to loadAd together with
                    // the key and the owner's ad request.
                    DelegatingListener delegatingListener = new DelegatingListener(this, 0);
                    Logger2.d("ShoppingAdSearchRequest", "Shopping Ad request begin");
                    this.callback.loadAd(this.key, this.owner.adRequest, delegatingListener);
                    return;
                }
                return;
        }
    }
}
