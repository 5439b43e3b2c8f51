package sentry;

import io.sentry.config.a_2;

public abstract class SentryConfigState extends a_2 {
    /**
     * Static state starts disabled, with zero times and an empty session id.
     */
    public static boolean sEnabled=false;
    public static long sStartTimeMs=0;
    public static long sDurationMs=0;
    public static long sLastTimeMs=0;
    public static String sSessionId="";
}
