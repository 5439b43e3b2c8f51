package com.mi.selletec.ui.globalsearch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The search settings screen, opened from the search's menu or on the page that a search card names. */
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

    @Test
    public void thePageOpenedByNameStaysOnePageWhenTheScreenIsRecreated() {
        // As the search's permission card opens it: the search content page, named in the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("preference_show_fragment", SettingSearchContentFragment.class.getCanonicalName())
                .putExtra("highlight_item_key", "home_contact_switch");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().recreate().get();
        long pages = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == android.R.id.content).count();
        assertEquals(1, pages);
        assertEquals(SettingSearchContentFragment.class,
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
    }
}
