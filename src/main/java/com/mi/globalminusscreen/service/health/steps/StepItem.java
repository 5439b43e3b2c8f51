/*
 * Plain data holder for one stepping interval: begin and end times, an activity mode and a step
 * count, all public and mutable. The no-argument constructor sets mode to -1, which isValid
 * reports as invalid, while the named mode constants are 1, 2 and 3.
 */
package com.mi.globalminusscreen.service.health.steps;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

public class StepItem {

    public long beginTime;
    public long endTime;
    public int mode;
    public int steps;

    public StepItem() {
        this(0, 0, -1, 0);
    }

    public StepItem(long beginTime, long endTime, int mode, int steps) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.mode = mode;
        this.steps = steps;
    }

    public static final int MODE_REST = 1;
    public static final int MODE_WALKING = 2;
    public static final int MODE_RUNNING = 3;

    /**
     * Validity depends only on mode. Steps and times are not checked, so a zero-length span with
     * mode 2 still counts as valid.
     */
    public boolean isValid() {
        MethodRecorder.i(11521);
        boolean result = mode != -1;
        MethodRecorder.o(11521);
        return result;
    }

    @Override
    public String toString() {
        String result = RecorderUtils.newRecordedBuilder(11522, "StepItem{beginTime=").append(beginTime)
                .append(", endTime=").append(endTime)
                .append(", mode=").append(mode)
                .append(", steps=").append(steps)
                .append('}').toString();
        MethodRecorder.o(11522);
        return result;
    }
}
