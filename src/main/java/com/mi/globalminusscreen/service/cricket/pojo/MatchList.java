/*
 * Wraps a list of Match so the whole list can travel through an Android Parcel. writeToParcel
 * stores it with writeTypedList, and the Parcel constructor reads it back with
 * createTypedArrayList and Match.CREATOR, so the two must stay paired.
 */
package com.mi.globalminusscreen.service.cricket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class MatchList implements Parcelable {
    public static final Parcelable.Creator<MatchList> CREATOR = new Parcelable.Creator<MatchList>() {
        @Override
        public MatchList createFromParcel(Parcel in) {
            MethodRecorder.i(13893);
            MatchList matchList = new MatchList(in);
            MethodRecorder.o(13893);
            return matchList;
        }

        @Override
        public MatchList[] newArray(int size) {
            MethodRecorder.i(13894);
            MatchList[] matchLists = new MatchList[size];
            MethodRecorder.o(13894);
            return matchLists;
        }
    };

    /**
     * Null until set or read from a parcel. A null list written by writeTypedList reads back as
     * null.
     */
    private List<Match> matches;

    public MatchList() {}

    public MatchList(Parcel in) {
        matches = in.createTypedArrayList(Match.CREATOR);
    }

    public List<Match> getMatches() {
        MethodRecorder.i(13889);
        // Returns the stored list itself, so changes made through it also change this object.
        List<Match> list = matches;
        MethodRecorder.o(13889);
        return list;
    }

    public void setMatches(List<Match> matches) {
        MethodRecorder.i(13890);
        this.matches = matches;
        MethodRecorder.o(13890);
    }

    @Override
    public int describeContents() {
        MethodRecorder.i(13891);
        MethodRecorder.o(13891);
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodRecorder.i(13892);
        dest.writeTypedList(matches);
        MethodRecorder.o(13892);
    }
}
