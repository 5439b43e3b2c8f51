/*
 * Runnable whose integer type picks one of two jobs: type 0 retries an unfinished MAML preload and
 * then runs the post-preload check, while any other value clears the AI assistant repository's
 * database. The retry reads three stored values through AppUtils: a completion flag, a count of
 * retries left and a JSON list of preload infos.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.util3.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;

import java.util.ArrayList;

public final class AiCardPreloadTask implements Runnable {
    public final int type;

    public AiCardPreloadTask(int type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                MethodRecorder.i(7151);
                Integer state = AiAssistantUtils.state;
                MethodRecorder.i(7139);
                MethodRecorder.i(7146);
                // With true as the fallback, the retry branch is entered only when the flag is
                // stored as false.
                boolean currentPreloadMamlEnd = AppUtils.getBooleanOr("ai_card_preload_maml_end", true);
                MethodRecorder.o(7146);
                if (!currentPreloadMamlEnd) {
                    MethodRecorder.i(7148);
                    // The fallback is 3 retries; at zero or below nothing is retried, even though
                    // the preload is unfinished.
                    int currentRetryCount = AppUtils.getInt2("ai_card_preload_maml_can_retry_times", 3);
                    MethodRecorder.o(7148);
                    if (currentRetryCount > 0) {
                        String preloadMamlInfoStr = AppUtils.getString4("ai_card_preload_maml_infos");
                        Logger2.info("AssistAiOptionsUtil", "preload maml not end, and can retry preload. [" + preloadMamlInfoStr + "]");
                        // 需要重试preload_maml
                        if (!TextUtils.isEmpty(preloadMamlInfoStr)) {
                            try {
                                // A JSON parse error and any exception thrown by preloadMamls both
                                // land in the catch below.
                                ArrayList<PreloadMamlInfo> infos = GsonUtil.jsonToList(PreloadMamlInfo.class, preloadMamlInfoStr);
                                Logger2.info("AssistAiOptionsUtil", "checkNeedRetryPreloadMamlsIfNeed: " + infos.size());
                                AiAssistantUtils.preloadMamls(infos);
                            } catch (Exception e) {
                                // A failure marks the retry as failed and logs the raw stored
                                // string for diagnosis.
                                AiAssistantUtils.onRetryFailed();
                                AnalyticsTracker.logException("retry preload failed: " + preloadMamlInfoStr, e);
                            }
                        } else {
                            // For an empty or missing info string nothing is preloaded and the
                            // retry count is left as it is.
                            Logger2.errorLog("AssistAiOptionsUtil", "error preload maml infos, waiting for next config.");
                        }
                    }
                }
                MethodRecorder.o(7139);
                // This runs on every type-0 run, whether the retry happened, failed or was
                // skipped.
                AiAssistantUtils.afterPreloadCheck();
                MethodRecorder.o(7151);
            }
            // Every type other than 0 lands here, e.g. 1 or -5.
            default -> {
                MethodRecorder.i(7196);
                AiAssistantRepositoryHolder.getRepository().clearDb();
                MethodRecorder.o(7196);
            }
        }
    }
}
