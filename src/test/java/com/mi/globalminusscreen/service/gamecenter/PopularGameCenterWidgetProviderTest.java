package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The popular games card: the update draws the game grid, and a tap on a cell opens its game's link. */
@RunWith(AppTestRunner.class)
public class PopularGameCenterWidgetProviderTest {

    @Test
    public void aCellOpensItsGame() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        app.util.AppUtils.gameList = Arrays.asList(PopularGameRemoteViewsServiceTest.game("a"),
                PopularGameRemoteViewsServiceTest.game("b"), PopularGameRemoteViewsServiceTest.game("c"));
        int id = WidgetTestHost.place(PopularGameCenterWidgetProvider.class);
        WidgetTestHost.update(PopularGameCenterWidgetProvider.class, id);
        GridView grid = WidgetTestHost.await(id, v -> true).findViewById(R.id.gridViewPopularGame);

        // The host's part, which Robolectric's host leaves out: the grid's cells are the views of the card's
        // RemoteViewsService, applied as a collection's items (RemoteViews' hidden collection-child flag, 2).
        Intent service = new Intent(context, PopularGameRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory cells =
                Robolectric.buildService(PopularGameRemoteViewsService.class, service).create().get().onGetViewFactory(service);
        cells.onDataSetChanged();
        app.util.AppUtils.gameList = null;
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews cell = cells.getViewAt(position);
                try {
                    RemoteViews.class.getMethod("addFlags", int.class).invoke(cell, 2);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return cell.apply(context, parent);
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 400);

        assertEquals(3, grid.getChildCount());
        Thread.sleep(700); // a tap of the user's (the card drops a tap within 600 ms of the last card tap)
        assertTrue(grid.getChildAt(1).findViewById(R.id.popular_game_item_icon).performClick());
        assertEquals("https://g.example/b", PopularGameRemoteViewsServiceTest.opened());
    }
}
