package com.mi.selletec.ui.globalsearch.searchPage.sort.score;

import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;

import app.bridge.MultiTypeHolder;

import java.util.ArrayList;

/**
 * listener to callback all apps data
 */
public final class AllAppsListCallback extends SearchTask {
    public final BaseRequestApi api;

    public AllAppsListCallback(BaseRequestApi api) {
        this.api = api;
    }

    @Override
    public final void execute(SelleTecState searchState, AppInfoCache appInfoCache, MultiTypeHolder holder) {
        // The static field is overwritten even when the cache is null, and it is shared by every
        // instance. requestApi is called only when the cache holds a non-empty apps list.
        // searchState and holder are not read.
        BaseRequestApi.allAppsList = appInfoCache;
        AppInfoCache cache = BaseRequestApi.allAppsList;
        if (cache != null) {
            ArrayList apps = cache.apps;
            if (apps != null && apps.size() > 0) {
                api.requestApi();
            }
        }
    }
}
