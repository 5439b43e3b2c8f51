package com.mi.globalminusscreen.service.cricket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tournament's start time as Tournament parcels it. Nothing in the tree reads a field of it, so
 * it carries none; it only has to travel with its Tournament.
 */
public class TournamentStartTime implements Parcelable {

    public static final Creator<TournamentStartTime> CREATOR = new Creator<TournamentStartTime>() {
        @Override
        public TournamentStartTime createFromParcel(Parcel in) {
            return new TournamentStartTime();
        }

        @Override
        public TournamentStartTime[] newArray(int size) {
            return new TournamentStartTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
