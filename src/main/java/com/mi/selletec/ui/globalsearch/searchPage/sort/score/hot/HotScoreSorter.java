/*
 * Handles a search result by storing the curve and the shortcut delegate in HotScoreManager's
 * static fields. It then asks the manager for hot scores only when the stored curve's values list
 * is non-empty. A null curve is still stored but triggers no request.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot;

import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsDelegate;

import app.dispatch2.PhaseCurve;

import java.util.ArrayList;

import app.finder.SelleTecState;
import app.finder2.SearchTask;

public final class HotScoreSorter extends SearchTask {
    @Override
    public final void onSearchResult(SelleTecState selleTecState, PhaseCurve phaseCurve, ShortcutsDelegate shortcutsDelegate) {
        HotScoreManager.cachedPackages = phaseCurve;
        HotScoreManager.shortcutService = shortcutsDelegate;
        PhaseCurve phaseCurve2 = HotScoreManager.cachedPackages;
        if (phaseCurve2 != null) {
            ArrayList arrayList = (ArrayList) phaseCurve2.values;
            if (arrayList != null && arrayList.size() > 0) {
                HotScoreManager.INSTANCE.requestHotScore();
            }
        }
    }
}
