/*
 * Gson adapter that reads a JSON value as a Float, using the same rules as the Double adapter with
 * float arithmetic. Null becomes 0.0f, and numeric or string text is parsed with a BigDecimal
 * retry. Any other token is skipped and read as 0.0f. Parse errors are logged, not thrown, so one
 * malformed field does not stop the rest of the object from being read.
 */
package com.mi.selletec.ui.globalsearch.utils.json.adapter;

import app.util4.Logger2;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;


public class FloatTypeAdapter extends TypeAdapter {
    public FloatTypeAdapter() {
    }

    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number) value);
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        float number = 0.0f;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                return Float.valueOf(number);
            case NUMBER:
            case STRING:
                String value = "";
                try {
                    value = in.nextString();
                    // parseFloat does not throw on out-of-range text: "1e39" becomes
                    // Float.POSITIVE_INFINITY. So the catch handles text the parser rejects, not
                    // overflow.
                    number = Float.parseFloat(value);
                } catch (Exception ex) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            number = new BigDecimal(value).floatValue();
                        } catch (Exception ex2) {
                            Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                        }
                        return Float.valueOf(number);
                    }
                    Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                    return Float.valueOf(number);
                }
                return Float.valueOf(number);
            default:
                // Objects, arrays and booleans are consumed whole, so the reader stays positioned
                // on the next value.
                in.skipValue();
                return Float.valueOf(number);
        }
    }
}
