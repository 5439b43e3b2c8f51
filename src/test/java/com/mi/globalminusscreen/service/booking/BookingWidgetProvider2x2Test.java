package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The 2x2 booking card: on a first start, online with no offer yet and nothing asked (privacy not agreed), the update
 * draws its empty state.
 */
@RunWith(AppTestRunner.class)
public class BookingWidgetProvider2x2Test {

    @Test
    public void updateWithoutOffersShowsTheEmptyState() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.online();
        int id = WidgetTestHost.place(BookingWidgetProvider2x2.class);
        WidgetTestHost.update(BookingWidgetProvider2x2.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_booked).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_content).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_loading).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.booking_widget_empty).getVisibility());
    }
}
