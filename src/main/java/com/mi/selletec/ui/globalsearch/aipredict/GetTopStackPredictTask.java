/*
 * Sends a synchronous query for domain 2 and capability 4001 to the shared service's
 * CognitionManager. On an OK status it parses the "data" JSON with Gson into StackAiPredictInfo
 * and maps its app_list into service.predictApps. It then removes ignored packages, looks up
 * per-package states through ClassNameRegistry, drops names whose state is false or missing, and
 * reports the list size as an "ai_app_predict" event. The list is written to the service as a side
 * effect, and the Boolean result is true when the list is non-empty after the ignored packages are
 * removed.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;
import com.xiaomi.aicr.constant.ResultCode;

import analytics.AnalyticsEvent;
import functions.Action;
import app.util4.Logger2;
import registry.ClassNameRegistry;
import report.ReportEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 向 AI 引擎查询应用预测结果，过滤后写入 StackAiEnginService 的预测列表。
 */
public final class GetTopStackPredictTask implements Action {

    /**
     * The task reads cognitionManager from this object and writes predictApps back to it.
     */
    public final StackAiEnginService service;

    public GetTopStackPredictTask(StackAiEnginService service) {
        this.service = service;
    }

    /**
     * 查询 AI 引擎并过滤预测应用列表。
     *
     * @return true/false // true-表示过滤后仍有预测应用，false-表示没有
     */
    @Override
    public Object invoke() {
        Bundle request = new Bundle();
        request.putInt("Domain", 2);
        request.putInt("Capability", 4001);
        BaseBundle result = service.cognitionManager.query(request);
        // A missing Status reads as -1 and is treated like any other non-OK code.
        int dataStatus = result.getInt("Status", -1);
        Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: dataStatus " + dataStatus);

        Collection appList;
        if (dataStatus == ResultCode.RESULT_OK.getCode()) {
            Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: query status true");
            String json = result.getString("data");
            Logger2.debug("StackAiEnginService",
                    "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfoJson " + json);
            StackAiPredictInfo info = new Gson()
                    .fromJson(json, new TypeToken<StackAiPredictInfo>() {}.getType());
            // A null info or a null app_list leaves appList null.
            appList = info != null ? info.app_list : null;
        } else {
            appList = null;
        }
        Logger2.debug("StackAiEnginService",
                "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfo " + appList);

        // When no list arrives, predictApps is not cleared, so the filtering below runs on
        // whatever list it already holds.
        if (appList != null) {
            service.predictApps = (List) appList
                    .stream()
                    .map(new MappingFunction(0))
                    .collect(Collectors.toList());
        }

        //移除排除列表中的包名
        if (service.predictApps != null) {
            service.predictApps.removeAll(StackAiEnginService.ignoredPackages);
        }

        // A null or empty list skips the state lookup and the report, and the task returns false.
        if (service.predictApps != null && !service.predictApps.isEmpty()) {
            ArrayMap<String, Boolean> packageStates = ClassNameRegistry.getPackageStates(
                    FinderAppDelegate.application, service.predictApps);

            //删除在映射中值为 false 或不存在的包名
            service.predictApps.removeIf(new AppVisibilityPredicate(packageStates));
            Logger2.info("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: mPredictApps " + service.predictApps);

            //上报预测数量
            int code = ReportEvent.code;
            int size = service.predictApps.size();
            AnalyticsEvent event = new ReportEvent("ai_app_predict");
            ((HashMap) event.params).put("size", size);
            AnalyticsEvent.track(event, false, false, 3);
            return true;
        }
        return false;
    }
}
