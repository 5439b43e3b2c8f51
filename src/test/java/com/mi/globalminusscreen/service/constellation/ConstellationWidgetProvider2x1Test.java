package com.mi.globalminusscreen.service.constellation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import app.config2.RemoteConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The 2x1 constellation card: the update draws the configured style, star_0 unless the config names star_1. */
@RunWith(AppTestRunner.class)
public class ConstellationWidgetProvider2x1Test {

    @Test
    public void updateDrawsTheDefaultStyle() throws Exception {
        int id = WidgetTestHost.place(ConstellationWidgetProvider2x1.class);
        WidgetTestHost.update(ConstellationWidgetProvider2x1.class, id);
        View view = WidgetTestHost.await(id, v -> ((TextView) v.findViewById(R.id.tv_constellation_desc_2x1)).length() > 0);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_desc_constellation_red),
                ((TextView) view.findViewById(R.id.tv_constellation_desc_2x1)).getText().toString());
    }

    @Test
    public void styleFollowsTheConfig() throws Exception {
        RemoteConfigManager.setLocalString("star_ui_style", "{\"style\":\"star_1\"}");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_desc_constellation_blue), drawnDescription());

        RemoteConfigManager.setLocalString("star_ui_style", "star_1");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.widget_desc_constellation_red), drawnDescription());
    }

    private static String drawnDescription() throws Exception {
        int id = WidgetTestHost.place(ConstellationWidgetProvider2x1.class);
        WidgetTestHost.update(ConstellationWidgetProvider2x1.class, id);
        View view = WidgetTestHost.await(id, v -> ((TextView) v.findViewById(R.id.tv_constellation_desc_2x1)).length() > 0);
        return ((TextView) view.findViewById(R.id.tv_constellation_desc_2x1)).getText().toString();
    }
}
