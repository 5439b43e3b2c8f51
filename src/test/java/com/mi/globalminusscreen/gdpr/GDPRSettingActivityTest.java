package com.mi.globalminusscreen.gdpr;

import static org.junit.Assert.assertTrue;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The privacy settings screen (PASettingFragment opens it) shows the GDPR settings fragment. */
@RunWith(AppTestRunner.class)
public class GDPRSettingActivityTest {

    @Test
    public void showsTheGdprSettingsFragment() {
        GDPRSettingActivity activity = Robolectric.buildActivity(GDPRSettingActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_setting_fragment) instanceof GDPRSettingFrag);
    }
}
