/*
 * Wraps a list of Tournament objects so the whole list travels as one Parcelable. writeToParcel
 * hands the list to Parcel.writeTypedList, which flattens each element through
 * Tournament.writeToParcel. The Parcel constructor rebuilds the list with createTypedArrayList,
 * using Tournament.CREATOR.
 */
package com.mi.globalminusscreen.service.cricket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

public class TournamentList implements Parcelable {
    /**
     * Stays null until it is set or read from a Parcel. A null list is written as a negative count
     * and read back as null, not as an empty list.
     */
    private List<Tournament> tournaments;
    public TournamentList(Parcel in) {
        tournaments = in.createTypedArrayList(Tournament.CREATOR);
    }

    public TournamentList() {
    }

    public static final Creator<TournamentList> CREATOR = new Creator<TournamentList>() {
        @Override
        public TournamentList createFromParcel(Parcel in) {
            MethodRecorder.i(13895);
            TournamentList tournamentList = new TournamentList(in);
            MethodRecorder.o(13895);
            return tournamentList;
        }

        @Override
        public TournamentList[] newArray(int size) {
            MethodRecorder.i(13896);
            TournamentList[] tournamentLists = new TournamentList[size];
            MethodRecorder.o(13896);
            return tournamentLists;
        }
    };

    /**
     * Returns the stored reference itself, so edits made by the caller change this object.
     */
    public List<Tournament> getTournaments() {
        MethodRecorder.i(13879);
        List<Tournament> tournaments = this.tournaments;
        MethodRecorder.o(13879);
        return tournaments;
    }

    public void setTournaments(List<Tournament> tournaments) {
        MethodRecorder.i(13880);
        this.tournaments = tournaments;
        MethodRecorder.o(13880);
    }

    @Override
    public int describeContents() {
        MethodRecorder.i(13881);
        MethodRecorder.o(13881);
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MethodRecorder.i(13882);
        parcel.writeTypedList(tournaments);
        MethodRecorder.o(13882);
    }
}
