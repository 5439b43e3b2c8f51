// Stand-in for the maker's API-monitor SDK: the Gson adapter its JSON parser registers for Map. It hands on to Gson's
// own Object adapter with the LONG_OR_DOUBLE number policy: JSON objects become maps, arrays lists, and whole numbers
// stay Longs (Gson's default turns every number into a Double).
package com.ellelor.apimonitor.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class JSONParser$MapTypeAdapter extends TypeAdapter<Object> {

    private final TypeAdapter<Object> delegate = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().getAdapter(Object.class);

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return delegate.read(in);
    }
}
