package logging;

import app.util4.Logger2;

/**
 * The app's logger under the name most of its callers use. The level and flag methods come from
 * Logger2; this class adds the forms that only its callers write.
 */
public abstract class Logger extends Logger2 {

    /**
     * The config requests log each step of their state through this, at debug level.
     */
    public static void recordStatus(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugError(String tag, String msg, Throwable th) {
        debugWithThrowable(tag, msg, th);
    }

    /**
     * The parts are joined in order, e.g. "placeId: " and 7 give "placeId: 7".
     */
    public static void log(String tag, Object... parts) {
        debug(tag, join(parts));
    }

    public static void debugParts(String tag, Object... parts) {
        debug(tag, join(parts));
    }

    public static void infoParts(String tag, Object... parts) {
        info(tag, join(parts));
    }

    public static void verbose(String tag, Object... parts) {
        Logger2.verbose(tag, join(parts));
    }

    protected static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
