package com.mi.globalminusscreen.service.operation.fill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The fallback card that stands where an operation card is gone: once the privacy notice is agreed, it draws a card whose tap goes back to the provider to open the picker. */
@RunWith(AppTestRunner.class)
public class OperationFillWidgetProviderTest {

    @Test
    public void drawnCardTapAsksForThePicker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), "device_provisioned", 1);
        DeviceProvisionHelper.getInstance().initDeviceProvisioned((PAApplication) context);
        int cardId = WidgetTestHost.place(OperationFillWidgetProvider.class);
        WidgetTestHost.update(OperationFillWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        card.findViewById(R.id.background).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.mi.globalminusscreen.action.GO_TO_PICKER", sent.get(sent.size() - 1).getAction());
    }
}
