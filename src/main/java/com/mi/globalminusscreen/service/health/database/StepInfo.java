/*
 * Serializable record of one step summary: step count, goal, duration, distance and energy. Values
 * live in public fields with plain accessors, and toString, equals and hashCode each cover all
 * five fields, so equal objects hash alike.
 */
package com.mi.globalminusscreen.service.health.database;

import androidx.annotation.Nullable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;
import java.util.Objects;

import app.widget.RecorderUtils;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before then no longer read back.
 */
public class StepInfo implements Serializable {
    /**
     * The setters store any value, negatives included, with no check.
     */
    public int steps;
    public int goal;
    public int duration;
    public float distance;
    public float energy;

    public int getSteps() {
        MethodRecorder.i(11272);
        int steps = this.steps;
        MethodRecorder.o(11272);
        return steps;
    }

    public int getGoal() {
        MethodRecorder.i(11274);
        int goal = this.goal;
        MethodRecorder.o(11274);
        return goal;
    }

    public int getDuration() {
        MethodRecorder.i(11276);
        int duration = this.duration;
        MethodRecorder.o(11276);
        return duration;
    }

    public float getDistance() {
        MethodRecorder.i(11278);
        float distance = this.distance;
        MethodRecorder.o(11278);
        return distance;
    }

    public float getEnergy() {
        MethodRecorder.i(11280);
        float energy = this.energy;
        MethodRecorder.o(11280);
        return energy;
    }

    public void setSteps(int steps) {
        MethodRecorder.i(11273);
        this.steps = steps;
        MethodRecorder.o(11273);
    }

    public void setGoal(int goal) {
        MethodRecorder.i(11275);
        this.goal = goal;
        MethodRecorder.o(11275);
    }

    public void setDuration(int duration) {
        MethodRecorder.i(11277);
        this.duration = duration;
        MethodRecorder.o(11277);
    }

    public void setDistance(float distance) {
        MethodRecorder.i(11279);
        this.distance = distance;
        MethodRecorder.o(11279);
    }

    public void setEnergy(float energy) {
        MethodRecorder.i(11281);
        this.energy = energy;
        MethodRecorder.o(11281);
    }

    @Override
    public String toString() {
        // The floats print through StringBuilder, so a distance of 3.5 shows as 3.5 and an energy
        // of 120 as 120.0.
        StringBuilder stringBuilder = RecorderUtils.newRecordedBuilder(11282, "Step{steps=")
                .append(this.steps).append(", goal=").append(this.goal)
                .append(", Duration=").append(this.duration).append(", Distance=")
                .append(this.distance).append(", Energy=").append(this.energy);
        stringBuilder.append('}');
        String str = stringBuilder.toString();
        MethodRecorder.o(11282);
        return str;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        MethodRecorder.i(11283);
        boolean z = false;
        // instanceof is false for null and for other types, which return false; an instance of a
        // subclass can still compare equal.
        if (obj instanceof StepInfo) {
            StepInfo stepInfo = (StepInfo) obj;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, as
            // Float.equals does, which keeps equals consistent with the boxed values hashCode
            // uses.
            if ((stepInfo.steps == this.steps)
                    && (stepInfo.goal == this.goal)
                    && (stepInfo.duration == this.duration)
                    && (Float.compare(stepInfo.distance, this.distance) == 0)
                    && (Float.compare(stepInfo.energy, this.energy) == 0)) {
                z = true;
            }
            MethodRecorder.o(11283);
            return z;
        }
        MethodRecorder.o(11283);
        return false;
    }

    @Override
    public int hashCode() {
        MethodRecorder.i(11284);
        // The five fields are boxed in a fixed order, so objects equal under equals always get the
        // same hash.
        int result = Objects.hash(new Object[]{this.steps, this.goal, this.duration, this.distance, this.energy});
        MethodRecorder.o(11284);
        return result;
    }
}
