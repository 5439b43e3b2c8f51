package com.mi.globalminusscreen.service.timeandweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The time and weather card: it draws the clock and the date, and with no weather yet the default weather state. */
@RunWith(AppTestRunner.class)
public class TimeAndWeatherWidgetProvider4x1Test {

    @Test
    public void drawsClockDateAndDefaultWeather() throws Exception {
        int cardId = WidgetTestHost.place(TimeAndWeatherWidgetProvider4x1.class);
        WidgetTestHost.update(TimeAndWeatherWidgetProvider4x1.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertTrue(((TextView) card.findViewById(R.id.date_time_ROW2)).getText().length() > 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.weather_location_ROW2).getVisibility());
    }
}
