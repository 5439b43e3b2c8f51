package app.kotlin.reflect;

import app.util4.Logger2;

/**
 * The app's log statics (an R8 merge, no Kotlin library code). Only the
 * log calls stand here: c, g, t and u are debug lines (their callers' siblings log the same events
 * behind the debug switch), k an error with its throwable; each hands on to Logger2.
 */
public final class LogShortcuts {

    private LogShortcuts() {
    }

    public static void c(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void g(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void t(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void u(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void k(String tag, String msg, Throwable th) {
        Logger2.errorWithThrowable(tag, msg, th);
    }
}
