package miuix.pickerwidget.widget;

import android.content.Context;

import miuix.pickerwidget.R;
import miuix.pickerwidget.date.Calendar;

/**
 * This class provides default date formatting
 * for the {@link DateTimePicker} in Chinese.
 */
public final class ChineseDateFormatter extends DateFormatter {

    /**
     * formatDate reads the pattern through context, so context must be set before it is called.
     */
    public ChineseDateFormatter() {

    }

    /**
     * Constructor
     * @param context context
     */
    public ChineseDateFormatter (Context context) {
        super(context);
    }

    /**
     * Method for formatting date
     * @param year for formatting date
     * @param monthOfYear for formatting date
     * @param dayOfMonth for formatting date
     * @return a formatted date string
     */
    @Override
    public final String formatDate(int year, int monthOfYear, int dayOfMonth) {
        // Shares the per-thread Calendar with DateFormatter, so year, month and day are rewritten
        // on every call.
        ThreadLocal<Calendar> threadLocal = DateTimePicker.calendarCache;
        Calendar q = threadLocal.get();
        if (q == null) {
            q = new Calendar();
            threadLocal.set(q);
        }
        q.set(1, year);
        q.set(5, monthOfYear);
        q.set(9, dayOfMonth);
        // The pattern comes from a string resource instead of fixed format flags.
        int bigCalendarPatternId = R.string.fmt_chinese_date;
        return q.format(this.context, context.getString(bigCalendarPatternId));
    }
}
