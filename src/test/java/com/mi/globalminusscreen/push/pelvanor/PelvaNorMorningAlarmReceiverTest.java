package com.mi.globalminusscreen.push.pelvanor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The morning alarm (PelvaNorManager sets it) posts the day's weather notification from the weather app's data. */
@RunWith(AppTestRunner.class)
public class PelvaNorMorningAlarmReceiverTest {

    /** The device's weather app provider, which the host lacks: three days of weather in its older table. */
    public static class WeatherProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (!"/weather".equals(uri.getPath())) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"city_name", "temperature_range", "temperature", "weather_type", "timestamp"});
            cursor.addRow(new Object[] {"Town", "18℃~27℃", "23℃", 0, System.currentTimeMillis()});
            cursor.addRow(new Object[] {"Town", "19℃~30℃", "25℃", 1, System.currentTimeMillis() + 86_400_000L});
            cursor.addRow(new Object[] {"Town", "17℃~26℃", "22℃", 2, System.currentTimeMillis() + 172_800_000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Sends the alarm to the receiver and waits for the notification it posts in the background. */
    static Notification alarm(Class<?> receiver, String tag, int id) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "weather";
        Robolectric.buildContentProvider(WeatherProvider.class).create(info);
        context.sendBroadcast(new Intent(context, receiver));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification posted = null;
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(50);
            posted = shadowOf(manager).getNotification(tag, id);
        }
        return posted;
    }

    @Test
    public void postsTheMorningWeatherNotification() throws Exception {
        assertNotNull(alarm(PelvaNorMorningAlarmReceiver.class, "weather_current_morning", 1109868173));
    }
}
