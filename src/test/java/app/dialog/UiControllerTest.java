package app.dialog;

import static org.junit.Assert.assertFalse;

import androidx.preference.CheckBoxPreference;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity;
import com.mi.selletec.ui.globalsearch.settings.SettingsFragment;

import finder.config.SearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The search's guide dialogs and the settings they follow. */
@RunWith(AppTestRunner.class)
public class UiControllerTest {

    /** Turning the search hints off in the search settings keeps the hint guide from showing. */
    @Test
    public void hintGuideFollowsTheSettingsHintSwitch() {
        SearchConfig.getPrefs().putBoolean("hint_guide_dialog_need_show", true);
        SearchConfig.getPrefs().putBoolean("hint_config_got", true);
        SearchConfig.setPrefEnabled("search_hint_is_open_or_not", true);
        try {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            SettingsFragment settings =
                    (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            CheckBoxPreference hint = settings.findPreference("home_search_hint");

            hint.performClick();

            assertFalse(UiController.shouldShowHintGuide());
        } finally {
            // the process-wide search settings outlive the test: the hints are left on, as a new process has them
            SearchConfig.setPrefEnabled("search_hint_is_open_or_not", true);
        }
    }
}
