/*
 * Formats millisecond times with a pattern and checks whether a time falls on the current calendar
 * day, logging failures and returning null or false instead of throwing. Two shared formatters for
 * hour-minute-second and minute-second text are also exposed.
 */
package app.util4;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import logging.WidgetLog;

public abstract class TimeUtils {
    public static final SimpleDateFormat fullTimeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss");

    /**
     * 将timeMillis时间转换成pattern格式的String,
     * 如 long time = System.currentTimeMillis();
     * formatTime(time, "yyyy-MM-dd")
     * 返回 : 2017-07-21
     */
    public static String formatTime(long timeMillis, String pattern) {
        MethodRecorder.i(15497);
        String result;
        try {
            // A new formatter is built per call in the default locale; an invalid pattern throws
            // here and the method returns null.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            result = format.format(timeMillis);
        } catch (Exception ex) {
            WidgetLog.e("TimeUtil", ex.toString());
            MethodRecorder.o(15497);
            return null;
        }
        MethodRecorder.o(15497);
        return result;
    }

    /**
     * 判断timeMillis是否当天的
     */
    public static boolean isSameDay(long timeMillis) {
        MethodRecorder.i(15498);
        boolean isSameDay;
        try {
            // Both calendars use the default time zone, so "same day" means equal year and day of
            // year in local time; 23:59 yesterday differs from today by one day of year and gives
            // false.
            Calendar time = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            time.setTimeInMillis(timeMillis);
            isSameDay = time.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    time.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException ex) {
            WidgetLog.e("TimeUtil", ex.toString());
            MethodRecorder.o(15498);
            return false;
        }
        MethodRecorder.o(15498);
        return isSameDay;
    }
}
