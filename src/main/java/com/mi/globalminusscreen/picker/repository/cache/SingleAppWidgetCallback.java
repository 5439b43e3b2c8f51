/*
 * A Retrofit callback that turns a widget-list response into the detail entries the picker shows.
 * If the response's data-version header equals cacheKey, the response body is ignored, and the
 * cached JSON stored under "infos" is parsed instead. Otherwise the new version and body are saved
 * under "infos", and the fresh body is used. In both cases, each info is matched against the local
 * item codes, matched infos are merged into the store, and the details are sorted and passed to
 * the listener. An empty result goes through onFailure.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.builder.WidgetUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.widget.RecorderUtils;

public final class SingleAppWidgetCallback implements Callback<AppWidgetsResponse> {
    public final PickerDataStore manager;

    /**
     * This is compared with the response's data-version header, and an empty key always forces the
     * network-body path.
     */
    public final String cacheKey;

    /**
     * These are the codes the caller already holds. Matching works on a copy and this list is only
     * read with contains, so it is never modified here.
     */
    public final List localItems;
    /**
     * When true, each matched info also adds all of its widgets and MAMLs that are not local
     * items, not just the local matches.
     */
    public final boolean loadAll;
    public final PickerDataManager.OnPickerDetailLoadListener listener;

    public SingleAppWidgetCallback(PickerDataStore manager, String cacheKey, List localItems, boolean loadAll, PickerDataManager.OnPickerDetailLoadListener listener) {
        this.manager = manager;
        this.cacheKey = cacheKey;
        this.localItems = localItems;
        this.loadAll = loadAll;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<AppWidgetsResponse> call, Throwable t) {
        AppLog.error("Picker-DataManager",
                RecorderUtils.newRecordedBuilder(14124, "requestSingleAppWidget onFailure....").append(t.getMessage()).toString());
        // onResponse also calls this method directly when there is no usable data, so onFail
        // covers both network errors and empty results.
        this.listener.onFail();
        MethodRecorder.o(14124);
    }

    @Override
    public void onResponse(Call<AppWidgetsResponse> call, Response<AppWidgetsResponse> response) {
        AppLog.info("Picker-DataManager",
                RecorderUtils.newRecordedBuilder(14123, "requestSingleAppWidget onResponse....").append(response.a.j).toString());
        String newDataVersion = WidgetUtils.getDataVersionHeader(response);
        final PickerDataManager.OnPickerDetailLoadListener listener = this.listener;
        final boolean loadAll = this.loadAll;
        final List localItems = this.localItems;
        final PickerDataStore manager = this.manager;

        // Both conditions are required, so an empty cacheKey never takes the cache path, even when
        // the header is empty too.
        if (!TextUtils.isEmpty(this.cacheKey) && TextUtils.equals(this.cacheKey, newDataVersion)) {
            // Data version unchanged: reuse the cached response body.
            String json = PickerDataStore.readMamlResponseBody("infos");
            // A missing, empty or "{}" cached body counts as no data and ends in failure. The
            // network body is never read on this path.
            if (!TextUtils.isEmpty(json) && !TextUtils.equals("{}", json)) {
                AppWidgetsResponse widgetsResponse = (AppWidgetsResponse) PickerDataStore.fromJson2(json, new PickerDataManager$5$1().getType());
                if (widgetsResponse != null && PickerDataStore.isNotEmpty(widgetsResponse.infos)) {
                    // Track info is updated from every info in the response before any matching,
                    // not only from the infos that match.
                    manager.updateHomeTrackInfo(widgetsResponse.infos);
                    ArrayList results = new ArrayList<>();

                    // Collect details until every local item is matched.
                    ArrayList<Object> pendingLocal = new ArrayList<>(localItems);
                    for (PickerDataResponse.Info info : widgetsResponse.infos) {
                        // buildDetailMap returns details keyed by the pending entries this info
                        // matches. An empty map means the info holds nothing the caller needs, so
                        // it is skipped without being merged.
                        HashMap foundMap = PickerDataStore.buildDetailMap(manager, info, pendingLocal);
                        if (foundMap.isEmpty()) {
                            continue;
                        }
                        // Removing the matched keys keeps a later info from producing a second
                        // detail for the same local item.
                        pendingLocal.removeAll(foundMap.keySet());
                        results.addAll(foundMap.values());
                        // The info is stored under its package name, or under its id when the
                        // package name is empty.
                        manager.mergeInfo(!TextUtils.isEmpty(info.appPackage) ? info.appPackage : info.id, info);
                        if (loadAll) {
                            if (PickerDataStore.isNotEmpty(info.widgets)) {
                                for (PickerDataResponse.Widget widget : info.widgets) {
                                    // This is checked against the original localItems, not
                                    // pendingLocal, so local items that were already matched are
                                    // never added again as extras.
                                    if (widget != null && widget.widgetImplInfo != null && !localItems.contains(widget.implUniqueCode)) {
                                        results.add(PickerDataStore.buildWidgetDetail(widget.implUniqueCode, info, widget));
                                    }
                                }
                            }
                            if (PickerDataStore.isNotEmpty(info.mamls)) {
                                for (PickerDataResponse.Maml maml : info.mamls) {
                                    if (maml != null && maml.mamlImplInfo != null && !localItems.contains(maml.implUniqueCode)) {
                                        results.add(PickerDataStore.buildMamlDetail(maml.implUniqueCode, info, maml));
                                    }
                                }
                            }
                            // With loadAll, the loop stops at the first matched info after which
                            // nothing is pending, and later infos contribute no extras.
                            if (!pendingLocal.isEmpty()) {
                                continue;
                            }
                        } else if (results.size() != localItems.size()) {
                            continue;
                        }
                        break;
                    }
                    if (!results.isEmpty()) {
                        // Results are sorted ascending by each detail's sort value through
                        // SortKeyExtractor type 0, so every entry must be a PickerDetailResponse.
                        results.sort(Comparator.comparingInt(new SortKeyExtractor(0)));
                    }
                    if (results.isEmpty()) {
                        // An empty result is reported as a failure instead of being delivered as
                        // an empty list.
                        onFailure(call, new RuntimeException("Empty data on local items"));
                    } else {
                        listener.onDetailsLoaded(results);
                    }
                } else {
                    onFailure(call, new RuntimeException("Empty data on local items"));
                }
            } else {
                onFailure(call, new RuntimeException("Empty data on local items"));
            }
        } else {
            AppWidgetsResponse appWidgetsResponse = response.b;
            // The version and body are saved before the body is checked, so a null body is stored
            // as an empty string together with the new version.
            manager.saveMamlVersionData(newDataVersion, "infos");
            String json = null != appWidgetsResponse ? GsonUtil.toJson(appWidgetsResponse) : "";
            manager.saveMamlResponseBody(json, "infos");
            if (appWidgetsResponse != null && PickerDataStore.isNotEmpty(
                    appWidgetsResponse.infos)) {
                manager.updateHomeTrackInfo(appWidgetsResponse.infos);
                ArrayList results = new ArrayList<>();

                // Collect details until every local item is matched.
                ArrayList<Object> pendingLocal = new ArrayList<>(localItems);
                // This is the same matching as in the cached branch, applied to the freshly
                // received infos.
                for (PickerDataResponse.Info info : appWidgetsResponse.infos) {
                    HashMap foundMap = PickerDataStore.buildDetailMap(manager, info, pendingLocal);
                    if (foundMap.isEmpty()) {
                        continue;
                    }
                    pendingLocal.removeAll(foundMap.keySet());
                    results.addAll(foundMap.values());
                    manager.mergeInfo(!TextUtils.isEmpty(info.appPackage) ? info.appPackage : info.id, info);
                    if (loadAll) {
                        if (PickerDataStore.isNotEmpty(info.widgets)) {
                            for (PickerDataResponse.Widget widget : info.widgets) {
                                if (widget != null && widget.widgetImplInfo != null && !localItems.contains(widget.implUniqueCode)) {
                                    results.add(PickerDataStore.buildWidgetDetail(widget.implUniqueCode, info, widget));
                                }
                            }
                        }
                        if (PickerDataStore.isNotEmpty(info.mamls)) {
                            for (PickerDataResponse.Maml maml : info.mamls) {
                                if (maml != null && maml.mamlImplInfo != null && !localItems.contains(maml.implUniqueCode)) {
                                    results.add(PickerDataStore.buildMamlDetail(maml.implUniqueCode, info, maml));
                                }
                            }
                        }
                        if (!pendingLocal.isEmpty()) {
                            continue;
                        }
                    } else if (results.size() != localItems.size()) {
                        continue;
                    }
                    break;
                }
                if (!results.isEmpty()) {
                    results.sort(Comparator.comparingInt(new SortKeyExtractor(0)));
                }

                if (results.isEmpty()) {
                    onFailure(call, new RuntimeException("Empty data on local items"));
                } else {
                    listener.onDetailsLoaded(results);
                }
            } else {
                onFailure(call, new RuntimeException("Empty data on local items"));
            }
        }
        MethodRecorder.o(14123);
    }
}
