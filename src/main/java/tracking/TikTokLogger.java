/*
 * Fixes the TikTok SDK log level at INFO when the class loads. findCallerOutsideSdk takes the
 * current thread's stack and skips its first three frames. It scans the rest in order and stops at
 * the first frame whose class name starts with "com.tiktok".
 */
package tracking;

import com.tiktok.TikTokBusinessSdk;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.AdFormatConfig;

public abstract class TikTokLogger {
    public static final TikTokBusinessSdk.LogLevel logLevel;

    static {
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        logLevel = TikTokBusinessSdk.LogLevel.INFO;
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        UUID.randomUUID().toString();
    }

    public static void findCallerOutsideSdk() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // With fewer than three frames copyOfRange throws, because the start index would pass the
        // array length.
        StackTraceElement[] copyOfRange = Arrays.copyOfRange(stackTrace, 3, stackTrace.length);
        AdFormatConfig config = com.tiktok.appevents.b_2.a;
        if (copyOfRange != null) {
            for (StackTraceElement stackTraceElement : copyOfRange) {
                if (stackTraceElement.getClassName().startsWith("com.tiktok")) {
                    break;
                }
            }
        }
    }

}
