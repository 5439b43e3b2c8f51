/*
 * Holds one entry of the tracking-status history: an integer status and the millisecond time it
 * was recorded. The same two fields travel three ways. They go into ContentValues under the
 * `status` and `timestamp` columns of the tracking_status_history table. They go into a Parcel as
 * an int followed by a long, and come back out of a Parcel in that same order. getOptStatus turns
 * the raw integer into the opt-in setting.
 */
package io.branch.search.internal.sqlite.aggregates;

import app.dispatch2.StringBuilderUtil;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import io.branch.search.internal.BranchConfiguration;
import io.branch.search.internal.sqlite.ContentRow;
import io.branch.search.internal.sqlite.Table;

public class HistoricalTrackingStatus implements ContentRow, Parcelable {

    @SuppressWarnings({"NullableProblems", "unchecked", "rawtypes"})
    public static final Parcelable.Creator<HistoricalTrackingStatus> CREATOR = new Parcelable.Creator() {
        @Override
        public HistoricalTrackingStatus createFromParcel(Parcel parcel) {
            return new HistoricalTrackingStatus(parcel);
        }

        @Override
        public HistoricalTrackingStatus[] newArray(int size) {
            return new HistoricalTrackingStatus[size];
        }
    };
    public int status;
    public long timestamp;

    public HistoricalTrackingStatus(int status, long timestamp) {
        this.status = status;
        this.timestamp = timestamp;
    }

    /**
     * Stamps the entry with the wall-clock time at construction. Two entries built in the same
     * millisecond with the same status therefore compare equal.
     */
    public HistoricalTrackingStatus(int status) {
        this.status = status;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Must read in exactly the order writeToParcel writes, the int status and then the long
     * timestamp, or both values come back scrambled.
     */
    public HistoricalTrackingStatus(Parcel parcel) {
        this.status = parcel.readInt();
        this.timestamp = parcel.readLong();
    }

    public BranchConfiguration.TrackingStatus getOptStatus() {
        // Only 1 counts as opted in; 0, 2, a negative value or any other integer maps to
        // OPTED_OUT.
        if (this.status == 1) {
            return BranchConfiguration.TrackingStatus.OPTED_IN;
        }
        return BranchConfiguration.TrackingStatus.OPTED_OUT;
    }

    @Override
    public Table getFlowType() {
        return Table.tracking_status_history;
    }

    @Override
    public void fillValues(ContentValues contentValues) {
        contentValues.put("status", Integer.valueOf(this.status));
        contentValues.put("timestamp", Long.valueOf(this.timestamp));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.status);
        parcel.writeLong(this.timestamp);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HistoricalTrackingStatus historicalRatingState = (HistoricalTrackingStatus) obj;
        if (this.timestamp == historicalRatingState.timestamp && this.status == historicalRatingState.status) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares. For example, timestamp 5 and status 1
        // give 31 * 5 + 1 = 156.
        return 31 * Long.hashCode(timestamp) + status;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HistoricalTrackingStatus{status=");
        sb.append(this.status);
        sb.append(", timestamp=");
        // Passes the timestamp and the closing brace to the helper, and the string the helper
        // returns is the result.
        return StringBuilderUtil.appendLongChar(sb, this.timestamp, '}');
    }
}
