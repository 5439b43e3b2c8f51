package com.mi.globalminusscreen.service.cricket.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppHelper;
import app.util.AppUtils;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cricket card's tournament page, opened by the launcher's widget edit through the URI the card leaves in its options. */
@RunWith(AppTestRunner.class)
public class CricketSettingActivityTest {

    @Test
    public void widgetEditShowsTheTournamentsWithTheWidgetsPickMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        WidgetTestHost.await(id, v -> true);
        // the tournament list as a fetch leaves it, and the user's earlier pick for this widget
        PrefHelpers.putString("cricket_tournament_list", "{\"source\":\"Cricbuzz\",\"tournaments\":["
                + "{\"tournamentSlug\":\"featured\",\"tournamentName\":\"Featured\"},"
                + "{\"tournamentSlug\":\"ipl\",\"tournamentName\":\"IPL\"}]}");
        long now = System.currentTimeMillis();
        PrefHelpers.putLong("timestamp_cricket_tournament_list_request_time", now);
        AppHelper.getInstance();
        AppHelper.lastTournamentRequestTime = now;
        AppUtils.updateFavTournament(id, "ipl");

        // the launcher's edit intent (WidgetHostView.getEditIntent)
        String editUri = AppWidgetManager.getInstance(app).getAppWidgetOptions(id).getString("miuiEditUri");
        Intent edit = new Intent(Intent.ACTION_VIEW, Uri.parse(editUri)).putExtra("appWidgetId", id);
        ResolveInfo target = app.getPackageManager().resolveActivity(edit, 0);
        assertEquals(CricketSettingActivity.class.getName(), target.activityInfo.name);

        CricketSettingActivity page = Robolectric.buildActivity(CricketSettingActivity.class, edit).setup().get();
        RecyclerView list = page.findViewById(R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Featured", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tournament_name)).getText().toString());
        assertEquals("IPL", ((TextView) list.getChildAt(1).findViewById(R.id.tv_tournament_name)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.parent).isPressed());
        assertTrue(list.getChildAt(1).findViewById(R.id.parent).isPressed());
        assertEquals("Cricbuzz", ((TextView) page.findViewById(R.id.tv_tournament_source)).getText().toString());
    }

    /**
     * A tournament fetch that ends while the page is open: the fetch's worker stores the list and tells the page's
     * receiver, off the main thread. The page lists the tournaments and names their source, and nothing crashes.
     */
    @Test
    public void fetchedTournamentsShowWithTheirSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        WidgetTestHost.await(id, v -> true);
        String editUri = AppWidgetManager.getInstance(app).getAppWidgetOptions(id).getString("miuiEditUri");
        CricketSettingActivity page = Robolectric.buildActivity(CricketSettingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(editUri)).putExtra("appWidgetId", id)).setup().get();
        ShadowLooper.idleMainLooper();

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread fetch = new Thread(() -> {
            PrefHelpers.putString("cricket_tournament_list", "{\"source\":\"Cricbuzz\",\"tournaments\":["
                    + "{\"tournamentSlug\":\"featured\",\"tournamentName\":\"Featured\"},"
                    + "{\"tournamentSlug\":\"ipl\",\"tournamentName\":\"IPL\"}]}");
            page.responseReceiver.send(200, new Bundle());
        });
        fetch.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        fetch.start();
        fetch.join();
        RecyclerView list = page.findViewById(R.id.list);
        TextView source = page.findViewById(R.id.tv_tournament_source);
        for (int i = 0; i < 100 && (list.getChildCount() < 2 || !"Cricbuzz".contentEquals(source.getText())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[]", crashes.toString());
        assertEquals(2, list.getChildCount());
        assertEquals("Cricbuzz", source.getText().toString());
    }
}
