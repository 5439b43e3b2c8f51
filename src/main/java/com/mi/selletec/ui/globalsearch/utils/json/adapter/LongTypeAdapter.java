package com.mi.selletec.ui.globalsearch.utils.json.adapter;

import app.util4.Logger2;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;


/**
 * Gson adapter that reads a long without throwing on bad input. JSON null, empty or unparsable
 * text, and any token other than a number or string all yield 0.
 */
public class LongTypeAdapter extends TypeAdapter {
    public LongTypeAdapter() {
    }

    public final void write(JsonWriter out, Object value) throws IOException {
        out.value((Number) value);
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader in) throws IOException {
        long number = 0;
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                in.nextNull();
                return Long.valueOf(number);
            case NUMBER:
            case STRING:
                String value = "";
                try {
                    value = in.nextString();
                    // parseLong rejects decimals and exponents such as "12.9" or "1e3". Those go
                    // on to the BigDecimal step.
                    number = Long.parseLong(value);
                } catch (Exception ex) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // longValue drops the fraction, so "12.9" gives 12. Out-of-range
                            // values keep only their low 64 bits, so "9223372036854775808" gives
                            // Long.MIN_VALUE.
                            number = new BigDecimal(value).longValue();
                        } catch (Exception ex2) {
                            Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                        }
                        return Long.valueOf(number);
                    }
                    Logger2.e("JsonTypeAdapter", "json Parse error:", ex);
                    return Long.valueOf(number);
                }
                return Long.valueOf(number);
            default:
                in.skipValue();
                return Long.valueOf(number);
        }
    }
}
