/*
 * Decides from stored preferences whether to rerun the AI card MAML preload check, then prepares
 * the AI card item info. It first reads the end flag and then the remaining retry count. It parses
 * the stored PreloadMamlInfo JSON list and hands it to AssistAiOptionsUtil.checkMamlPreloadResult
 * only when the flag is false and the count is positive.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import androidx.camera.core.impl.utils.CommonUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;

/**
 * Retries preloading the AI card MAML resources when a previous preload did not finish.
 */
public final class MamlPreloadRetryTask implements Runnable {

    @Override
    public final void run() {
        MethodRecorder.i(5371);
        Integer num = AssistAiOptionsUtil.assistantEntryType;
        MethodRecorder.i(5359);
        MethodRecorder.i(5366);

        // Defaults to true, so a device with no stored flag skips the retry path entirely.
        boolean preloadEnd = com.bumptech.glide.PrefHelpers.getBoolean("ai_card_preload_maml_end", true);
        MethodRecorder.o(5366);
        if (!preloadEnd) {
            MethodRecorder.i(5368);
            int retryTimes = com.bumptech.glide.PrefHelpers.getInt("ai_card_preload_maml_can_retry_times", 3);
            MethodRecorder.o(5368);
            // Defaults to 3 when unset; a stored 0 or less skips parsing and goes straight to
            // preparing item info.
            if (retryTimes > 0) {
                String infos = com.bumptech.glide.PrefHelpers.getString("ai_card_preload_maml_infos");
                Logger2.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + infos + "]");
                // An empty or missing JSON string is only logged, and nothing is parsed.
                if (!TextUtils.isEmpty(infos)) {
                    try {
                        ArrayList list = GsonUtil.jsonToList(PreloadMamlInfo.class, infos);
                        Logger2.info("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + list.size());
                        AssistAiOptionsUtil.checkMamlPreloadResult(list);
                    } catch (Exception ex) {
                        AssistAiOptionsUtil.resetMamlPreloadState();
                        CommonUtils.reportErrorWithCause("AssistAiOptionsUtil", "retry preload failed: " + infos, ex);
                    }
                } else {
                    Logger2.error("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                }
            }
        }
        MethodRecorder.o(5359);
        // Runs on every path, including after a caught exception.
        AssistAiOptionsUtil.prepareItemInfoForAiCard();
        MethodRecorder.o(5371);
    }
}
