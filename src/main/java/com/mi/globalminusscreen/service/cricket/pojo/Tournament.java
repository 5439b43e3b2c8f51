/*
 * Holds one tournament's slug, name, link and start time and moves it across Android process or
 * component boundaries as a Parcelable. writeToParcel writes the four fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * change together. Every accessor and Parcelable callback wraps its body between MethodRecorder.i
 * and MethodRecorder.o with one shared id. Getters copy the field into a local first so that the
 * exit call runs before the return.
 */
package com.mi.globalminusscreen.service.cricket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

public class Tournament implements Parcelable {
    private String tournamentSlug;

    private String tournamentName;

    private String link;

    private TournamentStartTime startTime;

    /**
     * Reads slug, then name, then link, then start time. A field added or reordered here without
     * the same change in writeToParcel shifts every later value. Null strings and a null start
     * time written by writeParcelable come back as null.
     */
    public Tournament(Parcel in) {
        tournamentSlug = in.readString();
        tournamentName = in.readString();
        link = in.readString();
        // TournamentStartTime's own class loader is passed so that the creator of the nested
        // Parcelable can be found.
        startTime = in.readParcelable(TournamentStartTime.class.getClassLoader());
    }

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public Tournament() {
    }

    public static final Creator<Tournament> CREATOR = new Creator<Tournament>() {
        @Override
        public Tournament createFromParcel(Parcel in) {
            MethodRecorder.i(13883);
            Tournament tournament = new Tournament(in);
            MethodRecorder.o(13883);
            return tournament;
        }

        @Override
        public Tournament[] newArray(int size) {
            MethodRecorder.i(13884);
            Tournament[] tournaments = new Tournament[size];
            MethodRecorder.o(13884);
            return tournaments;
        }
    };

    public String getLink() {
        MethodRecorder.i(13872);
        String link = this.link;
        MethodRecorder.o(13872);
        return link;
    }

    public TournamentStartTime getStartTime() {
        MethodRecorder.i(13874);
        TournamentStartTime tournamentStartTime = this.startTime;
        MethodRecorder.o(13874);
        return tournamentStartTime;
    }

    public String getTournamentName() {
        MethodRecorder.i(13870);
        String tournamentName = this.tournamentName;
        MethodRecorder.o(13870);
        return tournamentName;
    }

    public String getTournamentSlug() {
        MethodRecorder.i(13868);
        String tournamentSlug = this.tournamentSlug;
        MethodRecorder.o(13868);
        return tournamentSlug;
    }

    public void setLink(String link) {
        MethodRecorder.i(13873);
        this.link = link;
        MethodRecorder.o(13873);
    }

    public void setStartTime(TournamentStartTime tournamentStartTime) {
        MethodRecorder.i(13875);
        this.startTime = tournamentStartTime;
        MethodRecorder.o(13875);
    }

    public void setTournamentName(String tournamentName) {
        MethodRecorder.i(13871);
        this.tournamentName = tournamentName;
        MethodRecorder.o(13871);
    }

    public void setTournamentSlug(String tournamentSlug) {
        MethodRecorder.i(13869);
        this.tournamentSlug = tournamentSlug;
        MethodRecorder.o(13869);
    }

    @Override
    public int describeContents() {
        MethodRecorder.i(13876);
        MethodRecorder.o(13876);
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        MethodRecorder.i(13867);
        parcel.writeString(tournamentSlug);
        parcel.writeString(tournamentName);
        parcel.writeString(link);
        parcel.writeParcelable(startTime, flags);
        MethodRecorder.o(13867);
    }
}
