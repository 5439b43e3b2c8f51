/*
 * Lazily creates one shared instance that forwards filter-word reports, with key, optional data,
 * label and source, to the handler it obtained once from yt_2.lnr() during construction.
 */
package com.bytedance.sdk.openadsdk.lnr;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.oth;
import com.bytedance.sdk.openadsdk.core.yt_2;
import com.bytedance.sdk.openadsdk.mml.qdl_2;

import java.util.List;

import org.json.JSONObject;

public class ud_2 {
    /**
     * Volatile so the double-checked locking in qdl() never hands another thread a partly built
     * instance.
     */
    private static volatile ud_2 qdl;

    private final oth<qdl_2> ud = yt_2.lnr();

    public static ud_2 qdl() {
        if (qdl == null) {
            synchronized (ud_2.class) {
                // Rechecked under the lock so two threads racing past the first check create only
                // one instance.
                if (qdl == null) {
                    qdl = new ud_2();
                }
            }
        }
        return qdl;
    }

    private ud_2() {

    }

    public void qdl(@NonNull String key, List<FilterWord> filterWords, String source) {
        // Forwards with null data and label.
        qdl(key, filterWords, null, null, source);
    }

    public void qdl(@NonNull String key, List<FilterWord> filterWords, JSONObject data, String label, String source) {
        ud.qdl(key, filterWords, data, label, source);
    }
}
