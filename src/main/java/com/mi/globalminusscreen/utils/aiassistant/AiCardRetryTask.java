/*
 * Runnable whose taskType picks one of two jobs. Type 0 retries a stored MAML preload when
 * preferences say the last one did not finish and retries remain, then prepares the AI card item
 * info. Any other type clears the database of the repository that WidgetAiAssistantHolder builds
 * lazily. The retry path reads three preference keys in order: the end flag, then the remaining
 * retry count, then the JSON list of preload infos.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.util.ArrayList;

public final class AiCardRetryTask implements Runnable {
    /**
     * Set once at construction: 0 selects the preload retry, and every other value selects the
     * database clear.
     */
    public final int taskType;

    public AiCardRetryTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                MethodRecorder.i(4662);
                Integer state = AssistAiOptionsUtil.assistantEntryType;
                MethodRecorder.i(4650);
                MethodRecorder.i(4657);
                // Defaults to true, so when no flag is stored the retry is skipped as if
                // preloading had finished.
                boolean preloadEnd = PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
                MethodRecorder.o(4657);
                if (!preloadEnd) {
                    MethodRecorder.i(4659);
                    // Defaults to 3 when unset, so a missing count still allows a retry, while a
                    // stored 0 or negative count skips it.
                    int times = PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(4659);
                    if (times > 0) {
                        String aiCardPreloadData = PrefHelpers.getString("ai_card_preload_maml_infos");
                        AppLog.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + aiCardPreloadData + "]");
                        // An empty or null string gives nothing to parse, so it is only logged and
                        // the retry waits for a later config.
                        if (TextUtils.isEmpty(aiCardPreloadData)) {
                            AppLog.error("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        } else {
                            try {
                                ArrayList<PreloadMamlInfo> preloads = GsonUtil.jsonToList(PreloadMamlInfo.class, aiCardPreloadData);
                                StringBuilder stringBuilder = new StringBuilder("checkNeedRetryPreloadMamlsIfNeed: ");
                                stringBuilder.append(preloads.size());
                                AppLog.info("AssistAiOptionsUtil", stringBuilder.toString());
                                AssistAiOptionsUtil.preloadMamls(preloads);
                            } catch (Exception e) {
                                AssistAiOptionsUtil.resetMamlPreloadState();
                                AnalyticsTracker.logException("retry preload failed: " + aiCardPreloadData, e);
                            }
                        }
                    }
                }
                MethodRecorder.o(4650);
                // prepareItemInfoForAiCard runs on every type-0 path, whether the retry ran, was
                // skipped or failed.
                AssistAiOptionsUtil.prepareItemInfoForAiCard();
                MethodRecorder.o(4662);
                return;
            default:
                MethodRecorder.i(4579);
                // getRepository builds the repository on first use, so this clear may be the call
                // that creates it.
                WidgetAiAssistantHolder.getRepository().clearDb();
                MethodRecorder.o(4579);
                return;
        }
    }
}
