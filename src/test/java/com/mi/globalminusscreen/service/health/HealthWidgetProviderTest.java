package com.mi.globalminusscreen.service.health;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The health card: before the steps privacy is agreed the update shows the opt-in button, not the steps. */
@RunWith(AppTestRunner.class)
public class HealthWidgetProviderTest {

    @Test
    public void updateBeforeAgreementShowsTheOptIn() throws Exception {
        int id = WidgetTestHost.place(HealthWidgetProvider.class);
        WidgetTestHost.update(HealthWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.VISIBLE, view.findViewById(R.id.need_user_open_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pace_widget_container).getVisibility());
    }
}
