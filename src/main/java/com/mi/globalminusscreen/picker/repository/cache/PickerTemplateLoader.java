package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.request.PickerRequestBuilder;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;

import network.BsrBaseRequest;
import network.HttpUtils;

import newsfeed.request.WidgetHolder;

/**
 * Posts one page of a picker search (searchPickerWidgetsViaPage). The impl codes already found
 * locally go in the search body, so the server can leave them out; the keyword travels in the
 * signed params. SearchPageRequestCallback merges the answer with the local templates.
 */
public final class PickerTemplateLoader implements Runnable {

    public final PickerDataManager manager;
    public final String channel;
    public final ArrayList localImplCodes;
    public final int pageIndex;
    public final String searchKey;
    public final ArrayList<PickerStreamTemplate> localTemplates;
    public final WidgetHolder callback;

    public PickerTemplateLoader(PickerDataManager manager, String channel, ArrayList localImplCodes, int pageIndex,
                                String searchKey, ArrayList<PickerStreamTemplate> localTemplates, WidgetHolder callback) {
        this.manager = manager;
        this.channel = channel;
        this.localImplCodes = localImplCodes;
        this.pageIndex = pageIndex;
        this.searchKey = searchKey;
        this.localTemplates = localTemplates;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // One time for the params and the request, as in PickerMamlRequestTask.
        long curTime = System.currentTimeMillis();
        HashMap params = PickerRequestBuilder.buildCommonParams(PAApplication.getInstance(), searchKey, curTime);
        // A non-null localSearch makes the search body; the list, sort and session arguments are
        // not sent with it.
        String body = PickerRequestBuilder.buildPickerRequestBody(channel, localImplCodes, pageIndex, -1, -1, null, "", -1, "");
        // The stored data version is kept per query, so one search's cached answer never stands
        // for another's.
        String dataVersionKey = "searchchannel_" + channel + "keyword_" + searchKey + "page_" + pageIndex;
        HttpUtils.postAsync(BsrBaseRequest.BASE_URL + "/browser/app/vault/maml/search", body, params, dataVersionKey,
                curTime, SearchResponse.class,
                new SearchPageRequestCallback(manager, channel, localTemplates, searchKey, pageIndex, callback));
    }
}
