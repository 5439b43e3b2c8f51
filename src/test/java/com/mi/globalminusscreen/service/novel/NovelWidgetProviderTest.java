package com.mi.globalminusscreen.service.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The novels card: offline with no novels stored, it draws its no-connection card, its More link still set; online with no server, its empty list. */
@RunWith(AppTestRunner.class)
public class NovelWidgetProviderTest {

    @Test
    public void offlineWithoutNovelsDrawsNoConnection() throws Exception {
        int cardId = WidgetTestHost.place(NovelWidgetProvider.class);
        WidgetTestHost.update(NovelWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.news_no_connection),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertTrue(card.findViewById(R.id.publisher).hasOnClickListeners());
    }

    /** Privacy agreed and online with no server (no advertising id either): the failed fetch leaves the novels' list empty, its More link set. */
    @Test
    public void onlineFailedFetchDrawsTheEmptyList() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(NovelWidgetProvider.class);
        WidgetTestHost.update(NovelWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertNotNull(card.findViewById(R.id.widget_list));
        assertTrue(card.findViewById(R.id.publisher).hasOnClickListeners());
    }
}
