/*
 * Shows the about page: the agreement and privacy links, a partner privacy page, a dialog to
 * withdraw privacy consent, and a personalization checkbox. onCreatePreferences inflates the XML,
 * registers this fragment on each preference it finds and looks up privacyService. The click and
 * change callbacks then route by preference key. The personalization choice is kept in PrefsUtils
 * under "about_personalized_service", and onResume recomputes it each time the page comes back.
 */
package miui.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.mi.globalminusscreen.devmode.DialogClickListener
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import cache.ClassInstanceCache
import cache.GlobalSearchService
import app.ads.OpenPaDialogListener
import app.core.CommonUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils
import kotlin.jvm.internal.Ref
import miui.browser.branch.R
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import miui.utils.PrefsUtils
import miuix.appcompat.app.AlertDialog
import miuix.preference.PreferenceFragment
import com.mi.selletec.ui.globalsearch.settings.CountdownTask
import com.mi.selletec.ui.globalsearch.settings.DismissHandler
import java.util.Locale
import java.util.Timer

internal class SettingAboutFragment : PreferenceFragment(), Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {
    companion object {
        const val ZERO = 0
    }

    // 用户协议
    private var userAgreementPreference: Preference? = null

    // 隐私政策
    private var privacyPolicyPreference: Preference? = null

    // 第三方隐私政策
    private var partnerPrivacyPreference: Preference? = null

    // 撤回隐私政策授权
    private var revokePrivacyPreference: Preference? = null

    // 允许个性化
    private var personalizedServicePreference: CheckBoxPreference? = null
    /**
     * Acts as a gate. PrivacyConsent is only updated or synced while this is non-null after
     * onCreatePreferences.
     */
    private var privacyService: GlobalSearchService? = null

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Only the personalization checkbox has this change listener, so the value is a Boolean.
        val isChecked = newValue as Boolean
        if (preference.key == "about_personalized_service") {
            PrefsUtils.getInstance()
                .putBoolean("about_personalized_service", isChecked)
            // The choice is always saved, but PrivacyConsent is only told when the service was found.
            if (privacyService != null) {
                PrivacyConsent.setPersonalizedServiceEnabled(isChecked)
            }
        }
        // Returning true lets the checkbox take the new checked state.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Debounced clicks are consumed and nothing opens, not even the preference's own intent.
        if (CommonUtils.isDebounced()) {
            return true
        }
        val key = preference.key
        when (key) {
            "about_user_agreement" -> {
                // The page name is the default locale's toString followed by ".html", so en_US
                // gives "en_US.html".
                SystemUiUtils.openDeepLink(
                    context,
                    "https://terms.vendor.example/doc/eula/" + Locale.getDefault() + ".html"
                )
                return true
            }
            "about_privacy_policy" -> {
                // The locale is appended as a path segment with no suffix.
                SystemUiUtils.openDeepLink(context, "https://privacy.vendor.example/all/" + Locale.getDefault())
                return true
            }
            "about_partner_privacy_policy" -> {
                // Opens the same host activity with the key that makes it show
                // SettingPartnerPrivacyFragment.
                val intent = Intent(activity, OtherSettingsActivity::class.java)
                intent.putExtra(
                    "other_settings_preference_key",
                    "about_partner_privacy_policy"
                )
                AppUtils.startActivitySafely(activity, intent)
                return true
            }
            "about_revoke_privacy_policy" -> {
                // Without a context no dialog is built, but the click still counts as handled.
                val context = context ?: return true
                val timer = Timer()
                val positiveText = context.resources.getString(R.string.btn_revoke)
                // An IntRef so the counter shown in the button label can be shared with
                // CountdownTask.
                val countdown = Ref.IntRef()
                // The counter starts at 10, so the first label is positiveText followed by "(10)".
                countdown.element = 10
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.dialog_title_revoke_privacy_policy)
                builder.setMessage(R.string.dialog_content_revoke_privacy_policy)
                // Because the dialog can't be cancelled, it closes only through its buttons. The
                // cancel listener and DismissHandler both get the same timer.
                builder.setCancelable(false)
                builder.setNegativeButton(
                    R.string.btn_cancel,
                    OpenPaDialogListener(timer, 2)
                )
                builder.setOnDismissListener(DismissHandler(timer, 0))
                builder.setPositiveButton(
                    "$positiveText(${countdown.element})",
                    DialogClickListener(
                        context, this, 1
                    )
                )
                // The positive button is fetched only after show(), and it may be null, so the
                // next step uses a safe call.
                val alertDialog = builder.show()
                val revokeButton: Button? =
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // The revoke button starts disabled. CountdownTask gets the button, the label
                // text, the shared counter and the timer.
                revokeButton?.isEnabled = false
                // java.util.Timer runs the task on its own background thread, first after 1000 ms
                // and then every 1000 ms with a fixed delay.
                timer.schedule(
                    CountdownTask(
                        countdown, revokeButton, positiveText, context, timer
                    ), 1000, 1000
                )
                return true
            }
            else -> {}
        }
        // Keys not handled here return false, so the preference's own default behavior can run.
        return false
    }

    override fun onResume() {
        super.onResume()
        if (privacyService != null) {
            // While the privacy flow is still needed, the value is forced to false. Otherwise the
            // saved choice is used, which defaults to true when nothing has been saved.
            val allow: Boolean = if (!PrivacyConsent.needsPrivacyFlow()) {
                PrefsUtils.getInstance()
                    .getBoolean("about_personalized_service", true)
            } else {
                false
            }
            // PrivacyConsent is only pushed when the shown state differs from the computed one, or
            // when the checkbox was not found.
            if (personalizedServicePreference == null || personalizedServicePreference?.isChecked != allow) {
                personalizedServicePreference?.isChecked = allow
                if (privacyService != null) {
                    PrivacyConsent.setPersonalizedServiceEnabled(allow)
                }
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.about_settings, rootKey)
        userAgreementPreference = findPreference("about_user_agreement")
        privacyPolicyPreference = findPreference("about_privacy_policy")
        partnerPrivacyPreference =
            findPreference("about_partner_privacy_policy")
        revokePrivacyPreference = findPreference("about_revoke_privacy_policy")
        personalizedServicePreference =
            findPreference("about_personalized_service")
        // Listeners go only on preferences found in the XML. A key missing from the XML leaves
        // that row with no handling.
        userAgreementPreference?.onPreferenceClickListener = this
        privacyPolicyPreference?.onPreferenceClickListener = this
        partnerPrivacyPreference?.onPreferenceClickListener = this
        revokePrivacyPreference?.onPreferenceClickListener = this
        personalizedServicePreference?.onPreferenceChangeListener = this
        privacyService = ClassInstanceCache.getInstance() as GlobalSearchService?
    }

}
