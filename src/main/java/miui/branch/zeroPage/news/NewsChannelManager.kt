/*
 * Holds the news channel list as shared state and provides helpers around it: reading a saved
 * channel list from preferences with an optional freshness check, dropping channels that lack a
 * name or id, and reporting each channel's switch state to analytics. The channels and callbackRef
 * fields are public and mutable, and nothing here assigns them, so reportSwitchStates sends
 * nothing until channels has been set.
 */
package miui.branch.zeroPage.news

import android.util.Log
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import analytics.Analytics
import logging.Logger
import miui.branch.zeroPage.bean.Channel
import miui.utils.PrefsUtils
import app.json.util.SimpleGsonUtil

object NewsChannelManager {

    /**
     * Shared channel list read by reportSwitchStates; while it is null, no events are sent.
     */
    var channels: MutableList<Channel>? = null
    /**
     * Held weakly so that storing the callback here does not keep its owner alive.
     */
    var callbackRef: WeakReference<ChannelsCallback>? = null

    interface ChannelsCallback{
        fun onChannelsLoaded(channels: List<Channel>?)
    }

    fun reportSwitchStates() {
        channels?.let { list ->
            for (item in list) {
                // Sends one event per channel, so a list of n channels produces n events.
                Analytics.trackEvent("hot_content_switch_state", mutableMapOf<String, Any?>().apply {
                    // A channel without an explicit switch value counts as enabled
                    this["state"] = if (item.switch != false)1 else 0
                    this["type"] = item.id
                })
            }
        }
    }

    /**
     * Returns the saved channel list, or null when the cache is stale, empty or cannot be parsed.
     * When isImmediate is true the age check is skipped and whatever is stored is returned.
     */
    fun getChannelsFromCache(isImmediate: Boolean): MutableList<Channel>? {
        Logger.info("NewsUtils", "getChannelsFromCache")

        if (!isImmediate) {
            val currentTime = System.currentTimeMillis()
            val lastTime = PrefsUtils.getInstance().getLong("last_channels_timestamp")
            // Cache lifetime is configured in minutes
            val cacheInterval = PrefsUtils.getInstance().getInt("cache_time", 1440) * 60000L
            // Example: a cache_time of 20 gives 1,200,000 ms; a list saved 30 minutes ago is
            // 1,800,000 ms old, so null is returned.
            if (currentTime - lastTime >= cacheInterval) {
                return null
            }
        }

        val cache = PrefsUtils.getInstance().getString("last_channels_cache", "")
        if (cache.isNullOrEmpty()) return null

        val listType = object : TypeToken<List<Channel>?>() {}.type
        var result: MutableList<Channel>? = null
        // When parsing fails, the inner handler prints the error in debug builds and rethrows it,
        // the outer handler prints it again, and result stays null. A null gson also yields null.
        try {
            val gson = SimpleGsonUtil.gson
            if (gson != null) {
                try {
                    result = gson.fromJson(cache, listType)
                } catch (e: Exception) {
                    if (Logger.isDebug()) {
                        e.printStackTrace()
                    }
                    throw e
                }
            }
        } catch (e: Exception) {
            if (Logger.isDebug()) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Returns a new list without the channels whose name or id is null or empty. The caller's list
     * is not changed, and null or empty input gives an empty list.
     */
    fun removeChannel(sourceChannels: MutableList<Channel>?): ArrayList<Channel> {
        if (sourceChannels.isNullOrEmpty()) {
            return arrayListOf()
        }
        val newList = ArrayList<Channel>(sourceChannels)
        newList.removeIf { channel ->
            var invalid = channel.name.isNullOrEmpty() || channel.id.isNullOrEmpty()
            if (invalid) {
                Log.i("BranchMaskViewModel", "remove channel: ${channel.name}")
            }
            invalid
        }
        return newList
    }

}
