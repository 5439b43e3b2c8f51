package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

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

/** The news feed card: once the privacy notice is agreed, offline with no news stored it draws its empty card (its text, "no content", hidden); once news is stored, the next update draws the first title in the default style. */
@RunWith(AppTestRunner.class)
public class DraneNiaProvider2x2Test {

    @Test
    public void offlineDrawsTheEmptyCardThenTheStoredNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        int cardId = WidgetTestHost.place(DraneNiaProvider2x2.class);
        WidgetTestHost.update(DraneNiaProvider2x2.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.miui.global.packageinstaller.util.R.string.newsfeed_no_content),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.name).getVisibility());

        PrefHelpers.putString("news_feed_data_" + DeviceUtils2.getCachedRegion(), "{\"docs\":[{\"docid\":\"n1\",\"title\":\"News 1\",\"imgs\":[]}]}");
        WidgetTestHost.update(DraneNiaProvider2x2.class, cardId);
        card = WidgetTestHost.await(cardId, v -> v.findViewById(R.id.newsfeed_item_name_4x2) != null);
        assertEquals("News 1", ((TextView) card.findViewById(R.id.newsfeed_item_name_4x2)).getText().toString());
    }

    /** Privacy agreed and online with no server (no advertising id either): the failed load ends in the card's empty "no content" state. */
    @Test
    public void onlineFailedLoadDrawsTheEmptyCard() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(DraneNiaProvider2x2.class);
        WidgetTestHost.update(DraneNiaProvider2x2.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.recommend_empty_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.newsfeed_content).getVisibility());
    }
}
