/*
 * Mutable holder of one day's step figures plus a goal, all as ints, with a getter and setter per
 * field. empty() returns a single all-zero instance shared by every caller. A setter called on
 * that instance changes what later callers of empty() receive.
 */
package com.mi.globalminusscreen.service.health.steps;

import com.miui.ixnefen.block.core.MethodRecorder;

public class MamlStepDaily {

    /**
     * Julian day 0 and zero for every figure, goal included.
     */
    private static final MamlStepDaily EMPTY = new MamlStepDaily(0, 0, 0, 0, 0, 0);

    private int consumption;
    private int distance;
    private int duration;
    private int goal;
    private int julianDay;
    private int steps;

    /**
     * Argument order is julianDay, steps, distance, consumption, duration, goal, which differs
     * from the field declaration order. Since all are int, swapped arguments still compile.
     */
    public MamlStepDaily(int julianDay, int steps, int distance, int consumption, int duration, int goal) {
        this.julianDay = julianDay;
        this.steps = steps;
        this.distance = distance;
        this.consumption = consumption;
        this.duration = duration;
        this.goal = goal;
    }

    public static MamlStepDaily empty() {
        MethodRecorder.i(11482);
        MethodRecorder.o(11482);
        return EMPTY;
    }

    public int getConsumption() {
        MethodRecorder.i(11486);
        int consumption = this.consumption;
        MethodRecorder.o(11486);
        return consumption;
    }

    public int getDistance() {
        MethodRecorder.i(11485);
        int distance = this.distance;
        MethodRecorder.o(11485);
        return distance;
    }

    public int getDuration() {
        MethodRecorder.i(11487);
        int duration = this.duration;
        MethodRecorder.o(11487);
        return duration;
    }

    public int getGoal() {
        MethodRecorder.i(11493);
        int goal = this.goal;
        MethodRecorder.o(11493);
        return goal;
    }

    public int getJulianDay() {
        MethodRecorder.i(11483);
        int julianDay = this.julianDay;
        MethodRecorder.o(11483);
        return julianDay;
    }

    public int getSteps() {
        MethodRecorder.i(11484);
        int steps = this.steps;
        MethodRecorder.o(11484);
        return steps;
    }

    /**
     * Setters do no range checks, so negative values are stored as given.
     */
    public void setConsumption(int consumption) {
        MethodRecorder.i(11491);
        this.consumption = consumption;
        MethodRecorder.o(11491);
    }

    public void setDistance(int distance) {
        MethodRecorder.i(11490);
        this.distance = distance;
        MethodRecorder.o(11490);
    }

    public void setDuration(int duration) {
        MethodRecorder.i(11492);
        this.duration = duration;
        MethodRecorder.o(11492);
    }

    public void setGoal(int goal) {
        MethodRecorder.i(11494);
        this.goal = goal;
        MethodRecorder.o(11494);
    }

    public void setJulianDay(int julianDay) {
        MethodRecorder.i(11488);
        this.julianDay = julianDay;
        MethodRecorder.o(11488);
    }

    public void setSteps(int steps) {
        MethodRecorder.i(11489);
        this.steps = steps;
        MethodRecorder.o(11489);
    }

    @Override
    public String toString() {
        MethodRecorder.i(11495);
        // Prints the fields in constructor order after Object.toString, which supplies the class
        // name and hash code.
        String sb = super.toString() + "{julianDay =" + this.julianDay + ", steps =" + this.steps + ", distance =" + this.distance + ", consumption =" + this.consumption + ", duration =" + this.duration + ", goal =" + this.goal + "}";
        MethodRecorder.o(11495);
        return sb;
    }
}
