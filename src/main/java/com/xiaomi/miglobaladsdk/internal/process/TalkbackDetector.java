/*
 * Reports whether an accessibility service with touch exploration is on, and caches the answer in
 * static fields. A null context or a failed lookup returns false and leaves the cache unchanged,
 * so the next call tries again.
 */
package com.xiaomi.miglobaladsdk.internal.process;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;

public abstract class TalkbackDetector {
    public static final String TAG = "Mddsesesmd";

    /**
     * Null until the first successful lookup; read together with cachedTime.
     */
    private static Boolean cachedTalkback;
    private static long cachedTime;

    /**
     * The age is measured with elapsedRealtime, so changing the wall clock does not shorten or
     * extend the cache period.
     */
    public static boolean isTalkbackEnabled(Context context) {
        // The cached result is reused for one hour
        if (cachedTalkback != null &&
                (SystemClock.elapsedRealtime() - cachedTime <= 0x36EE80)) {
            return cachedTalkback;
        }

        if (context != null) {
            try {
                AccessibilityManager accessibilityManager =
                        context.getSystemService(AccessibilityManager.class);
                // Both checks must pass, because isEnabled alone is true for any enabled
                // accessibility service.
                boolean enabled = accessibilityManager.isEnabled()
                        && accessibilityManager.isTouchExplorationEnabled();
                cachedTime = SystemClock.elapsedRealtime();
                cachedTalkback = enabled;
                return enabled;
            } catch (Exception exception) {
                // Logs only when LogUtils.level is at least 1; in every case the method then
                // returns false.
                if (LogUtils.level >= 1) {
                    Log.w(LogUtils.formatTag(TAG), LogUtils.formatMessage("isTalkbackEnabled exception", exception));
                }
            }
        }
        return false;
    }
}
