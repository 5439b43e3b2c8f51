package miuix.pickerwidget.widget;

import android.content.Context;

import java.util.Locale;

import dateformat.InstanceHolder;
import miuix.pickerwidget.date.Calendar;

/**
 * This class provides default date formatting for the {@link DateTimePicker}.
 */
public class DateFormatter {
    public Context context;

    /**
     * Constructor
     * @param context context
     */
    public DateFormatter (Context context) {
        // Holds the application context so the formatter does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * context stays null until assigned.
     */
    public DateFormatter() {
    }

    /**
     * Method for formatting date
     * @param year for formatting date
     * @param monthOfYear for formatting date
     * @param dayOfMonth for formatting date
     * @return a formatted date string
     */
    public String formatDate(int year, int monthOfYear, int dayOfMonth) {
        // One Calendar per thread is reused, so each call overwrites its fields.
        ThreadLocal<Calendar> threadLocal = DateTimePicker.calendarCache;
        Calendar q = threadLocal.get();
        if (q == null) {
            q = new Calendar();
            threadLocal.set(q);
        }
        q.set(1, year);
        q.set(5, monthOfYear);
        q.set(9, dayOfMonth);
        // In Chinese, date and time are formatted separately so spaces are removed from the date
        // part only.
        boolean isChinese = Locale.getDefault().getLanguage()
                .equals(Locale.CHINESE.getLanguage());
        if (isChinese) {
            String date = InstanceHolder
                    .format(this.context, q.getTimeInMillis(), 4480);
            String time = InstanceHolder
                    .format(this.context, q.getTimeInMillis(), 9216);
            date = date.replace(" ", "");
            return date + " " + time;
        } else {
            return InstanceHolder
                    .format(this.context, q.getTimeInMillis(), 13696);
        }
    }

}
