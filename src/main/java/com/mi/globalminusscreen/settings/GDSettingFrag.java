/*
 * Binds one check box to the personal assistant open state. onCreatePreferences inflates the
 * preference XML, seeds the box from PersonalAssistantSettings and registers this fragment as the
 * change listener. onPreferenceChange then writes a new Boolean back through the content resolver.
 * It uses the context field captured at creation for that save.
 */
package com.mi.globalminusscreen.settings;

import android.content.Context;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.settings2.PersonalAssistantSettings;

public class GDSettingFrag extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

    public CheckBoxPreference personalAssistantPref;

    public Context context;

    @Override
    public final void onCreatePreferences(String rootKey) {
        MethodRecorder.i(10951);
        // Taken through the base class getter, which falls back to the attached Activity.
        // onPreferenceChange needs it non-null to reach the content resolver.
        context = getContext();
        addPreferencesFromResource(R.xml.gdsettings);
        // The cast and the calls after it require the XML to define this key as a
        // CheckBoxPreference.
        personalAssistantPref = (CheckBoxPreference) findPreference("pref_open_personal_assistant");
        boolean isSwitchOn = PersonalAssistantSettings.isPersonalAssistantOpen();
        personalAssistantPref.setChecked(isSwitchOn);
        personalAssistantPref.setOnPreferenceChangeListener(this);
        MethodRecorder.o(10951);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        MethodRecorder.i(10952);
        if (preference == null) {
            MethodRecorder.o(10952);
            return false;
        }
        // The widget is checked here, before the key test, so any switch or check box routed to
        // this listener updates on screen. Any other preference type returns false, which rejects
        // the change.
        if (preference instanceof SwitchPreference) {
            SwitchPreference switchPreference = (SwitchPreference) preference;
            switchPreference.setChecked((boolean) newValue);
        } else if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
            checkBoxPreference.setChecked((boolean) newValue);
        } else {
            MethodRecorder.o(10952);
            return false;
        }

        if (!(newValue instanceof Boolean)) {
            MethodRecorder.o(10952);
            return false;
        }
        // Only this key is persisted. Other keys are changed on screen only and still return true.
        if ("pref_open_personal_assistant".equals(preference.getKey())) {
            PersonalAssistantSettings.saveOpenState(context.getContentResolver(), (Boolean) newValue);
        }
        MethodRecorder.o(10952);
        return true;
    }
}
