package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.booking.BookingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The 4x2 booking card: on a first start, online with no offer yet and nothing asked (privacy not agreed), the update
 * draws its empty state; with loaded offers, its refresh button pages through them.
 */
@RunWith(AppTestRunner.class)
public class BookingWidgetProvider4x2Test {

    @After
    public void forgetOffers() {
        BookingManager.INSTANCE.storeItems(new ArrayList<>());
    }

    @Test
    public void updateWithoutOffersShowsTheEmptyState() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.online();
        int id = WidgetTestHost.place(BookingWidgetProvider4x2.class);
        WidgetTestHost.update(BookingWidgetProvider4x2.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_booked).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_content).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.booking_widget_loading).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.booking_widget_empty).getVisibility());
    }

    /** A refresh past the last page of offers (offline, so no new offers come) starts over at the first page. */
    @Test
    public void refreshPastTheLastPageStartsOver() throws Exception {
        BookingManager.INSTANCE.storeItems(Arrays.asList(BookingRemoteViewsServiceTest.offer("Sea Inn"),
                BookingRemoteViewsServiceTest.offer("Hill Lodge"), BookingRemoteViewsServiceTest.offer("Park Hotel")));
        int id = WidgetTestHost.place(BookingWidgetProvider4x2.class);
        WidgetTestHost.update(BookingWidgetProvider4x2.class, id);
        View card = WidgetTestHost.await(id, v -> v.findViewById(R.id.booking_widget_content).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Sea Inn", "Hill Lodge"), rows(id));

        card = refresh(id, card);
        assertEquals(List.of("Park Hotel"), rows(id));
        refresh(id, card);
        assertEquals(List.of("Sea Inn", "Hill Lodge"), rows(id));
    }

    /** Taps the card's refresh button; the system hands its broadcast to the provider. */
    private static View refresh(int id, View card) throws Exception {
        assertTrue(card.findViewById(R.id.widget_buttons).performClick());
        return WidgetTestHost.await(id, v -> true);
    }

    /** The names in the card's offer list, as its list's factory gives them. */
    private static List<String> rows(int id) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, BookingRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(BookingRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            TextView name = factory.getViewAt(i).apply(context, new FrameLayout(context)).findViewById(R.id.booking_item_name);
            names.add(name.getText().toString());
        }
        return names;
    }
}
