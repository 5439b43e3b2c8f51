/*
 * Summary of one step period, set only through the constructor and read through getters: step
 * count, distance in metres, consumption, and duration in milliseconds.
 */
package com.mi.globalminusscreen.service.health.steps;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

public class StepTotal {

    private int steps;
    private float distance;//unit m
    private float consumption;
    private long duration; //unit ms

    public StepTotal(int steps, float distance, float consumption, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.consumption = consumption;
        this.duration = duration;
    }

    public float getConsumption() {
        MethodRecorder.i(11525);
        float consumption = this.consumption;
        MethodRecorder.o(11525);
        return consumption;
    }

    public float getDistance() {
        MethodRecorder.i(11524);
        float distance = this.distance;
        MethodRecorder.o(11524);
        return distance;
    }

    public long getDuration() {
        MethodRecorder.i(11526);
        long duration = this.duration;
        MethodRecorder.o(11526);
        return duration;
    }

    public int getSteps() {
        MethodRecorder.i(11523);
        int steps = this.steps;
        MethodRecorder.o(11523);
        return steps;
    }

    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(11527);
        // super.toString() puts the class name and identity hash before the field list. Two totals
        // with equal fields therefore still print differently.
        String result = super.toString() + "{steps=" + steps + ", distance=" + distance + ", consumption=" + consumption + ", duration=" + duration + '}';
        MethodRecorder.o(11527);
        return result;
    }
}
