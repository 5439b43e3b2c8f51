/*
 * Receives each news list emitted by a flow and, unless it is skipped, hands it to the zero page
 * through a coroutine launched on the main dispatcher.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.MainCoroutineDispatcher;

import finder.config.SearchConfig;

public final class NewsListCollector implements FlowCollector {
    public final SearchZeroPage zeroPage;
    public final CoroutineScope scope;

    public NewsListCollector(SearchZeroPage searchZeroPage, CoroutineScope coroutineScope) {
        this.zeroPage = searchZeroPage;
        this.scope = coroutineScope;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        List list = (List) obj;
        boolean flag = SearchConfig.getBooleanPref("home_recommend_apps_is_open_or_ont", true);
        SearchZeroPage searchZeroPage = this.zeroPage;
        // The list is passed on when the page is not flagged active or the recommend-apps
        // preference (default true) is off. The flag is then cleared, so with the preference on,
        // an emission that arrives while the page is active is dropped and every later one is
        // delivered.
        if (!searchZeroPage.isActive || !flag) {
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            BuildersKt.launch(this.scope, mainDispatcher, CoroutineStart.DEFAULT, new SearchZeroPage$1$1$1(searchZeroPage, list, null));
        }
        searchZeroPage.isActive = false;
        return Unit.INSTANCE;
    }
}
