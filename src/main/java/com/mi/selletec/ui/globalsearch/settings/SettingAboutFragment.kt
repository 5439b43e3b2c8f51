/*
 * Drives the About settings screen. It inflates the preferences, keeps references to five of them
 * and registers itself as the click listener on four and as the change listener on the
 * personalized-service checkbox. Clicks pass locale-based page addresses to
 * SystemUiUtils.openDeepLink, open the partner privacy page in OtherSettingsActivity, or show a
 * revoke dialog with a countdown. The personalized-service setting is stored in SearchConfig and
 * pushed to the cached PickerWidgetRepository, both when the user toggles it and when the screen
 * resumes.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.DialogInterface
import android.content.Intent
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import java.util.Locale
import java.util.Timer
import kotlin.jvm.internal.Ref
import app.ads.OpenPaDialogListener
import miuix.appcompat.app.k_2
import miuix.preference.PreferenceFragment
import finder.config.SearchConfig
import cache.ClassInstanceCache
import app.config.PickerWidgetRepository
import app.utils.CommonUtils

class SettingAboutFragment : PreferenceFragment(), Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    private var userAgreementPref: Preference? = null
    private var privacyPolicyPref: Preference? = null
    private var partnerPrivacyPref: Preference? = null
    private var revokePrivacyPref: Preference? = null
    private var personalizedServicePref: CheckBoxPreference? = null

    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.selletec_ui_about_settings, rootKey)
        userAgreementPref = findPreference("about_user_agreement")
        privacyPolicyPref = findPreference("about_privacy_policy")
        partnerPrivacyPref = findPreference("about_partner_privacy_policy")
        revokePrivacyPref = findPreference("about_revoke_privacy_policy")
        // The result is cast, so this key must refer to a CheckBoxPreference in the XML or the
        // cast throws.
        personalizedServicePref =
            findPreference<Preference>("about_personalized_service") as CheckBoxPreference?

        userAgreementPref?.onPreferenceClickListener = this
        privacyPolicyPref?.onPreferenceClickListener = this
        partnerPrivacyPref?.onPreferenceClickListener = this
        revokePrivacyPref?.onPreferenceClickListener = this
        personalizedServicePref?.onPreferenceChangeListener = this
    }

    override fun onResume() {
        super.onResume()

        // Nothing is synced while no repository instance is cached.
        val pickerWidgetRepository =
            ClassInstanceCache.getInstance() as PickerWidgetRepository?
        pickerWidgetRepository?.let {
            // Enabled only when both stored flags are true; if either one is false, the service is
            // off.
            val personalizedEnabled =
                LogAndPrefShortcuts.x(
                    16152,
                    16152,
                    "privacy_personalized_service_enabled",
                    true
                ) &&
                        SearchConfig.getBooleanPref("about_personalized_service", true)

            // Writes only on a mismatch: a checked box with a computed value of false becomes
            // unchecked, and the repository is told false. When the preference is missing, the
            // condition is also true, so the repository is still updated.
            if (personalizedServicePref == null || personalizedServicePref?.isChecked != personalizedEnabled) {
                personalizedServicePref?.setChecked(personalizedEnabled)
                it.setPersonalizedEnabled(personalizedEnabled)
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Only the checkbox registers this listener, so newValue is its Boolean state.
        val value = newValue as Boolean
        when (preference.key) {
            "about_personalized_service" -> {
                SearchConfig.setPrefEnabled("about_personalized_service", value)
                val pickerWidgetRepository =
                    ClassInstanceCache.getInstance() as PickerWidgetRepository?
                if (pickerWidgetRepository != null) {
                    pickerWidgetRepository.setPersonalizedEnabled(value)
                }
            }

            else -> {}
        }
        // Returning true lets the checkbox keep the new value.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // A debounced click is consumed without any action.
        if (CommonUtils.isDebounced()) {
            return true
        }
        when (preference.key) {
            "about_user_agreement" -> {
                // The default locale is appended as it is, so en_US yields a page named
                // en_US.html.
                val openUrl = "https://terms.vendor.example/doc/eula/" + Locale.getDefault() + ".html"
                SystemUiUtils.openDeepLink(context, openUrl)
                return true
            }

            "about_revoke_privacy_policy" -> {
                context?.let { context ->
                    val timer = Timer()
                    val countdownText = context.resources.getString(R.string.btn_revoke)
                    // A shared mutable counter that starts at 10. The button label reads the
                    // revoke text followed by (10).
                    val countdown = Ref.IntRef()
                    countdown.element = 10
                    val dialog = k_2(context).apply {
                        v(R.string.dialog_title_revoke_privacy_policy)
                        i(R.string.dialog_content_revoke_privacy_policy)
                        d(false)
                        l(
                            R.string.btn_cancel, OpenPaDialogListener(timer, 2)
                        )
                        o(DismissHandler(timer, 0))
                        s(
                            "$countdownText(${countdown.element})",
                            RevokePrivacyPolicyListener(context, this@SettingAboutFragment)
                        )
                    }.z()
                    val positiveButton = dialog.i(DialogInterface.BUTTON_POSITIVE)
                    // The confirm button starts disabled.
                    positiveButton?.isEnabled = false
                    // The task first runs after one second and then every second. It is given the
                    // counter, the button, the label text and the timer.
                    timer.schedule(
                        ButtonCountdownTask(
                            countdown, positiveButton, countdownText, context, timer
                        ), 1000L, 1000L
                    )
                }
                return true
            }

            "about_privacy_policy" -> {
                val openUrl = "https://privacy.vendor.example/all/" + Locale.getDefault()
                SystemUiUtils.openDeepLink(context, openUrl)
                return true
            }

            "about_partner_privacy_policy" -> {
                // Opens the partner privacy page through OtherSettingsActivity, which maps this
                // key to its title and to SettingPartnerPrivacyFragment.
                val intent = Intent(activity, OtherSettingsActivity::class.java)
                intent.putExtra("other_settings_preference_key", "about_partner_privacy_policy")
                com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, intent)
                return true
            }
        }
        // Unhandled keys return false, so the preference's default click handling still applies.
        return false
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
