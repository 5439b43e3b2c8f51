package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.util4.DeviceUtils2;

import java.lang.reflect.Method;
import java.util.List;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news card's list: offline, the stored news of the region, at most nine rows and a "View more" row last. */
@RunWith(AppTestRunner.class)
public class NewsFeedRemoteViewsServiceTest {

    /** The rows live in the card's shared list (a Kotlin internal member), which outlasts the test. */
    @After
    public void forgetTheNews() throws Exception {
        for (Method getter : DraneNiaProvider4x2.Companion.getClass().getMethods()) {
            if (getter.getName().startsWith("getNewsList")) {
                ((List<?>) getter.invoke(DraneNiaProvider4x2.Companion)).clear();
            }
        }
    }

    @Test
    public void listsNineStoredNewsThenViewMore() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        StringBuilder docs = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            docs.append(i > 1 ? "," : "").append("{\"docid\":\"n").append(i).append("\",\"title\":\"News ").append(i).append("\"}");
        }
        PrefHelpers.putString("news_feed_data_" + DeviceUtils2.getCachedRegion(), "{\"docs\":[" + docs + "]}");

        Intent intent = new Intent(context, NewsFeedRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
                .putExtra("appWidgetProvider", DraneNiaProvider4x2.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(NewsFeedRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(10, rows.getCount());
        TextView more = rows.getViewAt(9).apply(context, null).findViewById(R.id.load_more_text);
        assertEquals(context.getString(R.string.newsfeed_view_more), more.getText().toString());
    }
}
