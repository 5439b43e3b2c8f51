package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The app vault settings page: the settings entrance opens it simplified on a device with no region tier (the host's). */
@RunWith(AppTestRunner.class)
public class IxbeNoSettingActivityTest {

    @Test
    public void entranceOpensTheSimplifiedPageWithTheAssistantSwitch() {
        PASettingEntranceActivity entrance = Robolectric.buildActivity(PASettingEntranceActivity.class).setup().get();
        assertTrue(entrance.isFinishing());
        Intent started = shadowOf(entrance).getNextStartedActivity();
        assertEquals(IxbeNoSettingActivity.class.getName(),
                entrance.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        IxbeNoSettingActivity page = Robolectric.buildActivity(IxbeNoSettingActivity.class, started).setup().get();
        assertTrue(page.isSimplified);
        PASettingFragment fragment = (PASettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.pa_setting_fragment);
        assertTrue(fragment.personalAssistantPreference.isChecked());
        List<String> titles = PASettingActivityTest.titles(fragment);
        assertEquals("[App vault, Settings]", titles.subList(0, 2).toString());
        assertTrue(titles.contains("Others"));
    }
}
