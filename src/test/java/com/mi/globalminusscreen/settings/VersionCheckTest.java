package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' Version row, as the settings entrance opens the page: with no newer version known (the remote config's
 * server can't be had, so the latest version is the app's own), a tap runs the forced check, which answers with the
 * latest-version toast and enables the row again.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VersionCheckTest {

    @Test
    public void versionRowChecksForANewerVersion() throws InterruptedException {
        PASettingEntranceActivity entrance = Robolectric.buildActivity(PASettingEntranceActivity.class).setup().get();
        IxbeNoSettingActivity page = Robolectric.buildActivity(IxbeNoSettingActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        PASettingFragment fragment = (PASettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.pa_setting_fragment);
        ShadowLooper.idleMainLooper();
        assertEquals("13.73.0", fragment.newVersionPreference.versionText.getText().toString());

        RecyclerView list = fragment.getListView();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title != null && "Version".contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        // the row waits for the check's answer
        assertFalse(fragment.newVersionPreference.isEnabled());
        for (int i = 0; i < 100 && (TaskExecutor.executor.getActiveCount() > 0 || !shadowOf(page.getMainLooper()).isIdle()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(R.string.toast_no_new_version), ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.newVersionPreference.isEnabled());
    }
}
