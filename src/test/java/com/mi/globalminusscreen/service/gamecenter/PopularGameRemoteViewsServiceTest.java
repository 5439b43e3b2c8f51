package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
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
        return new GameItem(title, null, "https://g.example/" + title, title, null, null, null, null, 0, null, null, null, null, null);
    }

    /** The link that a card's tap opens (the tap is handled on a worker); waits up to 4 s for it. */
    static String opened() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, started == null ? "nothing" : started.getAction());
        return started.getDataString();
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
