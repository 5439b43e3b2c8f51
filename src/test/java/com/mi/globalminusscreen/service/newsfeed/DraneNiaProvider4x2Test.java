package com.mi.globalminusscreen.service.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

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
}
