/*
 * Main search settings page. Three checkboxes save the search history, shortcuts and
 * recommended-apps switches to PrefsUtils. Other rows open sub-pages through
 * OtherSettingsActivity, open the bug report screen, or show the search intro dialog.
 * onCreatePreferences inflates the XML, sets which rows are visible, loads the stored states and
 * registers listeners, and the callbacks then route by key. onDestroy dismisses the dialogs held
 * by AbstractTrackingDecoder.
 */
package miui.setting

import android.content.Intent
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import app.tracking.util.AbstractTrackingDecoder
import app.core.CommonUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils
import finder.config.SearchConfig
import miui.branch.zeroPage.news.NewsChannelManager
import miui.browser.branch.R
import miui.utils.PrefsUtils
import miuix.preference.PreferenceFragment
import analytics.Analytics

internal class SettingsFragment : PreferenceFragment(),
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private var searchHistoryPreference: CheckBoxPreference? = null
    private var shortcutsPreference: CheckBoxPreference? = null
    private var recommendAppsPreference: CheckBoxPreference? = null
    private var hotNewsPreference: Preference? = null
    private var searchContentPreference: Preference? = null
    private var feedbackPreference: Preference? = null
    private var otherAboutPreference: Preference? = null
    private var globalSearchSwitchPreference: Preference? = null

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Only the three checkboxes use this change listener, so the value is a Boolean.
        val isChecked = newValue as Boolean
        // The storage keys differ from the preference keys. They must match exactly the keys read
        // back in onCreatePreferences, or a saved choice would not show the next time the page
        // opens.
        when (preference.key) {
            "home_search_history" -> PrefsUtils.getInstance().putBoolean(
                "search_history_is_open_or_not",
                isChecked
            )
            "home_shortcuts" -> PrefsUtils.getInstance()
                .putBoolean("shortcuts_is_open_or_ont", isChecked)
            "home_recommend_apps" -> PrefsUtils.getInstance()
                .putBoolean("home_recommend_apps_is_open_or_ont", isChecked)
        }
        // Returning true lets the checkbox keep the new state.
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // A debounced click is consumed, and nothing opens.
        if (CommonUtils.isDebounced()) {
            return true
        }
        val key = preference.key
        when (key) {
            "global_search_switch" -> {
                // Shows the dialog whose continue button turns global search off. The click is
                // consumed even when there is no context.
                context?.also {
                    app.util.AppUtils.showSearchIntroDialog(it, false)
                    Analytics.trackEvent("s_set_close_click")
                }
                return true
            }
            "hot_news" -> {
                // The extra must equal one of the keys OtherSettingsActivity handles. Any other
                // value would open this main page again.
                val intent = Intent(activity, OtherSettingsActivity::class.java)
                intent.putExtra(
                    "other_settings_preference_key",
                    "hot_news"
                )
                AppUtils.startActivitySafely(activity, intent)
                return true
            }
            "search_content" -> {
                val intent = Intent(activity, OtherSettingsActivity::class.java)
                intent.putExtra(
                    "other_settings_preference_key",
                    "search_content"
                )
                AppUtils.startActivitySafely(activity, intent)
                return true
            }
            "home_other_feedback" -> {
                // This is an implicit intent sent by action name. The package name is null if the
                // fragment is no longer attached.
                val intent = Intent("miui.intent.action.BUGREPORT")
                intent.putExtra("packageName", activity?.packageName)
                AppUtils.startActivitySafely(activity, intent)
                return true
            }
            "home_other_about" -> {
                val intent = Intent(activity, OtherSettingsActivity::class.java)
                intent.putExtra(
                    "other_settings_preference_key",
                    "home_other_about"
                )
                AppUtils.startActivitySafely(activity, intent)
                return true
            }
        }
        // Keys with no branch here return false.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The AbstractTrackingDecoder dialogs are held outside this fragment. They are dismissed and cleared
        // here so they do not outlive the screen.
        AbstractTrackingDecoder.sDialog?.dismiss()
        AbstractTrackingDecoder.sDialog = null
        AbstractTrackingDecoder.sPendingDialog?.dismiss()
        AbstractTrackingDecoder.sPendingDialog = null
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.launcher_settings, rootKey)
        searchHistoryPreference = findPreference("home_search_history")
        shortcutsPreference = findPreference("home_shortcuts")
        recommendAppsPreference = findPreference("home_recommend_apps")
        hotNewsPreference = findPreference("hot_news")
        searchContentPreference = findPreference("search_content")
        feedbackPreference = findPreference("home_other_feedback")
        globalSearchSwitchPreference = findPreference("global_search_switch")
        otherAboutPreference = findPreference("home_other_about")
        // When both rows are in the XML, only one of them is visible, chosen by isRsaAllowed.
        shortcutsPreference?.isVisible = !app.utils.CommonUtils.isRsaAllowed()
        recommendAppsPreference?.isVisible = app.utils.CommonUtils.isRsaAllowed()
        // The news row is hidden when the channel list is null or empty.
        hotNewsPreference?.isVisible = !NewsChannelManager.channels.isNullOrEmpty()
        // With nothing saved yet, search history defaults to on and shortcuts to off.
        searchHistoryPreference?.isChecked = PrefsUtils.getInstance()
            .getBoolean("search_history_is_open_or_not", true)
        shortcutsPreference?.isChecked =
            PrefsUtils.getInstance().getBoolean("shortcuts_is_open_or_ont", false)
        // Recommended apps is written under "home_recommend_apps_is_open_or_ont" but is read back
        // through SearchConfig, not through PrefsUtils directly.
        recommendAppsPreference?.isChecked = SearchConfig.isHomeRecommendAppsOpen()
        hotNewsPreference?.onPreferenceClickListener = this
        searchContentPreference?.onPreferenceClickListener = this
        feedbackPreference?.onPreferenceClickListener = this
        otherAboutPreference?.onPreferenceClickListener = this
        globalSearchSwitchPreference?.onPreferenceClickListener = this
        searchHistoryPreference?.onPreferenceChangeListener = this
        shortcutsPreference?.onPreferenceChangeListener = this
        recommendAppsPreference?.onPreferenceChangeListener = this
    }
}
