/*
 * Keeps the news channel list and per-channel state in one process-wide object. channels is the
 * list held in memory, with a JSON copy in preferences as fallback. emptyChannelIds records
 * channels whose query came back empty, and getEnabledChannels hides those channels unless their
 * switch is false. Switch values can be restored from device-protected preferences and are
 * reported as tracking events.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import app.util4.Logger2

import android.content.Context
import android.content.SharedPreferences
import app.tracking.TrackingEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Channel
import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import app.json.util.SimpleGsonUtil
import stats.HotContentEvent
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 资讯频道管理器
 */
object NewsChannelManager {

    @JvmField
    var channels: List<Channel>? = null

    @JvmField
    var locale: String = Locale.getDefault().toString()

    @JvmField
    val emptyChannelIds = ArrayList<String>()

    @JvmField
    var weakHolder: WeakReference<*>? = null

    /**
     * 标记频道为空结果状态
     */
    fun markChannelEmpty(channelId: String) {
        if (channelId !in emptyChannelIds) {
            // A channel whose switch is null, or that is missing from channels, counts as switched
            // on and is marked. A channel whose switch is false is never added, and an id already
            // present is not added twice.
            val channelSwitch = channels?.firstOrNull { it.id == channelId }?.switch ?: true
            if (channelSwitch) {
                emptyChannelIds.add(channelId)
                val channelSwitchValue = channels?.firstOrNull { it.id == channelId }?.switch
                Logger2.i(
                    "NewsChannelManager",
                    "mark channel empty: $channelId and its switch = $channelSwitchValue, total empty channels: ${emptyChannelIds.size}"
                )
            }
        }
    }

    /**
     * 清除频道的空结果标记
     */
    fun unmarkChannelEmpty(channelId: String) {
        emptyChannelIds.remove(channelId)
        val channelSwitch = channels?.firstOrNull { it.id == channelId }?.switch
        Logger2.i(
            "NewsChannelManager",
            "clear channel empty: $channelId and its switch = $channelSwitch"
        )
    }

    /**
     * 判断频道是否可以被选中
     */
    fun isChannelEnabled(channel: String): Boolean {
        // Unknown ids and a null switch both give true; only an explicit false disables a channel.
        return channels?.firstOrNull { it.id == channel }?.switch ?: true
    }

    /**
     * 上报频道开关状态
     */
    fun reportChannelSwitches() {
        channels?.forEach {
            val channelType = it.id.toString()
            // A null switch reports state 1, the same as true. One event is sent for each channel.
            val state = if (it.switch != false) 1 else 0
            val event: TrackingEvent = HotContentEvent("hot_content_switch_state")
            (event.i_2 as HashMap<String, Any>)["state"] = state
            event.y("channel_type", channelType)
            TrackingEvent.w(event, 3)
        }
    }

    /**
     * 从缓存获取频道列表
     */
    fun loadChannelsFromCache(): List<Channel>? {
        Logger2.i("NewsChannelManager", "getChannelsFromCache")
        val channelsString =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getString("last_channels_cache", "")
        // A missing or empty cache string gives null without any parsing.
        return if (channelsString.isNullOrEmpty()) null else {
            val type = object : TypeToken<List<Channel>>() {}.type
            // 解析失败时返回 null，不向外抛出异常
            var results: List<Channel>? = null
            try {
                val gson: Gson? = SimpleGsonUtil.gson
                if (gson != null) {
                    try {
                        results = gson.fromJson<List<Channel>>(channelsString, type)
                    } catch (e: Exception) {
                        if (Logger2.isDebugEnabled()) {
                            e.printStackTrace()
                        }
                        // The rethrow goes to the outer catch, which swallows it, so a parse
                        // failure ends with results still null. A null Gson also gives null.
                        throw e
                    }
                }
            } catch (e: Exception) {
                if (Logger2.isDebugEnabled()) {
                    e.printStackTrace()
                }
            }
            results
        }
    }

    /**
     * 获取频道列表，过滤掉开关未关闭且已被标记为空结果的频道
     */
    fun getEnabledChannels(): ArrayList<Channel>? {
        // The cache is read only when channels is null, and the result is not stored back. A
        // channel is dropped only when its switch is not false and its id is in emptyChannelIds.
        // For example, with ids a and b marked empty, a switched-off a stays and a switched-on b
        // is dropped. A null id is checked as an empty string.
        return (channels ?: loadChannelsFromCache())
            ?.filterTo(ArrayList()) { channel ->
                val id = channel.id ?: ""
                (channel.switch == false || id !in emptyChannelIds)
            }
    }

    /**
     * 恢复频道开关状态
     */
    fun restoreChannelSwitches(channelList: ArrayList<Channel>) {
        val context = FinderAppDelegate.application.createDeviceProtectedStorageContext()
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        channelList.forEach { bean ->
            val switchState = sharedPreferences.getBoolean(bean.id, bean.switch ?: true)
            if (switchState != bean.switch) {
                bean.switch = sharedPreferences.getBoolean(bean.id, bean.switch ?: true)
            }
        }
    }
}
