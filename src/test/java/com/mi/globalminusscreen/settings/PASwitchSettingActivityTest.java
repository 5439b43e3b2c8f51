package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The assistant switch page (the settings entrance's page where both assistants are offered): app vault is checked by default, and its settings link opens the full app vault page. */
@RunWith(AppTestRunner.class)
public class PASwitchSettingActivityTest {

    @Test
    public void appVaultSettingsLinkOpensTheFullAppVaultPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the entrance's intent for the screen type user_both
        Intent intent = new Intent(app, PASwitchSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PASwitchSettingActivity page = Robolectric.buildActivity(PASwitchSettingActivity.class, intent).setup().get();
        PASwitchSettingFrag fragment = (PASwitchSettingFrag) page.getSupportFragmentManager().findFragmentById(R.id.pa_switch_setting_fragment);
        assertEquals("[Shortcuts switch, App vault, Google Discover, None]", PASettingActivityTest.titles(fragment).toString());
        assertTrue(fragment.ixbeNoPreference.isChecked());
        assertFalse(fragment.googleDiscoverPreference.isChecked());

        page.findViewById(R.id.text_settings).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IxbeNoSettingActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertFalse(started.getBooleanExtra("is_simplified_key", true));
    }
}
