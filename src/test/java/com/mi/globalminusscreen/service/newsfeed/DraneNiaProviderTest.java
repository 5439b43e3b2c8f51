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

/** The news feed card: once the privacy notice is agreed, offline with no news stored it draws its no-connection card. */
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
}
