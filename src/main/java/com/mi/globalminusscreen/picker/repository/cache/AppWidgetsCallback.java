/*
 * Turns the answer to a single app widget request into the picker's sorted list of detail items.
 * Method r picks the fresh or the cached body by the version header, then runs the same collecting
 * loop over either one. That loop matches infos against the requested impl ids, merges each
 * matched info into the repository, and optionally adds unrequested items. Each path through r
 * ends in exactly one call, either listener.onLoadSuccess or o, which calls listener.onLoadFailed.
 * Empty or unusable data is routed through o as a RuntimeException.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.utils.CommonUtils;
import app.widget.util.WidgetHelper;
import util.AppLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.c_2;
import retrofit2.f_2;
import retrofit2.j0_2;

/**
 * Callback of the single app widget request. When the data version of the response equals the
 * given key, the cached app widget infos are used; otherwise the version and the response body
 * are cached and the response infos are used. The collected detail items are passed to the
 * listener, or the listener is told of the failure.
 */
public final class AppWidgetsCallback implements f_2 {

    public final PickerDataManager repository;
    public final String key;
    /**
     * Impl codes the caller asked for. The loop reads this list and works on a copy, so the
     * caller's list is not changed.
     */
    public final List<String> responseList;
    /**
     * When true, the widgets and mamls of matched infos that were not requested are collected as
     * well.
     */
    public final boolean loadAll;
    public final PickerDataManager.OnPickerDetailLoadListener listener;

    public AppWidgetsCallback(PickerDataManager repository, String key, List<String> responseList, boolean loadAll, PickerDataManager.OnPickerDetailLoadListener listener) {
        this.repository = repository;
        this.key = key;
        this.responseList = responseList;
        this.loadAll = loadAll;
        this.listener = listener;
    }

    @Override
    public final void r(c_2 call, j0_2 response) {
        AppLog.logInfo("Picker-DataManager", CommonUtils.newStringBuilder(13254, "requestSingleAppWidget onResponse....").append(response.a.j).toString());

        String dataVersion = WidgetHelper.getDataVersionHeader(response);

        // An empty key always takes the fresh branch. Example: key "v3" with header "v3" reuses
        // the cache, while key "v3" with header "v4", or an empty key, stores and uses the new
        // body.
        if (TextUtils.isEmpty(key) || !TextUtils.equals(key, dataVersion)) {
            // save the data version
            PickerDataManager.saveMamlVersion(dataVersion, "infos");

            // save the response body
            AppWidgetsResponse body = (AppWidgetsResponse) response.b;
            String jsonStr = body != null ? GsonUtil.toJson(body) : "";
            PickerDataManager.saveMamlResponseBody(jsonStr, "infos");

            if (body != null && PickerDataManager.isNotEmpty(body.infos)) {
                // Receives every info of the response before any filtering by requested id.
                repository.updateHomeTrackInfos(body.infos);
                ArrayList requestDetailData = new ArrayList<>();
                // Working copy of the requested ids. Ids drop out as infos supply them, so it ends
                // holding only the ids no info matched.
                final List<String> pickedImplIds = new ArrayList<>(responseList);
                for (PickerDataResponse.Info info : body.infos) {
                    HashMap map = PickerDataManager.buildDetailResponses(repository, info, pickedImplIds);
                    // An info that matches no remaining requested id is skipped entirely. It is
                    // not merged, and in loadAll mode its widgets and mamls are not collected
                    // either.
                    if (map.isEmpty()) {
                        continue;
                    }

                    pickedImplIds.removeAll(map.keySet());
                    requestDetailData.addAll(map.values());

                    // merge into collections
                    final String homeImplKey = TextUtils.isEmpty(info.appPackage) ? info.id : info.appPackage;
                    repository.mergeInfoWidgets(homeImplKey, info);

                    // Example: three ids are requested, the first matched info supplies two and
                    // the second supplies one, so the size reaches three and the loop stops. If
                    // the count never equals the request size, every info is visited.
                    if (!loadAll && requestDetailData.size() == responseList.size()) {
                        break;
                    }

                    // also collect the widgets and mamls of the info that were not requested
                    if (loadAll) {
                        if (PickerDataManager.isNotEmpty(info.widgets)) {
                            for (PickerDataResponse.Widget widget : info.widgets) {
                                // Entries without impl info cannot be turned into detail items and
                                // are skipped.
                                if (widget == null || widget.widgetImplInfo == null) {
                                    continue;
                                }
                                if (!responseList.contains(widget.implUniqueCode)) {
                                    requestDetailData.add(PickerDataManager.toWidgetDetailResponse(widget.implUniqueCode, info, widget));
                                }
                            }
                        }
                        if (PickerDataManager.isNotEmpty(info.mamls)) {
                            for (PickerDataResponse.Maml maml : info.mamls) {
                                if (maml == null || maml.mamlImplInfo == null) {
                                    continue;
                                }
                                if (!responseList.contains(maml.implUniqueCode)) {
                                    requestDetailData.add(PickerDataManager.toMamlDetailResponse(maml.implUniqueCode, info, maml));
                                }
                            }
                        }
                        // In loadAll mode the loop stops once every requested id is found, so the
                        // extra items of later infos are not collected.
                        if (pickedImplIds.isEmpty()) {
                            break;
                        }
                    }
                }
                if (!requestDetailData.isEmpty()) {
                    // Orders the items ascending by the int key that SortKeyFunction(0) yields for
                    // each one.
                    requestDetailData.sort(Comparator.comparingInt(new SortKeyFunction(0)));
                }
                if (requestDetailData.isEmpty()) {
                    // An empty result is reported as a failure through o, so the listener gets
                    // onLoadFailed rather than an empty list.
                    o(call, new RuntimeException("Empty data on local items, request app widget list request responseList empty"));
                } else {
                    listener.onLoadSuccess(requestDetailData);
                }
            } else {
                o(call, new RuntimeException("Empty data on local items, request app widget list request data null"));
            }
        } else {
            // use the cached data
            String localData = PickerDataManager.getMamlResponseBody("infos");
            // A stored "{}" counts as a missing cache, the same as an empty string.
            if (TextUtils.isEmpty(localData) || TextUtils.equals("{}", localData)) {
                o(call, new RuntimeException("Empty data on local items, request app widget list local datastore empty"));
            } else {
                // Parsed with the AppWidgetsResponse type token. This branch does not rewrite the
                // stored version or body.
                AppWidgetsResponse localResponse = (AppWidgetsResponse) PickerDataManager.fromJson(localData, new PickerDataManager$5$1().getType());

                if (localResponse == null || !PickerDataManager.isNotEmpty(localResponse.infos)) {
                    o(call, new RuntimeException("Empty data on local items, request app widget list local data null"));
                } else {
                    repository.updateHomeTrackInfos(localResponse.infos);
                    ArrayList requestDetailData = new ArrayList<>();
                    final List<String> pickedImplIds = new ArrayList<>(responseList);
                    // Same matching, merging, early-stop and loadAll rules as the fresh branch.
                    for (PickerDataResponse.Info info : localResponse.infos) {
                        HashMap map = PickerDataManager.buildDetailResponses(repository, info, pickedImplIds);
                        if (map.isEmpty()) {
                            continue;
                        }

                        pickedImplIds.removeAll(map.keySet());
                        requestDetailData.addAll(map.values());

                        // merge into collections
                        final String homeImplKey = TextUtils.isEmpty(info.appPackage) ? info.id : info.appPackage;
                        repository.mergeInfoWidgets(homeImplKey, info);

                        if (!loadAll && requestDetailData.size() == responseList.size()) {
                            break;
                        }

                        // also collect the widgets and mamls of the info that were not requested
                        if (loadAll) {
                            if (PickerDataManager.isNotEmpty(info.widgets)) {
                                for (PickerDataResponse.Widget widget : info.widgets) {
                                    if (widget == null || widget.widgetImplInfo == null) {
                                        continue;
                                    }
                                    if (!responseList.contains(widget.implUniqueCode)) {
                                        requestDetailData.add(PickerDataManager.toWidgetDetailResponse(widget.implUniqueCode, info, widget));
                                    }
                                }
                            }
                            if (PickerDataManager.isNotEmpty(info.mamls)) {
                                for (PickerDataResponse.Maml maml : info.mamls) {
                                    if (maml == null || maml.mamlImplInfo == null) {
                                        continue;
                                    }
                                    if (!responseList.contains(maml.implUniqueCode)) {
                                        requestDetailData.add(PickerDataManager.toMamlDetailResponse(maml.implUniqueCode, info, maml));
                                    }
                                }
                            }
                            if (pickedImplIds.isEmpty()) {
                                break;
                            }
                        }
                    }
                    if (!requestDetailData.isEmpty()) {
                        requestDetailData.sort(Comparator.comparingInt(new SortKeyFunction(0)));
                    }
                    if (requestDetailData.isEmpty()) {
                        o(call, new RuntimeException("Empty data on local items, request app widget list local responseList empty"));
                    } else {
                        listener.onLoadSuccess(requestDetailData);
                    }
                }
            }
        }

        MethodRecorder.o(13254);
    }

    @Override
    public final void o(c_2 call, Throwable t) {
        // A null message from t is appended as the text "null".
        AppLog.logError("Picker-DataManager", CommonUtils.newStringBuilder(13255, "requestSingleAppWidget onFailure....").append(t.getMessage()).toString());

        listener.onLoadFailed();

        MethodRecorder.o(13255);
    }
}
