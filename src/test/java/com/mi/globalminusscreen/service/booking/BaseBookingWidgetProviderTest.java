package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The booking cards' layout choice: offline with no offer and no booking, the card says there is no network. */
@RunWith(AppTestRunner.class)
public class BaseBookingWidgetProviderTest {

    @Test
    public void offlineWithoutDataShowsNoNetwork() throws Exception {
        int id = WidgetTestHost.place(BookingWidgetProvider2x2.class);
        WidgetTestHost.update(BookingWidgetProvider2x2.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_text),
                ((TextView) view.findViewById(R.id.name)).getText().toString());
    }

    /** The host's options-changed broadcast (a resize) names the one widget; the card is drawn anew. */
    @Test
    public void resizeRedrawsTheCard() throws Exception {
        int id = WidgetTestHost.place(BookingWidgetProvider2x2.class);
        WidgetTestHost.send(BookingWidgetProvider2x2.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_text),
                ((TextView) view.findViewById(R.id.name)).getText().toString());
    }
}
