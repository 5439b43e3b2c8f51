package datetime;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Formats a moment by a set of field flags, in the pattern the device's locale gives for those
 * fields. Flags: 4 hour, 8 minute, 128 year, 256 month, 512 day, 1024 weekday;
 * MamlEditContext.formatDateTime joins the date (896) and the weekday (1024).
 */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    public static String format(Context context, long timeMillis, int flags) {
        StringBuilder skeleton = new StringBuilder();
        if ((flags & 128) != 0) {
            skeleton.append("y");
        }
        if ((flags & 256) != 0) {
            skeleton.append("MMM");
        }
        if ((flags & 512) != 0) {
            skeleton.append("d");
        }
        if ((flags & 1024) != 0) {
            skeleton.append("EEEE");
        }
        if ((flags & 4) != 0) {
            skeleton.append(DateFormat.is24HourFormat(context) ? "H" : "h");
        }
        if ((flags & 8) != 0) {
            skeleton.append("mm");
        }
        if (skeleton.length() == 0) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The pattern may hold ICU's stand-alone fields (cccc for a weekday on its own), which ICU's formatter reads.
        String pattern = DateFormat.getBestDateTimePattern(locale, skeleton.toString());
        return new SimpleDateFormat(pattern, locale).format(new Date(timeMillis));
    }
}
