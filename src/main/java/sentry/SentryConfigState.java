/*
 * Process-wide mutable static state: an enabled flag, three millisecond times starting at zero,
 * and a session id starting empty.
 */
package sentry;

public abstract class SentryConfigState {
    public static boolean enabled=false;
    public static long startTimeMillis=0;
    public static long durationMillis=0;
    public static long lastTimeMillis=0;
    public static String sSessionId="";
}
