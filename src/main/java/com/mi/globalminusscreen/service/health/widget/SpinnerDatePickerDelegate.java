/*
 * Builds a three-wheel date picker (day, month, year) inside a SpinnerDatePicker and keeps the
 * wheels, a DatePickerState and the selected calendar in step. A change on any wheel reaches
 * setDate through DatePickerValueListener, which clamps the date to the state's window and to
 * minDate/maxDate. updateSpinners then copies the new bounds and values to the wheels, and
 * notifyDateChanged reports the result. setDateRange must run before clamping means anything,
 * because it fills the window arrays the state reads. The constructor does this with a default
 * window before selecting today.
 */
package com.mi.globalminusscreen.service.health.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.miui.maml.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.util4.DeviceUtils2;
import util.DensityUtils;

public final class SpinnerDatePickerDelegate extends AbstractDatePickerDelegate {
    public boolean enabled;
    public final DatePickerState dateState;
    public final NumberPickerView yearPicker;
    public final NumberPickerView monthPicker;
    public final NumberPickerView dayPicker;
    /**
     * minDate/maxDate bound the selection to exact instants; tempCalendar is scratch space for
     * turning millis into fields, separate from the state's own scratch calendar.
     */
    public Calendar maxDate;
    public Calendar minDate;
    public String[] monthShortNames;
    /**
     * monthShortNames holds one label per month index; monthCount is the highest month index plus
     * one, 12 for a Gregorian calendar.
     */
    public int monthCount;
    public Calendar tempCalendar;

    public SpinnerDatePickerDelegate(SpinnerDatePicker picker, Context context, AttributeSet attributeSet) {
        this.datePicker = picker;
        this.context = context;
        // setLocale also creates the four calendars, because copyCalendar returns a fresh instance
        // for each null field; the second call below rebuilds them at the same instants.
        setLocale(Locale.getDefault());
        this.enabled = true;

        this.datePicker = picker;
        this.context = context;
        DatePickerState state = new DatePickerState();
        state.yearRange = new int[2];
        state.monthRange = new int[2];
        state.dayRange = new int[2];
        state.minCalendar = Calendar.getInstance();
        state.maxCalendar = Calendar.getInstance();
        state.tempCalendar = Calendar.getInstance();
        state.minYearMonths = new int[2];
        state.minYearDays = new int[2];
        state.maxYearMonths = new int[2];
        state.maxYearDays = new int[2];
        this.dateState = state;

        setLocale(Locale.getDefault());
        TypedArray a = context.obtainStyledAttributes(attributeSet, com.mi.globalminusscreen.R.styleable.SpinnerDatePicker);
        // Styled attribute index 0 may name a replacement layout; the default layout is used when
        // it is absent.
        int layoutId = a.getResourceId(0, R.layout.spinner_date_picker);
        a.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is the picker itself, so this stops it saving
        // state when its parent dispatches a save.
        inflater.inflate(layoutId, this.datePicker, true).setSaveFromParentEnabled(false);

        DatePickerValueListener valueListener = new DatePickerValueListener(this);

        dayPicker = this.datePicker.findViewById(R.id.day);
        if (dayPicker != null) {
            dayPicker.setOnValueChangedListener(valueListener);
            if (DensityUtils.shouldShowHintText()) {
                dayPicker.setHintText(context.getString(R.string.date_picker_day_hint));
            }
        }

        monthPicker = this.datePicker.findViewById(R.id.month);
        if (monthPicker != null) {
            monthPicker.setMinValue(0);
            // Month values are 0-based Calendar months labelled with the short names; a Chinese
            // device locale or the density check adds a month hint.
            monthPicker.setMaxValue(monthCount - 1);
            monthPicker.setDisplayedValues(monthShortNames);
            monthPicker.setOnValueChangedListener(valueListener);
            if (Locale.CHINESE.getLanguage().equals(DeviceUtils2.getLocale())) {
                monthPicker.setHintText(context.getString(R.string.date_picker_month_hint));
            }
            if (DensityUtils.shouldShowHintText()) {
                monthPicker.setHintText(context.getString(R.string.date_picker_month_hint));
            }
        }

        yearPicker = this.datePicker.findViewById(R.id.year);
        if (yearPicker != null) {
            yearPicker.setOnValueChangedListener(valueListener);
            if (DensityUtils.shouldShowHintText()) {
                yearPicker.setHintText(context.getString(R.string.date_picker_year_hint));
            }
        }

        // Default window runs from 1 January 1900 to 31 December 2100; clear() first so both
        // bounds fall at midnight instead of carrying the current time of day.
        tempCalendar.clear();
        tempCalendar.set(1900, 0, 1);
        long minDate = tempCalendar.getTimeInMillis();
        tempCalendar.clear();
        tempCalendar.set(2100, 11, 31);
        setDateRange(minDate, tempCalendar.getTimeInMillis());

        // Selects today, clamped to the window, and fills the wheels; nothing is reported, since
        // notifyDateChanged is not called and the listener is then set to null.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(1);
        int monthOfYear = calendar.get(2);
        int dayOfMonth = calendar.get(5);
        MethodRecorder.i(11873);
        setDate(year, monthOfYear, dayOfMonth);
        updateSpinners();
        this.listener = null;
        MethodRecorder.o(11873);
    }

    /**
     * Returns a new calendar in the locale holding the same instant as the given one, or the
     * current time when it is null; the input is not modified.
     */
    public static Calendar copyCalendar(Calendar calendar, Locale locale) {
        MethodRecorder.i(11890);
        if (calendar == null) {
            Calendar copy = Calendar.getInstance(locale);
            MethodRecorder.o(11890);
            return copy;
        }

        long timeInMillis = calendar.getTimeInMillis();
        Calendar copy = Calendar.getInstance(locale);
        copy.setTimeInMillis(timeInMillis);
        MethodRecorder.o(11890);
        return copy;
    }

    public final void notifyDateChanged() {
        MethodRecorder.i(11894);
        // Event type 4 is AccessibilityEvent.TYPE_VIEW_SELECTED; the listener then gets year,
        // 0-based month and day of month from the selected calendar.
        this.datePicker.sendAccessibilityEvent(4);
        SpinnerDatePicker.OnDateChangedListener listener = this.listener;
        if (listener != null) {
            MethodRecorder.i(11875);
            int year = this.calendar.get(1);
            MethodRecorder.o(11875);
            MethodRecorder.i(11876);
            int month = this.calendar.get(2);
            MethodRecorder.o(11876);
            MethodRecorder.i(11877);
            int dayOfMonth = this.calendar.get(5);
            MethodRecorder.o(11877);
            listener.onDateChanged(year, month, dayOfMonth);
        }
        MethodRecorder.o(11894);
    }

    /**
     * Re-creates every calendar in the new locale even when the locale is unchanged, keeping their
     * instants.
     */
    public final void setLocale(Locale locale) {
        MethodRecorder.i(11888);
        if (!locale.equals(this.locale)) {
            this.locale = locale;
        }
        this.tempCalendar = copyCalendar(this.tempCalendar, locale);
        this.minDate = copyCalendar(this.minDate, locale);
        this.maxDate = copyCalendar(this.maxDate, locale);
        this.calendar = copyCalendar(this.calendar, locale);
        this.monthCount = this.tempCalendar.getActualMaximum(2) + 1;
        // Short names come from DateFormatSymbols for the default locale; if the first starts with
        // a digit, all labels become plain numbers, e.g. index 0 shows 1 and index 11 shows 12.
        this.monthShortNames = new DateFormatSymbols().getShortMonths();
        MethodRecorder.i(11889);
        boolean isDigit = Character.isDigit(this.monthShortNames[0].charAt(0));
        MethodRecorder.o(11889);
        if (isDigit) {
            this.monthShortNames = new String[this.monthCount];
            for (int i = 0; i < this.monthCount; i++) {
                this.monthShortNames[i] = String.format("%d", i + 1);
            }
        }
        MethodRecorder.o(11888);
    }

    /**
     * Clamps first through the state's window, then against the exact minDate/maxDate instants.
     * Calendar.set keeps the existing time of day, so the minimum day can still be too early: with
     * minDate at 10:00 and the calendar at 08:00, the calendar jumps to minDate and the state is
     * re-synced from it.
     */
    public final void setDate(int year, int monthOfYear, int dayOfMonth) {
        MethodRecorder.i(11892);
        DatePickerState state = this.dateState;
        state.adjustDate(year, monthOfYear, dayOfMonth);
        this.calendar.set(state.year, state.month, state.day);
        if (this.calendar.before(this.minDate)) {
            this.calendar.setTimeInMillis(this.minDate.getTimeInMillis());
            state.setFromCalendar(this.calendar);
        } else if (this.calendar.after(this.maxDate)) {
            this.calendar.setTimeInMillis(this.maxDate.getTimeInMillis());
            state.setFromCalendar(this.calendar);
        }
        MethodRecorder.o(11892);
    }

    /**
     * Bounds are millisecond instants. The state's window is computed first and the state is then
     * clamped around today. After that the delegate's own maxDate and minDate are updated, each
     * pulling the selected calendar inside if needed. The wheels are not refreshed here.
     */
    public final void setDateRange(long minDate, long maxDate) {
        MethodRecorder.i(11882);
        DatePickerState state = this.dateState;
        MethodRecorder.i(11778);
        // Equal bounds are accepted; an inverted range throws the helper's exception before any
        // state changes.
        if (minDate > maxDate) {
            throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalArgument(11778, "invalidate arguments");
        }

        state.minTimeMillis = minDate;
        state.maxTimeMillis = maxDate;
        MethodRecorder.i(11780);
        long minMillis = state.minTimeMillis;
        Calendar minCalendar = state.minCalendar;
        minCalendar.setTimeInMillis(minMillis);
        state.minYear = minCalendar.get(1);
        state.minYearMonth = minCalendar.get(2);
        state.minYearDay = minCalendar.get(5);
        MethodRecorder.o(11780);
        MethodRecorder.i(11779);
        long maxMillis = state.maxTimeMillis;
        Calendar maxCalendar = state.maxCalendar;
        maxCalendar.setTimeInMillis(maxMillis);
        state.maxYear = maxCalendar.get(1);
        state.maxYearMonth = maxCalendar.get(2);
        state.maxYearDay = maxCalendar.get(5);
        MethodRecorder.o(11779);
        MethodRecorder.i(11781);
        int minYear = state.minYear;
        int maxYear = state.maxYear;
        int[] minYearDays = state.minYearDays;
        int[] minYearMonths = state.minYearMonths;
        int[] maxYearMonths = state.maxYearMonths;
        int[] maxYearDays = state.maxYearDays;
        // One-year window: if it is also one month, both edges share month and day limits, e.g. 5
        // to 20 March gives months [2, 2] and days [5, 20]. Otherwise the first month runs from
        // the minimum day to month end, and the last from day 1 to the maximum day.
        if (minYear == maxYear) {
            int minMonth = state.minYearMonth;
            int maxMonth = state.maxYearMonth;
            if (minMonth == maxMonth) {
                minYearMonths[1] = minMonth;
                minYearMonths[0] = minMonth;
                maxYearMonths[1] = minMonth;
                maxYearMonths[0] = minMonth;
                minYearDays[0] = state.minYearDay;
                maxYearDays[0] = minYearDays[0];
                minYearDays[1] = state.maxYearDay;
                maxYearDays[1] = minYearDays[1];
            } else {
                maxYearMonths[0] = minMonth;
                minYearMonths[0] = minMonth;
                maxYearMonths[1] = maxMonth;
                minYearMonths[1] = maxMonth;
                minYearDays[0] = state.minYearDay;
                minYearDays[1] = minCalendar.getActualMaximum(5);
                maxYearDays[0] = maxCalendar.getActualMinimum(5);
                maxYearDays[1] = state.maxYearDay;
            }
        } else {
            // Multi-year window: the first year runs from the minimum month to the year's last
            // month, the last year from its first month to the maximum month.
            minYearMonths[0] = state.minYearMonth;
            minYearMonths[1] = minCalendar.getActualMaximum(2);
            minYearDays[0] = state.minYearDay;
            minYearDays[1] = minCalendar.getActualMaximum(5);
            maxYearMonths[0] = maxCalendar.getActualMinimum(2);
            maxYearMonths[1] = state.maxYearMonth;
            maxYearDays[0] = maxCalendar.getActualMinimum(5);
            maxYearDays[1] = state.maxYearDay;
        }
        MethodRecorder.o(11781);
        // The state's selection is recomputed from the current date, which also fills its range
        // arrays for the new window; the delegate's calendar is untouched by this step.
        Calendar now = Calendar.getInstance();
        state.setFromCalendar(now);
        MethodRecorder.o(11778);

        setMaxDate(maxDate);
        setMinDate(minDate);
        MethodRecorder.o(11882);
    }

    public final void setMaxDate(long maxDate) {
        MethodRecorder.i(11881);
        this.tempCalendar.setTimeInMillis(maxDate);
        // Field 6 is DAY_OF_YEAR; a new bound on the same day as the current maxDate returns
        // early, even if its time of day differs.
        if (this.tempCalendar.get(1) == this.maxDate.get(1) && this.tempCalendar.get(6) == this.maxDate.get(6)) {
            MethodRecorder.o(11881);
            return;
        }

        this.maxDate.setTimeInMillis(maxDate);
        // Pulls the selection back to the new maximum; the state is not re-synced here.
        if (this.calendar.after(this.maxDate)) {
            this.calendar.setTimeInMillis(this.maxDate.getTimeInMillis());
        }
        MethodRecorder.o(11881);
    }

    public final void setMinDate(long minDate) {
        MethodRecorder.i(11879);
        this.tempCalendar.setTimeInMillis(minDate);
        // Same-day early return as in setMaxDate, checked against minDate.
        if (this.tempCalendar.get(1) == this.minDate.get(1) && this.tempCalendar.get(6) == this.minDate.get(6)) {
            MethodRecorder.o(11879);
            return;
        }

        this.minDate.setTimeInMillis(minDate);
        if (this.calendar.before(this.minDate)) {
            this.calendar.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        MethodRecorder.o(11879);
    }

    public final void updateSpinners() {
        MethodRecorder.i(11893);
        DatePickerState state = this.dateState;
        if (this.dayPicker != null) {
            // Days show plain numbers, so any labels are removed before the new bounds are
            // applied.
            this.dayPicker.setDisplayedValues(null);
            this.dayPicker.setMinValue(state.dayRange[0]);
            this.dayPicker.setMaxValue(state.dayRange[1]);
            this.dayPicker.setWrapSelectorWheel(false);
            this.dayPicker.setValue(this.calendar.get(5));
        }

        if (this.monthPicker != null) {
            this.monthPicker.setDisplayedValues(null);
            this.monthPicker.setMinValue(state.monthRange[0]);
            this.monthPicker.setMaxValue(state.monthRange[1]);
            this.monthPicker.setWrapSelectorWheel(false);
            // Labels are the slice of monthShortNames for the allowed months, e.g. bounds [2, 11]
            // give the 10 labels at indexes 2 to 11.
            this.monthPicker.setDisplayedValues(Arrays.copyOfRange(this.monthShortNames, this.monthPicker.getMinValue(), this.monthPicker.getMaxValue() + 1));
            this.monthPicker.setValue(this.calendar.get(2));
        }

        if (this.yearPicker != null) {
            this.yearPicker.setMinValue(state.yearRange[0]);
            this.yearPicker.setMaxValue(state.yearRange[1]);
            this.yearPicker.setWrapSelectorWheel(false);
            this.yearPicker.setValue(this.calendar.get(1));
        }
        MethodRecorder.o(11893);
    }
}
