/*
 * Immutable summary of one day's steps, distance, consumption and duration, set only through the
 * constructor. Because there are no setters, callers cannot change the shared all-zero instance
 * from empty().
 */
package com.mi.globalminusscreen.service.health.steps;

import com.miui.ixnefen.block.core.MethodRecorder;

public class StepDaily {

    private static final StepDaily EMPTY = new StepDaily(0, 0, 0.0f, 0.0f, 0L);

    /**
     * Distance and consumption are floats and duration is a long, unlike the int fields of
     * MamlStepDaily.
     */
    private float consumption;

    private float distance;

    private long duration;

    private int julianDay;

    private int steps;

    /**
     * Argument order is julianDay, steps, distance, consumption, duration. Distance and
     * consumption are both float, so swapping them still compiles.
     */
    public StepDaily(int julianDay, int steps, float distance, float consumption, long duration) {
        this.julianDay = julianDay;
        this.steps = steps;
        this.distance = distance;
        this.consumption = consumption;
        this.duration = duration;
    }

    public static StepDaily empty() {
        MethodRecorder.i(11496);
        MethodRecorder.o(11496);
        return EMPTY;
    }

    public float getConsumption() {
        MethodRecorder.i(11500);
        float consumption = this.consumption;
        MethodRecorder.o(11500);
        return consumption;
    }

    public float getDistance() {
        MethodRecorder.i(11499);
        float distance = this.distance;
        MethodRecorder.o(11499);
        return distance;
    }

    public long getDuration() {
        MethodRecorder.i(11501);
        long duration = this.duration;
        MethodRecorder.o(11501);
        return duration;
    }

    public int getJulianDay() {
        MethodRecorder.i(11497);
        int julianDay = this.julianDay;
        MethodRecorder.o(11497);
        return julianDay;
    }

    public int getSteps() {
        MethodRecorder.i(11498);
        int steps = this.steps;
        MethodRecorder.o(11498);
        return steps;
    }

    @Override
    public String toString() {
        MethodRecorder.i(11502);
        // Prints the fields after Object.toString, which supplies the class name and hash code.
        // Floats use Java's default float text, for example 0.0.
        String sb = super.toString() + "{julianDay=" + this.julianDay + ", steps=" + this.steps + ", distance=" + this.distance + ", consumption=" + this.consumption + ", duration=" + this.duration + "}";
        MethodRecorder.o(11502);
        return sb;
    }
}
