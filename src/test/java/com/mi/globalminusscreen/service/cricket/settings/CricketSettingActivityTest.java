package com.mi.globalminusscreen.service.cricket.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
}
