package app.util5;

import app.util4.Logger2;

/**
 * The app's logger under the name these callers use; the level methods come from Logger2.
 */
public abstract class AppLogger extends Logger2 {

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }
}
