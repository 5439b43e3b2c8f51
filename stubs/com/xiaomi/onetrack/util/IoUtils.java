// Stand-in for the OneTrack analytics SDK's stream helpers, written from its callers.
package com.xiaomi.onetrack.util;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    /** Closes when not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeCursor(Closeable cursor) {
        closeQuietly(cursor);
    }
}
