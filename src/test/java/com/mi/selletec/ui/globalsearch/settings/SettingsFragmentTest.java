package com.mi.selletec.ui.globalsearch.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.preference.CheckBoxPreference;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.selletec.ui.globalsearch.SearchZeroPageTest;

import app.capability.NLPManager;
import finder.config.SearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** Turning local answers on first asks: a refusal leaves the box off, an agreement checks it and stores the switch. */
    @Test
    public void theLocalAnswersBoxFollowsTheAnswerToItsDialog() {
        PackageInfo aicr = new PackageInfo();
        aicr.packageName = "com.xiaomi.aicr";
        aicr.setLongVersionCode(2);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(aicr);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.xiaomi.aicr.provider.NLSCapabilityProvider";
        Robolectric.buildContentProvider(SearchZeroPageTest.NlsCapabilityProvider.class).create(info);
        SearchConfig.getPrefs().putInt("local_rag_switch", 2);
        SearchConfig.getPrefs().putLong("local_rag_aicr_version", 1);
        SearchConfig.setPrefEnabled("local_rag_setting_switch", false);
        NLPManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        try {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            SettingsFragment settings =
                    (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
            CheckBoxPreference localAnswers = settings.findPreference("search_settings_ai_rag");
            assertTrue(localAnswers.isVisible());
            assertFalse(localAnswers.isChecked());

            localAnswers.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(localAnswers.isChecked());
            assertFalse(SearchConfig.isLocalRagPermitted());

            localAnswers.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(localAnswers.isChecked());
            assertTrue(SearchConfig.isLocalRagPermitted());
            assertTrue(SearchConfig.getBooleanPref("local_rag_setting_switch", false));
        } finally {
            NLPManager.INSTANCE.inited.set(false); // the next test's device has no NLP service
            NLPManager.INSTANCE.supportScope = 0;
            SearchConfig.getPrefs().putInt("local_rag_switch", 1);
            SearchConfig.getPrefs().putLong("local_rag_aicr_version", 0);
            SearchConfig.getPrefs().putBoolean("local_rag_permission_switch", false);
            SearchConfig.getPrefs().putBoolean("local_rag_permission_negative", false);
            SearchConfig.setPrefEnabled("local_rag_setting_switch", true);
        }
    }
}
