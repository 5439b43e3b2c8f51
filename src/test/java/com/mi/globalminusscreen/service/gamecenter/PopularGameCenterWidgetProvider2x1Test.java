package com.mi.globalminusscreen.service.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenririx.play.home.GameItem;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import router.DeepLinkRouter;

/** The 2x1 popular games card: the update draws the three game slots. */
@RunWith(AppTestRunner.class)
public class PopularGameCenterWidgetProvider2x1Test {

    @Test
    public void middleSlotOpensTheFirstGame() throws Exception {
        app.util.AppUtils.gameList = Arrays.asList(PopularGameRemoteViewsServiceTest.game("a"),
                PopularGameRemoteViewsServiceTest.game("b"), PopularGameRemoteViewsServiceTest.game("c"));
        int id = WidgetTestHost.place(PopularGameCenterWidgetProvider2x1.class);
        WidgetTestHost.update(PopularGameCenterWidgetProvider2x1.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        app.util.AppUtils.gameList = null;

        assertTrue(view.findViewById(R.id.rl_game_mid).performClick());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> PopularGameCenterWidgetProvider2x1.class.getName().equals(
                        i.getComponent() == null ? null : i.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull(sent);
        assertEquals("1", sent.getStringExtra(DeepLinkRouter.EXTRA_POSITION));
        assertEquals("a", ((GameItem) sent.getParcelableExtra(DeepLinkRouter.EXTRA_GAME)).getTitle());
    }
}
