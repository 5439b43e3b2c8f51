/*
 * Links a picker data request to a page search. When onSuccess fires, it runs
 * manager.searchPickerWidgetsViaPage with the picker id, group, page and WidgetHolder fixed at
 * construction. When onResult fires, it always reports a search failure to that holder.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.miui.ixnefen.block.core.MethodRecorder;

import newsfeed.request.WidgetHolder;

import java.util.ArrayList;

/**
 * On load, searches the picker widgets of the given page; on failure, reports the search as failed.
 */
public final class PageRequestListener implements PickerDataManager.OnRequestListener {
    public final String pickerId;
    public final String groupName;
    public final int pageIndex;
    public final WidgetHolder callback;
    public final PickerDataManager manager;

    public PageRequestListener(PickerDataManager manager1, String pickerId1,
                               String groupName1, int pageIndex1,
                               WidgetHolder callback1) {
        manager = manager1;
        pickerId = pickerId1;
        groupName = groupName1;
        pageIndex = pageIndex1;
        callback = callback1;
    }

    @Override
    public void onSuccess(ArrayList<PickerStreamTemplate> result) {
        MethodRecorder.i(16978);
        // The delivered template list is not passed on. The search gets only the stored request
        // values and the holder.
        manager.searchPickerWidgetsViaPage(pickerId, groupName, pageIndex, callback);
        MethodRecorder.o(16978);
    }

    @Override
    public void onResult(boolean hasMoreData) {
        MethodRecorder.i(16979);
        // hasMoreData is not read. In this package onResult is reached when the picker request
        // fails or yields no templates, so both cases end as a failed search.
        callback.onSearchFailed(new RuntimeException("request picker failed"));
        MethodRecorder.o(16979);
    }
}
