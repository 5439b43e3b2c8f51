/*
 * Handles the result of a single app-widget request: onResponse takes either the fresh body or the
 * cached JSON body, stores its infos in the shared cache, builds detail entries for the requested
 * codes, sorts them and hands them to the listener. onFailure logs the error and reports failure.
 * Each exit of onResponse ends in exactly one listener call, either onLoaded or onFail through
 * onFailure.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.camera.core.impl.utils.n_2;

import app.util5.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public final class AppWidgetCallback implements Callback {
    public final HomeTrackInfoCache cache;
    /**
     * Compared with the value read from the response; when it is empty or different, the response
     * body replaces the cached one.
     */
    public final String key;
    /**
     * Codes the caller asked for; a copy is consumed during matching, and widget or maml entries
     * whose code is already in this list are not added again.
     */
    public final List existingCodes;
    /**
     * When false, matching stops once there is one detail per requested code; when true, each
     * matched info also adds its other widgets and mamls.
     */
    public final boolean includeWidgets;
    public final PickerDataManager.OnPickerDetailLoadListener listener;

    public AppWidgetCallback(HomeTrackInfoCache cache, String key, List existingCodes, boolean includeWidgets, PickerDataManager.OnPickerDetailLoadListener listener) {
        this.cache = cache;
        this.key = key;
        this.existingCodes = existingCodes;
        this.includeWidgets = includeWidgets;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        AppLogger.error("Picker-DataManager", app.widget.RecorderUtils.newRecordedBuilder(13005,
                "requestSingleAppWidget onFailure....").append(t.getMessage()).toString());
        // The failure paths in onResponse also pass through here, so the listener gets onFail for
        // network errors and for empty data alike.
        this.listener.onFail();
        MethodRecorder.o(13005);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AppWidgetsResponse body;
        AppLogger.info("Picker-DataManager", app.widget.RecorderUtils.newRecordedBuilder(13004,
                "requestSingleAppWidget onResponse....").append(response.a.j).toString());
        String dataVersion = n_2.p(response);
        // Reuse the cached body when the server reports the same data version
        if (TextUtils.isEmpty(this.key) || !TextUtils.equals(this.key, dataVersion)) {
            // The value and the body are both written under the same "infos" slot, so a later
            // response with a matching key can be served from it.
            HomeTrackInfoCache.saveMamlDataVersion(dataVersion, "infos");
            body = (AppWidgetsResponse) response.b;
            // A null body is stored as an empty string, which the cached branch later treats as
            // failure.
            HomeTrackInfoCache.saveMamlResponseBody(body != null ? GsonUtil.toJson(body) : "", "infos");
        } else {
            String json = HomeTrackInfoCache.getMamlResponseBody("infos");
            // An empty string or a bare {} object counts as no cached data.
            if (TextUtils.isEmpty(json) || TextUtils.equals("{}", json)) {
                onFailure(call, new RuntimeException("Empty data on local items"));
                MethodRecorder.o(13004);
                return;
            }
            body = (AppWidgetsResponse) HomeTrackInfoCache.fromJson2(json, new PickerDataManager$5$1().getType());
        }
        // The fresh path and the cached path both arrive here, so a missing body or an empty info
        // list fails the same way.
        if (body == null || !HomeTrackInfoCache.isNotEmpty(body.infos)) {
            onFailure(call, new RuntimeException("Empty data on local items"));
            MethodRecorder.o(13004);
            return;
        }
        this.cache.updateInfo(body.infos);
        ArrayList detailList = new ArrayList<>();
        // remain holds the codes not yet matched; it is passed to buildDetailResponses, and the
        // keys of each non-empty result are removed from it.
        ArrayList remain = new ArrayList<>(this.existingCodes);
        for (PickerDataResponse.Info info : body.infos) {
            HashMap map = HomeTrackInfoCache.buildDetailResponses(this.cache, remain, info);
            if (!map.isEmpty()) {
                remain.removeAll(map.keySet());
                detailList.addAll(map.values());
                // The info is merged under its package name, or under its id when the package is
                // empty.
                this.cache.mergeInfo(TextUtils.isEmpty(info.appPackage) ? info.id : info.appPackage, info);
                if (!this.includeWidgets) {
                    // For example, with three requested codes and a first info that yields two
                    // details, the loop continues; once a later info adds the third, it stops.
                    if (detailList.size() == this.existingCodes.size()) {
                        break;
                    }
                } else {
                    if (HomeTrackInfoCache.isNotEmpty(info.widgets)) {
                        for (PickerDataResponse.Widget widget : info.widgets) {
                            // Skips null widgets, widgets without implementation info, and codes
                            // the caller already listed.
                            if (!(widget == null || widget.widgetImplInfo == null || this.existingCodes.contains(widget.implUniqueCode))) {
                                detailList.add(HomeTrackInfoCache.toWidgetDetailResponse(widget.implUniqueCode, info, widget));
                            }
                        }
                    }
                    if (HomeTrackInfoCache.isNotEmpty(info.mamls)) {
                        for (PickerDataResponse.Maml maml : info.mamls) {
                            if (!(maml == null || maml.mamlImplInfo == null || this.existingCodes.contains(maml.implUniqueCode))) {
                                detailList.add(HomeTrackInfoCache.toMamlDetailResponse(maml.implUniqueCode, info, maml));
                            }
                        }
                    }
                    // Stops once every requested code is matched, but only after this info's extra
                    // widgets and mamls have been added.
                    if (remain.isEmpty()) {
                        break;
                    }
                }
            }
        }
        if (!detailList.isEmpty()) {
            detailList.sort(Comparator.comparingInt(new DetailOrderKey(0)));
        }
        // An empty result after matching is reported as a failure rather than as an empty load.
        if (detailList.isEmpty()) {
            onFailure(call, new RuntimeException("Empty data on local items"));
        } else {
            this.listener.onLoaded(detailList);
        }
        MethodRecorder.o(13004);
    }
}
