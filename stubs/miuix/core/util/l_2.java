// Stand-in for the maker's miuix IO helper (l_2 as its callers name it): closing streams quietly.
package miuix.core.util;

import java.io.Closeable;
import java.io.IOException;

public class l_2 {
    /** Closes the stream, ignoring null and any failure to close. */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is being discarded
            }
        }
    }

    /** Same as a(closeable). */
    public static void b(Closeable closeable) {
        a(closeable);
    }
}
