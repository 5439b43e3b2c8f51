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

/** The news feed card: once the privacy notice is agreed, offline with no news stored it draws its empty card (its text, "no content", hidden). */
@RunWith(AppTestRunner.class)
public class DraneNiaProvider2x2Test {

    @Test
    public void offlineWithoutNewsDrawsTheEmptyCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        int cardId = WidgetTestHost.place(DraneNiaProvider2x2.class);
        WidgetTestHost.update(DraneNiaProvider2x2.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.miui.global.packageinstaller.util.R.string.newsfeed_no_content),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.name).getVisibility());
    }
}
