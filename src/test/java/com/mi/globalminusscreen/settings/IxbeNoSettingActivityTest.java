package com.mi.globalminusscreen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.gdpr.GDPRSettingActivity;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    /** Taps the shown row whose title reads title, then, if words is given, the button that reads words in the dialog it opens. */
    static void tap(PreferenceFragmentCompat fragment, String title, String words) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty(); i++) {
            fragment.getListView().getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                fragment.getListView().getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        if (words != null) {
            found.clear();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
            found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** App vault's and, behind the Privacy row, personalised services' turn-off dialogs do what their buttons read (offline). */
    @Test
    public void turnOffDialogsDoWhatTheirButtonsRead() {
        PASettingEntranceActivity entrance = Robolectric.buildActivity(PASettingEntranceActivity.class).setup().get();
        IxbeNoSettingActivity page = Robolectric.buildActivity(IxbeNoSettingActivity.class, shadowOf(entrance).getNextStartedActivity()).setup().get();
        PASettingFragment fragment = (PASettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.pa_setting_fragment);

        tap(fragment, "App vault", "Turn off");
        assertEquals("[App vault]", PASettingActivityTest.titles(fragment).toString());
        assertFalse(page.isPaEnabled);
        assertFalse(MiuiSettingsCompat.System.getBoolean(page.getContentResolver(), "consistency_open_personal_assistant", true));
        tap(fragment, "App vault", null);
        tap(fragment, "App vault", "Cancel");
        assertTrue(fragment.personalAssistantPreference.isChecked());
        assertTrue(MiuiSettingsCompat.System.getBoolean(page.getContentResolver(), "consistency_open_personal_assistant", false));

        tap(fragment, "Privacy", null);
        GDPRSettingActivity privacy = Robolectric.buildActivity(GDPRSettingActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat services = (PreferenceFragmentCompat) privacy.getSupportFragmentManager().findFragmentById(R.id.gdpr_setting_fragment);
        TwoStatePreference switchRow = services.findPreference("pref_key_pa_gdpr_settings_personalise_services");
        tap(services, "Personalised services", "Turn off");
        assertEquals("No network connection, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(switchRow.isChecked());
        tap(services, "Personalised services", "Keep on");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(switchRow.isChecked() && PrivacyConsent.isPersonalizedServiceEnabled());
    }
}
