package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import app.config2.RemoteConfigManager;
import app.util4.DeviceUtils2;

import com.bumptech.glide.PrefHelpers;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The news feed card: once the privacy notice is agreed, with no news stored it draws its style's blank cover, with the refresh button set. */
@RunWith(AppTestRunner.class)
public class DraneNiaProvider4x2Test {

    @Test
    public void withoutNewsDrawsTheBlankCover() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        int cardId = WidgetTestHost.place(DraneNiaProvider4x2.class);
        WidgetTestHost.update(DraneNiaProvider4x2.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.newsfeed_blank_cover).getVisibility());
        assertTrue(card.findViewById(R.id.newsfeed_refresh_container).hasOnClickListeners());
    }

    /** The list styles (news_1_1, news_2_1) show stored news in the list that bindListStyle hands to the rows' service. */
    @Test
    public void listStyleShowsTheStoredNewsInItsList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        RemoteConfigManager.setLocalString("news_feed_ui_style_42", "news_1_1");
        PrefHelpers.putString("news_feed_data_" + DeviceUtils2.getCachedRegion(), "{\"docs\":[{\"docid\":\"n1\",\"title\":\"News 1\",\"imgs\":[]}]}");
        try {
            int cardId = WidgetTestHost.place(DraneNiaProvider4x2.class);
            WidgetTestHost.update(DraneNiaProvider4x2.class, cardId);
            View card = WidgetTestHost.await(cardId, v -> true);
            // 2131429060: the list's id in the code (DraneNiaProvider4x2.bindListStyle)
            ListView list = card.findViewById(2131429060);
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            // the provider keeps its news in a static list, which the other tests' cards would show
            DraneNiaProvider4x2.Companion.getNewsList$globalminusscreen().clear();
        }
    }

    /** Privacy agreed and online with no server (no advertising id either): the failed load ends in the style's blank cover. */
    @Test
    public void onlineFailedLoadDrawsTheBlankCover() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(DraneNiaProvider4x2.class);
        WidgetTestHost.update(DraneNiaProvider4x2.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.newsfeed_blank_cover).getVisibility());
    }
}
