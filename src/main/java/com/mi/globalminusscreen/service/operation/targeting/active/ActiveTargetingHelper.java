/*
 * Keeps per-item active-targeting state in preferences keyed by implUniqueCode: a been-showed
 * flag, a trace string mirrored in an in-memory cache, and a day window with a required count.
 * isCanNotShow reads the flag and the day/count pair. Only when the flag is unset and both numbers
 * are non-zero does it block on getCountOfOpenAPP for the package and that day value. Reaching the
 * required count sets the flag, so later calls for that code return false without counting again.
 */
package com.mi.globalminusscreen.service.operation.targeting.active;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import logging.LogHelper;

import app.ads.Strings;

import logging.Logger;

public abstract class ActiveTargetingHelper {
    /**
     * Shared across threads and keyed by implUniqueCode. getTrace fills it from preferences on a
     * miss, and setTrace writes it together with the preference. ConcurrentHashMap holds no null
     * values, so a cached entry is always a string.
     */
    public static final ConcurrentHashMap<String, String> traceCache = new ConcurrentHashMap<>();

    public static boolean isBeenShowed(String implUniqueCode) {
        MethodRecorder.i(3979);
        if (Logger.isDebugEnabled()) {
            LogHelper.logWithValue("beenShowedTargetingActive ", implUniqueCode, "ActiveTargetingHelper");
        }
        // An unset key reads as false, so an item counts as not shown until saveBeenShowed stores
        // true for it.
        boolean showed = PrefHelpers.getBoolean("operation_targeting_active_been_showed_" + implUniqueCode, false);
        MethodRecorder.o(3979);
        return showed;
    }

    public static void saveBeenShowed(String implUniqueCode, boolean showed) {
        MethodRecorder.i(3978);
        if (Logger.isDebugEnabled()) {
            Logger.d("ActiveTargetingHelper", "saveBeenShowedTargetingItemInfo " + implUniqueCode + " -- " + showed);
        }
        if (implUniqueCode != null) {
            PrefHelpers.putBoolean("operation_targeting_active_been_showed_" + implUniqueCode, showed);
        }
        MethodRecorder.o(3978);
    }

    public static boolean isCanNotShow(String packageName, String implUniqueCode) {
        boolean meetActiveTargeting;
        MethodRecorder.i(3977);
        Logger.d("ActiveTargetingHelper", "isCanNotShowByActiveTargeting");
        // Null arguments and an item already marked shown both return false, meaning the item is
        // not held back. Each such exit calls MethodRecorder.o before returning, so the entry and
        // exit marks stay paired.
        if (packageName == null || implUniqueCode == null) {
            Logger.d("ActiveTargetingHelper", "packageName or implUniqueCode is null");
            MethodRecorder.o(3977);
            return false;
        } else if (isBeenShowed(implUniqueCode)) {
            Logger.d("ActiveTargetingHelper", "beenShowedTargetingActive -- true");
            MethodRecorder.o(3977);
            return false;
        } else {
            Pair<Integer, Integer> dayAndCount = getDayAndCount(implUniqueCode);
            if (Logger.isDebugEnabled()) {
                Logger.d("ActiveTargetingHelper", "isCanNotShowByActiveTargeting -- " + implUniqueCode + ", " + dayAndCount.getFirst() + ", " + dayAndCount.getSecond());
            }
            // A 0 in either number returns false without counting opens, and 0 is also what
            // getDayAndCount gives for unset preferences.
            if (dayAndCount.getFirst().intValue() == 0 || dayAndCount.getSecond().intValue() == 0) {
                Logger.d("ActiveTargetingHelper", "dayAndCount.first or dayAndCount.second is 0");
                MethodRecorder.o(3977);
                return false;
            }
            int days = dayAndCount.getFirst().intValue();
            MethodRecorder.i(3982);
            int openCount;
            // Any exception from the count is logged and treated as zero opens, so with a positive
            // required count the item stays held back.
            try {
                // Blocks until the package's open count over the given days is known
                openCount = ((Number) BuildersKt.runBlocking(Dispatchers.getIO(),
                        (scope, continuation) -> ActiveTargetingHelperGetCountOfOpenAPPKt.getCountOfOpenAPP(days, packageName, continuation))).intValue();
            } catch (Exception e) {
                Logger.e("ActiveTargetingHelper", "getCountOfOpenAPP", e);
                openCount = 0;
            }
            if (Logger.isDebugEnabled()) {
                LogAndPrefShortcuts.s("ActiveTargetingHelper", openCount,
                        Strings.concat("getCountOfOpenAPP packageName:", packageName, ", days:", days, ", count:"));
            }
            MethodRecorder.o(3982);
            // Example: with day 7 and count 3, a result of 3 or more from getCountOfOpenAPP saves
            // the flag and returns false. A result of 2 returns true, and the check runs again on
            // the next call.
            if (openCount >= dayAndCount.getSecond().intValue()) {
                Logger.d("ActiveTargetingHelper", "meetActiveTargeting -- true");
                saveBeenShowed(implUniqueCode, true);
                meetActiveTargeting = false;
            } else {
                Logger.d("ActiveTargetingHelper", "meetActiveTargeting -- false");
                meetActiveTargeting = true;
            }
            MethodRecorder.o(3977);
            return meetActiveTargeting;
        }
    }

    public static String getTrace(String implUniqueCode) {
        MethodRecorder.i(3984);
        if (Logger.isDebugEnabled()) {
            LogHelper.logWithValue("getStringOfActiveTargeting ", implUniqueCode, "ActiveTargetingHelper");
        }
        // A null code returns null, not the empty string that is returned for a code with no
        // stored trace.
        if (implUniqueCode == null) {
            MethodRecorder.o(3984);
            return null;
        }
        ConcurrentHashMap<String, String> concurrentHashMap = traceCache;
        if (concurrentHashMap.containsKey(implUniqueCode)) {
            String cached = String.valueOf(concurrentHashMap.get(implUniqueCode));
            MethodRecorder.o(3984);
            return cached;
        }
        // On a miss the stored value, or "" when unset, is cached, so later calls skip the
        // preference read.
        String trace = PrefHelpers.getString("operation_targeting_active_trace_" + implUniqueCode, "");
        concurrentHashMap.put(implUniqueCode, trace);
        MethodRecorder.o(3984);
        return trace;
    }

    public static void setTrace(String implUniqueCode, String dayAndCount) {
        MethodRecorder.i(3985);
        if (Logger.isDebugEnabled()) {
            LogAndPrefShortcuts.u("setStringOfActiveTargeting ", implUniqueCode, " -- ", dayAndCount, "ActiveTargetingHelper");
        }
        // A null code or a null value leaves both the cache and the preferences untouched.
        if (implUniqueCode == null) {
            MethodRecorder.o(3985);
        } else if (dayAndCount == null) {
            MethodRecorder.o(3985);
        } else {
            // "0_0" is stored as an empty string, the same value getTrace returns for a code with
            // no trace. Any other value is stored unchanged in both the cache and the preferences.
            if (dayAndCount.equals("0_0")) {
                ConcurrentHashMap<String, String> concurrentHashMap = traceCache;
                concurrentHashMap.put(implUniqueCode, "");
                PrefHelpers.putString("operation_targeting_active_trace_" + implUniqueCode, "");
            } else {
                ConcurrentHashMap<String, String> concurrentHashMap2 = traceCache;
                concurrentHashMap2.put(implUniqueCode, dayAndCount);
                PrefHelpers.putString("operation_targeting_active_trace_" + implUniqueCode, dayAndCount);
            }
            MethodRecorder.o(3985);
        }
    }

    public static Pair<Integer, Integer> getDayAndCount(String implUniqueCode) {
        MethodRecorder.i(3981);
        Pair<Integer, Integer> pair = new Pair<>(Integer.valueOf(PrefHelpers.getInt("operation_targeting_active_package_day_" + implUniqueCode, 0)), Integer.valueOf(PrefHelpers.getInt("operation_targeting_active_package_count_" + implUniqueCode, 0)));
        MethodRecorder.o(3981);
        return pair;
    }
}
