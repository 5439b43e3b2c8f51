package com.mi.globalminusscreen.service.pelredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.pelredex.PelreDexUtil;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The mini games card: offline with no games stored, it draws its placeholder card with the title and a refresh button; online with no server, its empty list. */
@RunWith(AppTestRunner.class)
public class PelreDexWidgetProviderTest {

    @Test
    public void offlineWithoutGamesDrawsThePlaceholder() throws Exception {
        int cardId = WidgetTestHost.place(PelreDexWidgetProvider.class);
        WidgetTestHost.update(PelreDexWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mint_games_widget_title),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertTrue(card.findViewById(R.id.btn_refresh).hasOnClickListeners());
    }

    /** Offline with games stored, it draws its list card: the games' list and the refresh button. */
    @Test
    public void offlineWithGamesDrawsTheList() throws Exception {
        PelreDexUtil.storePelreDexData("{\"docs\":[{\"docid\":\"g1\",\"title\":\"Game 1\"}]}");
        int cardId = WidgetTestHost.place(PelreDexWidgetProvider.class);
        WidgetTestHost.update(PelreDexWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        // the list that the rows' service fills (the host hides it behind the empty view until rows arrive)
        assertNotNull(card.findViewById(R.id.mint_game_widget_list));
        assertTrue(card.findViewById(R.id.btn_refresh).hasOnClickListeners());
    }

    /** Privacy agreed and online with no server (no advertising id either): the failed fetch ends in the list card's empty view, the refresh button set. */
    @Test
    public void onlineFailedFetchDrawsTheEmptyList() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(PelreDexWidgetProvider.class);
        WidgetTestHost.update(PelreDexWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(View.VISIBLE, card.findViewById(R.id.empty_widget).getVisibility());
        assertTrue(card.findViewById(R.id.btn_refresh).hasOnClickListeners());
    }
}
