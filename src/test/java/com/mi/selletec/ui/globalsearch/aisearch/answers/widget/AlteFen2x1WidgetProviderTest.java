package com.mi.selletec.ui.globalsearch.aisearch.answers.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mi.selletec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The AI answers widget as the launcher places it and redraws it through the vendor's update broadcast. */
@RunWith(AppTestRunner.class)
public class AlteFen2x1WidgetProviderTest {

    @Test
    public void vendorUpdateBroadcastDrawsTheWidgetsItNames() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        widgets.bindAppWidgetId(7, new ComponentName(context, AlteFen2x1WidgetProvider.class));

        new AlteFen2x1WidgetProvider().onReceive(context, new Intent("miui.appwidget.action.APPWIDGET_UPDATE")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));

        assertTrue(widgets.getViewFor(7).findViewById(R.id.search_bar2x1).hasOnClickListeners());
    }
}
