/*
 * Gson adapter that reads a JSON value as an Integer and accepts decimal and exponent text. Null
 * becomes 0. Text that parseInt rejects is retried through BigDecimal. Other tokens are skipped
 * and read as 0. Parse errors are logged, not thrown.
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


public class IntegerTypeAdapter extends TypeAdapter {
    public IntegerTypeAdapter() {
    }

    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number) value);
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        int number = 0;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                return Integer.valueOf(number);
            case NUMBER:
            case STRING:
                String value = "";
                try {
                    value = in.nextString();
                    number = Integer.parseInt(value);
                } catch (Exception ex) {
                    // The BigDecimal retry is what accepts non-integer text. "3.7" fails parseInt
                    // but becomes 3 by truncation, and "1e3" becomes 1000. "3000000000" keeps only
                    // its low 32 bits, giving -1294967296. Text that BigDecimal also rejects, such
                    // as "abc", ends at 0.
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            number = new BigDecimal(value).intValue();
                        } catch (Exception ex2) {
                            Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                        }
                        return Integer.valueOf(number);
                    }
                    Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                    return Integer.valueOf(number);
                }
                return Integer.valueOf(number);
            default:
                in.skipValue();
                return Integer.valueOf(number);
        }
    }
}
