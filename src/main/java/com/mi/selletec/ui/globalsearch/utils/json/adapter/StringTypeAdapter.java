package com.mi.selletec.ui.globalsearch.utils.json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that reads a string without throwing on other token types: a number or boolean
 * gives its text, JSON null stays null, and an object or array is skipped as null.
 */
public class StringTypeAdapter extends TypeAdapter {
    public StringTypeAdapter() {
    }

    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((String) value);
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return String.valueOf(in.nextBoolean());
            case NUMBER:
            case STRING:
                return in.nextString();
            default:
                in.skipValue();
                return null;
        }
    }
}
