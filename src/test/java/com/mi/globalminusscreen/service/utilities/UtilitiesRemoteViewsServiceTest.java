package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The utilities card's list: the tools of the built-in card config, nine of them and the "more" row last. */
@RunWith(AppTestRunner.class)
public class UtilitiesRemoteViewsServiceTest {

    @Test
    public void listsTheToolsThenMore() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, UtilitiesRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(UtilitiesRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(10, rows.getCount());
        assertNotNull(rows.getViewAt(0).apply(context, null).findViewById(R.id.placeholder));
        assertNotNull(rows.getViewAt(9).apply(context, null).findViewById(R.id.more_item_category_image_1));
    }
}
