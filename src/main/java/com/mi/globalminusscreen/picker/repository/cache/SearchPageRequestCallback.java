/*
 * Handles the outcome of one page of a widget search; x is success and w is failure, and both feed
 * PickerDataManager.dispatchSearchResult. x casts the payload to SearchResponse and substitutes a
 * new empty SearchResponse for null, so dispatch always receives a non-null body. w fails the
 * search on the WidgetHolder only when no items have been gathered yet. Otherwise it dispatches an
 * empty body so the gathered items still reach the holder.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.picker.repository.response.SearchResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import newsfeed.request.WidgetHolder;

import app.util4.Logger2;

import java.util.ArrayList;

/**
 * 按页搜索的回调；失败时若已有结果，则以空响应分发已有结果
 */
public final class SearchPageRequestCallback extends com.bumptech.glide.BaseRequestCallback {
    public final PickerDataManager manager;
    public final int pageIndex;
    public final String keyword;
    /**
     * This list is handed to every dispatch and read by w for emptiness, so it must be non-null.
     */
    public final ArrayList<PickerStreamTemplate> items;
    public final WidgetHolder callback;

    public SearchPageRequestCallback(PickerDataManager manager1, String searchKeyword, ArrayList<PickerStreamTemplate> templates, String extra, int pageIndex1, WidgetHolder refreshListener) {
        manager = manager1;
        keyword = searchKeyword;
        items = templates;
        pageIndex = pageIndex1;
        callback = refreshListener;
    }

    @Override
    public void x(Object data) {
        // A payload of another type throws ClassCastException here.
        SearchResponse responseData = (SearchResponse) data;
        MethodRecorder.i(16988);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PickerDataManager", "searchPickerWidgetsViaPage: responseDataVersion is not same, return response body = " + responseData);
        }
        if (responseData != null) {
            PickerDataManager.dispatchSearchResult(manager, keyword, items, pageIndex, callback, responseData);
        } else {
            SearchResponse empty = new SearchResponse();
            PickerDataManager.dispatchSearchResult(manager, keyword, items, pageIndex, callback, empty);
        }
        MethodRecorder.o(16988);
    }

    @Override
    public void w(Throwable throwable) {
        MethodRecorder.i(16989);
        // Example: when a page fails with 5 items already gathered, the holder still gets those 5
        // through dispatch. With 0 gathered, it gets onSearchFailed with the original throwable.
        if (items.isEmpty()) {
            callback.onSearchFailed(throwable);
        } else {
            SearchResponse body = new SearchResponse();
            PickerDataManager.dispatchSearchResult(manager, keyword, items, pageIndex, callback, body);
        }
        MethodRecorder.o(16989);
    }
}
