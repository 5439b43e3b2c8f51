/*
 * Runs one of two background jobs chosen by the int given at construction. Type 0 retries an
 * unfinished MAML preload from JSON kept in preferences and then prepares item info for the AI
 * card. Any other type clears the AI assistant repository's database.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import app.util4.Logger2;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

public final class AiPreloadTask implements Runnable {
    public final int taskType;

    @Override
    public final void run() {
        // Only 0 selects the preload path; every other value, negatives included, falls through to
        // clearing the database.
        switch (taskType) {
            case 0:
                MethodRecorder.i(4484);
                Integer entryType = AssistAiOptionsUtil.assistantEntryType;
                MethodRecorder.i(4472);
                MethodRecorder.i(4479);
                // A missing flag defaults to true, so a retry happens only when a stored value
                // says the preload did not end.
                boolean preloadEnd = com.bumptech.glide.PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
                MethodRecorder.o(4479);
                if (!preloadEnd) {
                    MethodRecorder.i(4481);
                    // With no stored count, three retries are assumed; zero or below skips the
                    // retry entirely.
                    int retryTimes = com.bumptech.glide.PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(4481);
                    if (retryTimes > 0) {
                        String preloadMamlInfos = com.bumptech.glide.PrefHelpers.getString("ai_card_preload_maml_infos");
                        Logger2.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + preloadMamlInfos + "]");
                        if (!TextUtils.isEmpty(preloadMamlInfos)) {
                            try {
                                // A parse failure or an exception from preloadMamls lands in the
                                // catch, which resets the preload state and reports the stored
                                // JSON.
                                ArrayList<PreloadMamlInfo> preloadMamlInfoList = GsonUtil.jsonToList(PreloadMamlInfo.class, preloadMamlInfos);
                                Logger2.info("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + preloadMamlInfoList.size());
                                AssistAiOptionsUtil.preloadMamls(preloadMamlInfoList);
                            } catch (Exception e) {
                                AssistAiOptionsUtil.resetMamlPreloadState();
                                AnalyticsTracker.logException("retry preload failed: " + preloadMamlInfos, e);
                            }
                        } else {
                            // Null or empty stored infos leave the preload state untouched and are
                            // only logged.
                            Logger2.error("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        }
                    }
                }
                MethodRecorder.o(4472);
                // Runs whether or not a retry was attempted or failed.
                AssistAiOptionsUtil.prepareItemInfoForAiCard();
                MethodRecorder.o(4484);
                break;
            default:
                MethodRecorder.i(4497);
                AiRepositoryHolder.getRepository().clearDb();
                MethodRecorder.o(4497);
                break;
        }
    }

    public AiPreloadTask(int taskType) {
        this.taskType = taskType;
    }
}
