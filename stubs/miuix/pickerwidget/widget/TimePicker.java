// Stand-in for the maker's miuix TimePicker: an hour and minute with an AM/PM flag, shown as text, telling its listener of each change; the spinning number wheels are not rebuilt.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class TimePicker extends FrameLayout {
    /** Told of each change of the time. */
    public interface OnTimeChangedListener {
        default void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        }
    }

    /** Whether the time is before noon (12-hour view). */
    public boolean isAm = true;
    public boolean is24HourView;
    /** The hour shown: 0-23 in the 24-hour view, else 0-11 with isAm. */
    public int hour;
    public int minute;
    private OnTimeChangedListener onTimeChangedListener;
    private final TextView timeView;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateAmPmPicker();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    /** The hour of the day, 0-23. */
    public int getHourOfDay() {
        return is24HourView ? hour : hour % 12 + (isAm ? 0 : 12);
    }

    /** Shows the time with the current AM/PM flag. */
    public void updateAmPmPicker() {
        String text = String.format(Locale.getDefault(), "%02d:%02d", is24HourView ? hour : (hour % 12 == 0 ? 12 : hour % 12), minute);
        if (!is24HourView) {
            text += " " + new DateFormatSymbols().getAmPmStrings()[isAm ? 0 : 1];
        }
        timeView.setText(text);
    }

    /** Tells the listener the current time. */
    public void onTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getHourOfDay(), minute);
        }
    }
}
