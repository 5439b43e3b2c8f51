package com.mi.globalminusscreen.service.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The steps detail screen: it shows the daily steps page, and on leaving tells the health card to watch the steps again. */
@RunWith(AppTestRunner.class)
public class ExerciseDetailActivityTest {

    @Test
    public void showsTheDailyPageAndResumesTheCardOnStop() throws InterruptedException {
        ActivityController<ExerciseDetailActivity> controller = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("from_name", "from_desktop_widget")).setup();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("tag:ExerciseDailyFragment");
        assertNotNull(page);
        assertNotNull(page.getView());
        // The page opens on today: its date label names it so once the day's steps are read.
        TextView dateLabel = page.getView().findViewById(R.id.daily_date_picker);
        for (int i = 0; i < 200 && !"Today".contentEquals(dateLabel.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Today", dateLabel.getText().toString());

        controller.pause().stop();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "health.action.APPWIDGET_HEALTH_RESUME".equals(i.getAction())));
    }
}
