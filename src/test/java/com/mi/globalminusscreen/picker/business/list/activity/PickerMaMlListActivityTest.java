package com.mi.globalminusscreen.picker.business.list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The MAML widget list of one group, opened by its own starter: its title, and its list once the page has slid in. */
@RunWith(AppTestRunner.class)
public class PickerMaMlListActivityTest {

    @Test
    public void groupListShowsItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PickerMaMlListActivity.startPickerMaMLListActivity(app, 1, 7L, "clock", "Clocks");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PickerMaMlListActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        PickerMaMlListActivity page = Robolectric.buildActivity(PickerMaMlListActivity.class, started).setup().get();
        // the list gets its adapter when the page's slide-in animation ends
        for (int i = 0; i < 100 && page.mRecyclerView.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Clocks", page.mTitleTextView.getText().toString());
        assertTrue(page.mRecyclerView.getAdapter() instanceof PickerMaMlListAdapter);
    }
}
