/*
 * Turns an app-widget list response into detail responses for a requested set of widget ids. x
 * walks each app info and matches app widgets and MaMLs by implUniqueCode against the ids still
 * missing. It records each matching info with the manager and, when includeAll is set, adds that
 * info's other items too. The result is sorted and handed to onLoadSuccess. A null or empty
 * response, or no matches at all, goes through w and ends in onLoadFailed.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import app.widget.RecorderUtils;
import app.util4.Logger2;

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.ItemKeyExtractor;

public final class AppWidgetsLoadCallback extends com.bumptech.glide.BaseRequestCallback {
    /**
     * The ids asked for. This list is never changed here; a working copy tracks which ids are
     * still missing.
     */
    public final List<String> requestedIds;
    public final boolean includeAll;
    public final PickerDataManager.OnPickerDetailLoadListener loadListener;

    public AppWidgetsLoadCallback(
            PickerDataManager manager,
            final List<String> requestedIds,
            final boolean includeAll,
            final PickerDataManager.OnPickerDetailLoadListener loadListener
    ) {
        this.manager = manager;
        this.requestedIds = requestedIds;
        this.includeAll = includeAll;
        this.loadListener = loadListener;
    }

    @Override
    public void w(Throwable error) {
        Logger2.error("PickerDataManager",
                RecorderUtils.newRecordedBuilder(17086, "requestSingleAppWidget onFailure....").append(error.getMessage()).toString());
        loadListener.onLoadFailed();
        MethodRecorder.o(17086);
    }

    @Override
    public void x(Object data) {
        AppWidgetsResponse response = (AppWidgetsResponse) data;
        MethodRecorder.i(17085);
        if (response == null || !PickerDataManager.hasItems(response.infos)) {
            w(new RuntimeException("Empty data on local items, request app widget list request data null"));
            MethodRecorder.o(17085);
            return;
        }
        final List<PickerDataResponse.Info> infos = response.infos;
        final PickerDataManager manager = this.manager;
        // The whole info list is given to the manager before any matching, so the manager is
        // updated even when no id matches.
        manager.updateInfo(infos);
        ArrayList<PickerDetailResponse> responseList = new ArrayList<>();
        ArrayList<String> uncompletedIds = new ArrayList<>(requestedIds);
        for (PickerDataResponse.Info info : response.infos) {
            MethodRecorder.i(17010);
            // A fresh map is made for each info. Keying by implUniqueCode keeps one response per
            // id within that info, and the last one seen wins.
            Map<String, PickerDetailResponse> detailResponseMap = new HashMap<>();
            if (PickerDataManager.hasItems(info.widgets)) {
                for (PickerDataResponse.Widget widget : info.widgets) {
                    if (widget == null || widget.widgetImplInfo == null) {
                        continue;
                    }
                    if (uncompletedIds.contains(widget.implUniqueCode)) {
                        PickerDetailResponse detailResponse = PickerDataManager.toWidgetDetailResponse(widget.implUniqueCode, info, widget);
                        detailResponseMap.put(widget.implUniqueCode, detailResponse);
                    }
                    // Stops scanning once this info has matched every id still missing: with 3 ids
                    // left and 3 found, the remaining widgets are skipped. The MaML loop below
                    // still runs its own check.
                    if (detailResponseMap.size() == uncompletedIds.size()) {
                        break;
                    }
                }
            }
            if (PickerDataManager.hasItems(info.mamls)) {
                for (PickerDataResponse.Maml maml : info.mamls) {
                    if (maml == null || maml.mamlImplInfo == null) {
                        continue;
                    }
                    if (uncompletedIds.contains(maml.implUniqueCode)) {
                        PickerDetailResponse detailResponse = PickerDataManager.toMamlDetailResponse(maml.implUniqueCode, info, maml);
                        detailResponseMap.put(maml.implUniqueCode, detailResponse);
                    }
                    if (detailResponseMap.size() == uncompletedIds.size()) {
                        break;
                    }
                }
            }
            MethodRecorder.o(17010);
            if (detailResponseMap.isEmpty()) {
                continue;
            }
            // Ids matched here leave the missing list, so a later info cannot add them again.
            uncompletedIds.removeAll(detailResponseMap.keySet());
            responseList.addAll(detailResponseMap.values());
            // The info is stored under its package name, or under its id when the package is
            // empty.
            manager.mergePendingInfo(TextUtils.isEmpty(info.appPackage) ? info.id : info.appPackage, info);
            // Without includeAll the loop ends as soon as there is one response per requested id.
            // For example, if 2 requested ids are both found in the first info, later infos are
            // not read.
            if (!includeAll) {
                if (responseList.size() == requestedIds.size()) {
                    break;
                }
                continue;
            }
            // With includeAll, every other valid widget and MaML of a matching info is added as
            // well, so responseList can hold more entries than requestedIds.
            if (PickerDataManager.hasItems(info.widgets)) {
                for (PickerDataResponse.Widget widget : info.widgets) {
                    if (widget == null || widget.widgetImplInfo == null) {
                        continue;
                    }
                    if (!requestedIds.contains(widget.implUniqueCode)) {
                        PickerDetailResponse detailResponse = PickerDataManager.toWidgetDetailResponse(widget.implUniqueCode, info, widget);
                        responseList.add(detailResponse);
                    }
                }
            }
            if (PickerDataManager.hasItems(info.mamls)) {
                for (PickerDataResponse.Maml maml : info.mamls) {
                    if (maml == null || maml.mamlImplInfo == null) {
                        continue;
                    }
                    if (!requestedIds.contains(maml.implUniqueCode)) {
                        PickerDetailResponse detailResponse = PickerDataManager.toMamlDetailResponse(maml.implUniqueCode, info, maml);
                        responseList.add(detailResponse);
                    }
                }
            }
            // Further infos are read only while some requested id is still missing.
            if (!uncompletedIds.isEmpty()) {
                continue;
            }
            break;
        }
        if (!responseList.isEmpty()) {
            // Ordered by the int key that ItemKeyExtractor(1) takes from each response.
            responseList.sort(Comparator.comparingInt(new ItemKeyExtractor(1)));
        }
        if (responseList.isEmpty()) {
            w(new RuntimeException("Empty data on local items, request app widget list request responseList empty"));
            MethodRecorder.o(17085);
        } else {
            loadListener.onLoadSuccess(responseList);
            MethodRecorder.o(17085);
        }
    }

    public final PickerDataManager manager;
}
