package com.mi.globalminusscreen.service.cricket.allscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.service.ItemClickHandler;

/** The cricket card's all-scores page: the card's "more" click starts it by its action, and it opens on the card's series. */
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
}
