/*
 * Room entity for one exercise goal record: a type, a value, the Julian day it applies to and when
 * it was recorded. Record time enters and leaves in milliseconds but is stored in whole seconds.
 * The id stays at 0 until setId assigns it.
 */
package com.mi.globalminusscreen.service.health.steps;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.mi.globalminusscreen.service.health.utils.DateUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.SimpleDateFormat;

@Entity
public class ExerciseGoal {

    /**
     * Built when the class loads, so its day and record time are those of that moment. Its type is
     * -1, and empty() hands out this one shared instance every time.
     */
    private static final ExerciseGoal EMPTY = new ExerciseGoal(-1, 0);

    @NonNull
    @PrimaryKey
    private long id;

    @ColumnInfo
    private int mJulianDay;

    // Stored in seconds.
    @ColumnInfo
    private long mRecordTime;

    @ColumnInfo
    private int mType;

    @ColumnInfo
    private int mValue;

    @Ignore
    public ExerciseGoal(int type, int value) {
        this(DateUtils.getTodayJulianDay(), System.currentTimeMillis(), type, value);
    }

    public ExerciseGoal(int julianDay, long recordTimeMillis, int type, int value) {
        this.mJulianDay = julianDay;
        // Integer division drops the sub-second part: 12345 ms is stored as 12 and read back by
        // getRecordTime as 12000.
        this.mRecordTime = recordTimeMillis / 1000;
        this.mType = type;
        this.mValue = value;
    }

    public static ExerciseGoal empty() {
        MethodRecorder.i(11479);
        MethodRecorder.o(11479);
        return EMPTY;
    }

    public long getId() {
        MethodRecorder.i(11473);
        long id = this.id;
        MethodRecorder.o(11473);
        return id;
    }

    public int getJulianDay() {
        MethodRecorder.i(11475);
        int julianDay = this.mJulianDay;
        MethodRecorder.o(11475);
        return julianDay;
    }

    public long getRecordTime() {
        MethodRecorder.i(11476);
        long recordTime = this.mRecordTime * 1000;
        MethodRecorder.o(11476);
        return recordTime;
    }

    public int getType() {
        MethodRecorder.i(11477);
        int type = this.mType;
        MethodRecorder.o(11477);
        return type;
    }

    public int getValue() {
        MethodRecorder.i(11478);
        int value = this.mValue;
        MethodRecorder.o(11478);
        return value;
    }

    /**
     * Calling this on the instance from empty() changes the id that every later caller of empty()
     * sees.
     */
    public void setId(long id) {
        MethodRecorder.i(11474);
        this.id = id;
        MethodRecorder.o(11474);
    }

    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(11480);
        String base = super.toString();
        MethodRecorder.i(11586);
        // SimpleDateFormat.format reads the Long as milliseconds since the epoch, in the default
        // time zone. The raw stored number follows the colon in the output.
        String julianDayText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf((long) this.mJulianDay));
        MethodRecorder.o(11586);
        MethodRecorder.i(11586);
        String recordTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(this.mRecordTime));
        MethodRecorder.o(11586);
        String str = base + "{ id=" + this.id + ", mJulianDay=" + julianDayText + ":" + this.mJulianDay + ", mRecordTime=" + recordTimeText + ":" + this.mRecordTime + ", mType=" + this.mType + ", mValue=" + this.mValue + "}";
        MethodRecorder.o(11480);
        return str;
    }
}
