package com.mi.globalminusscreen.service.booking;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.booking.data.BookingItem;

import java.util.ArrayList;
import java.util.Arrays;

import app.booking.BookingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 4x2 booking card's list: once offers are loaded and paged for the widget, the list's factory gives its first page of two. */
@RunWith(AppTestRunner.class)
public class BookingRemoteViewsServiceTest {

    static BookingItem offer(String name) {
        BookingItem item = new BookingItem();
        item.setName(name);
        return item;
    }

    @After
    public void forgetOffers() {
        BookingManager.INSTANCE.storeItems(new ArrayList<>());
    }

    @Test
    public void factoryListsTheWidgetsFirstPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int id = 11;
        BookingManager.INSTANCE.storeItems(Arrays.asList(offer("Sea Inn"), offer("Hill Lodge"), offer("Park Hotel")));
        BookingManager.INSTANCE.loadPage(id, 2, BookingWidgetProvider4x2.class.getName(), true, false);

        Intent intent = new Intent(context, BookingRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(BookingRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        assertEquals(2, factory.getCount());
        TextView name = factory.getViewAt(1).apply(context, new FrameLayout(context)).findViewById(R.id.booking_item_name);
        assertEquals("Hill Lodge", name.getText().toString());
    }
}
