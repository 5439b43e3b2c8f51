package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.fenririx.play.home.GameItem;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The popular games grid: the factory that the card's adapter intent binds lists the loaded games. */
@RunWith(AppTestRunner.class)
public class PopularGameRemoteViewsServiceTest {

    static GameItem game(String title) {
        return new GameItem(title, null, null, title, null, null, null, null, 0, null, null, null, null, null);
    }

    @After
    public void forgetGames() {
        app.util.AppUtils.gameList = null;
    }

    @Test
    public void factoryListsTheLoadedGames() {
        app.util.AppUtils.gameList = Arrays.asList(game("a"), game("b"), game("c"), game("d"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopularGameRemoteViewsService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(PopularGameRemoteViewsService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();

        assertEquals(4, factory.getCount());
        assertEquals(R.layout.pa_app_widget_popular_game_item, factory.getViewAt(3).getLayoutId());
    }
}
