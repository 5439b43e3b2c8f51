/*
 * Shows the partner privacy page, where a single registered preference opens the partner's privacy
 * statement through SystemUiUtils.openDeepLink.
 */
package miui.setting

import android.os.Bundle
import androidx.preference.Preference
import miui.browser.branch.R
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import miuix.preference.PreferenceFragment
import app.core.CommonUtils

internal class SettingPartnerPrivacyFragment : PreferenceFragment(),
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // A debounced click is consumed so no page opens.
        if (CommonUtils.isDebounced()) {
            return true
        }
        var needConsumed = true
        when (preference.key) {
            "partner_privacy_microsoft" -> {
                SystemUiUtils.openDeepLink(context, "https://privacy.microsoft.com/privacystatement")
            }
            else -> {
                // Any other key returns false, which leaves the click to the preference's default
                // handling.
                needConsumed = false
            }
        }
        return needConsumed
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.partner_privacy_settings, rootKey)
        val microsoft = findPreference<Preference>("partner_privacy_microsoft")
        microsoft?.onPreferenceClickListener = this
    }

}
