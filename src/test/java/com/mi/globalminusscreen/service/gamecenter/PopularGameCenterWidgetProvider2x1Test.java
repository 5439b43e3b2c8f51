package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The 2x1 popular games card: the update draws the three game slots, and a tap on a slot opens its game's link. */
@RunWith(AppTestRunner.class)
public class PopularGameCenterWidgetProvider2x1Test {

    @Test
    public void eachSlotOpensItsGame() throws Exception {
        WidgetTestHost.firstStart();
        WidgetTestHost.agreePrivacy();
        app.util.AppUtils.gameList = Arrays.asList(PopularGameRemoteViewsServiceTest.game("a"),
                PopularGameRemoteViewsServiceTest.game("b"), PopularGameRemoteViewsServiceTest.game("c"));
        int id = WidgetTestHost.place(PopularGameCenterWidgetProvider2x1.class);
        WidgetTestHost.update(PopularGameCenterWidgetProvider2x1.class, id);
        View view = WidgetTestHost.await(id, v -> true);
        app.util.AppUtils.gameList = null;

        // the first game stands in the middle, the second on the left, the third on the right
        int[] slots = {R.id.rl_game_mid, R.id.rl_game_left, R.id.rl_game_right};
        for (int game = 0; game < 3; game++) {
            Thread.sleep(700); // the user's next tap (the card drops a tap within 600 ms of the last)
            assertTrue(view.findViewById(slots[game]).performClick());
            assertEquals("https://g.example/" + "abc".charAt(game), PopularGameRemoteViewsServiceTest.opened());
        }
    }
}
