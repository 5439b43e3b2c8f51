package logging;

/**
 * The ad SDK's name for the app's logger; the "All" forms join their parts like the "Parts" forms
 * of Logger.
 */
public abstract class SdkLog extends Logger {

    public static void debugAll(String tag, Object... parts) {
        debug(tag, join(parts));
    }

    public static void infoAll(String tag, Object... parts) {
        info(tag, join(parts));
    }

    public static void warnAll(String tag, Object... parts) {
        warn(tag, join(parts));
    }

    public static void warnParts(String tag, Object... parts) {
        warn(tag, join(parts));
    }
}
