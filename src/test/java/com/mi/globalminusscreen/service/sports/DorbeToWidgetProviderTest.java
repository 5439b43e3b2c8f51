package com.mi.globalminusscreen.service.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.dependency.DorbeToManager;

/** The summer games card: offline, it draws its no-internet card; online, once its ask has failed, its no-data view. */
@RunWith(AppTestRunner.class)
public class DorbeToWidgetProviderTest {

    @Test
    public void offlineDrawsNoInternet() throws Exception {
        int cardId = WidgetTestHost.place(DorbeToWidgetProvider.class);
        WidgetTestHost.update(DorbeToWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
    }

    /** The host's options-changed broadcast (a resize) names the one widget; the card is drawn anew. */
    @Test
    public void resizeRedrawsTheCard() throws Exception {
        int cardId = WidgetTestHost.place(DorbeToWidgetProvider.class);
        WidgetTestHost.send(DorbeToWidgetProvider.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, cardId).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        View card = WidgetTestHost.await(cardId, v -> true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet),
                ((TextView) card.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Privacy agreed and online with no server (no advertising id, no request key either): the update asks for the games on
     * a worker, and the ask fails at once. Once it has ended, the card's next update draws its no-data view, titled, as
     * no new ask is due for a week.
     */
    @Test
    public void onlineDrawsNoDataOnceItsAskFailed() throws Exception {
        WidgetTestHost.agreePrivacy();
        WidgetTestHost.online();
        int cardId = WidgetTestHost.place(DorbeToWidgetProvider.class);
        WidgetTestHost.update(DorbeToWidgetProvider.class, cardId);
        WidgetTestHost.await(cardId, v -> true);
        // the first draw races the ask's worker (loading or no data): wait until the ask has been made and has ended
        for (int i = 0; i < 200 && (DorbeToManager.INSTANCE.getLoading() || DorbeToManager.INSTANCE.isRefreshDue()); i++) {
            Thread.sleep(50);
        }
        assertFalse("the card asked for the games", DorbeToManager.INSTANCE.isRefreshDue());

        WidgetTestHost.update(DorbeToWidgetProvider.class, cardId);
        View card = WidgetTestHost.await(cardId, v -> v.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.summer_games_title, 2024),
                ((TextView) card.findViewById(R.id.title)).getText().toString());
    }
}
