package com.mi.globalminusscreen.service.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The novels card's list: once the privacy notice is agreed, one row for each novel the card stored. */
@RunWith(AppTestRunner.class)
public class NovelRemoteViewsServiceTest {

    @Test
    public void listsTheStoredNovels() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        // where NovelWidgetProvider keeps a fetched page
        PrefHelpers.putString("novel_data", "[{\"id\":1,\"title\":\"First\"},{\"id\":2,\"title\":\"Second\"}]");

        Intent intent = new Intent(context, NovelRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(NovelRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(2, rows.getCount());
        rows.getViewAt(1).apply(context, null);
    }

    /** Each novel row holds the cover that the factory loads and the view that takes the row's tap (its fill-in intent). */
    @Test
    public void aRowHasItsCoverAndTapTarget() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        PrefHelpers.putString("novel_data", "[{\"id\":1,\"title\":\"First\",\"detail_url\":\"https://novel.test/1\"}]");

        Intent intent = new Intent(context, NovelRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(NovelRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        View row = rows.getViewAt(0).apply(context, null);
        // the ids the factory binds (WidgetRemoteViewsFactory.getViewAt, novel mode)
        assertNotNull((ImageView) row.findViewById(2131429077));
        assertNotNull(row.findViewById(2131429078));
    }
}
