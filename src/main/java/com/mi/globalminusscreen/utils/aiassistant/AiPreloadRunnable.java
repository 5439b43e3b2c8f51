/*
 * Runs one of two background jobs, chosen by the type passed to the constructor. Type 0 checks
 * preferences for an unfinished maml preload and retries it, then always prepares item info for
 * the AI card. Any other type clears the AI assistant repository's database. The retry needs three
 * stored values: an end flag, a remaining retry count and a JSON list of PreloadMamlInfo, which is
 * parsed and passed to AssistAiOptionsUtil.preloadMamls.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import com.bumptech.glide.PrefHelpers;

import util.AppLog;

import java.util.ArrayList;

public final class AiPreloadRunnable implements Runnable {
    public final int taskType;

    public AiPreloadRunnable(int type) {
        this.taskType = type;
    }

    @Override
    public final void run() {
        // Only 0 gets its own case; any other value, such as 1, goes to default and clears the
        // database.
        switch (taskType) {
            case 0:
                MethodRecorder.i(8337);
                Integer cached = AssistAiOptionsUtil.assistantEntryType;
                // retry the maml preload when the previous one did not finish
                MethodRecorder.i(8325);
                MethodRecorder.i(8332);
                // A missing flag defaults to true, so no retry happens until a preload has been
                // marked unfinished.
                boolean preloadEnd = PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
                MethodRecorder.o(8332);
                if (!preloadEnd) {
                    MethodRecorder.i(8334);
                    // A missing count defaults to 3, while zero or a negative count skips the
                    // retry.
                    int retryTimes = PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(8334);
                    if (retryTimes > 0) {
                        String infos = PrefHelpers.getString("ai_card_preload_maml_infos");
                        AppLog.logInfo("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + infos + "]");
                        // With an empty or missing string there is nothing to parse, so it only
                        // logs and waits for the next config.
                        if (!TextUtils.isEmpty(infos)) {
                            try {
                                ArrayList list = GsonUtil.jsonToList(PreloadMamlInfo.class, infos);
                                AppLog.logInfo("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + list.size());
                                AssistAiOptionsUtil.preloadMamls(list);
                            } catch (Exception e) {
                                // Any exception from parsing or preloading resets the stored
                                // preload state before it is reported.
                                AssistAiOptionsUtil.resetMamlPreloadState();
                                AnalyticsTracker.logException("retry preload failed: " + infos, e);
                            }
                        } else {
                            AppLog.logError("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        }
                    }
                }
                MethodRecorder.o(8325);
                // Runs whether or not the retry happened or failed.
                AssistAiOptionsUtil.prepareItemInfoForAiCard();
                MethodRecorder.o(8337);
                // Returning here keeps case 0 from falling through into the database clear.
                return;
            default:
                MethodRecorder.i(8346);
                AiAssistantRepositoryHolder.getRepository().clearDb();
                MethodRecorder.o(8346);
        }
    }
}
