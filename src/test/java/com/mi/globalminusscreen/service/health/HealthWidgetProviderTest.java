package com.mi.globalminusscreen.service.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.WidgetTestHost;
import com.mi.globalminusscreen.service.health.detail.daily.ExerciseDailyFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.background.ResponseHandler;
import app.init2.AppStartupTask;

/** The health card: before the steps privacy is agreed the update shows the opt-in button, not the steps. */
@RunWith(AppTestRunner.class)
public class HealthWidgetProviderTest {

    @Test
    public void updateBeforeAgreementShowsTheOptIn() throws Exception {
        int id = WidgetTestHost.place(HealthWidgetProvider.class);
        WidgetTestHost.update(HealthWidgetProvider.class, id);
        View view = WidgetTestHost.await(id, v -> true);

        assertEquals(View.VISIBLE, view.findViewById(R.id.need_user_open_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pace_widget_container).getVisibility());
    }

    /** Agreeing on the steps page tells both health cards, through the app's own broadcast, to listen to the steps again. */
    @Test
    public void stepsAgreementRegistersTheCards() throws Exception {
        ExerciseDetailActivity activity = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("from_name", "from_desktop_widget")).setup().get();
        ExerciseDailyFragment page = (ExerciseDailyFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag:ExerciseDailyFragment");
        Map<?, ?> listeners = (Map<?, ?>) ResponseHandler.getInstance().callback;
        listeners.remove("HealthWidgetProvider");
        listeners.remove("HealthWidgetProvider_2x1");

        page.onPrivacyResult(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(listeners.get("HealthWidgetProvider") instanceof HealthWidgetProvider);
        assertTrue(listeners.get("HealthWidgetProvider_2x1") instanceof HealthWidgetProvider_2x1);
        // the app's startup task (AppStartupTask 1, on a worker) starts the step sync and stores the agreement: the
        // test ends with it, not while it runs on into the next test
        for (int i = 0; PrefHelpers.getInt("health_privacy_steps", 0) != 1; i++) {
            assertTrue("the agreement was never stored", i < 200);
            Thread.sleep(50);
        }
        WidgetTestHost.awaitNoThreadIn(AppStartupTask.class.getName());
    }
}
