package com.mi.globalminusscreen.service.timeandweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.bumptech.glide.PrefHelpers;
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

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import network.BsrBaseRequest;
import requests.WeatherRequest;

/**
 * The time and weather card: it draws the clock and the date, and with no weather yet the default weather state; a tap
 * on its weather opens the weather dialog screen.
 */
@RunWith(AppTestRunner.class)
public class TimeAndWeatherWidgetProvider4x1Test {

    private String baseUrl;

    @After
    public void forgetWeather() {
        TimeAndWeatherManager.INSTANCE.setCachedWeather(null);
        if (baseUrl != null) {
            BsrBaseRequest.BASE_URL = baseUrl;
        }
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
        PrefHelpers.putString("weather_cache_data_" + RegionUtils.getRegion(), "{\"icon\":\"https://w.example/sun.png\",\"weather\":\"Sunny\","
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

    private static final String SUNNY = "{\"data\":{\"cpName\":\"w\",\"icon\":\"https://w.example/sun.png\","
            + "\"weather\":\"Sunny\",\"temperature\":\"31°\",\"landingPage\":\"https://w.example/today\"}}";

    /**
     * Online, privacy agreed, the location granted and its fix stored: the card's update on the minus-one screen asks
     * the weather server (here a local one) with that location and the region; the card shows the answer's weather and
     * temperature, which stays cached for the next start.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void updateAsksForTheStoredLocationsWeatherAndShowsIt() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = weatherServer(asked, new AtomicReference<>(SUNNY));
        try {
            List<List<String>> shown = WidgetTestHost.shows(startOnline(), cards -> cards.get(0).contains("Sunny"));
            assertTrue(shown.get(0).toString(), shown.get(0).contains("31°"));
            String region = RegionUtils.getRegion();
            assertFalse(asked.isEmpty());
            for (String query : asked) {
                assertTrue(query, query.contains("latitude=48.5") && query.contains("longitude=2.25") && query.contains("region=" + region));
            }
            assertTrue(PrefHelpers.getString("weather_cache_data_" + region).contains("\"temperature\":\"31°\""));
        } finally {
            server.stop(0);
        }
    }

    /**
     * An answer that is not a valid weather (here with no landing page) leaves the card on "No weather data" and
     * caches nothing; the next update five minutes later asks again and shows the new answer.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void invalidAnswerLeavesTheCardAndALaterUpdateAsksAgain() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        AtomicReference<String> answer = new AtomicReference<>("{\"data\":{\"icon\":\"https://w.example/sun.png\","
                + "\"weather\":\"Sunny\",\"temperature\":\"31°\"}}");
        HttpServer server = weatherServer(asked, answer);
        try {
            View screen = startOnline();
            for (int i = 0; i < 200 && asked.isEmpty(); i++) {
                Thread.sleep(50);
            }
            WidgetTestHost.awaitNoThreadIn(RequestDataTask.class.getName());
            List<List<String>> shown = WidgetTestHost.shows(screen, cards -> cards.get(0).size() > 1);
            assertTrue(shown.get(0).toString(), shown.get(0).contains("No weather data"));
            assertFalse(shown.get(0).contains("Sunny"));
            String region = RegionUtils.getRegion();
            assertEquals("", PrefHelpers.getString("weather_cache_data_" + region));

            int before = asked.size();
            answer.set(SUNNY);
            PrefHelpers.putLong("weather_request_time_" + region, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5));
            Application app = RuntimeEnvironment.getApplication();
            int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, TimeAndWeatherWidgetProvider4x1.class));
            WidgetTestHost.update(TimeAndWeatherWidgetProvider4x1.class, ids[0]);
            shown = WidgetTestHost.shows(screen, cards -> cards.get(0).contains("Sunny"));
            assertTrue(shown.get(0).toString(), shown.get(0).contains("31°"));
            assertTrue(asked.size() > before);
        } finally {
            server.stop(0);
        }
    }

    /** A first start online with privacy agreed, the location granted and a fix of 48.5/2.25 stored: gives the minus-one screen. */
    private static View startOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefHelpers.putString("weather_cache_locale_latitude_" + RegionUtils.getRegion(), "48.5");
        PrefHelpers.putString("weather_cache_locale_longitude_" + RegionUtils.getRegion(), "2.25");
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get().findViewById(R.id.container);
    }

    /**
     * A local vault server whose weather path gives the answer of the moment and records each request's query; BASE_URL
     * points at it until the test ends. Other paths are not found.
     */
    private HttpServer weatherServer(List<String> asked, AtomicReference<String> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            if (exchange.getRequestURI().getPath().equals(WeatherRequest.PATH)) {
                asked.add(exchange.getRequestURI().getQuery());
                body = answer.get().getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        baseUrl = BsrBaseRequest.BASE_URL;
        BsrBaseRequest.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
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
