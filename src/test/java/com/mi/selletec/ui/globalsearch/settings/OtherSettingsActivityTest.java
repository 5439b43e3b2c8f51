package com.mi.selletec.ui.globalsearch.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings' sub-pages, chosen by the preference key the settings screen hands over. */
@RunWith(AppTestRunner.class)
public class OtherSettingsActivityTest {

    private static OtherSettingsActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsActivity.class)
                .putExtra("other_settings_preference_key", key);
        return Robolectric.buildActivity(OtherSettingsActivity.class, intent).setup().get();
    }

    private static Fragment page(OtherSettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theKeyPicksThePageAndItsTitleAndAnUnknownKeyShowsTheSettings() {
        OtherSettingsActivity about = open("home_other_about");
        assertEquals(SettingAboutFragment.class, page(about).getClass());
        assertEquals(about.getString(R.string.setting_about), about.getTitle().toString());

        assertEquals(SettingNewsFragment.class, page(open("hot_news")).getClass());
        assertEquals(SettingsFragment.class, page(open("unknown")).getClass());
    }

    @Test
    public void aRecreatedPageShowsOnePageNotTwo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherSettingsActivity.class)
                .putExtra("other_settings_preference_key", "home_other_about");
        ActivityController<OtherSettingsActivity> controller =
                Robolectric.buildActivity(OtherSettingsActivity.class, intent).setup();
        controller.recreate();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == android.R.id.content) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }
}
