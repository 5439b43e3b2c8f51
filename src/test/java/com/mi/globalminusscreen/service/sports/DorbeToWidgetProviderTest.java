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

/** The summer games card: offline, it draws its no-internet card; online, its loading view while it asks. */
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

    /** Privacy agreed and online with no server (no advertising id either): the update asks for the games on a worker and draws its loading view. */
    @Test
    public void onlineDrawsLoadingWhileItAsks() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(DorbeToWidgetProvider.class);
        WidgetTestHost.update(DorbeToWidgetProvider.class, cardId);
        // the update may draw before its ask has started (no data, nothing loading yet): the card then redraws loading
        View card = WidgetTestHost.await(cardId, v -> v.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.no_data_view).getVisibility());
    }
}
