package com.mi.globalminusscreen.service.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The boost screen: opening it runs one boost, which ends on the result panel with its done button. */
@RunWith(AppTestRunner.class)
public class BoostActivityTest {

    @Test
    public void boostEndsOnTheResultPanel() throws Exception {
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.findViewById(R.id.boosting_done).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.boosting_done).getVisibility());
        assertEquals(activity.getString(R.string.boosting_done_state),
                ((TextView) activity.findViewById(R.id.boosting_done_state)).getText().toString());
        assertEquals(activity.getString(R.string.boosting_done_btn),
                ((TextView) activity.findViewById(R.id.boosting_button)).getText().toString());
    }

    @Test
    public void sizesOverAThousandMegabytesShowInGigabytes() {
        assertEquals("1.50", BoostActivity.formatSizeValue(1500));
        assertEquals("GB", BoostActivity.formatSizeUnit(1500));
        assertEquals("1000", BoostActivity.formatSizeValue(1000));
        assertEquals("MB", BoostActivity.formatSizeUnit(1000));
    }
}
