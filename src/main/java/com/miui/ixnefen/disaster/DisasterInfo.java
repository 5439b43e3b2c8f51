/*
 * Immutable record of a failure: a reason code, the device model, the exception type, message and
 * trace, the process name, the app usage time and a timestamp. It can be passed between components
 * as a Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them: one int, five strings, then two longs. Adding or reordering a field therefore means
 * changing both together. toString prints every field for logging.
 */
package com.miui.ixnefen.disaster;

import app.dispatch2.StringBuilderUtil;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.InfoParcelCreator;

public class DisasterInfo implements Parcelable {
    /**
     * Android looks up the static field named CREATOR to rebuild instances from a Parcel; this one
     * is an InfoParcelCreator built with 26.
     */
    public static final Parcelable.Creator<DisasterInfo> CREATOR = new InfoParcelCreator(26);
    public final int reason;
    public final String model;
    public final String exceptionType;
    public final String exceptionMsg;
    public final String exceptionTrace;
    public final String processName;
    public final long appUsageTime;
    public final long timestamp;

    public DisasterInfo(int reason, String model, String exceptionType, String exceptionMsg, String exceptionTrace, String processName, long appUsageTime, long timestamp) {
        this.reason = reason;
        this.model = model;
        this.exceptionType = exceptionType;
        this.exceptionMsg = exceptionMsg;
        this.exceptionTrace = exceptionTrace;
        this.processName = processName;
        this.appUsageTime = appUsageTime;
        this.timestamp = timestamp;
    }

    /**
     * Must mirror writeToParcel, because one field read out of order shifts every later value.
     */
    public DisasterInfo(Parcel parcel) {
        this.reason = parcel.readInt();
        this.model = parcel.readString();
        this.exceptionType = parcel.readString();
        this.exceptionMsg = parcel.readString();
        this.exceptionTrace = parcel.readString();
        this.processName = parcel.readString();
        this.appUsageTime = parcel.readLong();
        this.timestamp = parcel.readLong();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final String toString() {
        // String fields are wrapped in single quotes and print as null when absent; numbers are
        // not quoted.
        StringBuilder sb = new StringBuilder("DisasterInfo{reason=");
        sb.append(this.reason);
        sb.append(", model='");
        sb.append(this.model);
        sb.append("', exceptionType='");
        sb.append(this.exceptionType);
        sb.append("', exceptionMsg='");
        sb.append(this.exceptionMsg);
        sb.append("', exceptionTrace='");
        sb.append(this.exceptionTrace);
        sb.append("', processName='");
        sb.append(this.processName);
        sb.append("', appUsageTime=");
        sb.append(this.appUsageTime);
        sb.append(", timestamp=");
        // The helper appends the timestamp and the closing brace and returns the finished string.
        return StringBuilderUtil.appendLongChar(sb, this.timestamp, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.reason);
        parcel.writeString(this.model);
        parcel.writeString(this.exceptionType);
        parcel.writeString(this.exceptionMsg);
        parcel.writeString(this.exceptionTrace);
        parcel.writeString(this.processName);
        parcel.writeLong(this.appUsageTime);
        parcel.writeLong(this.timestamp);
    }
}
