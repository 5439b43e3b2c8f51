package com.mi.selletec.ui.globalsearch.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.CheckBoxPreference;

import com.mi.globalminusscreen.AppTestRunner;

import finder.config.SearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The search settings' switches, stored where the search screens read them. */
@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {

    /** The search history switch shows and stores the flag that the zero page reads and listens to. */
    @Test
    public void historySwitchTurnsTheZeroPageHistoryOff() {
        SearchConfig.setPrefEnabled("search_history_is_open_or_not", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings =
                (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference history = settings.findPreference("home_search_history");
        assertTrue(history.isChecked());

        history.performClick();

        assertFalse(SearchConfig.getBooleanPref("search_history_is_open_or_not", true));
    }
}
