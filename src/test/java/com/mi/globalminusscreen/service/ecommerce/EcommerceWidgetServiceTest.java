package com.mi.globalminusscreen.service.ecommerce;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The e-commerce card's list: the factory lists the card's contents (the compact style's three rows) in their colour. */
@RunWith(AppTestRunner.class)
public class EcommerceWidgetServiceTest {

    @Test
    public void factoryListsTheCardContents() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, EcommerceWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)
                .putExtra("style", 1)
                .putExtra("operation_card", "{\"contents\":[{\"summery\":\"Shoes\",\"fontColor\":\"ff0000\"},"
                        + "{\"summery\":\"Bags\"},{\"summery\":\"Hats\"},{\"summery\":\"Socks\"}]}");
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(EcommerceWidgetService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(3, factory.getCount());
        TextView title = factory.getViewAt(0).apply(context, new FrameLayout(context)).findViewById(R.id.ecommerce_title);
        assertEquals("Shoes", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
    }
}
