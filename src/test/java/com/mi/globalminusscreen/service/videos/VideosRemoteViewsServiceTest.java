package com.mi.globalminusscreen.service.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.config2.RemoteConfigManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The 4x4 videos card's list (after the privacy notice is agreed): the service picks the factory of the card's style, which lists the videos stored for it, each row with its title. */
@RunWith(AppTestRunner.class)
public class VideosRemoteViewsServiceTest {

    @Test
    public void listsTheVideosStoredForTheCardsStyle() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        // 21: the 4x4 card's default style (VideoStyleHelper.getUiStyle)
        VideoWidgetHelper.saveVideosData(21, "videopool",
                "{\"docs\":[{\"docid\":\"a\",\"title\":\"A\"},{\"docid\":\"b\",\"title\":\"B\"},{\"docid\":\"c\",\"title\":\"C\"}]}");

        Intent intent = new Intent(context, VideosRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
                .putExtra("appWidgetProvider", VideosWidgetProvider4x4.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(VideosRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(3, rows.getCount());
        TextView title = rows.getViewAt(0).apply(context, null).findViewById(R.id.video_title);
        assertEquals("A", title.getText().toString());
    }

    /** Style 23 of the 4x4 card (the remote config's videos_ui_style_44): its rows and the slot padded past the videos. */
    @Test
    public void style23ListsItsVideosInItsOwnRows() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        RemoteConfigManager.setLocalLong(23, "videos_ui_style_44");
        VideoWidgetHelper.saveVideosData(23, "videopool",
                "{\"docs\":[{\"docid\":\"a\",\"title\":\"A\"},{\"docid\":\"b\",\"title\":\"B\"},{\"docid\":\"c\",\"title\":\"C\"},{\"docid\":\"d\",\"title\":\"D\"}]}");

        Intent intent = new Intent(context, VideosRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8)
                .putExtra("appWidgetProvider", VideosWidgetProvider4x4.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(VideosRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        assertEquals(6, rows.getCount());
        TextView title = rows.getViewAt(0).apply(context, null).findViewById(R.id.video_title);
        assertEquals("A", title.getText().toString());
        // two rows of three for four videos: the last slot has none, and shows the style's "no more" tip
        assertNotNull(rows.getViewAt(5).apply(context, null));
        assertNotNull(rows.getLoadingView().apply(context, null));
    }

    /** Style 521 of the 4x4 card marks each row's video with the image of its column (VideosMore44Factory.fillExtraViews). */
    @Test
    public void style521MarksItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        RemoteConfigManager.setLocalLong(521, "videos_ui_style_44");
        VideoWidgetHelper.saveVideosData(521, "videopool",
                "{\"docs\":[{\"docid\":\"a\",\"title\":\"A\"},{\"docid\":\"b\",\"title\":\"B\"}]}");

        Intent intent = new Intent(context, VideosRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)
                .putExtra("appWidgetProvider", VideosWidgetProvider4x4.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(VideosRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        // 2131428664: the mark's id in the code
        ImageView mark = rows.getViewAt(0).apply(context, null).findViewById(2131428664);
        assertNotNull(mark.getDrawable());
    }

    /** Style 22 of the 4x4 card: likes just under a million show as "1.0M", not as "1000.0K" (VideoRemoteViewsFactory.formatCount). */
    @Test
    public void likesJustUnderAMillionShowAsOneMillion() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        RemoteConfigManager.setLocalLong(22, "videos_ui_style_44");
        VideoWidgetHelper.saveVideosData(22, "videopool",
                "{\"docs\":[{\"docid\":\"a\",\"title\":\"A\",\"likes\":999999}]}");

        Intent intent = new Intent(context, VideosRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 10)
                .putExtra("appWidgetProvider", VideosWidgetProvider4x4.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(VideosRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        TextView likes = rows.getViewAt(0).apply(context, null).findViewById(R.id.video_likes);
        assertEquals("1.0M", likes.getText().toString());
    }

    /** Style 14 of the 4x2 card: a source icon that fails to load shows the default circle, not an empty icon. */
    @Test
    public void style14ShowsTheDefaultSourceIconWhenItsIconFailsToLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        RemoteConfigManager.setLocalLong(14, "videos_ui_style");
        VideoWidgetHelper.saveVideosData(14, "videopool",
                "{\"docs\":[{\"docid\":\"a\",\"title\":\"A\",\"sourceIcon\":\"file:///no/such/icon.png\"}]}");

        Intent intent = new Intent(context, VideosRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11)
                .putExtra("appWidgetProvider", VideosWidgetProvider.class.getName());
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(VideosRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        rows.onCreate();
        rows.onDataSetChanged();

        // The host asks for its rows on a binder thread, where the icon's load blocks until it fails.
        ExecutorService binder = Executors.newSingleThreadExecutor();
        RemoteViews row;
        try {
            row = binder.submit(() -> rows.getViewAt(0)).get();
        } finally {
            binder.shutdown();
        }
        ImageView icon = row.apply(context, null).findViewById(R.id.video_source_icon);
        // the default circle has a size; an empty bitmap has none and shows nothing
        assertTrue(icon.getDrawable().getIntrinsicWidth() > 0);
    }
}
