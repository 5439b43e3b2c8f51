/*
 * Asks an on-device cognition service for predicted apps and parses its JSON reply into a package
 * list kept on the shared engine. It then strips ignored packages and any package whose
 * shortcut-check flag is FALSE or missing, and logs a size event. The engine's predictApps list is
 * changed in place. A failed or empty reply leaves the previous list in use. Returns TRUE only
 * when the list is non-empty after the ignore filter.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.os.BaseBundle;
import android.os.Bundle;
import android.support.v4.media.MultiRoleCallback;
import android.util.ArrayMap;

import com.google.android.material.color.utilities.o_2;
import com.google.gson.Gson;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;
import com.xiaomi.aicr.constant.ResultCode;

import app.util3.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import filters.ShortcutFilter;

import tracking.SearchEvent;

import functions.Action;

public final class StackAiPredictQuery implements Action {
    public final StackAiEnginService engine;

    public StackAiPredictQuery(StackAiEnginService stackAiEnginService) {
        this.engine = stackAiEnginService;
    }

    @Override
    public final Object invoke() {
        StackAiEnginService engine = this.engine;
        List list;
        Bundle request = new Bundle();
        request.putInt("Domain", 2);
        request.putInt("Capability", 4001);
        BaseBundle query = engine.cognitionManager.query(request);
        // A bundle without Status reads as -1 and goes down the null-list branch unless that
        // equals the OK code.
        int dataStatus = query.getInt("Status", -1);
        AppUtils.logInfo("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: dataStatus " + dataStatus);
        if (dataStatus == ResultCode.RESULT_OK.getCode()) {
            AppUtils.logInfo("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: query status true");
            String predictedStackCardInfoJson = query.getString("data");
            AppUtils.logInfo("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfoJson " + predictedStackCardInfoJson);
            // Gson returns null for null or empty JSON, hence the null check before reading
            // app_list.
            StackAiPredictInfo jsonData = (StackAiPredictInfo) new Gson().fromJson(predictedStackCardInfoJson, new StackAiEnginService$1().getType());
            list = jsonData != null ? jsonData.app_list : null;
        } else {
            list = null;
        }
        AppUtils.logInfo("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfo " + list);
        if (list != null) {
            // The engine's list is replaced only when new data arrived; each entry is mapped
            // through o_2(4) into a new list.
            engine.predictApps = (List) list.stream().map(new o_2(4)).collect(Collectors.toList());
        }
        List<String> pkgList = engine.predictApps;
        if (pkgList != null) {
            // The ignore filter runs on both fresh and previous lists.
            pkgList.removeAll(StackAiEnginService.ignoredPackages);
        }
        List<String> list2 = engine.predictApps;
        if (list2 == null || list2.isEmpty()) {
            return Boolean.FALSE;
        }
        // The resulting map feeds AppPredictFilter, which removes packages flagged FALSE or
        // missing.
        ArrayMap shortcutMap = ShortcutFilter.check(FinderAppDelegate.application, engine.predictApps);
        // drop apps whose flag is false or missing
        engine.predictApps.removeIf(new AppPredictFilter(shortcutMap));
        AppUtils.logDebug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: mPredictApps " + engine.predictApps);
        // Size is taken after shortcut pruning, so the event can report zero while TRUE is still
        // returned.
        int appAiPredictSize = engine.predictApps.size();
        MultiRoleCallback evt = new SearchEvent("ai_app_predict");
        ((HashMap) evt.i).put("size", Integer.valueOf(appAiPredictSize));
        MultiRoleCallback.y(evt, false, false, 3);
        return Boolean.TRUE;
    }
}
