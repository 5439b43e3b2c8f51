package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;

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
}
