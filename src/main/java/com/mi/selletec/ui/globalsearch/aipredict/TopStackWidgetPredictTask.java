/*
 * Runs one prediction query against the service's cognition manager and rewrites the service's
 * predictApps list from the result. The JSON in the reply's data field is parsed into
 * StackAiPredictInfo, and its app list is mapped into a new list. Ignored packages and apps that
 * are not launchable are then removed, and the final size is sent as a tracking event. The result
 * is false only when no non-empty list remains before the launchability check.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import app.util4.Logger2;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;
import com.xiaomi.aicr.constant.ResultCode;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import app.privacy.hide.LaunchableAppChecker;
import app.delegate.FinderAppDelegate;
import kotlin.jvm.functions.Function0;
import tracking.TrackEvent;

public final class TopStackWidgetPredictTask implements Function0<Boolean> {
    public final StackAiEnginService service;

    public TopStackWidgetPredictTask(StackAiEnginService service) {
        this.service = service;
    }


    @Override
    public final Boolean invoke() {
        StackAiEnginService stackAiEnginService = this.service;
        List<StackAiPredictInfo.App> list = null;
        Bundle bundle = new Bundle();
        bundle.putInt("Domain", 2);
        bundle.putInt("Capability", 4001);
        BaseBundle query = stackAiEnginService.cognitionManager.query(bundle);
        // A reply without a Status key yields -1, which is handled like any other non-OK code and
        // skips parsing.
        int status = query.getInt("Status", -1);
        Logger2.i("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: dataStatus " + status);
        if (status == ResultCode.RESULT_OK.getCode()) {
            Logger2.i("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: query status true");
            String string = query.getString("data");
            Logger2.i("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfoJson " + string);
            StackAiPredictInfo info = (StackAiPredictInfo) new Gson().fromJson(string, new StackAiEnginService$1().getType());
            if (info != null) {
                list = info.app_list;
            }
        }
        Logger2.i("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfo " + list);
        // When nothing was parsed, predictApps keeps its previous value, which refreshPredictApps
        // clears before it runs this task.
        if (list != null) {
            stackAiEnginService.predictApps = (List) list.stream().map(new MappingFunction(0)).collect(Collectors.toList());
        }
        if (stackAiEnginService.predictApps != null) {
            stackAiEnginService.predictApps.removeAll(StackAiEnginService.ignoredPackages);
        }

        // An empty or absent list returns false before the launchability check and without a
        // tracking event.
        if (stackAiEnginService.predictApps == null || stackAiEnginService.predictApps.isEmpty()) {
            return false;
        }
        // Drop predicted apps that are not marked as launchable.
        final ArrayMap<String, Boolean> checkLaunchable = LaunchableAppChecker.checkLaunchable(FinderAppDelegate.application, stackAiEnginService.predictApps);
        stackAiEnginService.predictApps.removeIf(new PredictAppFilter(checkLaunchable));

        Logger2.d("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: mPredictApps " + stackAiEnginService.predictApps);
        // True is returned even when the launchable filter empties the list, so callers see that
        // only through the list itself.
        int size = stackAiEnginService.predictApps.size();
        app.tracking.TrackingEvent event = new TrackEvent("ai_app_predict");
        ((HashMap) event.i_2).put("size", Integer.valueOf(size));
        app.tracking.TrackingEvent.w(event, 3);
        return true;
    }
}
