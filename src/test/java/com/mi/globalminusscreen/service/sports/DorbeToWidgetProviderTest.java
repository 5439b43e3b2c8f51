package com.mi.globalminusscreen.service.sports;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The summer games card: offline, it draws its no-internet card. */
@RunWith(AppTestRunner.class)
public class DorbeToWidgetProviderTest {

    @Test
    public void offlineDrawsNoInternet() throws Exception {
        int cardId = WidgetTestHost.place(DorbeToWidgetProvider.class);
        WidgetTestHost.update(DorbeToWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
    }
}
