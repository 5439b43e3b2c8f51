/*
 * Room entity for one step segment between a begin time and an end time, with its Julian day,
 * mode, step count, distance, speed and consumption. Room fills it through the no-argument
 * constructor and the setters. Duration is not stored but computed from the two times. Speed is
 * stored as given, not derived from distance and time.
 */
package com.mi.globalminusscreen.service.health.steps;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.miui.ixnefen.block.core.MethodRecorder;

@Entity
public class StepDetail {

    /**
     * The begin time is the primary key, so two segments with the same begin time cannot both be
     * stored.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey
    private long mBeginTime;

    @ColumnInfo
    private float mConsumption;

    @ColumnInfo
    private float mDistance;

    @NonNull
    @ColumnInfo
    private long mEndTime;

    @ColumnInfo
    @NonNull
    private int mJulianDay;

    @ColumnInfo
    private int mMode;

    @ColumnInfo
    private float mSpeed;

    @ColumnInfo
    @NonNull
    private int mSteps;

    public long getBeginTime() {
        MethodRecorder.i(11503);
        long beginTime = this.mBeginTime;
        MethodRecorder.o(11503);
        return beginTime;
    }

    public float getConsumption() {
        MethodRecorder.i(11517);
        float consumption = this.mConsumption;
        MethodRecorder.o(11517);
        return consumption;
    }

    public float getDistance() {
        MethodRecorder.i(11513);
        float distance = this.mDistance;
        MethodRecorder.o(11513);
        return distance;
    }

    /**
     * Worked example: begin 1000 and end 4000 give 3000, in whatever unit the two times share. An
     * end before the begin gives a negative result, since nothing checks the order.
     */
    public long getDuration() {
        MethodRecorder.i(11519);
        long beginTime = getEndTime() - getBeginTime();
        MethodRecorder.o(11519);
        return beginTime;
    }

    public long getEndTime() {
        MethodRecorder.i(11505);
        long endTime = this.mEndTime;
        MethodRecorder.o(11505);
        return endTime;
    }

    public int getJulianDay() {
        MethodRecorder.i(11507);
        int julianDay = this.mJulianDay;
        MethodRecorder.o(11507);
        return julianDay;
    }

    public int getMode() {
        MethodRecorder.i(11509);
        int mode = this.mMode;
        MethodRecorder.o(11509);
        return mode;
    }

    public float getSpeed() {
        MethodRecorder.i(11515);
        float speed = this.mSpeed;
        MethodRecorder.o(11515);
        return speed;
    }

    public int getSteps() {
        MethodRecorder.i(11511);
        int steps = this.mSteps;
        MethodRecorder.o(11511);
        return steps;
    }

    /**
     * Setters do no validation. Changing the begin time also changes the primary key this row is
     * saved under.
     */
    public void setBeginTime(long beginTime) {
        MethodRecorder.i(11504);
        this.mBeginTime = beginTime;
        MethodRecorder.o(11504);
    }

    public void setConsumption(float consumption) {
        MethodRecorder.i(11518);
        this.mConsumption = consumption;
        MethodRecorder.o(11518);
    }

    public void setDistance(float distance) {
        MethodRecorder.i(11514);
        this.mDistance = distance;
        MethodRecorder.o(11514);
    }

    public void setEndTime(long endTime) {
        MethodRecorder.i(11506);
        this.mEndTime = endTime;
        MethodRecorder.o(11506);
    }

    public void setJulianDay(int julianDay) {
        MethodRecorder.i(11508);
        this.mJulianDay = julianDay;
        MethodRecorder.o(11508);
    }

    public void setMode(int mode) {
        MethodRecorder.i(11510);
        this.mMode = mode;
        MethodRecorder.o(11510);
    }

    public void setSpeed(float speed) {
        MethodRecorder.i(11516);
        this.mSpeed = speed;
        MethodRecorder.o(11516);
    }

    public void setSteps(int steps) {
        MethodRecorder.i(11512);
        this.mSteps = steps;
        MethodRecorder.o(11512);
    }

    @Override
    public String toString() {
        MethodRecorder.i(11520);
        // Lists every stored field after Object.toString. Duration is left out because it is
        // computed, not stored.
        String sb = super.toString() + "{mBeginTime=" + this.mBeginTime + ", mEndTime=" + this.mEndTime + ", mJulianDay=" + this.mJulianDay + ", mMode=" + this.mMode + ", mSteps=" + this.mSteps + ", mDistance=" + this.mDistance + ", mSpeed=" + this.mSpeed + ", mConsumption=" + this.mConsumption + "}";
        MethodRecorder.o(11520);
        return sb;
    }
}
