package com.mi.globalminusscreen.service.advancedtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.top.shortcuts.AppReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The advanced tools card: the update draws its tool slots, and a tap on the scan slot goes back to the provider as its command. */
@RunWith(AppTestRunner.class)
public class AdvancedToolsWidgetProviderTest {

    @Test
    public void updateDrawsTheToolSlots() throws Exception {
        int id = WidgetTestHost.place(AdvancedToolsWidgetProvider.class);
        WidgetTestHost.update(AdvancedToolsWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> ((TextView) v.findViewById(R.id.tv_options_third)).length() > 0);

        // No Facebook or WhatsApp on the device: the first two slots show their alternate tools.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.advanced_tools_first_default),
                ((TextView) view.findViewById(R.id.tv_options_first)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.advanced_tools_second_default),
                ((TextView) view.findViewById(R.id.tv_options_second)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.advanced_tools_scan),
                ((TextView) view.findViewById(R.id.tv_options_third)).getText().toString());

        assertTrue(view.findViewById(R.id.view_options_third).performClick());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "advancetools.action.ADVANCETOOLS_SCAN".equals(i.getAction())
                        && AdvancedToolsWidgetProvider.class.getName().equals(i.getComponent().getClassName())));
    }

    /** A WhatsApp or Facebook install, seen by the shortcuts' package receiver, reaches the placed card as the app's own update broadcast. */
    @Test
    public void packageChangeRedrawsTheCard() throws Exception {
        int id = WidgetTestHost.place(AdvancedToolsWidgetProvider.class);
        new AppReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.whatsapp")));
        View view = WidgetTestHost.await(id, v -> ((TextView) v.findViewById(R.id.tv_options_third)).length() > 0);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.advanced_tools_scan),
                ((TextView) view.findViewById(R.id.tv_options_third)).getText().toString());
    }
}
