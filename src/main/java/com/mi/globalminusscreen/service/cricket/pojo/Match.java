/*
 * Holds one cricket match as 24 string fields with plain getters and setters, and implements
 * Parcelable so it can be written to and read back from an Android Parcel. writeToParcel and the
 * Parcel constructor handle the fields in the same fixed order, and that order is the only thing
 * tying each value to its field. equals and hashCode cover the same 24 fields, and toString
 * exposes only the id. A new field has to be added in all four places at matching positions.
 */
package com.mi.globalminusscreen.service.cricket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public class Match implements Parcelable {
    /**
     * Returns 0 because the parcel holds only strings, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        MethodRecorder.i(13864);
        MethodRecorder.o(13864);
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        MethodRecorder.i(13865);
        boolean z = true;
        if (this == obj) {
            MethodRecorder.o(13865);
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Match, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            MethodRecorder.o(13865);
            return false;
        }
        Match match = (Match) obj;
        // All 24 fields are compared with Objects.equals, which treats two nulls as equal. Two
        // matches that differ only in one score are therefore unequal.
        if (!Objects.equals(status, match.status) || !Objects.equals(event, match.event) || !Objects.equals(formatted_date, match.formatted_date) || !Objects.equals(description, match.description) || !Objects.equals(venue, match.venue) || !Objects.equals(datetime, match.datetime) || !Objects.equals(t1, match.t1) || !Objects.equals(t2, match.t2) || !Objects.equals(t1_key, match.t1_key) || !Objects.equals(t2_key, match.t2_key) || !Objects.equals(t1_flag, match.t1_flag) || !Objects.equals(t2_flag, match.t2_flag) || !Objects.equals(t1_flag_v2, match.t1_flag_v2) || !Objects.equals(t2_flag_v2, match.t2_flag_v2) || !Objects.equals(t1_score, match.t1_score) || !Objects.equals(t2_score, match.t2_score) || !Objects.equals(id, match.id) || !Objects.equals(provider_id, match.provider_id) || !Objects.equals(short_name, match.short_name) || !Objects.equals(result, match.result) || !Objects.equals(link, match.link) || !Objects.equals(schedule, match.schedule) || !Objects.equals(table, match.table) || !Objects.equals(report, match.report)) {
            z = false;
        }
        MethodRecorder.o(13865);
        return z;
    }

    /**
     * Parcelable requires this public static CREATOR. Android uses it to rebuild Match objects,
     * and MatchList passes it to createTypedArrayList to read a whole list.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            MethodRecorder.i(13887);
            // Delegates to the Parcel constructor, which reads the fields in write order.
            Match match = new Match(in);
            MethodRecorder.o(13887);
            return match;
        }

        @Override
        public Match[] newArray(int size) {
            MethodRecorder.i(13888);
            // Returns an array of the requested length with every slot null.
            Match[] matches = new Match[size];
            MethodRecorder.o(13888);
            return matches;
        }
    };

    /**
     * Every value, including scores and the datetime, is kept as a String and never parsed in this
     * class. All fields start as null.
     */
    private String status, event, formatted_date, description, venue, datetime, t1, t2, t1_key, t2_key,
            t1_flag, t2_flag, t1_flag_v2, t2_flag_v2, t1_score, t2_score, id, provider_id, short_name,
            result, link, schedule, table, report;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Match() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so a changed order, or a field added on one side only, would shift every later value
     * into the wrong field. A null written by writeString reads back as null.
     */
    public Match(Parcel in) {
        status = in.readString();
        event = in.readString();
        formatted_date = in.readString();
        description = in.readString();
        venue = in.readString();
        datetime = in.readString();
        t1 = in.readString();
        t2 = in.readString();
        t1_key = in.readString();
        t2_key = in.readString();
        t1_flag = in.readString();
        t2_flag = in.readString();
        t1_flag_v2 = in.readString();
        t2_flag_v2 = in.readString();
        t1_score = in.readString();
        t2_score = in.readString();
        id = in.readString();
        provider_id = in.readString();
        short_name = in.readString();
        result = in.readString();
        link = in.readString();
        schedule = in.readString();
        table = in.readString();
        report = in.readString();
    }

    public String getDatetime() {
        MethodRecorder.i(13825);
        String str = this.datetime;
        MethodRecorder.o(13825);
        return str;
    }

    /**
     * When this is non-empty, the adapter puts it before the event, joined by " | ".
     */
    public String getDescription() {
        MethodRecorder.i(13821);
        String str = this.description;
        MethodRecorder.o(13821);
        return str;
    }

    public String getEvent() {
        MethodRecorder.i(13817);
        String str = this.event;
        MethodRecorder.o(13817);
        return str;
    }

    /**
     * Shown by the adapter in the result line for upcoming matches, in place of the result.
     */
    public String getFormatted_date() {
        MethodRecorder.i(13819);
        String str = this.formatted_date;
        MethodRecorder.o(13819);
        return str;
    }

    public String getId() {
        MethodRecorder.i(13847);
        String str = this.id;
        MethodRecorder.o(13847);
        return str;
    }

    public String getLink() {
        MethodRecorder.i(13855);
        String str = this.link;
        MethodRecorder.o(13855);
        return str;
    }

    public String getProvider_id() {
        MethodRecorder.i(13849);
        String str = this.provider_id;
        MethodRecorder.o(13849);
        return str;
    }

    /**
     * A null or empty value hides the Report link in the adapter, and the table and schedule
     * getters work the same way for their links.
     */
    public String getReport() {
        MethodRecorder.i(13861);
        String str = this.report;
        MethodRecorder.o(13861);
        return str;
    }

    public String getResult() {
        MethodRecorder.i(13853);
        String str = this.result;
        MethodRecorder.o(13853);
        return str;
    }

    public String getSchedule() {
        MethodRecorder.i(13857);
        String str = this.schedule;
        MethodRecorder.o(13857);
        return str;
    }

    public String getShort_name() {
        MethodRecorder.i(13851);
        String str = this.short_name;
        MethodRecorder.o(13851);
        return str;
    }

    /**
     * The adapter treats "live" and "pre", in any letter case, as live and upcoming. Every other
     * value, null included, is drawn as completed.
     */
    public String getStatus() {
        MethodRecorder.i(13815);
        String str = this.status;
        MethodRecorder.o(13815);
        return str;
    }

    public String getT1() {
        MethodRecorder.i(13827);
        String str = this.t1;
        MethodRecorder.o(13827);
        return str;
    }

    public String getT1_flag() {
        MethodRecorder.i(13835);
        String str = this.t1_flag;
        MethodRecorder.o(13835);
        return str;
    }

    /**
     * The adapter loads the first team's flag from this URL, not from t1_flag.
     */
    public String getT1_flag_v2() {
        MethodRecorder.i(13839);
        String str = this.t1_flag_v2;
        MethodRecorder.o(13839);
        return str;
    }

    public String getT1_key() {
        MethodRecorder.i(13831);
        String str = this.t1_key;
        MethodRecorder.o(13831);
        return str;
    }

    /**
     * Shown as given for live and completed matches. The adapter blanks it for upcoming ones.
     */
    public String getT1_score() {
        MethodRecorder.i(13843);
        String str = this.t1_score;
        MethodRecorder.o(13843);
        return str;
    }

    public String getT2() {
        MethodRecorder.i(13829);
        String str = this.t2;
        MethodRecorder.o(13829);
        return str;
    }

    public String getT2_flag() {
        MethodRecorder.i(13837);
        String str = this.t2_flag;
        MethodRecorder.o(13837);
        return str;
    }

    public String getT2_flag_v2() {
        MethodRecorder.i(13841);
        String str = this.t2_flag_v2;
        MethodRecorder.o(13841);
        return str;
    }

    public String getT2_key() {
        MethodRecorder.i(13833);
        String str = this.t2_key;
        MethodRecorder.o(13833);
        return str;
    }

    public String getT2_score() {
        MethodRecorder.i(13845);
        String str = this.t2_score;
        MethodRecorder.o(13845);
        return str;
    }

    public String getTable() {
        MethodRecorder.i(13859);
        String str = this.table;
        MethodRecorder.o(13859);
        return str;
    }

    public String getVenue() {
        MethodRecorder.i(13823);
        String str = this.venue;
        MethodRecorder.o(13823);
        return str;
    }

    /**
     * Hashes the same 24 fields as equals, so equal matches always hash alike. Objects.hash gives
     * null fields a hash of 0.
     */
    @Override
    public int hashCode() {
        MethodRecorder.i(13866);
        int hash = Objects.hash(status, event, formatted_date, description, venue, datetime, t1, t2, t1_key, t2_key, t1_flag, t2_flag, t1_flag_v2, t2_flag_v2, t1_score, t2_score, id, provider_id, short_name, result, link, schedule, table, report);
        MethodRecorder.o(13866);
        return hash;
    }

    public void setDatetime(String datetime) {
        MethodRecorder.i(13826);
        this.datetime = datetime;
        MethodRecorder.o(13826);
    }

    public void setDescription(String description) {
        MethodRecorder.i(13822);
        this.description = description;
        MethodRecorder.o(13822);
    }

    public void setEvent(String event) {
        MethodRecorder.i(13818);
        this.event = event;
        MethodRecorder.o(13818);
    }

    public void setFormatted_date(String formatted_date) {
        MethodRecorder.i(13820);
        this.formatted_date = formatted_date;
        MethodRecorder.o(13820);
    }

    public void setId(String id) {
        MethodRecorder.i(13848);
        this.id = id;
        MethodRecorder.o(13848);
    }

    public void setLink(String link) {
        MethodRecorder.i(13856);
        this.link = link;
        MethodRecorder.o(13856);
    }

    public void setProvider_id(String provider_id) {
        MethodRecorder.i(13850);
        this.provider_id = provider_id;
        MethodRecorder.o(13850);
    }

    public void setReport(String report) {
        MethodRecorder.i(13862);
        this.report = report;
        MethodRecorder.o(13862);
    }

    public void setResult(String result) {
        MethodRecorder.i(13854);
        this.result = result;
        MethodRecorder.o(13854);
    }

    public void setSchedule(String schedule) {
        MethodRecorder.i(13858);
        this.schedule = schedule;
        MethodRecorder.o(13858);
    }

    public void setShort_name(String short_name) {
        MethodRecorder.i(13852);
        this.short_name = short_name;
        MethodRecorder.o(13852);
    }

    public void setStatus(String status) {
        MethodRecorder.i(13816);
        this.status = status;
        MethodRecorder.o(13816);
    }

    public void setT1(String t1) {
        MethodRecorder.i(13828);
        this.t1 = t1;
        MethodRecorder.o(13828);
    }

    public void setT1_flag(String t1_flag) {
        MethodRecorder.i(13836);
        this.t1_flag = t1_flag;
        MethodRecorder.o(13836);
    }

    public void setT1_flag_v2(String t1_flag_v2) {
        MethodRecorder.i(13840);
        this.t1_flag_v2 = t1_flag_v2;
        MethodRecorder.o(13840);
    }

    public void setT1_key(String t1_key) {
        MethodRecorder.i(13832);
        this.t1_key = t1_key;
        MethodRecorder.o(13832);
    }

    public void setT1_score(String t1_score) {
        MethodRecorder.i(13844);
        this.t1_score = t1_score;
        MethodRecorder.o(13844);
    }

    public void setT2(String t2) {
        MethodRecorder.i(13830);
        this.t2 = t2;
        MethodRecorder.o(13830);
    }

    public void setT2_flag(String t2_flag) {
        MethodRecorder.i(13838);
        this.t2_flag = t2_flag;
        MethodRecorder.o(13838);
    }

    public void setT2_flag_v2(String t2_flag_v2) {
        MethodRecorder.i(13842);
        this.t2_flag_v2 = t2_flag_v2;
        MethodRecorder.o(13842);
    }

    public void setT2_key(String t2_key) {
        MethodRecorder.i(13834);
        this.t2_key = t2_key;
        MethodRecorder.o(13834);
    }

    public void setT2_score(String t2_score) {
        MethodRecorder.i(13846);
        this.t2_score = t2_score;
        MethodRecorder.o(13846);
    }

    public void setTable(String table) {
        MethodRecorder.i(13860);
        this.table = table;
        MethodRecorder.o(13860);
    }

    public void setVenue(String venue) {
        MethodRecorder.i(13824);
        this.venue = venue;
        MethodRecorder.o(13824);
    }

    /**
     * Returns only the id, so a logged match shows just its id, or null when the id is unset.
     */
    @Override
    public String toString() {
        MethodRecorder.i(13863);
        String str = this.id;
        MethodRecorder.o(13863);
        return str;
    }

    /**
     * The flags argument is not used. The order of these writes is the format the Parcel
     * constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodRecorder.i(13814);
        dest.writeString(status);
        dest.writeString(event);
        dest.writeString(formatted_date);
        dest.writeString(description);
        dest.writeString(venue);
        dest.writeString(datetime);
        dest.writeString(t1);
        dest.writeString(t2);
        dest.writeString(t1_key);
        dest.writeString(t2_key);
        dest.writeString(t1_flag);
        dest.writeString(t2_flag);
        dest.writeString(t1_flag_v2);
        dest.writeString(t2_flag_v2);
        dest.writeString(t1_score);
        dest.writeString(t2_score);
        dest.writeString(id);
        dest.writeString(provider_id);
        dest.writeString(short_name);
        dest.writeString(result);
        dest.writeString(link);
        dest.writeString(schedule);
        dest.writeString(table);
        dest.writeString(report);
        MethodRecorder.o(13814);
    }
}
