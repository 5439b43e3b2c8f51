package com.mi.globalminusscreen.service.cricket.allscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppHelper;
import app.service.ItemClickHandler;

/**
 * The cricket card's all-scores page: the card's "more" click starts it by its action, and it opens on the card's
 * series; its tournament picker and its match rows each keep their own list, so a tapped row opens its match.
 */
@RunWith(AppTestRunner.class)
public class CricketCardAllScoresActivityTest {

    @Test
    public void moreClickOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ItemClickHandler.openAllCricketScores(app, new Intent().putExtra("appWidgetId", 7), true);
        Intent started = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull("no screen takes " + started.getAction(), target);
        assertEquals(CricketCardAllScoresActivity.class.getName(), target.activityInfo.name);

        CricketCardAllScoresActivity page = Robolectric.buildActivity(CricketCardAllScoresActivity.class, started).setup().get();
        assertNotNull(page.findViewById(R.id.match_list));
    }

    /**
     * With stored tournaments (fetched within the day), the card's background tap opens the page on the card's series;
     * the matches that a fetch hands its match receiver show as rows, and a tapped row opens its match's link; the
     * picker's other tournament shows its own matches.
     */
    @Test
    public void aTappedMatchOpensItsLink() throws Exception {
        WidgetTestHost.agreePrivacy();
        String tournaments = "{\"tournaments\":[{\"tournamentSlug\":\"featured\",\"tournamentName\":\"Featured\"},"
                + "{\"tournamentSlug\":\"ipl\",\"tournamentName\":\"IPL\"},{\"tournamentSlug\":\"ashes\",\"tournamentName\":\"The Ashes\"}]}";
        PrefHelpers.putString("cricket_tournament_list", tournaments);
        PrefHelpers.putString("cricket_tournament_list_Sportskeeda", tournaments);
        AppHelper.getInstance(); // the fetch's end records its time (TournamentDataManager.onFinish)
        AppHelper.lastTournamentRequestTime = System.currentTimeMillis();
        int id = WidgetTestHost.place(CricketWidgetProvider.class);
        PrefHelpers.putString(app.util.AppUtils.Companion.favTournamentKey(id), "ipl");
        PrefHelpers.putString("cricket_match_list_" + id, "{\"matches\":[{}]}");
        WidgetTestHost.update(CricketWidgetProvider.class, id);
        assertTrue(WidgetTestHost.await(id, v -> v.findViewById(R.id.background) != null).findViewById(R.id.background).performClick());
        CricketCardAllScoresActivity page = Robolectric.buildActivity(CricketCardAllScoresActivity.class, started()).setup().get();
        for (int i = 0; i < 200 && page.selectedPosition != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Arrays.asList("Featured", "IPL", "The Ashes"), Arrays.asList(name(page, 0), name(page, 1), name(page, 2)));

        View row = answer(page, "{\"matches\":[{\"event\":\"1st Test\",\"t1_key\":\"ENG\",\"t1_score\":\"210/4\",\"t2_key\":\"AUS\","
                + "\"t2_score\":\"0\",\"result\":\"Day 1\",\"link\":\"https://c.example/m1\"},{\"event\":\"2nd Test\",\"t1_key\":\"IND\","
                + "\"t1_score\":\"300\",\"t2_key\":\"NZ\",\"t2_score\":\"280\",\"result\":\"IND won\",\"link\":\"https://c.example/m2\"}]}",
                1);
        assertTrue(row.findViewById(R.id.all_scores_main_layout).performClick());
        assertEquals("https://c.example/m2?key1=micricket", started().getDataString());

        page.sportSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row = answer(page, "{\"matches\":[{\"event\":\"3rd Test\",\"t1_key\":\"AUS\",\"t2_key\":\"ENG\",\"result\":\"Drawn\","
                + "\"link\":\"https://c.example/a3\"}]}", 0);
        assertTrue(row.findViewById(R.id.all_scores_main_layout).performClick());
        assertEquals("https://c.example/a3?key1=micricket", started().getDataString());
    }

    private static String name(CricketCardAllScoresActivity page, int position) {
        return ((Tournament) page.sportSpinner.getAdapter().getItem(position)).getTournamentName();
    }

    /** The next screen started (the card's clicks are handled on a worker). */
    private static Intent started() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("nothing was opened", started);
        return started;
    }

    /**
     * Once the page's own match requests have ended (offline, they fail), a fetch's result: stored where the fetch
     * stores it and a 200 sent to the page's match receiver. Gives the list's row at that position once it shows.
     */
    private static View answer(CricketCardAllScoresActivity page, String matches, int position) throws InterruptedException {
        for (int i = 0; Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getName().startsWith("TaskExecutor-worker-")
                && Arrays.stream(t.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))); i++) {
            assertTrue("the page's requests never ended", i < 200);
            Thread.sleep(50);
        }
        PrefHelpers.putString("cricket_match_list_", matches);
        Bundle result = new Bundle();
        result.putString("tournament", page.seriesKey);
        ((AllScoresMatchReceiver) page.presenter.getPrimary()).responseReceiver.send(200, result);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = page.matchListView.getChildAt(position);
            if (row != null && row.findViewById(R.id.all_scores_event_tv) != null
                    && ((TextView) row.findViewById(R.id.all_scores_event_tv)).length() > 0) {
                return row;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the matches never showed");
    }
}
