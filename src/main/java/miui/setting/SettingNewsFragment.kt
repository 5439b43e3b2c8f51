/*
 * Builds one checkbox at runtime for each news channel in NewsChannelManager and turns a channel
 * on or off when its box changes. Each change rewrites the whole channel list as JSON under
 * "last_channels_cache" and sets channelsChanged. onStop then passes the current list to the
 * registered callback, if one is still reachable.
 */
package miui.setting

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import miui.branch.zeroPage.news.NewsChannelManager
import miui.browser.branch.R
import miui.utils.PrefsUtils
import miuix.preference.PreferenceFragment
import app.json.util.SimpleGsonUtil

internal class SettingNewsFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {
    /**
     * Holds only the boxes created here, so onPreferenceChange ignores other preferences.
     */
    private val channelPreferences = ArrayList<Preference>()
    private var channelsChanged = false
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if (channelPreferences.contains(preference)) {
            val channelId = preference.key
            val enable = newValue as Boolean
            // If channels is null nothing is saved, but channelsChanged is still set. An id with
            // no match saves the list unchanged.
            NewsChannelManager.channels?.apply {
                val channel = find { it.id == channelId }
                channel?.switch = enable
                PrefsUtils.getInstance()
                    .putString("last_channels_cache", SimpleGsonUtil.toJson(this))
            }
            channelsChanged = true
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        if (channelsChanged) {
            NewsChannelManager.callbackRef?.get()?.apply {
                onChannelsLoaded(NewsChannelManager.channels)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.home_news_settings, rootKey)
        val category = findPreference<PreferenceCategory>("category_home_news")
        if (category != null) {
            NewsChannelManager.channels?.apply {
                forEach {
                    // A channel is skipped when the fragment has no context.
                    context?.also { ctx ->
                        val preference = CheckBoxPreference(ctx)
                        preference.key = it.id
                        preference.title = it.name
                        // A channel whose switch is null shows as checked.
                        preference.isChecked = it.switch ?: true
                        preference.onPreferenceChangeListener = this@SettingNewsFragment
                        category.addPreference(preference)
                        channelPreferences.add(preference)
                    }
                }
            }
        }
    }
}
