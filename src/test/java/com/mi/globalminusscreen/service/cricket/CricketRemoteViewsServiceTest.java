package com.mi.globalminusscreen.service.cricket;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The cricket card's list: the factory that the card's adapter intent binds lists the widget's cached matches and the more button. */
@RunWith(AppTestRunner.class)
public class CricketRemoteViewsServiceTest {

    @Test
    public void factoryListsTheCachedMatches() {
        WidgetTestHost.agreePrivacy();
        PrefHelpers.putString("cricket_match_list_7", "{\"matches\":[{},{}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(CricketRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(3, factory.getCount());
        assertEquals(R.layout.cricket_item_more_layout, factory.getViewAt(2).getLayoutId());
    }
}
