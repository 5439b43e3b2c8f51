package com.mi.globalminusscreen.service.pelredex;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.pelredex.PelreDexUtil;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mini games card's list: the stored games, at most four rows, each row with its game's title. */
@RunWith(AppTestRunner.class)
public class PelreDexRemoteViewsServiceTest {

    @Test
    public void listsTheStoredGamesUpToFour() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        StringBuilder docs = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            docs.append(i > 1 ? "," : "").append("{\"docid\":\"g").append(i).append("\",\"title\":\"Game ").append(i).append("\"}");
        }
        PelreDexUtil.storePelreDexData("{\"docs\":[" + docs + "]}");

        Intent intent = new Intent(context, PelreDexRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(PelreDexRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(4, rows.getCount());
        TextView title = rows.getViewAt(0).apply(context, null).findViewById(R.id.title);
        assertEquals("Game 1", title.getText().toString());
    }
}
