/*
 * Clamps a requested year, month and day into a minimum/maximum date window and records the low
 * and high bounds each field's wheel should offer. The bound arrays for the window's first and
 * last year are filled elsewhere from its endpoints. adjustDate settles the year first, uses it to
 * pick month bounds, then uses year and month to pick day bounds, so each range depends on the
 * fields before it. Months are 0-based Calendar values.
 */
package com.mi.globalminusscreen.service.health.widget;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Calendar;

import app.widget.RecorderUtils;

public final class DatePickerState {
    /**
     * day, month and year hold the clamped selection; each Range array is [low, high], rewritten
     * by adjustDate, and must be allocated before the first call.
     */
    public int day;
    public int[] dayRange;
    public int month;
    public int[] monthRange;
    public int year;
    public int[] yearRange;
    /**
     * minCalendar and maxCalendar hold the window endpoints; tempCalendar is scratch space that
     * adjustDate clears and reuses to look up month and day limits.
     */
    public Calendar minCalendar;
    public Calendar maxCalendar;
    public Calendar tempCalendar;
    public long minTimeMillis;
    public long maxTimeMillis;
    public int minYear;
    public int minYearMonth;
    public int minYearDay;
    public int maxYear;
    public int maxYearMonth;
    public int maxYearDay;
    /**
     * Month and day bounds for the window's first year and last year; minYearDays applies only to
     * the first allowed month and maxYearDays to the last, and all four must be filled before
     * adjustDate reads them.
     */
    public int[] minYearMonths;
    public int[] minYearDays;
    public int[] maxYearMonths;
    public int[] maxYearDays;

    /**
     * Example with a window from 2020-03-15 to 2022-06-10: adjustDate(2019, 0, 5) raises the year
     * to 2020 and takes month bounds [2, 11], so month becomes 2. That is the first allowed month,
     * so day bounds are [15, 31] and day becomes 15.
     */
    public final void adjustDate(int year, int month, int day) {
        MethodRecorder.i(11783);
        this.yearRange[0] = this.minYear;
        this.yearRange[1] = this.maxYear;
        if (year < this.minYear) {
            this.year = this.minYear;
        } else if (year > this.maxYear) {
            this.year = this.maxYear;
        } else {
            this.year = year;
        }

        int selectedYear = this.year;
        Calendar calendar = this.tempCalendar;
        // In the window's first year the months start at the minimum month; days are narrowed only
        // for the first allowed month or, in a one-year window, the last one.
        if (selectedYear == this.minYear) {
            this.monthRange[0] = this.minYearMonths[0];
            this.monthRange[1] = this.minYearMonths[1];
            if (month < this.monthRange[0]) {
                this.month = this.monthRange[0];
            } else if (month > this.monthRange[1]) {
                this.month = this.monthRange[1];
            } else {
                this.month = month;
            }

            int selectedMonth = this.month;
            MethodRecorder.i(11785);
            if (this.month == this.minYearMonths[0]) {
                this.dayRange[0] = this.minYearDays[0];
                this.dayRange[1] = this.minYearDays[1];
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            } else if (this.minYear == this.maxYear && this.month == this.maxYearMonths[1]) {
                this.dayRange[0] = this.maxYearDays[0];
                this.dayRange[1] = this.maxYearDays[1];
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            } else {
                // Any other month gets its full length; clear() runs first so stale fields in the
                // scratch calendar do not leak in, e.g. February 2024 yields [1, 29].
                calendar.clear();
                calendar.set(1, selectedYear);
                calendar.set(2, selectedMonth);
                this.dayRange[0] = calendar.getActualMinimum(5);
                this.dayRange[1] = calendar.getActualMaximum(5);
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            }
            MethodRecorder.o(11785);
        } else if (selectedYear == this.maxYear) {
            this.monthRange[0] = this.maxYearMonths[0];
            this.monthRange[1] = this.maxYearMonths[1];
            if (month < this.maxYearMonths[0]) {
                this.month = this.maxYearMonths[0];
            } else if (month > this.maxYearMonths[1]) {
                this.month = this.maxYearMonths[1];
            } else {
                this.month = month;
            }

            int selectedMonth = this.month;
            MethodRecorder.i(11784);
            if (this.month == this.maxYearMonths[1]) {
                this.dayRange[0] = this.maxYearDays[0];
                this.dayRange[1] = this.maxYearDays[1];
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            } else if (this.minYear == this.maxYear && this.month == this.minYearMonths[0]) {
                this.dayRange[0] = this.minYearDays[0];
                this.dayRange[1] = this.minYearDays[1];
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            } else {
                calendar.clear();
                calendar.set(1, selectedYear);
                calendar.set(2, selectedMonth);
                this.dayRange[0] = calendar.getActualMinimum(5);
                this.dayRange[1] = calendar.getActualMaximum(5);
                if (day < this.dayRange[0]) {
                    this.day = this.dayRange[0];
                } else if (day > this.dayRange[1]) {
                    this.day = this.dayRange[1];
                } else {
                    this.day = day;
                }
            }
            MethodRecorder.o(11784);
        } else {
            // A year strictly inside the window offers all months and all days of the chosen
            // month, e.g. adjustDate(2021, 1, 31) in the window above gives months [0, 11], days
            // [1, 28] and day 28.
            this.month = month;
            calendar.clear();
            calendar.set(1, year);
            this.monthRange[0] = calendar.getActualMinimum(2);
            this.monthRange[1] = calendar.getActualMaximum(2);
            int yearNow = this.year;
            int monthNow = this.month;
            MethodRecorder.i(11786);
            calendar.clear();
            calendar.set(1, yearNow);
            calendar.set(2, monthNow);
            this.dayRange[0] = calendar.getActualMinimum(5);
            this.dayRange[1] = calendar.getActualMaximum(5);
            if (day < this.dayRange[0]) {
                this.day = this.dayRange[0];
            } else if (day > this.dayRange[1]) {
                this.day = this.dayRange[1];
            } else {
                this.day = day;
            }
            MethodRecorder.o(11786);
        }
        MethodRecorder.o(11783);
    }

    /**
     * Re-clamps from the calendar's YEAR, MONTH and DAY_OF_MONTH fields, so its time of day plays
     * no part.
     */
    public final void setFromCalendar(Calendar calendar) {
        MethodRecorder.i(11782);
        adjustDate(calendar.get(1), calendar.get(2), calendar.get(5));
        MethodRecorder.o(11782);
    }

    @Override
    public final String toString() {
        // Prints only the three bound pairs, one per line, not the selected values.
        StringBuilder sb = RecorderUtils.newRecordedBuilder(11787, "year = [");
        sb.append(this.yearRange[0]).append(",").append(this.yearRange[1]);
        sb.append("],\nmonth = [");
        sb.append(this.monthRange[0]).append(",").append(this.monthRange[1]);
        sb.append("],\nday = [");
        sb.append(this.dayRange[0]).append(',').append(this.dayRange[1]);
        sb.append("]\n");
        String result = sb.toString();
        MethodRecorder.o(11787);
        return result;
    }
}
