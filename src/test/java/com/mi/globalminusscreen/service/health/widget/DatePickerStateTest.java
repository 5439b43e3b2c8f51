package com.mi.globalminusscreen.service.health.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The health date picker's clamping of a chosen date into its allowed range. */
public class DatePickerStateTest {

    /** The state as the spinner date picker sets it for the range 15 Mar 2020 to 20 Jun 2022. */
    private static DatePickerState from15Mar2020To20Jun2022() {
        DatePickerState state = new DatePickerState();
        state.yearRange = new int[2];
        state.monthRange = new int[2];
        state.dayRange = new int[2];
        state.tempCalendar = Calendar.getInstance();
        state.minYear = 2020;
        state.maxYear = 2022;
        state.minYearMonths = new int[] {Calendar.MARCH, Calendar.DECEMBER};
        state.minYearDays = new int[] {15, 31};
        state.maxYearMonths = new int[] {Calendar.JANUARY, Calendar.JUNE};
        state.maxYearDays = new int[] {1, 20};
        return state;
    }

    @Test
    public void dateBeforeTheStartIsMovedToTheFirstAllowedDay() {
        DatePickerState state = from15Mar2020To20Jun2022();
        state.adjustDate(2019, Calendar.JANUARY, 5);
        assertEquals(2020, state.year);
        assertEquals(Calendar.MARCH, state.month);
        assertEquals(15, state.day);
        assertArrayEquals(new int[] {15, 31}, state.dayRange);

        state.adjustDate(2022, Calendar.DECEMBER, 31);
        assertEquals(Calendar.JUNE, state.month);
        assertEquals(20, state.day);
        assertArrayEquals(new int[] {Calendar.JANUARY, Calendar.JUNE}, state.monthRange);
    }

    @Test
    public void betweenTheBoundaryYearsTheDayIsClampedToTheMonthsLength() {
        DatePickerState state = from15Mar2020To20Jun2022();
        state.adjustDate(2021, Calendar.FEBRUARY, 30);
        assertEquals(28, state.day);
        assertArrayEquals(new int[] {1, 28}, state.dayRange);
        assertArrayEquals(new int[] {Calendar.JANUARY, Calendar.DECEMBER}, state.monthRange);
    }

    /** Only the boundary month of the boundary year is narrowed: June of the first year and March of the last run whole. */
    @Test
    public void aMonthOfABoundaryYearKeepsItsWholeLengthUnlessItIsTheBoundaryMonth() {
        DatePickerState state = from15Mar2020To20Jun2022();
        state.adjustDate(2020, Calendar.JUNE, 25);
        assertEquals(25, state.day);
        assertArrayEquals(new int[] {1, 30}, state.dayRange);

        state.adjustDate(2022, Calendar.MARCH, 3);
        assertEquals(3, state.day);
        assertArrayEquals(new int[] {1, 31}, state.dayRange);
    }
}
