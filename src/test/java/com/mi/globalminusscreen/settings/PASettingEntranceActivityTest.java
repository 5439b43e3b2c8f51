package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's settings entry: the declared entrance opens the settings page of the user's screen type and
 * finishes; the Google users' page it opens shows the app vault switch.
 */
@RunWith(AppTestRunner.class)
public class PASettingEntranceActivityTest {

    @Test
    public void entranceOpensTheSettingsPageOfTheScreenType() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), PASettingEntranceActivity.class));
        assertEquals(PASettingEntranceActivity.class.getName(), pm.resolveActivity(launcher, 0).activityInfo.name);
        PASettingEntranceActivity entrance = Robolectric.buildActivity(PASettingEntranceActivity.class, launcher).setup().get();
        assertTrue(entrance.isFinishing());
        // no rsa property on this host: the Xiaomi users' page
        assertEquals(IxbeNoSettingActivity.class.getName(), shadowOf(entrance).getNextStartedActivity().getComponent().getClassName());

        Intent google = new Intent(entrance, GDSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(GDSettingActivity.class.getName(), pm.resolveActivity(google, 0).activityInfo.name);
        GDSettingActivity page = Robolectric.buildActivity(GDSettingActivity.class, google).setup().get();
        GDSettingFrag settings = (GDSettingFrag) page.getSupportFragmentManager().findFragmentById(R.id.gd_setting_fragment);
        assertEquals("App vault", settings.personalAssistantPref.getTitle().toString());
    }
}
