/*
 * Loads the partner privacy screen and opens the Microsoft privacy statement in a deep link when
 * its single registered preference is clicked. Clicks that CommonUtils.isDebounced reports are
 * ignored.
 */
package com.mi.selletec.ui.globalsearch.settings

import androidx.preference.Preference
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import app.core.CommonUtils
import miuix.preference.PreferenceFragment

class SettingPartnerPrivacyFragment : PreferenceFragment(),
    Preference.OnPreferenceClickListener {
    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.selletec_ui_partner_privacy_settings, rootKey)
        findPreference<Preference>("partner_privacy_microsoft")?.onPreferenceClickListener = this
    }

    override fun onPreferenceClick(preference: Preference): Boolean =
        when {
            // A debounced click is reported as handled and opens nothing.
            CommonUtils.isDebounced() -> true

            preference.key == "partner_privacy_microsoft" -> {
                SystemUiUtils.openDeepLink(context, "https://privacy.microsoft.com/privacystatement")
                true
            }

            else -> false
        }
}
