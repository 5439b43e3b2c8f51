package com.mi.globalminusscreen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The widget edit menu's bridge (WidgetMenuEditItem): opens the widget's configure screen for a result, then closes. */
@RunWith(AppTestRunner.class)
public class WidgetConfigBridgeActivityTest {

    @Test
    public void opensTheWidgetConfigurationThenFinishesOnItsResult() {
        Context context = RuntimeEnvironment.getApplication();
        WidgetConfigBridgeActivity activity = Robolectric.buildActivity(WidgetConfigBridgeActivity.class,
                WidgetConfigBridgeActivity.createIntent(12, context)).setup().get();
        assertEquals(2048, shadowOf(activity.appWidgetHelper).getHostId());
        activity.onActivityResult(100, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
