package com.mi.selletec.ui.globalsearch.aisearch.answers.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The 4x2 AI answers widget, drawn by the vendor's update broadcast for the ids it names. */
@RunWith(AppTestRunner.class)
public class AlteFen4x2WidgetProviderTest {

    private static final String UPDATE = "miui.appwidget.action.APPWIDGET_UPDATE";

    @Test
    public void vendorUpdateDrawsTheWidgetAndItsFileButtonOpensTheMultiInputMenu() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(42, new ComponentName(context, AlteFen4x2WidgetProvider.class));

        new AlteFen4x2WidgetProvider().onReceive(context,
                new Intent(UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {42}));

        widgets.getViewFor(42).findViewById(R.id.tools_menu_file4x2).performClick();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals("global_search://com.mi.selletec/aiAnswer/showMultiInputMenu?widget_name=3", opened.getDataString());
        assertEquals(SearchActivity.class.getName(),
                context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals("3", opened.getStringExtra("widgetName"));
        assertEquals(42, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void eachPlacedWidgetsButtonOpensWithItsOwnId() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(44, new ComponentName(context, AlteFen4x2WidgetProvider.class));
        widgets.bindAppWidgetId(45, new ComponentName(context, AlteFen4x2WidgetProvider.class));

        new AlteFen4x2WidgetProvider().onReceive(context,
                new Intent(UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {44, 45}));

        widgets.getViewFor(44).findViewById(R.id.search_bar4x2).performClick();
        assertEquals(44, shadowOf(context).getNextStartedActivity().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        widgets.getViewFor(45).findViewById(R.id.search_bar4x2).performClick();
        assertEquals(45, shadowOf(context).getNextStartedActivity().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void vendorUpdateWithoutIdsDrawsNothing() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(43, new ComponentName(context, AlteFen4x2WidgetProvider.class));

        new AlteFen4x2WidgetProvider().onReceive(context,
                new Intent(UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[0]));
        new AlteFen4x2WidgetProvider().onReceive(context, new Intent(UPDATE));

        assertNull(widgets.getViewFor(43));
    }
}
