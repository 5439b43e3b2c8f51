/*
 * Shares the names of the custom headers the transport layer sets, as an unmodifiable set, and the
 * JSON media type given to decoded response bodies.
 */
package io.branch.search.internal.transport;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;

public abstract class TransportConstants {
    public static final Set branchHeaders;

    static {
        Set set = new HashSet<>(Arrays.asList("X-Branch-Encryption", "X-Branch-IV", "X-Branch-API-Call-Size", "X-Branch-Retry", "X-Branch-Analytics-Payload"));
        branchHeaders = Collections.unmodifiableSet(set);
    }

    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
    }
}
