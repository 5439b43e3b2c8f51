package com.mi.globalminusscreen.service.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The constellation card: the update draws the card, and a tap on it goes back to the provider as its click. */
@RunWith(AppTestRunner.class)
public class ConstellationWidgetProviderTest {

    @Test
    public void updateDrawsTheCardAndWiresItsTap() throws Exception {
        int id = WidgetTestHost.place(ConstellationWidgetProvider.class);
        WidgetTestHost.update(ConstellationWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertTrue(view.findViewById(R.id.fl_constellation_widget_bg).performClick());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "constellation.action.CONSTELLATION_BG_CLICK".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(sent);
        assertEquals(ConstellationWidgetProvider.class.getName(), sent.getComponent().getClassName());
    }
}
