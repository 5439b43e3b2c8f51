/*
 * A lazily created singleton that builds metric maps for JS engine start, engine destroy and
 * function calls. Every map holds an errorMsg entry, stored as an empty string when the message is
 * null. Start reports reuse the status map built by reportStatus.
 */
package app.metrics3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.LazyThreadSafetyMode;

import app.jsengine.EngineRegistry;

public final class PerfReporter {
    /**
     * SYNCHRONIZED lazy mode means concurrent first callers still get one instance. The field
     * holds the Lazy itself, not the reporter.
     */
    public static final Object lock = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, PerfReporter::new);

    /** The one reporter, made on first use. */
    public static PerfReporter getInstance() {
        return (PerfReporter) ((kotlin.Lazy) lock).getValue();
    }

    public final void reportInitJsEngine(int i, long j) {
        // Delegates with an empty error message.
        reportInitJsEngine(i, j, "");
    }

    /**
     * Same fields as reportStatus, for the engine's start.
     */
    public final void reportInitJsEngine(int i, long j, String str) {
        reportStatus(i, j, str);
    }

    public final void reportDestroyJsEngine() {
        // Delegates with an empty error message.
        reportDestroyJsEngine("");
    }

    /**
     * Only the error message; a null one is stored as an empty string.
     */
    public final void reportDestroyJsEngine(String str) {
        Map hashMap = new LinkedHashMap();
        if (str == null) {
            str = "";
        }
        hashMap.put("errorMsg", str);
        ConcurrentHashMap concurrentHashMap = EngineRegistry.engineCache;
    }

    public final void reportFunctionCall(String str, int i, long j, String str2) {
        // A LinkedHashMap keeps the keys in insertion order: functionName, status, costTime, then
        // errorMsg.
        Map hashMap = new LinkedHashMap();
        hashMap.put("functionName", str);
        hashMap.put("status", Integer.valueOf(i));
        hashMap.put("costTime", Long.valueOf(j));
        if (str2 == null) {
            str2 = "";
        }
        hashMap.put("errorMsg", str2);
        ConcurrentHashMap concurrentHashMap = EngineRegistry.engineCache;
    }

    public final void reportStatus(int i, long j, String str) {
        // The keys are status, costTime and errorMsg, with the int and long values boxed.
        Map hashMap = new LinkedHashMap();
        hashMap.put("status", Integer.valueOf(i));
        hashMap.put("costTime", Long.valueOf(j));
        if (str == null) {
            str = "";
        }
        hashMap.put("errorMsg", str);
        ConcurrentHashMap concurrentHashMap = EngineRegistry.engineCache;
    }
}
