/*
 * Asks the cognition service for predicted apps, parses the JSON reply into package names and
 * stores them on the engine, then removes excluded and rejected packages. The engine's predictApps
 * list is both the output and the working state, and each step rewrites it in place. The result is
 * TRUE when at least one name passes the exclusion list and FALSE otherwise, and a tracking event
 * records the final count.
 */
package com.mi.selletec.ui.globalsearch.aipredict;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.selletec.ui.globalsearch.aipredict.bean.StackAiPredictInfo;
import com.xiaomi.aicr.constant.ResultCode;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import functions.ExtrasProducer;
import globals.AppFlags;
import globals.AppHolder;
import tracking.TrackEvent;
import utils.ExcludeList;
import app.util4.Logger2;

public final class TopStackPredictTask implements ExtrasProducer {
    public final StackAiEngine engine;

    @Override
    public final Object invoke() {
        StackAiEngine stackAiEngine = this.engine;
        Bundle bundle = new Bundle();
        bundle.putInt("Domain", 2);
        bundle.putInt("Capability", 4001);
        BaseBundle query = stackAiEngine.cognitionManager.query(bundle);
        // A missing Status key reads as -1, which is handled like any other non-OK status.
        int i = query.getInt("Status", -1);
        Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: dataStatus " + i);
        List list = null;
        StackAiPredictInfo stackAiPredictInfo = null;
        if (i == ResultCode.RESULT_OK.getCode()) {
            Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: query status true");
            String string = query.getString("data");
            Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfoJson " + string);
            // Under Gson a null data string yields null here, which leaves the list null.
            stackAiPredictInfo = (StackAiPredictInfo) new Gson().fromJson(string, new TypeToken<StackAiPredictInfo>() {
            }.getType());
        }
        if (stackAiPredictInfo != null) {
            list = stackAiPredictInfo.app_list;
        }
        Logger2.debug("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: predictedStackCardInfo " + list);
        // Without a new list, predictApps keeps its previous value and the steps below run on it
        // again.
        if (list != null) {
            stackAiEngine.predictApps = (List) list.stream().map(new MappingFunction(0)).collect(Collectors.toList());
        }
        List list2 = stackAiEngine.predictApps;
        if (list2 != null) {
            list2.removeAll(StackAiEngine.EXCLUDED_PACKAGES);
        }
        List list3 = stackAiEngine.predictApps;
        // This check comes before the state filter, so TRUE is returned even when that filter
        // later empties the list.
        if (list3 == null || list3.isEmpty()) {
            return Boolean.FALSE;
        }
        boolean enabled = AppFlags.enabled;
        ArrayMap states = ExcludeList.checkPackages(AppHolder.instance.context, stackAiEngine.predictApps);
        // drop packages whose state is false or unknown
        stackAiEngine.predictApps.removeIf(new FalseValuePredicate(states));
        Logger2.info("StackAiEnginService", "getTopStackWidgetPredictFromAiServiceInternal: mPredictApps " + stackAiEngine.predictApps);
        // Example: the reply lists com.miui.home, a and b. The exclusion list drops com.miui.home.
        // If the state map marks a as true and lacks b, one name remains and size is 1.
        int size = stackAiEngine.predictApps.size();
        app.tracking.TrackingEvent event = new TrackEvent("ai_app_predict");
        ((HashMap) event.i_2).put("size", Integer.valueOf(size));
        event.w();
        return Boolean.TRUE;
    }

    public TopStackPredictTask(StackAiEngine stackAiEngine) {
        this.engine = stackAiEngine;
    }
}
