/*
 * Holds one tag as name, value, valueTree and an int events, and implements Parcelable. The Parcel
 * constructor and writeToParcel must move the four fields in the same order, and getTagNames joins
 * a list of tags into one string.
 */
package com.mi.globalminusscreen.picker.repository.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.Logger2;

public class Tags implements Parcelable {
    public String name;
    public String value;
    public String valueTree;
    public int events;

    /**
     * Reads three strings and then an int, exactly as writeToParcel writes them; changing the
     * order on one side only would misread every later field.
     */
    public Tags(Parcel in) {
        name = in.readString();
        value = in.readString();
        valueTree = in.readString();
        events = in.readInt();
    }

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel in) {
            MethodRecorder.i(16943);
            Tags tags = new Tags(in);
            MethodRecorder.o(16943);
            return tags;
        }

        @Override
        public Tags[] newArray(int size) {
            // Returns an array of the requested size, with every slot null.
            MethodRecorder.i(16944);
            Tags[] tagss = new Tags[size];
            MethodRecorder.o(16944);
            return tagss;
        }
    };

    /**
     * Gives "" for a null or empty list; otherwise it gives every name followed by a comma, so
     * names a and b give "a,b,". The trailing comma is kept, and a null name appears as null. Each
     * tag is also logged at debug level.
     */
    public static String getTagNames(List<Tags> tags) {
        MethodRecorder.i(16953);
        if (tags==null || tags.isEmpty()) {
            String tagNames = "";
            // This early return calls MethodRecorder.o itself, so the i call at the top is still
            // matched.
            MethodRecorder.o(16953);
            return tagNames;
        }
        StringBuilder tagNames = new StringBuilder();
        for (Tags tag : tags) {
            tagNames.append(tag.name).append(",");
            Logger2.debug("Tags", tag.toString());
        }
        String str = tagNames.toString();
        MethodRecorder.o(16953);
        return str;
    }


    @Override
    public int describeContents() {
        MethodRecorder.i(16951);
        MethodRecorder.o(16951);
        // 0 means no special contents are flagged.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        MethodRecorder.i(16954);
        String sb = "Tags{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", valueTree='" + valueTree + '\'' +
                ", events=" + events +
                '}';
        MethodRecorder.o(16954);
        return sb;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        MethodRecorder.i(16952);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueTree);
        dest.writeInt(events);
        MethodRecorder.o(16952);
    }
}
