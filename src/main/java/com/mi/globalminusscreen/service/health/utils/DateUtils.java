/*
 * Date helpers built around Julian day numbers. toJulianDay turns a year, month and day into a day
 * number, julianDayToCalendar turns one back, and getTodayJulianDay gives the number for today's
 * local date. toJulianDay results are kept in a shared key-value cache keyed by the date text.
 * Date formatters are cached per thread by pattern. startOfDay clears the time fields of a
 * calendar in place.
 */
package com.mi.globalminusscreen.service.health.utils;

import util.cache.CacheFactory;
import util.cache.KeyValueStore;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class DateUtils {
    public static final KeyValueStore JULIAN_CACHE = CacheFactory.createCache(1, 5);
    /**
     * Each thread gets its own map from pattern to DateFormat, because SimpleDateFormat keeps
     * mutable state and cannot be shared between threads.
     */
    public static final ThreadLocal FORMAT_CACHE = ThreadLocal.withInitial(java.util.HashMap::new);

    public static String formatDate(String pattern, Long date) {
        MethodRecorder.i(11623);
        Map<String, DateFormat> format = (Map<String, DateFormat>) FORMAT_CACHE.get();
        if (format == null) {
            MethodRecorder.o(11623);
            return null;
        }
        DateFormat dateFormat = format.get(pattern);
        if (dateFormat == null) {
            // The formatter takes the default locale when a pattern is first seen on this thread.
            // A later locale change does not reach formatters that are already cached.
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            format.put(pattern, dateFormat);
        }
        // DateFormat.format treats the Long as epoch milliseconds.
        String formatted = dateFormat.format(date);
        MethodRecorder.o(11623);
        return formatted;
    }

    public static Calendar startOfDay(Calendar calendar) {
        MethodRecorder.i(11611);
        // A null calendar is replaced by the current time. A non-null one is changed in place and
        // returned as the same object.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
        // is local midnight of the calendar's date.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        MethodRecorder.o(11611);
        return calendar;
    }

    public static Calendar julianDayToCalendar(int julianDay) {
        MethodRecorder.i(11618);
        MethodRecorder.i(11619);
        int adjustedDay = julianDay;
        // Gregorian calendar correction
        if (julianDay >= 588829) {
            int centuries = (int) ((julianDay - 1867216 - 0.25) / 36524.25);
            adjustedDay = julianDay + 1 + centuries - centuries / 4;
        }
        // Worked example: julianDay 2451545 gives centuries 15 and adjustedDay 2451558. That leads
        // to yearIndex 6715, dayRemainder 429, monthIndex 14, dayOfMonth 1, month 1 and year 2000,
        // which is 1 January 2000 and the inverse of toJulianDay.
        int yearIndex = (int) ((adjustedDay - 2438346 - 122.1) / 365.25 + 6680.0);
        int daysOfYears = yearIndex * 365;
        int dayRemainder = adjustedDay + 1524 - (yearIndex / 4 + daysOfYears);
        int monthIndex = (int) (dayRemainder / 30.6001);
        int dayOfMonth = dayRemainder - (int) (monthIndex * 30.6001);
        int month = monthIndex - 1;
        if (month > 12) {
            month = monthIndex - 13;
        }
        int year = yearIndex - 4715;
        if (month > 2) {
            year = yearIndex - 4716;
        }
        // Years at or below 0 shift down by one, so the count skips year 0.
        if (year <= 0) {
            year--;
        }
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        // Calendar months are 0-based, hence month - 1. set leaves the hour, minute, second and
        // millisecond of the current time in place.
        instance.set(year, month - 1, dayOfMonth);
        MethodRecorder.o(11619);
        MethodRecorder.o(11618);
        return instance;
    }

    public static int toJulianDay(int year, int month, int day) {
        MethodRecorder.i(11614);
        // Month is 1-based here. For example, 2000, 1, 1 gives the key "2000 1 1".
        String key = String.valueOf(year) + " " + month + " " + day;
        KeyValueStore keyValueStore = JULIAN_CACHE;
        Integer cached = (Integer) keyValueStore.get(key);
        if (cached != null) {
            int intValue = cached.intValue();
            MethodRecorder.o(11614);
            return intValue;
        }
        // Integer arithmetic that counts from March as the first month. For 2000-01-01: monthShift
        // 1, shiftedYear 6799, dayCount 2481942, withLeapDays 2483574, julianDay 2451545.
        int monthShift = (14 - month) / 12;
        int shiftedYear = year + 4800 - monthShift;
        int dayCount = shiftedYear * 365 + (((monthShift * 12 + month - 3) * 153 + 2) / 5 + day);
        int withLeapDays = shiftedYear / 4 + dayCount - shiftedYear / 100;
        int julianDay = shiftedYear / 400 + withLeapDays - 32045;
        // put2 takes the value first and the key second.
        keyValueStore.put2(Integer.valueOf(julianDay), key);
        MethodRecorder.o(11614);
        return julianDay;
    }

    public static int calendarToJulianDay(Calendar calendar) {
        MethodRecorder.i(11615);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is 0-based, hence + 1. The
        // time of day does not affect the result.
        int julianDay = toJulianDay(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
        MethodRecorder.o(11615);
        return julianDay;
    }

    public static int getTodayJulianDay() {
        MethodRecorder.i(11617);
        MethodRecorder.i(11612);
        MethodRecorder.i(11610);
        // Passing through midnight millis and a fresh calendar keeps today's local date, so the
        // result is today's day number in the default time zone.
        Calendar startOfDay = startOfDay(Calendar.getInstance());
        MethodRecorder.o(11610);
        long timeInMillis = startOfDay.getTimeInMillis();
        MethodRecorder.o(11612);
        MethodRecorder.i(11616);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timeInMillis);
        int calendarToJulianDay = calendarToJulianDay(instance);
        MethodRecorder.o(11616);
        MethodRecorder.o(11617);
        return calendarToJulianDay;
    }
}
