package app.metrics3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.LazyThreadSafetyMode;
import kotlin.h_2;

import app.jsengine.EngineRegistry;
import app.search.config.LazyObjectFactory;

public final class PerfReporter {
    public static final Object lock = h_2.c(LazyThreadSafetyMode.SYNCHRONIZED, new LazyObjectFactory(1));

    /**
     * Fields are kept in insertion order. A null error message is stored as an empty string.
     */
    public final void reportFunctionCall(String str, int i, long j, String str2) {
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

    /**
     * Same as reportFunctionCall, without the function name.
     */
    public final void reportStatus(int i, long j, String str) {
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
