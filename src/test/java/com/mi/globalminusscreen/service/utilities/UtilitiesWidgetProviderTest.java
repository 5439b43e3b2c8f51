package com.mi.globalminusscreen.service.utilities;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The utilities card: it draws its list of tools, fed by UtilitiesRemoteViewsService. */
@RunWith(AppTestRunner.class)
public class UtilitiesWidgetProviderTest {

    @Test
    public void drawsTheToolsList() throws Exception {
        int cardId = WidgetTestHost.place(UtilitiesWidgetProvider.class);
        WidgetTestHost.update(UtilitiesWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertNotNull(card.findViewById(R.id.widget_list));
    }
}
