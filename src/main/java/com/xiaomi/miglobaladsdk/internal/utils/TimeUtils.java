/*
 * Millisecond constants, and a check of whether local midnight a given number of days after
 * localTime falls at or before serverTime.
 */
package com.xiaomi.miglobaladsdk.internal.utils;

import java.util.Calendar;

public final class TimeUtils {
    public static int MILLIS_PER_MINUTE = 1000 * 60;
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    public static int MILLIS_PER_HOUR = 1000 * 60 * 60;

    /**
     * For example, a localTime of 10:00 on day D with days = 1 gives midnight at the start of D+1,
     * and the result is true when serverTime is at or after that instant; midnight is taken in the
     * default time zone.
     */
    public static boolean isStartOfDayBefore(long localTime,long serverTime, int days ){
        Calendar laterCalendar = Calendar.getInstance();
        // days is cast to long before the multiplication, so large day counts cannot overflow int
        // arithmetic.
        laterCalendar.setTimeInMillis(localTime + (long) days * MILLIS_PER_DAY);
        laterCalendar.set(Calendar.HOUR_OF_DAY, 0);
        laterCalendar.set(Calendar.MINUTE, 0);
        laterCalendar.set(Calendar.SECOND, 0);
        laterCalendar.set(Calendar.MILLISECOND, 0);
        Calendar earlierCalendar = Calendar.getInstance();
        earlierCalendar.setTimeInMillis(serverTime);
        return laterCalendar.compareTo(earlierCalendar) <= 0;
    }

}
