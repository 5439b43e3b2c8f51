package com.bumptech.glide;

import static org.junit.Assert.assertEquals;

import com.mi.globalminusscreen.AppTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The day index in its week that the screen-time charts place a day by (PrefHelpers.dayIndexInWeek). */
@RunWith(AppTestRunner.class)
public class PrefHelpersTest {

    /** In the week the clocks spring forward, Tuesday is still the week's third day (its span from Sunday is an hour short of two days). */
    @Test
    public void dayIndexHoldsInTheWeekClocksSpringForward() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.US);
            Calendar tuesday = Calendar.getInstance();
            tuesday.clear();
            tuesday.set(2024, Calendar.MARCH, 12, 12, 0);
            assertEquals(2, PrefHelpers.dayIndexInWeek(tuesday.getTimeInMillis()));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
