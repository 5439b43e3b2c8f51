package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The news feed card: once the privacy notice is agreed, offline with no news stored it draws its no-connection card; online with no server, its blank card. */
@RunWith(AppTestRunner.class)
public class DraneNiaProviderTest {

    @Test
    public void offlineWithoutNewsDrawsNoConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        int cardId = WidgetTestHost.place(DraneNiaProvider.class);
        WidgetTestHost.update(DraneNiaProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.newsfeed_no_network),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
    }

    /** Privacy agreed and online with no server (no advertising id either): the failed load ends in the card's blank "no content" state. */
    @Test
    public void onlineFailedLoadDrawsTheBlankCard() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(DraneNiaProvider.class);
        WidgetTestHost.update(DraneNiaProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(View.GONE, card.findViewById(R.id.newsfeed_content).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.newsfeed_blank).getVisibility());
    }
}
