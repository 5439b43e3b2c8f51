package com.mi.globalminusscreen.devmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.Logger2;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.gdpr.GDPRSettingActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The developer screen: with debug logging on (its marker file), ten quick presses on the privacy settings' bar open it. */
@RunWith(AppTestRunner.class)
public class DevActivityTest {

    /** Debug logging is a static flag of the app's logger: the marker goes and the flag is read again for the next tests. */
    @After
    public void debugLoggingOff() {
        new File(Environment.getExternalStorageDirectory(), "gm_internal").delete();
        Logger2.refreshDebug();
    }

    @Test
    public void tenQuickBarPressesOpenTheDeveloperOptions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(Environment.getExternalStorageDirectory(), "gm_internal").createNewFile();
        Logger2.refreshDebug();
        GDPRSettingActivity settings = Robolectric.buildActivity(GDPRSettingActivity.class).setup().get();
        for (int i = 0; i < 9; i++) {
            settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DevActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        DevActivity dev = Robolectric.buildActivity(DevActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = dev.developModeFragment.getListView();
        assertNotNull(list);
        assertTrue(list.getChildCount() > 0);
        assertEquals("Uncaught crash", ((TextView) list.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
    }

    /** Turning the phone recreates the screen: it still shows one list of options, not a second one over the first. */
    @Test
    public void recreatedScreenShowsOneList() {
        ActivityController<DevActivity> controller = Robolectric.buildActivity(DevActivity.class).setup();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
    }
}
