/*
 * Runs one of two background jobs, chosen by the task id fixed at construction. With id 0 it reads
 * stored preferences to decide whether an unfinished MAML preload should be retried. If so, it
 * replays the stored preload list through AssistAiOptionsUtil and then prepares the AI card's item
 * info. Any other id clears the AI assistant repository's database.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import util.AppLog;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;

/**
 * AI Assistant task功能类
 */
public final class PreloadRetryTask implements Runnable {
    public final int taskId;

    public PreloadRetryTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // 0: 重试预加载 MAML；其他: 清空 AI 助手数据库
        switch (taskId) {
            case 0:

                MethodRecorder.i(4060);
                final Integer assistantEntryType = AssistAiOptionsUtil.assistantEntryType;
                MethodRecorder.i(4048);
                MethodRecorder.i(4055);
                // A missing key defaults to true, so with no stored state the preload counts as
                // finished and nothing is retried.
                boolean preloadMamlIsEnd = com.bumptech.glide.PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
                MethodRecorder.o(4055);
                if (!preloadMamlIsEnd) {
                    MethodRecorder.i(4057);
                    // A retry happens only while this count is above zero, and a missing key gives
                    // 3; this task only reads the count.
                    int canRetryTimes = com.bumptech.glide.PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(4057);
                    if (canRetryTimes > 0) {
                        String preloadMamls = com.bumptech.glide.PrefHelpers.getString("ai_card_preload_maml_infos");
                        AppLog.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + preloadMamls + "]");
                        // An empty or missing stored list can't be replayed, so this only logs an
                        // error and leaves the state as it is.
                        if (!TextUtils.isEmpty(preloadMamls)) {
                            try {
                                ArrayList<PreloadMamlInfo> list = GsonUtil.jsonToList(PreloadMamlInfo.class, preloadMamls);
                                AppLog.info("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + list.size());
                                AssistAiOptionsUtil.preloadMamls(list);
                            } catch (Exception e) {
                                AssistAiOptionsUtil.resetMamlPreloadState();
                                AnalyticsTracker.logException("retry preload failed: " + preloadMamls, e);
                            }
                        } else {
                            AppLog.error("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        }
                    }
                }
                MethodRecorder.o(4048);
                // Runs whether the retry was skipped, done or failed.
                AssistAiOptionsUtil.prepareItemInfoForAiCard();
                MethodRecorder.o(4060);
                return;
            default:
                MethodRecorder.i(3978);
                AiAssistantRepositoryHolder.getRepository().clearDb();
                MethodRecorder.o(3978);
                return;
        }
    }
}
