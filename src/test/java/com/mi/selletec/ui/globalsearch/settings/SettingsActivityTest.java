package com.mi.selletec.ui.globalsearch.settings;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The search settings screen, opened from the search's menu. */
@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void opensTheSearchSettingsWithTheirPreferences() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        SettingsFragment settings = (SettingsFragment) fragment;
        assertNotNull(settings.findPreference("home_search_history"));
        assertNotNull(settings.getUserSurveyPreference());
    }
}
