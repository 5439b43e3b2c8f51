package io.branch.search.internal.workflow.action;

import java.util.Map;

import okhttp3.Request;

/**
 * OkHttp extension to add headers.
 */
public abstract class RequestHeaders {

    /**
     * Applies the headers to the builder.
     * @param builder the builder
     * @param headers the headers to apply to it
     * @return builder
     */
    public static final Request.Builder applyHeaders(Request.Builder builder,
                                          Map headers) {
        // Delegates to addHeaders with no behavior of its own.
        return addHeaders(builder, headers);
    }

    /**
     * Adds the JSON accept header and the given headers.
     * @param builder the builder
     * @param headers the headers to add, may be null
     * @return builder
     */
    public static final Request.Builder addHeaders(Request.Builder builder,
                                        Map headers) {
        // Accept is set before the caller's headers, so a caller entry named Accept is applied
        // after it.
        builder.addHeader("Accept", "application/json");
        // A null map adds only Accept. Keys and values must be Strings, or the casts throw
        // ClassCastException.
        Iterable itr = headers != null ? headers.entrySet() : null;
        if (itr != null) {
            for (Object o : itr) {
                Map.Entry entry = (Map.Entry) o;
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return builder;
    }
}
