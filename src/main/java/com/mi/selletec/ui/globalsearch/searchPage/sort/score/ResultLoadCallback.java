/*
 * Receives a load result and stores it in the shared static BaseRequestApi.cachedResult. It asks
 * the wrapped api to refresh only when the result carries a non-empty database list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score;

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDao;
import com.mi.globalminusscreen.valvalor.database.MultiRoleHelper;

import java.util.ArrayList;

import loader.LoadCallback;
import loader.LoadSource;

public final class ResultLoadCallback extends LoadCallback {
    public final BaseRequestApi api;
    public ResultLoadCallback(BaseRequestApi baseRequestApi) {
        this.api = baseRequestApi;
    }

    @Override
    public final void onResult(LoadSource source, HistoryDao result, MultiRoleHelper helper) {
        // The result is stored even when it is null, so a null result clears the cached value
        // before the emptiness check runs.
        BaseRequestApi.cachedResult = result;
        if (result != null && result.database != null && ((ArrayList) result.database).size() > 0) {
            api.refresh();
        }
    }

}
