/*
 * Immutable snapshot of one named step, taken at construction: it copies StepTracker's current
 * code and start time and computes the milliseconds elapsed since that start.
 */
package com.xiaomi.miglobaladsdk.internal.record;

import com.xiaomi.miglobaladsdk.internal.core.StepTracker;

public class StepRecord {
    private final long elapsedTime;
    private final String name;
    private final int code;
    private final long startTime;

    public StepRecord(String name) {
        this.name = name;
        this.code = StepTracker.getCode();
        this.startTime = StepTracker.getStartTime();
        // Elapsed is wall-clock now minus the tracker's start, e.g. start 1000 and now 1250 gives
        // 250 ms.
        this.elapsedTime = System.currentTimeMillis() - StepTracker.getStartTime();
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public long getStartTime() {
        return startTime;
    }
}
