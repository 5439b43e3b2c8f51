/*
 * Lets the user pick one of three assistant styles from a radio group. onCreatePreferences
 * inflates the XML, takes the category keyed pref_key_pa_switch_settings, empties it and calls
 * initPreferences. That method builds the vault, Google Discover and Xiaomi options, adds them to
 * the category, and checks the one that matches the style read from PersonalAssistantSettings.
 * Each option sends its clicks to onPreferenceClick, which writes the matching style string back
 * through the ContentResolver and updates switchMode on the vault option. No option stores its own
 * value; the saved style string is the only state, and it is read once, when the list is built.
 */
package com.mi.globalminusscreen.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;

import app.settings2.PersonalAssistantSettings;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import miuix.preference.RadioButtonPreference;
import miuix.preference.RadioButtonPreferenceCategory;

public class PASwitchSettingFrag extends BasePreferenceFragment
    implements Preference.OnPreferenceClickListener {
    public RadioButtonPreference googleDiscoverPreference;
    public RadioButtonPreference xiaomiPreference;
    public PASwitchRadioPreference ixbeNoPreference;
    public RadioButtonPreferenceCategory settingsCategory;
    
    @Override
    public final void onCreatePreferences(String s) {
        MethodRecorder.i(10935);
        addPreferencesFromResource(R.xml.pa_switch_settings);

        // The cast needs this key to name a RadioButtonPreferenceCategory in pa_switch_settings,
        // and initPreferences relies on this field being set before it runs.
        settingsCategory = (RadioButtonPreferenceCategory) findPreference("pref_key_pa_switch_settings");
        try {
            MethodRecorder.i(10938);
            MethodRecorder.o(10938);
            // Children declared in the XML are removed, so the category ends up holding only the
            // three options built in code.
            if (settingsCategory.getPreferenceCount() > 0) {
                settingsCategory.removeAll();
            }
            initPreferences();
        } catch (Exception e) {
        }
        MethodRecorder.o(10935);
    }

    /**
     * Of each ServiceSetting, only key and title are read. The key is what onPreferenceClick
     * matches on, and the title is shown.
     */
    public final void initPreferences() {
        MethodRecorder.i(10936);

        MethodRecorder.i(10939);
        final ServiceSetting serviceSetting1 = new ServiceSetting("pref_key_pa_app_vault", 2,
            -1, null,
            getString(R.string.pref_name_pa_app_vault), null, false, "");
        MethodRecorder.o(10939);
        MethodRecorder.i(10944);
        // The vault option is a PASwitchRadioPreference with an inline detail widget, unlike the
        // other two, which come from createRadioPreference.
        PASwitchRadioPreference vaultPreference = new PASwitchRadioPreference(getContext(), null, 0, 0);
        vaultPreference.setWidgetLayoutResource(R.layout.btn_inline_detail_normal_layout);
        vaultPreference.setKey(serviceSetting1.key);
        vaultPreference.setTitle(serviceSetting1.title);
        // Not persistent: the chosen style is kept through PersonalAssistantSettings rather than
        // in the preference's own storage.
        vaultPreference.setPersistent(false);
        vaultPreference.setOrder(0);
        // Clicks on every option come back to onPreferenceClick, which saves the matching style
        // string.
        vaultPreference.setOnPreferenceClickListener(this);
        MethodRecorder.o(10944);
        ixbeNoPreference = vaultPreference;

        MethodRecorder.i(10940);
        final ServiceSetting serviceSetting2 = new ServiceSetting("pref_key_pa_google_discover", 2,
            -1, null,
            getString(R.string.pref_name_pa_google_discover), null, false, "");
        MethodRecorder.o(10940);
        // Orders 0, 1 and 2 list vault, Google Discover and Xiaomi from the top.
        googleDiscoverPreference = createRadioPreference(serviceSetting2, 1);

        MethodRecorder.i(10941);
        final ServiceSetting serviceSetting3 = new ServiceSetting("pref_key_pa_use_xiaomi", 2,
            -1, null,
            getString(R.string.pref_name_pa_use_xiaomi), null, false, "");
        MethodRecorder.o(10941);
        xiaomiPreference = createRadioPreference(serviceSetting3, 2);

        // pref_key_pa_switch_settings
        settingsCategory.addPreference(ixbeNoPreference);
        settingsCategory.addPreference(googleDiscoverPreference);
        settingsCategory.addPreference(xiaomiPreference);

        MethodRecorder.i(10937);
        RadioButtonPreference radioButtonPreference;

        String switchStyle = PersonalAssistantSettings.getSwitchStyle();
        // A switch on a null String throws NullPointerException, so a missing style becomes an
        // empty string and falls to the default branch.
        if (switchStyle == null) {
            switchStyle = "";
        }
        // For example, "personal_assistant_google" checks googleDiscoverPreference and
        // "personal_assistant_none" checks xiaomiPreference. "personal_assistant_app_vault", an
        // empty string or any unknown value checks the vault option.
        switch (switchStyle) {
            case "personal_assistant_google":
                radioButtonPreference = googleDiscoverPreference;
                break;
            case "personal_assistant_none":
                radioButtonPreference = xiaomiPreference;
                break;
            case "personal_assistant_app_vault":
            default:
                radioButtonPreference = ixbeNoPreference;
                break;
        }

        // The option chosen above is handed to the category's S.
        settingsCategory.S(radioButtonPreference);
        MethodRecorder.i(10797);
        // Same rule as in onPreferenceClick: true only when app vault is the checked option.
        ixbeNoPreference.switchMode = radioButtonPreference == ixbeNoPreference;
        MethodRecorder.o(10797);

        MethodRecorder.o(10937);
        MethodRecorder.o(10936);
    }

    /**
     * Builds a plain radio option at the given order. Like the vault option, it is not persistent
     * and routes its clicks to onPreferenceClick.
     */
    public final RadioButtonPreference createRadioPreference(final ServiceSetting serviceSetting,
                                                        int order) {
        MethodRecorder.i(10943);
        RadioButtonPreference preference = new RadioButtonPreference(getContext(), null);

        preference.setKey(serviceSetting.key);
        preference.setTitle(serviceSetting.title);
        preference.setPersistent(false);
        preference.setOrder(order);
        preference.setOnPreferenceClickListener(this);

        MethodRecorder.o(10943);
        return preference;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onCreate");
        MethodRecorder.i(10934);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onCreate");
        super.onCreate(savedInstanceState);
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onCreate");
        MethodRecorder.o(10934);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onDestroy");
        MethodRecorder.i(10946);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onDestroy");
        // The null check skips clearing when the category was never assigned or was already
        // cleared by an earlier call.
        if (settingsCategory != null) {
            settingsCategory.removeAll();
            settingsCategory = null;
        }
        super.onDestroy();
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onDestroy");
        MethodRecorder.o(10946);
    }

    @Override public final void onResume() {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onResume");
        MethodRecorder.i(10945);
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onResume");
        super.onResume();
        // Sent on every resume, so each return to this screen counts as another show event.
        TrackReporter.trackEventByName("minus1_setting_show");
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/settings/PASwitchSettingFrag", "onResume");
        MethodRecorder.o(10945);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MethodRecorder.i(10942);
        String key = preference.getKey();

        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();

        if ("pref_key_pa_app_vault".equals(key)) {
            MethodRecorder.i(10797);
            ixbeNoPreference.switchMode = true;
            MethodRecorder.o(10797);
            PersonalAssistantSettings.saveSwitchStyle(resolver,
                "personal_assistant_app_vault");
        } else if ("pref_key_pa_google_discover".equals(key)) {
            MethodRecorder.i(10797);
            ixbeNoPreference.switchMode = false;
            MethodRecorder.o(10797);
            PersonalAssistantSettings.saveSwitchStyle(resolver,
                "personal_assistant_google");
        } else if ("pref_key_pa_use_xiaomi".equals(key)) {
            MethodRecorder.i(10797);
            ixbeNoPreference.switchMode = false;
            MethodRecorder.o(10797);
            PersonalAssistantSettings.saveSwitchStyle(resolver,
                "personal_assistant_none");
        }
        MethodRecorder.o(10942);
        return true;
    }
}
