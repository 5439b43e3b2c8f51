/*
 * Builds the picker's app list entries from a map of package key to Info, used as a BiConsumer so
 * each map entry passes through accept. A key adds one PickerListAppData to the caller's result
 * list only if it is non-empty, absent from manager.allPackages, present in manager.infosById with
 * an available info, and has at least one counted widget. The list is filled in place and is the
 * caller's to read afterwards.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.business.list.bean.PickerListAppData;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.LogHelper;

import java.util.ArrayList;
import java.util.function.BiConsumer;

/**
 * 收集应用列表
 */
public final class AppListCollector implements BiConsumer<String, PickerDataResponse.Info> {

    public final PickerDataManager manager;
    public final ArrayList<PickerListAppData> result;

    public AppListCollector(PickerDataManager pickerDataManager, ArrayList<PickerListAppData> list) {
        manager = pickerDataManager;
        result = list;
    }

    @Override
    public void accept(String key, PickerDataResponse.Info info) {
        // The info is looked up in manager.infosById by key, and that lookup supplies the id,
        // package, name and widget count.
        if (!manager.allPackages.contains(key) && !TextUtils.isEmpty(key) && manager.infosById.get(key) != null) {
            PickerDataResponse.Info parentInfo = manager.infosById.get(key);
            if (parentInfo == null || !PickerDataManager.isInfoAvailable(parentInfo)) {
                return;
            }

            MethodRecorder.i(17056);
            // A count of zero drops the app with a log line. Otherwise the count becomes the
            // entry's widget number, so an app with 3 counted widgets yields an entry carrying 3.
            int widgetSize = PickerDataManager.countWidgets(false, parentInfo);
            MethodRecorder.o(17056);
            if (widgetSize == 0) {
                LogHelper.logJoined("queryAllAppList: pkg = ", key, " has no available widgets, skip!", "PickerDataManager");
                return;
            }
            // Only the id, package, app name and widget count come from the info; every other
            // argument is the same for all entries.
            PickerListAppData appListData = new PickerListAppData(parentInfo.id, "",
                    parentInfo.appPackage, parentInfo.appName, 0, "", "", widgetSize, "", null, 1000);
            result.add(appListData);
        }
    }
}
