package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViewsService;

import app.config2.RemoteConfigManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The utilities card's list: the tools of the built-in card config, nine of them and the "more" row last. */
@RunWith(AppTestRunner.class)
public class UtilitiesRemoteViewsServiceTest {

    @Test
    public void listsTheToolsThenMore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, UtilitiesRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(UtilitiesRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(10, rows.getCount());
        // the widget host asks for rows off the main thread, where the rows' icon fetches block until they end
        ExecutorService host = Executors.newSingleThreadExecutor();
        try {
            assertNotNull(host.submit(() -> rows.getViewAt(0)).get().apply(context, null).findViewById(R.id.placeholder));
            assertNotNull(host.submit(() -> rows.getViewAt(9)).get().apply(context, null)
                    .findViewById(R.id.more_item_category_image_1));
        } finally {
            host.shutdown();
        }
    }

    /** An Earth device has no "more" row (DeviceUtils2.isEarthDevice): each stored tool gets its row, and no other. */
    @Test
    public void earthDeviceListsEachToolWithoutMore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBuild.setDevice("earth");
        RemoteConfigManager.setLocalString("utility_card_improved",
                "{\"utility_main_card\":[{\"title\":\"A\"},{\"title\":\"B\"},{\"title\":\"C\"}]}");
        Intent intent = new Intent(context, UtilitiesRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(UtilitiesRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(3, rows.getCount());
        ExecutorService host = Executors.newSingleThreadExecutor();
        try {
            for (int i = 0; i < 3; i++) {
                final int position = i;
                View row = host.submit(() -> rows.getViewAt(position)).get().apply(context, null);
                assertNotNull(row.findViewById(R.id.placeholder));
                assertNull(row.findViewById(R.id.more_item_category_image_1));
            }
        } finally {
            host.shutdown();
        }
    }
}
