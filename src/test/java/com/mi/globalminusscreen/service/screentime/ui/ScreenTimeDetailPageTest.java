package com.mi.globalminusscreen.service.screentime.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The screen time detail page: it opens on the day's usage, and the week tab switches to the week's. */
@RunWith(AppTestRunner.class)
public class ScreenTimeDetailPageTest {

    @Test
    public void opensOnTheDayAndTheWeekTabSwitches() {
        ScreenTimeDetailPage page = Robolectric.buildActivity(ScreenTimeDetailPage.class).setup().get();
        FragmentManager fragments = page.getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag("day_fragment_tag"));

        page.findViewById(R.id.tab_c).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag("week_fragment_tag"));
        assertNull(fragments.findFragmentByTag("day_fragment_tag"));
    }
}
