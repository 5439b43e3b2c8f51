/*
 * Resolves which numeric UI style a video widget uses and holds the card priority config that the
 * widgets read. Style codes come from remote config, then from a locally stored value, then from a
 * default, and are checked against fixed style families before being returned; getWidgetStyle
 * turns a code into a name. The priority config is loaded from region-keyed preferences at init.
 * updateConfig replaces it whenever the module config LiveData delivers a changed value, and also
 * persists it, raises the refresh flags and asks both video widget providers to update.
 */
package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.module.model.VideoCardPriorityConfig
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.DeviceUtils2
import logging.Logger
import app.init2.ModuleConfigHolder
import app.init2.ModuleConfigManager
import app.config2.RemoteConfigManager
import app.utils.CommonUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object VideoStyleHelper {
    const val TAG = "Videos-StyleHelper"
    private const val KEY_WIDGET_STYLE = "videos_ui_style"
    private const val KEY_WIDGET_STYLE_4X4 = "videos_ui_style_44"

    /**
     * Set to true by updateConfig on a config change; nothing in this object resets it.
     */
    var needRefresh = false
    var configChanged = false
    val styleMap = HashMap<Int, Int>()
    /** Widget id -> item position -> the DocsBean shown there (VideoRemoteViewsFactory fills it). */
    @JvmField
    val docsBeanMap = HashMap<Int, HashMap<Int, ServerVideoItems.DocsBean>>()
    /**
     * Holds a name for every code getUiStyle can return, including 0; getWidgetStyle falls back to
     * "video_error" for a code not listed.
     */
    val widgetStyleNames = mapOf(
        Pair(0, "video_0"),
        Pair(11, "video_1_1"),
        Pair(12, "video_1_1a"),
        Pair(13, "video_1_1a_1"),
        Pair(14, "video_1_1a_2"),
        Pair(111, "video_1_1_1"),
        Pair(311, "video_3_1"),
        Pair(312, "video_3_1_1"),
        Pair(322, "video_3_2"),
        Pair(323, "video_3_2_1"),
        Pair(332, "video_4_2"),
        Pair(333, "video_4_2_1"),
        Pair(511, "video_5_1"),
        Pair(21, "video_2_1"),
        Pair(22, "video_2_1a"),
        Pair(23, "video_2_1a_1"),
        Pair(24, "video_2_1a_2"),
        Pair(211, "video_2_1_1"),
        Pair(521, "video_5_2_1"),
        Pair(531, "video_5_3_1"),
        Pair(541, "video_5_4_1")
    )
    @JvmField
    var priorityConfig: VideoCardPriorityConfig? = null

    /**
     * initConfig runs first, and any config it applies is written to preferences by updateConfig,
     * so the read below loads that same value back instead of losing it.
     */
    init {
        initConfig()
        priorityConfig = GsonUtil.jsonToBean(
            VideoCardPriorityConfig::class.java,
            PrefHelpers.getString(getPriorityConfigKey(), "")
        ) as VideoCardPriorityConfig?
    }

    private fun initConfig() {
        val updateMessage = ModuleConfigManager.getConfigLiveData()
        updateMessage.value?.let {
            updateConfig(it)
        }
        // observeForever has to be registered on the main thread. On registration LiveData also
        // redelivers its current value, and the equals check in updateConfig turns that repeat
        // into a no-op.
        GlobalScope.launch(Dispatchers.Main) {
            updateMessage.observeForever { config ->
                if (config != null) {
                    updateConfig(config)
                }
            }
        }
    }

    // Stored per region
    private fun getPriorityConfigKey(): String {
        return "module_video_card_priority_config_" + DeviceUtils2.getRegion()
    }

    /**
     * The 4x4 provider, matched by its full or simple class name, reads KEY_WIDGET_STYLE_4X4
     * (remote value first, then local, default 21) and keeps the value only if it is a 2x or 5x
     * code, else returns 21; a configured 311, for example, becomes 21. Any other provider,
     * including null, gets 11 on native Android UI, or 0 in simple mode, without reading config.
     * Otherwise it reads KEY_WIDGET_STYLE the same way, with a default of 0.
     */
    @JvmStatic
    fun getUiStyle(providerName: String?): Int {
        return when {
            TextUtils.equals(
                providerName,
                "com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4"
            )
                    || TextUtils.equals(
                providerName,
                "VideosWidgetProvider4x4"
            ) -> {
                MethodRecorder.i(12728)
                RemoteConfigManager.getInstance().run {
                    var style = 21
                    if (hasRemoteValue(KEY_WIDGET_STYLE_4X4)) {
                        // toInt narrows the Long and keeps only its low 32 bits.
                        style = remoteConfig.getLong(KEY_WIDGET_STYLE_4X4).toInt()
                    } else if (RemoteConfigManager.hasLocalValue(KEY_WIDGET_STYLE_4X4)) {
                        style = RemoteConfigManager.getLocalLong(KEY_WIDGET_STYLE_4X4)
                            .toInt()
                    }
                    // isStyle2x already accepts 521, 531 and 541, so the accepted set is 21 to 24,
                    // 211 and those three codes.
                    if (isStyle2x(style) || isStyle5x(style)) {
                        return style
                    } else {
                        Logger.e(TAG, "getUiStyle: error 44 config $style")
                        return 21
                    }
                }
            }
            else -> {
                if (DeviceUtils2.isNativeAndroidUi()) {
                    return if (!AppUtils.isSimpleMode()) 11 else 0
                } else {
                    var style: Int
                    MethodRecorder.i(12727)
                    RemoteConfigManager.getInstance().run {
                        style = 0
                        if (hasRemoteValue(KEY_WIDGET_STYLE)) {
                            style = remoteConfig.getLong(KEY_WIDGET_STYLE).toInt()
                        } else if (RemoteConfigManager.hasLocalValue(KEY_WIDGET_STYLE)) {
                            style = RemoteConfigManager.getLocalLong(KEY_WIDGET_STYLE)
                                .toInt()
                        }
                    }
                    // The accepted codes here are 0, the 1x1 codes, the 3x codes and 511; a 5x
                    // code such as 521 is rejected and becomes 0.
                    return if (isZeroStyle(style)
                        || isStyle1x1(style)
                        || isStyle3x(style)
                        || isStyle511(style)
                    ) {
                        style
                    } else if (style == 1) {
                        Logger.e(TAG, "getUiStyle: error config 1!")
                        11
                    } else {
                        Logger.e(TAG, "getUiStyle: error config $style")
                        0
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getWidgetStyle(providerName: String?): String {
        val uiStyle = getUiStyle(providerName)
        Logger.d(TAG, "getWidgetStyle: uiStyle = $uiStyle, provider = $providerName")
        return widgetStyleNames[uiStyle] ?: "video_error"
    }

    @JvmStatic
    fun isZeroStyle(style: Int): Boolean {
        return style == 0
    }

    @JvmStatic
    fun isStyle511(style: Int): Boolean {
        return style == 511
    }

    fun isStyle511Or531(style: Int): Boolean {
        return style == 511 || style == 531
    }

    fun isStyle521Or541(style: Int): Boolean {
        return style == 521 || style == 541
    }

    fun isStyle541(style: Int): Boolean {
        return style == 541
    }

    @JvmStatic
    fun isStyle1x1(style: Int): Boolean {
        return when (style) {
            11 -> true
            12 -> true
            13 -> true
            14 -> true
            111 -> true
            else -> false
        }
    }

    @JvmStatic
    fun isStyle3x(style: Int): Boolean {
        return style == 311
                || style == 312
                || style == 322
                || style == 323
                || style == 332
                || style == 333
    }

    @JvmStatic
    fun isStyle5x(style: Int): Boolean {
        return style == 521 || style == 531 || style == 541
    }

    @JvmStatic
    fun isStyle2x(style: Int): Boolean {
        return when (style) {
            21 -> true
            22 -> true
            23 -> true
            24 -> true
            211 -> true
            521 -> true
            531 -> true
            541 -> true
            else -> false
        }
    }

    /**
     * Never true for the 4x4 provider, because its branch of getUiStyle cannot return 0.
     */
    fun isDefaultUiStyle(providerName: String): Boolean {
        return getUiStyle(providerName) == 0
    }

    /**
     * Acts only when the holder lists "videoCardPriorityConfig" among its items; a missing
     * configSet or field becomes an empty VideoCardPriorityConfig. A value equal to the current
     * one returns early, so preferences, flags and widgets change only on a real change.
     */
    fun updateConfig(config: ModuleConfigHolder) {
        if (config.items.contains("videoCardPriorityConfig")) {
            val newConfig =
                config.configSet?.videoCardPriorityConfig ?: VideoCardPriorityConfig()
            if (newConfig.equals(priorityConfig)) {
                return
            }
            priorityConfig = newConfig
            PrefHelpers.putString(getPriorityConfigKey(), GsonUtil.toJson(newConfig))
            // 影响 app 卡片刷新
            Logger.i(TAG, "config changes, need refresh.")
            needRefresh = true
            configChanged = true
            // 更新 app 卡片
            CommonUtils.updateWidgetIfInstalled(VideosWidgetProvider::class.java)
            CommonUtils.updateWidgetIfInstalled(VideosWidgetProvider4x4::class.java)
        }
    }
}
