package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The 4x2 booking card: online with no offer yet, the update draws the card in its loading or empty state only. */
@RunWith(AppTestRunner.class)
public class BookingWidgetProvider4x2Test {

    @Test
    public void updateWithoutOffersShowsOneState() throws Exception {
        WidgetTestHost.online();
        int id = WidgetTestHost.place(BookingWidgetProvider4x2.class);
        WidgetTestHost.update(BookingWidgetProvider4x2.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_booked).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_content).getVisibility());
        assertTrue(view.findViewById(R.id.booking_widget_loading).getVisibility() == View.VISIBLE
                ^ view.findViewById(R.id.booking_widget_empty).getVisibility() == View.VISIBLE);
    }
}
