/*
 * Holds the fields every date picker delegate shares: selected calendar, owning picker, context,
 * change listener and locale.
 */
package com.mi.globalminusscreen.service.health.widget;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public abstract class AbstractDatePickerDelegate {
    public Calendar calendar;
    public SpinnerDatePicker datePicker;
    public Context context;
    public SpinnerDatePicker.OnDateChangedListener listener;
    public Locale locale;
}
