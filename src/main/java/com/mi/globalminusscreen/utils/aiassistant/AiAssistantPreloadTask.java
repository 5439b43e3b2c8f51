/*
 * Runs one of two background jobs picked by the int passed at construction. Type 0 checks stored
 * preferences for an unfinished maml preload, retries it from the saved JSON list when retries
 * remain, and then prepares the AI card item info. Every other value clears the repository
 * database. MethodRecorder i and o calls with matching numbers open and close nested pairs around
 * each section.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;


import util.AppLog;

import java.util.ArrayList;

public final class AiAssistantPreloadTask implements Runnable {

    /**
     * Read only in run: 0 selects the retry and card preparation branch, and any other value,
     * negative ones included, clears the database.
     */
    public final int type;

    public AiAssistantPreloadTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                MethodRecorder.i(6981);
                Integer entryType = AssistAiOptionsUtil.assistantEntryType;
                MethodRecorder.i(6969);
                MethodRecorder.i(6976);
                // A missing flag defaults to true, so with no stored state the retry is skipped.
                boolean preloadEnd = com.bumptech.glide.PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
                MethodRecorder.o(6976);
                if (!preloadEnd) {
                    MethodRecorder.i(6978);
                    // Defaults to 3 when unset; zero or a negative count skips the retry entirely.
                    int retryTimes = com.bumptech.glide.PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(6978);
                    if (retryTimes > 0) {
                        String infos = com.bumptech.glide.PrefHelpers.getString("ai_card_preload_maml_infos");
                        AppLog.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + infos + "]");
                        // A null or empty saved string logs an error instead of parsing, leaving
                        // the state untouched.
                        if (!TextUtils.isEmpty(infos)) {
                            try {
                                ArrayList list = GsonUtil.jsonToList(PreloadMamlInfo.class, infos);
                                AppLog.info("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + list.size());
                                AssistAiOptionsUtil.preloadMamls(list);
                            } catch (Exception e) {
                                // A parse or preload failure resets the preload state first, then
                                // reports the raw infos with the exception.
                                AssistAiOptionsUtil.resetMamlPreloadState();
                                AnalyticsTracker.logException("retry preload failed: " + infos, e);
                            }
                        } else {
                            AppLog.error("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        }
                    }
                }
                MethodRecorder.o(6969);
                // Runs after the retry check whether or not a retry happened or failed.
                AssistAiOptionsUtil.prepareItemInfoForAiCard();
                MethodRecorder.o(6981);
                break;
            }

            default: {
                MethodRecorder.i(6918);
                WidgetAiAssistantHolder.getRepository().clearDb();
                MethodRecorder.o(6918);
                break;
            }
        }
    }
}
