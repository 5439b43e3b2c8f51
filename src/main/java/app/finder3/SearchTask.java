/*
 * Runs one query that SearchAlgorithm posted. It builds a FinderConfigBuilder with FinderDataMixer
 * as the result filter and FinderRecallProvider as the ad source, and adds ad unit ids when
 * queryMode is 1. An empty query gets a zero-state search. A non-empty query gets a main search
 * plus app-store and auto-suggest searches through the mediation component. Each search reports to
 * its own SearchCallbackImpl, which hands the result back to this task. The SearchAlgorithm is
 * held only weakly, so a queued task does not keep it alive.
 */
package app.finder3;

import app.util4.Logger2;
import android.text.TextUtils;

import androidx.work.impl.model.i;

import com.mi.selletec.common.bean.Auth;
import com.mi.selletec.ui.control.callback.OnSearchStateListener;

import app.delegate.FinderAppDelegate;
import app.finder.search.SearchCallback;

import selletec.core.SelleTec;
import selletec.core.FinderConfigBuilder;
import selletec.core.MixerSearchLayer;
import selletec.core.SharedState;

import newsfeed.request.WidgetHolder;

import java.lang.ref.WeakReference;

public final class SearchTask implements Runnable {
    /**
     * The type codes 2, 1 and 0 select the result code that SearchCallbackImpl queues for each
     * search.
     */
    public final SearchCallbackImpl appStoreCallback = new SearchCallbackImpl(this, 2);
    public final SearchCallbackImpl autoSuggestCallback = new SearchCallbackImpl(this, 1);
    public final SearchCallbackImpl branchCallback = new SearchCallbackImpl(this, 0);
    public final String query;
    public final i requestData;
    public final int searchType;
    public final WeakReference outerRef;

    public SearchTask(SearchAlgorithm searchAlgorithm, String str, i requestData, int i) {
        this.outerRef = new WeakReference(searchAlgorithm);
        this.query = str;
        this.searchType = i;
        this.requestData = requestData;
    }

    @Override
    public final void run() {
        Logger2.d("FinderSearchAlgorithm", "do branch search. query = " + this.query);
        if (this.outerRef.get() != null) {
            SearchAlgorithm searchAlgorithm = (SearchAlgorithm) this.outerRef.get();
            // A second check, because the referent can be collected between the two get calls.
            if (searchAlgorithm == null) {
                return;
            }
            SearchCallback searchCallback = searchAlgorithm.listener;
            if (searchCallback instanceof OnSearchStateListener) {
                ((OnSearchStateListener) searchCallback).onSearchStateChanged();
            }
            long queryMode = FinderSdkManager.queryMode;
            // queryMode 2 gives "Branch"; every other value gives "Columbus".
            String str = queryMode == 2 ? "Branch" : "Columbus";
            FinderConfigBuilder finderConfigBuilder = new FinderConfigBuilder();
            finderConfigBuilder.pageId = str;
            finderConfigBuilder.showAds = false;
            finderConfigBuilder.resultFilter = new FinderDataMixer();
            finderConfigBuilder.adSource = new FinderRecallProvider();
            if (TextUtils.isEmpty(this.query)) {
                if (queryMode == 1) {
                    Auth.AdUnitId adUnitId = FinderAppDelegate.auth.adUnitId;
                    String str2 = adUnitId.globalDrawerZeroApp;
                    // A missing ad unit id becomes an empty string instead of null.
                    if (str2 == null) {
                        str2 = "";
                    }
                    String str3 = adUnitId.globalDrawerZeroShortcut;
                    if (str3 == null) {
                        str3 = "";
                    }
                    // The 11 and 12 passed here, like 21 and 22 for the full search below, are the
                    // values that FinderDataMixer.isValid accepts.
                    finderConfigBuilder.adRequest.addAdId(false, str2, 3, 11, 1, null, 0);
                    finderConfigBuilder.adRequest.addAdId(false, str3, 4, 12, 2, null, 0);
                }
                finderConfigBuilder.autoRefresh = true;
                // Returns right after the zero-state search, so an empty query never starts the
                // app-store or auto-suggest searches.
                finderConfigBuilder.build().searchZeroState(this.searchType, this.branchCallback);
                return;
            }
            if (queryMode == 1) {
                String str4 = FinderAppDelegate.auth.adUnitId.globalDrawerSearchApp;
                if (str4 == null) {
                    str4 = "";
                }
                finderConfigBuilder.adRequest.addAdId(false, str4, 3, 21, 1, null, 0);
                String str5 = FinderAppDelegate.auth.adUnitId.globalDrawerSearchShortcut;
                if (str5 == null) {
                    str5 = "";
                }
                finderConfigBuilder.adRequest.addAdId(false, str5, 4, 22, 2, null, 0);
            }
            finderConfigBuilder.autoRefresh = true;
            // build is called once per search, and each layer takes the same builder settings.
            // Setting queryOptions on the later layers sends their results to the app-store and
            // auto-suggest callbacks instead of the branch one.
            finderConfigBuilder.build().search(this.query, this.searchType, this.branchCallback);
            MixerSearchLayer build = finderConfigBuilder.build();
            build.queryOptions = this.appStoreCallback;
            SelleTec selleTec = SharedState.state;
            // Checked before reading mediationComponent from the shared SelleTec state.
            SelleTec.checkInitialized();
            WidgetHolder widgetHolder = selleTec.mediationComponent;
            Logger2.d("SelleTec:MixerSearchLayer", "app store search");
            widgetHolder.startSearch("appstore", build, this.query);
            if (!this.query.isEmpty()) {
                // A third layer from the same builder carries the auto-suggest callback.
                MixerSearchLayer build2 = finderConfigBuilder.build();
                build2.queryOptions = this.autoSuggestCallback;
                SelleTec.checkInitialized();
                WidgetHolder widgetHolder2 = selleTec.mediationComponent;
                Logger2.d("SelleTec:MixerSearchLayer", "auto suggest search");
                widgetHolder2.startSearch("auto_suggest", build2, this.query);
            }
        }
    }
}
