/*
 * Adds one checkbox per visible news channel under the home news category and saves each toggle.
 * onCreatePreferences records the boxes it creates in addedPreferences, and onPreferenceChange
 * uses that list to recognise them. A toggle sets the matching Channel's switch in
 * NewsChannelManager's list, writes the whole list as JSON to the last_channels_cache preference,
 * then asks the zero page held by NewsChannelManager to refresh its channels.
 */
package com.mi.selletec.ui.globalsearch.settings

import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsChannelManager
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import finder.config.SearchConfig
import app.json.util.SimpleGsonUtil
import miuix.preference.PreferenceFragment

class SettingNewsFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {
    /**
     * These are the only preferences that onPreferenceChange treats as channel switches. The list
     * is filled once per onCreatePreferences call.
     */
    val addedPreferences = ArrayList<Preference>()

    override fun onCreatePreferences(rootKey: String?) {
        setPreferencesFromResource(R.xml.selletec_ui_home_news_settings, rootKey)
        val category = findPreference<PreferenceCategory?>(
            "category_home_news"
        ) ?: return

        // If the category key is missing from the XML, the method returns earlier and no channel
        // boxes are added.
        val channelsToShow = collectVisibleChannels()

        for (channel in channelsToShow) {
            // When the fragment has no context, that channel is skipped instead of aborting the
            // loop.
            val preference = CheckBoxPreference(context ?: continue).apply {
                // The channel id becomes the key, and onPreferenceChange passes that key back to
                // updateChannelState.
                key = channel.id
                title = channel.name
                // A null switch counts as checked, so only an explicit false starts the box
                // unchecked.
                isChecked = channel.switch != false
                onPreferenceChangeListener = this@SettingNewsFragment
            }
            category.addPreference(preference)
            addedPreferences.add(preference)
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A preference not created here is left alone, but true is still returned so its widget
        // updates.
        if (addedPreferences.contains(preference)) {
            val channelId = preference.key
            val channelState = newValue as Boolean
            updateChannelState(channelId, channelState)
            val updatedChannels =
                NewsChannelManager.channels ?: NewsChannelManager.loadChannelsFromCache()
            notifyChannelsUpdated(updatedChannels)
        }
        return true
    }

    private fun collectVisibleChannels(): List<Channel> {
        return buildList {
            // A null enabled list leaves the result empty, so no channel boxes are added.
            NewsChannelManager.getEnabledChannels()?.forEach { channel ->
                if (channel.id == "tiktok_word" &&
                    !ZeroPageReporter.resolveTiktokShown(
                        SearchConfig.getTiktokUserConfig(),
                        ZeroPageReporter.isTiktokInstalled() == 1
                    )
                ) return@forEach
                // The tiktok_word channel reaches here only when ZeroPageReporter allows it for the user
                // config and mode (mode 1 passed as true).
                add(channel)
            }
        }
    }

    private fun updateChannelState(channelId: String, state: Boolean) {
        val allChannels =
            NewsChannelManager.channels ?: NewsChannelManager.loadChannelsFromCache()
        if (allChannels != null) {
            allChannels.find { it.id == channelId }?.switch = state
            // The cache-loaded list is kept in memory so later reads see the edited switch without
            // reloading.
            if (NewsChannelManager.channels == null) {
                NewsChannelManager.channels = allChannels
            }

            val json = SimpleGsonUtil.toJson(allChannels)
            // The whole list is saved, not just the changed channel, so the next cache load
            // restores every switch.
            SearchConfig.getPrefs().putString("last_channels_cache", json)
        }
    }

    private fun notifyChannelsUpdated(channels: List<Channel>?) {
        // No refresh when weakHolder or its referent is null.
        val zeroPage = NewsChannelManager.weakHolder?.get() as SearchZeroPage?
        zeroPage?.refreshChannels(channels)
    }
}
