/*
 * Lets Room store a list of Tags as one JSON text column and read it back, using Gson with a
 * shared generic list type. Empty input in either direction, and Gson errors, are logged and
 * become null.
 */
package com.mi.globalminusscreen.database.entity.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.Tags;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Type;
import java.util.List;

import app.util4.Logger2;

public class TagsConverter {
    private static final String TAG = "TagsConverter";
    /**
     * The anonymous TypeToken subclass keeps the List<Tags> element type that erasure would
     * otherwise lose, so Gson builds Tags objects instead of generic maps.
     */
    private static final Type mType = new TypeToken<List<Tags>>() {
    }.getType();

    @TypeConverter
    public static String fromTagsList(List<Tags> list) {
        MethodRecorder.i(10102);
        String str = null;
        // An empty list is stored as NULL rather than [], so it reads back as null, not as an
        // empty list.
        if (list == null || list.isEmpty()) {
            Logger2.debug(TAG, "Convert tags toJson: tagsList is empty");
            MethodRecorder.o(10102);
            return null;
        }
        Gson gson = new Gson();
        try {
            str = gson.toJson(list, mType);
            MethodRecorder.o(10102);
        } catch (JsonIOException e) {
            Logger2.errorWithThrowable(TAG, "Convert tags toJson JsonIOException: ", e);
            MethodRecorder.o(10102);
        }
        return str;
    }

    @TypeConverter
    public static List<Tags> toTagsList(String str) {
        MethodRecorder.i(10103);
        // TextUtils.isEmpty treats both null and the empty string as empty.
        if (TextUtils.isEmpty(str)) {
            Logger2.debug(TAG, "Parse tags fromJson: tagsJson is empty");
            MethodRecorder.o(10103);
            return null;
        }
        Gson gson = new Gson();
        try {
            List<Tags> list = (List) gson.fromJson(str, mType);
            MethodRecorder.o(10103);
            return list;
        } catch (JsonSyntaxException e) {
            Logger2.errorWithThrowable(TAG, "Parse tags fromJson JsonSyntaxException: ", e);
            MethodRecorder.o(10103);
            return null;
        }
    }
}
