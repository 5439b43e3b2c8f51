package com.mi.selletec.ui.globalsearch.aisearch.answers.widget;

import static org.junit.Assert.assertEquals;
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

/** The 2x2 AI answers widget, redrawn on a configuration change; its voice button opens the voice input. */
@RunWith(AppTestRunner.class)
public class AlteFen2x2WidgetProviderTest {

    @Test
    public void configurationChangeRedrawsTheBoundWidgetsAndVoiceOpensVoiceInput() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgets.bindAppWidgetId(21, new ComponentName(context, AlteFen2x2WidgetProvider.class));

        new AlteFen2x2WidgetProvider().onReceive(context, new Intent(Intent.ACTION_CONFIGURATION_CHANGED));

        widgets.getViewFor(21).findViewById(R.id.voice_input2x2).performClick();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("global_search://com.mi.selletec/aiAnswer/voiceInput?widget_name=2", opened.getDataString());
        assertEquals(SearchActivity.class.getName(),
                context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertEquals(21, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
