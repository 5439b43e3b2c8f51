/*
 * Main search settings screen. onCreatePreferences looks up each preference by key, sets
 * visibility from SearchConfig, NLPManager, NewsChannelManager and the build string, and loads
 * saved values. It then registers this fragment as the change and click listener.
 * onPreferenceChange writes toggles and drop-down choices back to SearchConfig's prefs and returns
 * whether the widget may show the new value, while onPreferenceClick opens dialogs, links and
 * other settings screens. onResume re-checks the hot news entry, onViewCreated adds a bottom
 * margin for the navigation bar, and onDestroy dismisses dialogs held statically by
 * AbstractTrackingDecoder.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.SharedPreferences
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.SystemUiUtils
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import finder.config.SearchConfig
import app.core.CommonUtils
import miuix.preference.DropDownPreference
import miuix.preference.PreferenceFragment
import app.capability.NLPManager
import app.search.config.MiniProgramKeys
import text.tokens.Sentence
import app.tracking.util.AbstractTrackingDecoder
import app.util.AppUtils

class SettingsFragment : PreferenceFragment(),
    Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
    /**
     * These preference references are filled in onCreatePreferences and stay null if the XML lacks
     * their key. Every later use goes through a safe call, except the AI category check.
     */
    var historyPreference: CheckBoxPreference? = null
    var hintPreference: CheckBoxPreference? = null
    var shortcutsPreference: CheckBoxPreference? = null
    var recommendAppsPreference: CheckBoxPreference? = null
    var aiRagPreference: CheckBoxPreference? = null
    var aiAnswerPreference: CheckBoxPreference? = null
    var imageSearchPreference: CheckBoxPreference? = null
    /**
     * Its entries are rebuilt on each onCreatePreferences, so its choices depend on the AI answer
     * type at that moment.
     */
    var keyboardModePreference: DropDownPreference? = null

    var hotNewsPreference: Preference? = null
    var searchContentPreference: Preference? = null
    var feedbackPreference: Preference? = null
    var aboutPreference: Preference? = null
    var globalSearchSwitchPreference: Preference? = null
    /**
     * The survey entry shows its badge through showRedDot followed by updateRedDot, and every
     * place that changes the badge sets both together.
     */
    var userSurveyPreference: RedDotPreference? = null
    var searchBoxLocationPreference: DropDownPreference? = null

    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.selletec_ui_launcher_settings, rootKey)

        historyPreference = findPreference("home_search_history")
        hintPreference = findPreference("home_search_hint")
        shortcutsPreference = findPreference("home_shortcuts")
        recommendAppsPreference = findPreference("home_recommend_apps")
        aiRagPreference = findPreference("search_settings_ai_rag")
        aiAnswerPreference = findPreference("ai_switch_ai_answer")
        imageSearchPreference = findPreference("ai_switch_image_search")
        keyboardModePreference = findPreference("dropdown_keyboard_settings")

        hotNewsPreference = findPreference("hot_news")
        searchContentPreference = findPreference("search_content")
        feedbackPreference = findPreference("home_other_feedback")
        globalSearchSwitchPreference = findPreference("global_search_switch")

        // The check is case-sensitive. An incremental string containing OS3 hides the entry, while
        // one containing only os3 keeps it visible.
        globalSearchSwitchPreference?.isVisible =
            !Build.VERSION.INCREMENTAL.contains("OS3", ignoreCase = false)

        aboutPreference = findPreference("home_other_about")
        userSurveyPreference = findPreference("home_other_user_survey")

        searchBoxLocationPreference = findPreference("real_searchbox_location")

        // The hint switch appears only after a hint config has been received and the hint switch
        // value equals 2.
        hintPreference?.isVisible = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getBoolean("hint_config_got", false) && SearchConfig.getSearchHintSwitch() == 2

        // Exactly one of shortcuts and recommended apps is visible, depending on isRsaAllowed.
        shortcutsPreference?.isVisible = !app.utils.CommonUtils.isRsaAllowed()
        recommendAppsPreference?.isVisible = app.utils.CommonUtils.isRsaAllowed()

        hotNewsPreference?.let { preference ->
            val enabledChannels = NewsChannelManager.getEnabledChannels()
            // A null or empty channel list hides the entry. onResume repeats this check so the
            // entry tracks later channel changes.
            preference.isVisible = !enabledChannels.isNullOrEmpty()
        }

        // An empty survey link hides the survey entry entirely, as set below.
        val link = SearchConfig.getSatisfactionSurveyLink()
        val isSatisfactionSurveyLinkAvailable = link.isNotEmpty()
        // The badge shows only when a link exists and the stored flag is still true. The flag
        // defaults to true and is cleared the first time the entry is clicked.
        if (
            isSatisfactionSurveyLinkAvailable && (SearchConfig.getPrefs().delegate as SharedPreferences)
                .getBoolean("show_user_survey_red_dot", true)
        ) {
            userSurveyPreference?.apply {
                showRedDot = true
                updateRedDot()
            }
        } else {
            userSurveyPreference?.apply {
                showRedDot = false
                updateRedDot()
            }
        }
        userSurveyPreference?.isVisible = isSatisfactionSurveyLinkAvailable

        aiRagPreference?.apply {
            // Local RAG is shown only when all three hold: the switch value is 2, NLP is enabled
            // and local RAG is ready.
            isVisible = SearchConfig.getLocalRagSwitch() == 2 &&
                NLPManager.INSTANCE.isNlpEnabled() &&
                NLPManager.INSTANCE.isLocalRagReady
        }
        // Each AI switch is visible according to its own SearchConfig flag.
        aiAnswerPreference?.isVisible = SearchConfig.isAiAnswerSwitchTypeTwo()
        imageSearchPreference?.isVisible = SearchConfig.isPictureSearchEnabled()
        findPreference<PreferenceCategory>("category_ai_service")?.apply {
            // The category is hidden when none of its three switches is visible. These non-null
            // assertions require all three keys to exist in the XML.
            isVisible = aiRagPreference!!.isVisible ||
                aiAnswerPreference!!.isVisible ||
                imageSearchPreference!!.isVisible
        }

        // Keys must match those written in onPreferenceChange and read by the zero page; defaults
        // are history on, hint on, shortcuts off.
        historyPreference?.isChecked =
            SearchConfig.getBooleanPref("search_history_is_open_or_not", true)
        hintPreference?.isChecked = SearchConfig.getBooleanPref("search_hint_is_open_or_not", true)
        shortcutsPreference?.isChecked = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getBoolean("shortcuts_is_open_or_ont", false)

        recommendAppsPreference?.isChecked = SearchConfig.isHomeRecommendAppsOpen()
        // The box is checked only when permission is granted and the stored switch is on (it
        // defaults to on). Without permission it shows unchecked even if the stored switch is
        // true.
        aiRagPreference?.isChecked = SearchConfig.isLocalRagPermitted() &&
            SearchConfig.getBooleanPref("local_rag_setting_switch", true)
        aiAnswerPreference?.isChecked = SearchConfig.isAiAnswerSettingsEnabled()
        imageSearchPreference?.isChecked = SearchConfig.isImageSearchEnabled()

        // With the AI answer type, the entries start with AI search as value 1. Otherwise only web
        // search (2) and hide keyboard (3) remain. Entries and values are built in the same order,
        // so each index pairs a label with its value.
        val aiType = SearchConfig.isAiAnswerSwitchTypeTwo()
        val imageEntries =
            buildList {
                if (aiType) add(getString(R.string.setting_value_keyboard_ai_search))
                add(getString(R.string.setting_value_keyboard_web_search))
                add(getString(R.string.setting_value_keyboard_hide_softboard))
            }.toTypedArray()
        val imageEntryValues =
            buildList {
                if (aiType) add("1")
                add("2")
                add("3")
            }.toTypedArray()
        keyboardModePreference?.setEntries(imageEntries)
        keyboardModePreference?.setEntryValues(imageEntryValues)
        // The stored mode can be 1 while the AI type is off, and in that case it matches none of
        // the current entry values.
        keyboardModePreference?.value = SearchConfig.getKeyboardSearchMode()

        val pagerEntries = arrayOf(
            getString(R.string.setting_value_search_bar_top),
            getString(R.string.setting_value_search_bar_bottom)
        )
        // Value 1 means top and 2 means bottom. onPreferenceChange stores the chosen value under
        // real_searchbox_location.
        val pagerEntryValues = arrayOf("1", "2")
        searchBoxLocationPreference?.setEntries(pagerEntries)
        searchBoxLocationPreference?.setEntryValues(pagerEntryValues)
        searchBoxLocationPreference?.value = SearchConfig.getSearchboxLocationValue()

        // Click listeners go on entries that open screens, dialogs or links. Change listeners go
        // on entries whose value is saved.
        hotNewsPreference?.onPreferenceClickListener = this
        searchContentPreference?.onPreferenceClickListener = this
        feedbackPreference?.onPreferenceClickListener = this
        aboutPreference?.onPreferenceClickListener = this
        globalSearchSwitchPreference?.onPreferenceClickListener = this

        historyPreference?.onPreferenceChangeListener = this
        hintPreference?.onPreferenceChangeListener = this
        shortcutsPreference?.onPreferenceChangeListener = this
        recommendAppsPreference?.onPreferenceChangeListener = this
        // The survey entry only opens a link, so it takes a click listener. onPreferenceClick
        // clears its badge.
        userSurveyPreference?.onPreferenceClickListener = this
        aiRagPreference?.onPreferenceChangeListener = this
        aiAnswerPreference?.onPreferenceChangeListener = this
        imageSearchPreference?.onPreferenceChangeListener = this
        keyboardModePreference?.onPreferenceChangeListener = this
        searchBoxLocationPreference?.onPreferenceChangeListener = this
    }

    /**
     * Dismisses and clears both static dialogs so they are not kept after this fragment is
     * destroyed. Either dialog may already be null.
     */
    override fun onDestroy() {
        super.onDestroy()
        AbstractTrackingDecoder.sDialog?.dismiss()
        AbstractTrackingDecoder.sDialog = null
        AbstractTrackingDecoder.sPendingDialog?.dismiss()
        AbstractTrackingDecoder.sPendingDialog = null
    }

    /**
     * Re-checks the news channels each time the screen resumes, so the hot news entry hides or
     * shows after changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        val enabledChannels = NewsChannelManager.getEnabledChannels()
        hotNewsPreference?.isVisible = !enabledChannels.isNullOrEmpty()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
            val resources = requireContext().resources
            // The system navigation_bar_height dimension is looked up by name. A missing resource
            // returns id 0, which gives a margin of 0.
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            bottomMargin = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }
    }

    /**
     * Drop-down preferences deliver String values, and every other registered preference delivers
     * a Boolean. Returning false keeps the old value on screen.
     */
    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any,
    ): Boolean {
        // The value of the matching inner branch is returned at the end.
        val accepted = when (preference) {
            is DropDownPreference -> {
                val value = newValue as String
                when (preference.key) {
                    "dropdown_keyboard_settings" -> {
                        // The value is one of the entry values built in onCreatePreferences: 1, 2
                        // or 3.
                        SearchConfig.getPrefs().putString("sp_keyboard_search_mode", value)
                        true
                    }

                    "real_searchbox_location" -> {
                        // The first location change records that the search box was clicked. Later
                        // changes find the flag already true and leave it as it is.
                        if ((SearchConfig.getPrefs().delegate as SharedPreferences)
                                .getBoolean("search_box_first_clicked", false) == false
                        ) {
                            SearchConfig.getPrefs().putBoolean("search_box_first_clicked", true)
                        }
                        // Stored as 1 (top) or 2 (bottom), the same value that
                        // getSearchboxLocationValue is expected to return when the screen is next
                        // built.
                        SearchConfig.getPrefs()
                            .putString("real_searchbox_location", value)
                        true
                    }

                    else -> {
                        // Other drop-downs are accepted without saving anything.
                        true
                    }
                }
            }

            else -> {
                // Every preference registered for changes that is not a drop-down must supply a
                // Boolean, or this cast throws.
                val isChecked = newValue as Boolean
                when (preference.key) {
                    "home_search_history" -> {
                        SearchConfig.setPrefEnabled("search_history_is_open_or_not", isChecked)
                        true
                    }

                    "home_search_hint" -> {
                        SearchConfig.setPrefEnabled("search_hint_is_open_or_not", isChecked)
                        true
                    }

                    "home_shortcuts" -> {
                        SearchConfig.setPrefEnabled("shortcuts_is_open_or_ont", isChecked)
                        true
                    }

                    "home_recommend_apps" -> {
                        // onCreatePreferences reads this state back through
                        // isHomeRecommendAppsOpen rather than by this key.
                        SearchConfig.setPrefEnabled("home_recommend_apps_is_open_or_ont", isChecked)
                        true
                    }

                    "search_settings_ai_rag" -> {
                        // Turning on without permission opens a dialog whose answer stores the
                        // switch and sets the box; the box does not change before that.
                        if (!SearchConfig.isLocalRagPermitted() && isChecked) {
                            context?.let {
                                com.bumptech.glide.PrefHelpers.requestRagPermission(it) { granted ->
                                    app.callbacks2.DispatchCallback(this, 8).invoke(granted)
                                }
                                // Returns false both after starting the request and when there is
                                // no context, so the box stays unchecked until the callback acts.
                                false
                            } ?: false
                        } else {
                            // When turning off, or turning on with permission already granted, the
                            // switch is saved at once.
                            SearchConfig.setPrefEnabled("local_rag_setting_switch", isChecked)
                            val event = Sentence("local_rag_setting_click")
                            // chunk_type is given as 1 when turned on and 0 when turned off.
                            event.y("chunk_type", if (isChecked) "1" else "0")
                            app.tracking.TrackingEvent.w(event, 3)
                            true
                        }
                    }

                    "ai_switch_ai_answer" -> {
                        SearchConfig.setPrefEnabled("switch_service_ai_answer", isChecked)
                        true
                    }

                    "ai_switch_image_search" -> {
                        // Each change also records the current time under
                        // image_search_dot_first_show_time, overwriting any earlier value.
                        SearchConfig.setPrefEnabled("switch_service_image_search", isChecked)
                        SearchConfig.getPrefs()
                            .putLong(
                                "image_search_dot_first_show_time",
                                System.currentTimeMillis()
                            )
                        true
                    }

                    else -> {
                        // Unknown keys are accepted, so the widget still shows the new value.
                        true
                    }
                }
            }
        }

        // The widget shows the new value only when the branch accepted the change.
        return accepted
    }

    /**
     * A debounced click returns true as handled and does nothing. Keys without a branch return
     * false.
     */
    override fun onPreferenceClick(preference: Preference): Boolean = when {
        CommonUtils.isDebounced() -> true

        preference.key == "global_search_switch" -> {
            // Without a context, neither the dialog nor the tracking event happens, but the click
            // is still reported as handled.
            context?.let {
                AppUtils.showSearchIntroDialog(it, false)
                app.tracking.TrackingEvent.w(MiniProgramKeys("s_set_close_click"), 3)
            }
            true
        }

        preference.key == "home_other_user_survey" -> {
            // The link opens on every click. The badge flag is cleared only on the first click, so
            // later clicks skip the pref write.
            SystemUiUtils.openDeepLink(context, SearchConfig.getSatisfactionSurveyLink())
            if ((SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("show_user_survey_red_dot", true)) {
                SearchConfig.getPrefs().putBoolean("show_user_survey_red_dot", false)
                userSurveyPreference?.apply {
                    showRedDot = false
                    updateRedDot()
                }
            }
            true
        }

        preference.key == "hot_news" -> {
            // hot_news, search_content and home_other_about all open OtherSettingsActivity and
            // pass their own key as other_settings_preference_key.
            Intent(activity, OtherSettingsActivity::class.java).apply {
                putExtra("other_settings_preference_key", "hot_news")
            }.let { com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, it) }
            true
        }

        preference.key == "search_content" -> {
            Intent(activity, OtherSettingsActivity::class.java).apply {
                putExtra("other_settings_preference_key", "search_content")
            }.let { com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, it) }
            true
        }

        preference.key == "home_other_feedback" -> {
            // Sends the BUGREPORT action with this app's package name. If activity is null, the
            // package extra is null too.
            Intent("miui.intent.action.BUGREPORT").apply {
                putExtra("packageName", activity?.packageName)
            }.let { com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, it) }
            true
        }

        preference.key == "home_other_about" -> {
            Intent(activity, OtherSettingsActivity::class.java)
                .apply { putExtra("other_settings_preference_key", "home_other_about") }
                .let { com.mi.globalminusscreen.utiltools.util.AppUtils.startActivitySafely(activity, it) }
            true
        }

        else -> {
            false
        }
    }

    companion object {
        const val INITIAL_MODE = 0
    }
}
