package com.mi.globalminusscreen.service.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Year, month and day wheels (the spinner_date_picker layout, or the one its sdp_layout attribute
 * names), run by SpinnerDatePickerDelegate. The listener gets a 0-based month.
 */
public class SpinnerDatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    public final SpinnerDatePickerDelegate delegate;

    public SpinnerDatePicker(Context context) {
        this(context, null);
    }

    public SpinnerDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new SpinnerDatePickerDelegate(this, context, attrs);
    }

    /**
     * Sets the bounds only; the wheels take them at the next updateDate.
     */
    public void setDateRange(long minDate, long maxDate) {
        delegate.setDateRange(minDate, maxDate);
    }

    /**
     * Moves the wheels to the date, clamped to the range; the listener hears of it when the date
     * changed.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        long before = delegate.calendar.getTimeInMillis();
        delegate.setDate(year, monthOfYear, dayOfMonth);
        delegate.updateSpinners();
        if (delegate.calendar.getTimeInMillis() != before) {
            delegate.notifyDateChanged();
        }
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        delegate.listener = listener;
    }
}
