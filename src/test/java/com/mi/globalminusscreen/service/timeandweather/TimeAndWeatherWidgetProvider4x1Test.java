package com.mi.globalminusscreen.service.timeandweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.MainActivity;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.timeandweather.permission.LocationPermissionRequestActivity;
import com.mi.globalminusscreen.web.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dispatch.RegionUtils;

/**
 * The time and weather card: it draws the clock and the date, and with no weather yet the default weather state; a tap
 * on its weather opens the weather dialog screen.
 */
@RunWith(AppTestRunner.class)
public class TimeAndWeatherWidgetProvider4x1Test {

    @After
    public void forgetWeather() {
        TimeAndWeatherManager.INSTANCE.setCachedWeather(null);
    }

    @Test
    public void drawsClockDateAndDefaultWeather() throws Exception {
        int cardId = WidgetTestHost.place(TimeAndWeatherWidgetProvider4x1.class);
        WidgetTestHost.update(TimeAndWeatherWidgetProvider4x1.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertTrue(((TextView) card.findViewById(R.id.date_time_ROW2)).getText().length() > 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.weather_location_ROW2).getVisibility());
    }

    /**
     * On the minus-one screen, with a weather stored: a tap on the card's weather opens the weather dialog screen, which
     * asks for the location permission with the weather's link; once it is granted, the same tap opens the link.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void weatherTapAsksForTheLocationThenOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        d_2.T("weather_cache_data_" + RegionUtils.getRegion(), "{\"icon\":\"https://w.example/sun.png\",\"weather\":\"Sunny\","
                + "\"temperature\":\"31°\",\"landingPage\":\"https://w.example/today\"}");
        View screen = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get().findViewById(R.id.container);
        WidgetTestHost.shows(screen, shown -> shown.size() == 5 && shown.get(0).contains("Sunny"));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }

        Intent request = tapWeather(app, screen);
        assertEquals(LocationPermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("https://w.example/today", request.getStringExtra("linkUrl"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Thread.sleep(700); // the user's next tap (the card drops a tap within 600 ms of the last)
        Intent opened = tapWeather(app, screen);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://w.example/today", opened.getDataString());
    }

    /** Taps the card's weather and runs the dialog screen that the tap opens (from a worker); gives what that screen opens. */
    private static Intent tapWeather(Application app, View screen) throws Exception {
        assertTrue(find(screen, R.id.weather_info_ROW2).performClick());
        Intent dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the tap opened nothing", dialog);
        assertEquals(TimeAndWeatherDialogActivity.class.getName(),
                app.getPackageManager().resolveActivity(dialog, 0).activityInfo.name);
        Robolectric.buildActivity(TimeAndWeatherDialogActivity.class, dialog).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(opened.getComponent().getClassName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return opened;
    }

    /** The view of that id under view (findViewById from the screen does not reach into the cards' widget views). */
    private static View find(View view, int id) {
        for (int i = 0; view.getId() != id && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return view.getId() == id ? view : null;
    }
}
