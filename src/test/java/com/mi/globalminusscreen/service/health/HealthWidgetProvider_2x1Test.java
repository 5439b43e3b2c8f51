package com.mi.globalminusscreen.service.health;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The 2x1 health card: before the steps privacy is agreed the update shows the tips, not the steps. */
@RunWith(AppTestRunner.class)
public class HealthWidgetProvider_2x1Test {

    @Test
    public void updateBeforeAgreementShowsTheTips() throws Exception {
        int id = WidgetTestHost.place(HealthWidgetProvider_2x1.class);
        WidgetTestHost.update(HealthWidgetProvider_2x1.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.VISIBLE, view.findViewById(R.id.disable_tips).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_top).getVisibility());
    }
}
