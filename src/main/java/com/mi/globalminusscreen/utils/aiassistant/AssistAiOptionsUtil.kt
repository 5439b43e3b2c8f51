/*
 * Holds the AI assistant settings, preloads the MAML cards those settings name, and builds the
 * card items shown from them. Settings come from a JSON string in preferences. That string is
 * loaded when the object is first used and again each time the module config live data delivers a
 * value. Each load copies the settings into the public fields and hashes the settings with MD5; if
 * the hash matches the one already stored, no new preload starts. A preload runs in batches,
 * tracked by three preference values (an end flag, the pending items and a retry budget of 3) plus
 * an in-memory pending counter. When a batch ends with nothing left to load,
 * checkMamlPreloadResult clears that state and calls prepareItemInfoForAiCard, which converts the
 * list data into ItemInfo caches once.
 */
package com.mi.globalminusscreen.utils.aiassistant

import android.text.TextUtils

import com.bumptech.glide.PrefHelpers

import com.google.gson.reflect.TypeToken

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import mamldownload.MaMlDownloader
import com.mi.globalminusscreen.module.model.AIAssistantBlurbsData
import com.mi.globalminusscreen.module.model.AIAssistantBlurbsTextData
import com.mi.globalminusscreen.module.model.AIAssistantListData
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.maml.widget.edit.createLink
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.xiaomi.utils.MD5Util

import app.init2.ModuleConfigManager

import logging.Logger

import app.picker4.PickerWidgetHelper
import app.picker4.WidgetUtils

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AssistAiOptionsUtil {
    private const val TAG = "AssistAiOptionsUtil"
    private const val ASSISTANT_AI_CONFIG_RESULT_JSON_KEY = "assistant_ai_config_key"
    private const val ASSISTANT_AI_CONFIG_DATA_VERSION_KEY = "assistant_ai_config_data_version_key"
    /**
     * End flag. It is read with a default of true, so it counts as finished when no preload has
     * ever started. It is set false only while a batch is outstanding.
     */
    private const val PREFS_KEY_PRELOAD_MAML_END = "ai_card_preload_maml_end"
    private const val PREFS_KEY_PRELOAD_MAML_INFOS = "ai_card_preload_maml_infos"
    /**
     * Remaining preload attempts. resetMamlPreloadState sets it to 3, and each preloadMamls call
     * takes one before it starts downloads.
     */
    private const val PREFS_KEY_PRELOAD_MAML_CAN_RETRY_TIMES = "ai_card_preload_maml_can_retry_times"
    /**
     * JSON map from category name to its package list. It is written only when aiAssistantStrategy
     * is 1.
     */
    private const val PREFS_KEY_CATEGORY_INFOS = "ai_card_category_map_infos"
    private const val TYPE_STR_4X2 = "4x2"
    private const val TYPE_STR_2X2 = "2x2"
    private const val DEFAULT_SEPARATOR = ","
    private const val TARGET_TYPE_WIDGET = 2
    private const val TARGET_TYPE_MAML = 3

    /**
     * These settings keep their defaults until a stored config parses. After that,
     * loadAIAssistantConfig copies each one straight from the config, so each can become null.
     */
    @JvmField
    var assistantEntryType: Int? = 0
    var uiStyle: Int? = 1
    var blurbsStrategy: Int? = 1
    private var blurbsTextData: AIAssistantBlurbsTextData? = null
    private var expId: String? = "" //服务端AB实验ID
   var aiAssistantStrategy: Int? = 1


    //下面属性是AI卡片相关的业务逻辑
    var listData: List<AIAssistantListData>? = ArrayList()
    var defaultListData: List<AIAssistantListData>? = ArrayList()

    /**
     * Filled together by prepareItemInfoForAiCard and never cleared in this object. Because the
     * build only runs while all three are empty, a later config does not rebuild them.
     */
    private val categoryItemInfoMap: HashMap<String, ItemInfo> = HashMap()
    private val randomListData: ArrayList<ItemInfo> = ArrayList()
    private val defaultItemInfoList: ArrayList<ItemInfo> = ArrayList()

    //预加载动态卡片
    val pendingPreloadCount = AtomicInteger(0)

    /**
     * Restores the last stored config on first access. This can also start a preload if that
     * config's hash differs from the saved one.
     */
    init {
        loadAIAssistantConfig()
    }

    @JvmStatic
    fun checkMamlPreloadResult(mamlInfos: ArrayList<PreloadMamlInfo>) {
        // A non-zero count means downloads of the current batch are still running. Only the call
        // that sees zero acts on the list, which holds the items that failed.
        if (pendingPreloadCount.get() == 0) {
            if (mamlInfos.isNotEmpty()) {
                Logger.i(TAG, "need retry preload mamls")
                // A retry uses up another attempt. With 3 attempts, a card that keeps failing is
                // tried three times, and then preloadMamls sets the end flag without preparing
                // items.
                preloadMamls(mamlInfos)
            } else {
                Logger.i(TAG, "all mamls preload success")
                //maml预加载成功，继续加载缓存的数据
                resetMamlPreloadState()
                // resetMamlPreloadState has just set the end flag, so the gate in
                // prepareItemInfoForAiCard now passes.
                prepareItemInfoForAiCard()
            }
        }
    }

    @JvmStatic
    fun resetMamlPreloadState() {
        // This is called both after a successful batch and before a new config's batch. In the
        // second case, the caller turns the flag back to false only if there is something to load.
        PrefHelpers.putBoolean(
            PREFS_KEY_PRELOAD_MAML_END, true
        )
        PrefHelpers.putString(
            PREFS_KEY_PRELOAD_MAML_INFOS, ""
        )
        PrefHelpers.putInt(
            PREFS_KEY_PRELOAD_MAML_CAN_RETRY_TIMES, 3
        )
    }

    /**
     * Never returns null. It gives an empty list when there is no text data or no text for the
     * current hour.
     */
    fun getBlurbsTextOfCurrentHour(): List<String> {
        blurbsTextData?.let {
            if (Logger.isDebugEnabled()) {
                Logger.d(
                    TAG,
                    "return,textData.size = ${it.getTextOfCurrentHour()?.size}, textData = ${it.getTextOfCurrentHour()}"
                )
            }
            return it.getTextOfCurrentHour() ?: ArrayList()
        } ?: return ArrayList()
    }

    /**
     * Called by the page as it leaves. The options hold config and caches that are filled once,
     * nothing kept per visit, and the leave-side preload check runs in AssistantBaseView.onLeave,
     * so there is nothing to end here.
     */
    @JvmStatic
    fun onLeave() {
    }

    /**
     * Read before the search card's show event. Nothing in the tree sets a search switch for the
     * AI options, so it answers the default.
     */
    @JvmStatic
    fun checkSearchEnabled(): Boolean = false

    @JvmStatic
    fun getExpId(): String {
        return expId ?: ""
    }

    @JvmStatic
    fun initAIAssistantConfig() {
        if (Logger.isDebugEnabled()) {
            Logger.d(TAG, "initAIAssistantConfig")
        }
        val configLiveData = ModuleConfigManager.getConfigLiveData()
        // observeForever must be called on the main thread, which is why it is launched on
        // Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            // 等待获取并解析完成后再执行  进行数据预加载
            configLiveData.observeForever { holder ->
                // Each delivered ai_blurbs config is saved under the key loadAIAssistantConfig
                // reads; a holder without one keeps the stored config.
                holder?.configSet?.ai_blurbs?.let {
                    PrefHelpers.putString(ASSISTANT_AI_CONFIG_RESULT_JSON_KEY, GsonUtil.toJson(it))
                }
                // Runs for every delivered holder, even one without ai_blurbs. In that case it
                // simply re-reads the JSON already stored.
                loadAIAssistantConfig()
            }
        }
    }

    /**
     * An absent or empty stored string leaves every field as it was and starts no preload.
     */
    fun loadAIAssistantConfig() {
        if (Logger.isDebugEnabled()) {
            Logger.d(TAG, "getAIAssistantConfig")
        }
        val data = PrefHelpers.getString(
            ASSISTANT_AI_CONFIG_RESULT_JSON_KEY
        )
        val config = if (!TextUtils.isEmpty(data)) {
            GsonUtil.jsonToType(data, object : TypeToken<AIAssistantBlurbsData?>() {}.type) as AIAssistantBlurbsData?
        } else {
            null
        }
        // aiAssistantStrategy is assigned before the preload call because the preload reads the
        // field, not the parameter, to decide whether to save the category map.
        config?.let {
            assistantEntryType = it.assistantEntryType
            uiStyle = it.uiStyle
            blurbsStrategy = it.blurbsStrategy
            blurbsTextData = it.blurbsText
            expId = it.expId
            listData = it.listData
            defaultListData = it.defaultListData
            aiAssistantStrategy = it.aiAssistantStrategy

            preloadAiCardMamlAndCategoryData(it)
        }
        if (Logger.isDebugEnabled()) {
            Logger.d(
                TAG,
                "mAssistantEntryType = $assistantEntryType, mUiStyle = $uiStyle, mBlurbsStrategy = $blurbsStrategy, mBlurbsText = $blurbsTextData, mExpId = $expId,mAiAssistantStrategy = $aiAssistantStrategy"
            )
            Logger.d(TAG, "mListData = $listData , mDefaultData = $defaultListData")
        }
    }

    // 访问该对象即可触发初始化，加载缓存的配置
    @JvmStatic
    fun ensureInitialized() {
    }

    /**
     * Holds the MD5 of the config string that was last handed to the preload.
     */
    private fun getMd5DataVersion(): String {
        if (Logger.isDebugEnabled()) {
            Logger.d(TAG, "getMd5DataVersion")
        }
        return PrefHelpers.getString(ASSISTANT_AI_CONFIG_DATA_VERSION_KEY, "")
    }

    private fun saveMd5DataVersion(md5DataVersion: String) {
        if (Logger.isDebugEnabled()) {
            Logger.d(TAG, "saveMd5DataVersion")
        }
        PrefHelpers.putString(ASSISTANT_AI_CONFIG_DATA_VERSION_KEY, md5DataVersion)
    }

    //预加载卡片maml，并且缓存分组卡片的数据信息
    fun preloadAiCardMamlAndCategoryData(data: AIAssistantBlurbsData) {
        // The hash is taken over data.toString(), so a config whose string form is unchanged skips
        // all the work below.
        val newMd5DataVersion = MD5Util.md5(data.toString())
        val oldMd5DataVersion = getMd5DataVersion()
        // It returns early only when the hashes are equal and not empty.
        if (TextUtils.equals(
                newMd5DataVersion, oldMd5DataVersion
            ) && !TextUtils.isEmpty(
                newMd5DataVersion
            )
        ) {
            if (Logger.isDebugEnabled()) {
                Logger.d(TAG, "preloadAiCardMamlAndCategoryData, oldMd5DataVersion = $oldMd5DataVersion, newMd5DataVersion = $newMd5DataVersion, same return")
            }
            return
        } else {
            // The new hash is saved before any download. If the same config arrives again, it
            // returns early even if this preload never finished.
            saveMd5DataVersion(newMd5DataVersion)
            if (Logger.isDebugEnabled()) {
                Logger.d(TAG, "preloadAiCardMamlAndCategoryData, oldMd5DataVersion = $oldMd5DataVersion, newMd5DataVersion = $newMd5DataVersion, save")
            }

            //预加载AI卡片的maml
            resetMamlPreloadState()

            val categoryMap = mutableMapOf<String, List<String>>()
            // Shared by both lists, so a URL that appears in listData and again in defaultListData
            // is queued once.
            val loadedUrl = HashSet<String>()
            val mamlInfos = ArrayList<PreloadMamlInfo>()

            //listData的卡片缓存到categoryMap中，并且preload
            val listData = data.listData
            if (Logger.isDebugEnabled()) {
                Logger.d(TAG, "preloadAiCardMamlAndCategoryData, listData = $listData")
            }
            listData.forEach { itemData ->
                val card = itemData.card
                if (card != null) {
                    val createMaMlTypeByStyle = MamlWidgetCompat.getSizeByStyle(card.style)
                    if (Logger.isDebugEnabled()) {
                        Logger.d(TAG, "preloadAiCardMamlAndCategoryData, createMaMlTypeByStyle = $createMaMlTypeByStyle")
                    }
                    // Only 4x2 and 2x2 cards count. Any other size is skipped completely, so it
                    // gets neither a category entry nor a preload.
                    if (!TextUtils.equals(TYPE_STR_4X2, createMaMlTypeByStyle) && !TextUtils.equals(
                            TYPE_STR_2X2, createMaMlTypeByStyle
                        )
                    ) {
                        if (Logger.isDebugEnabled()) {
                            Logger.d(TAG, "preloadAiCardMamlAndCategoryData, not 4x2 or 2x2 return")
                        }
                        return@forEach
                    }
                    val packageName = itemData.packageName
                    val categoryName = itemData.categoryName
                    // The package names are split on commas and blanks are dropped. For example,
                    // "a,,b" gives [a, b], while "," gives an empty list that is not stored. A
                    // repeated category name keeps the later entry's list.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(categoryName)) {
                        //转换为白名单列表
                        val packageList =  packageName
                            .split(DEFAULT_SEPARATOR)
                            .filterNot { TextUtils.isEmpty(it) }
                        if (packageList.isNotEmpty()) {
                            if (Logger.isDebugEnabled()) {
                                Logger.d(TAG, "listData add to map, categoryName = $categoryName, packageList = $packageList")
                            }
                            categoryMap[categoryName] = packageList
                        }
                    }

                    // Only MAML targets are downloaded. Widget targets are resolved later from
                    // installed providers.
                    if (itemData.targetType == TARGET_TYPE_MAML) {
                        val downloadUrl = card.downloadUrl
                        if (!TextUtils.isEmpty(downloadUrl) && !loadedUrl.contains(downloadUrl)) {
                            loadedUrl.add(downloadUrl)
                            //maml卡片预加载
                            mamlInfos.add(
                                PreloadMamlInfo(
                                    card.productId,
                                    card.title,
                                    MamlWidgetCompat.getSizeByStyle(card.style),
                                    downloadUrl
                                )
                            )
                        }
                    }
                }
            }

            //defaultListData的卡片继续preload
            val defaultListData = data.defaultListData
            if (Logger.isDebugEnabled()) {
                Logger.d(TAG, "preloadAiCardMamlAndCategoryData, defaultData = $defaultListData")
            }
            // Same size filter and URL dedup as above, but default items add nothing to the
            // category map.
            defaultListData.forEach {
                val card = it.card
                if (card != null) {
                    val mamlType = MamlWidgetCompat.getSizeByStyle(card.style)
                    if (!TextUtils.equals(TYPE_STR_4X2, mamlType) && !TextUtils.equals(
                            TYPE_STR_2X2, mamlType
                        )
                    ) {
                        return@forEach
                    }

                    if (it.targetType == TARGET_TYPE_MAML) {
                        val downloadUrl = card.downloadUrl
                        if (!TextUtils.isEmpty(downloadUrl) && !loadedUrl.contains(downloadUrl)) {
                            loadedUrl.add(downloadUrl)
                            //maml卡片预加载
                            mamlInfos.add(
                                PreloadMamlInfo(
                                    card.productId,
                                    card.title,
                                    MamlWidgetCompat.getSizeByStyle(card.style),
                                    downloadUrl
                                )
                            )
                        }
                    }
                }
            }


            // With nothing to load, the end flag stays true from the reset, so items can be
            // prepared right away.
            if (mamlInfos.isNotEmpty()) {
                if (Logger.isDebugEnabled()) {
                    Logger.d(TAG, "mamlInfos = $mamlInfos")
                }

                PrefHelpers.putBoolean(PREFS_KEY_PRELOAD_MAML_END, false)

                preloadMamls(mamlInfos)
            }
            // The map is saved even when it is empty, which replaces any earlier map with an empty
            // JSON object.
            if (aiAssistantStrategy == 1) {
                //保存categoryMap信息
                PrefHelpers.putString(
                    PREFS_KEY_CATEGORY_INFOS, GsonUtil.toJson(categoryMap)
                )
            }
        }
    }

    @JvmStatic
    fun preloadMamls(mamlInfos: ArrayList<PreloadMamlInfo>) {
        val canRetryTimes = PrefHelpers.getInt(PREFS_KEY_PRELOAD_MAML_CAN_RETRY_TIMES,
            3
        )
        val size = mamlInfos.size
        Logger.d(TAG, "preloadMamls: size = $size, canRetryTimes = $canRetryTimes")
        // When the budget is used up, the flag is marked as ended and the remaining cards are left
        // unloaded. prepareItemInfoForAiCard can then run, and conversion of those cards returns
        // null.
        if (canRetryTimes <= 0) {
            Logger.d(TAG, "cannot preload, times reached...left $size")
            PrefHelpers.putBoolean(PREFS_KEY_PRELOAD_MAML_END, true)
            return
        }

        // The attempt is used up and the batch stored before any download begins.
        PrefHelpers.putInt(PREFS_KEY_PRELOAD_MAML_CAN_RETRY_TIMES, canRetryTimes - 1)
        PrefHelpers.putString(PREFS_KEY_PRELOAD_MAML_INFOS, GsonUtil.toJson(mamlInfos))
        // The count is set before the loop, so a callback that finishes quickly cannot drop it to
        // zero while other downloads are still being started.
        pendingPreloadCount.set(size)

        // One list is shared by every callback in this batch. checkMamlPreloadResult receives it
        // as the items still to retry.
        val failedInfos = ArrayList<PreloadMamlInfo>()
        // 逐个预加载，失败的记录下来，全部结束后检查是否需要重试
        mamlInfos.forEach {
            // The type-0 callback adds a failure to the list and drops the count; the last one
            // to finish checks the result.
            MaMlDownloader.startDownloadById(it.productId, it.title, it.mamlType, it.downloadUrl, -1L, 0, MamlDownloadCallback(it, failedInfos, 0), "ai_minus_layout", "")
        }

    }

    private fun getMamlPreloadEnd(): Boolean {
        return PrefHelpers.getBoolean(PREFS_KEY_PRELOAD_MAML_END, true)
    }

    @JvmStatic
    fun prepareItemInfoForAiCard() {
        // Items wait for preloading to end because the MAML branch of convertToItemInfo needs the
        // card files present locally.
        if (getMamlPreloadEnd()) {
            // It builds only once. If any cache already holds data, the whole build is skipped.
            if (randomListData.isEmpty() && categoryItemInfoMap.isEmpty() && defaultItemInfoList.isEmpty()) {
                if (Logger.isDebugEnabled()) {
                    Logger.d(TAG, "mListData = $listData, mDefaultData = $defaultListData")
                }
                // Every converted list item goes into the random list. If it has a category name,
                // it also goes into the map, and a later item with the same name replaces the
                // earlier one.
                listData?.forEach {
                    val categoryName = it.categoryName
                    val itemInfo = convertToItemInfo(it)
                    itemInfo?.let {
                        if (Logger.isDebugEnabled()) {
                            Logger.d(TAG, "prepareItemInfoForAiCard, mListData itemInfo = $itemInfo")
                        }
                        randomListData.add(it)
                    }
                    if (!TextUtils.isEmpty(categoryName) && itemInfo != null) {
                        categoryItemInfoMap[categoryName] = itemInfo
                    }
                }

                // Default items go only into the default list. Items that convert to null are
                // dropped.
                defaultListData?.forEach {
                    val itemInfo = convertToItemInfo(it)
                    itemInfo?.let {
                        if (Logger.isDebugEnabled()) {
                            Logger.d(TAG, "prepareItemInfoForAiCard, mDefaultData itemInfo = $itemInfo")
                        }
                        defaultItemInfoList.add(it)
                    }
                }


                if (Logger.isDebugEnabled()) {
                    Logger.d(TAG, "prepareItemInfoForAiCard : mCategoryItemInfoMap = $categoryItemInfoMap")
                }
                if (Logger.isDebugEnabled()) {
                    Logger.d(TAG, "prepareItemInfoForAiCard : mRandomListData = $randomListData")
                }
                if (Logger.isDebugEnabled()) {
                    Logger.d(TAG, "prepareItemInfoForAiCard : mDefaultItemInfoList = $defaultItemInfoList")
                }
            } else {
                Logger.d(TAG, "data is ready, won't need to prepare")
            }
        } else {
            Logger.d(TAG, "maml preload not end! return")
        }
    }

    /**
     * 将data转化为itemInfo
     */
    private fun convertToItemInfo(data: AIAssistantListData?): ItemInfo? {
        // Returns null for null data, a missing card, an unknown target type, a provider that
        // cannot be found, or a MAML with no local files.
        if (data == null) {
            return null
        }
        val card = data.card ?: return null
        when (data.targetType) {
            TARGET_TYPE_WIDGET -> {
                Logger.d(TAG, "trans to itemInfo is widget")
                val providerStr = card.providerName
                val style = card.style
                // An empty provider name gives a blank ItemInfo, not null, so that entry still
                // lands in the caches.
                if (TextUtils.isEmpty(providerStr)) {
                    return ItemInfo()
                } else {
                    val providerInfo = WidgetUtils.findProviderInfo(
                        PAApplication.instance, providerStr ?: return null
                    )
                    if (providerInfo == null) {
                        if (Logger.isDebugEnabled()) {
                            Logger.d(TAG, "providerInfo is null")
                        }
                        return null
                    }
                    val itemInfo = AppWidgetItemInfo(providerInfo).apply {
                        implUniqueCode = card.widgetId
                        addWay = 1018
                    }
                    // setSpanByStyle sets spanX and spanY from the card style. The MAML branch
                    // uses the same call before deriving its type and resource path from those
                    // spans.
                    PickerWidgetHelper.setSpanByStyle(itemInfo, style)

                    if (Logger.isDebugEnabled()) {
                        Logger.d(TAG, "trans to itemInfo , itemInfo = $itemInfo")
                    }
                    return itemInfo
                }

            }

            TARGET_TYPE_MAML -> {
                Logger.d(TAG, "trans to itemInfo is maml")
                //先通过Style拆分出宽高
                val productId = card.productId
                val style = card.style
                val context = PAApplication.instance
                val info = MaMlItemInfo().apply {
                    // Each conversion takes a new gadget id. This id also names the config file of
                    // an editable card.
                    gadgetId = MamlWidgetCompat.nextGadgetId()
                    this.productId = productId
                }
                PickerWidgetHelper.setSpanByStyle(info, style)
                info.apply {
                    type = MamlWidgetCompat.toSizeString(
                        spanX, spanY
                    )

                    val codeName = MamlWidgetCompat.getDefaultResZipPath(context, productId)
                    // The resource path depends on the spans that were just set, the product id
                    // and the default zip path for that product.
                    resPath = MamlWidgetCompat.findWidgetResPath(
                        spanX, spanY, productId, codeName
                    )
                    implUniqueCode = card.mamlId
                    this.maMlTag = card.title
                }

                //设值
                val versionDir = MamlWidgetCompat.getVersionResDir(
                    context, info.versionCode, info.productId
                )
                // Looks up the downloaded MAML for this product and size in the version resource
                // folder.
                val widget = findLocalMamlInfo(context, versionDir, info.productId, info.spanX, info.spanY)

                if (widget.isEmpty()) {
                    Logger.e(TAG, "maml widgets is empty")
                    return null
                }
                // Only the first match is used. A null first entry also gives null.
                val mamlWidget = widget[0] ?: return null
                info.isEditable = mamlWidget.editable
                // Only editable cards get a config path and an edit link, both built from this
                // item's gadget id, type and resource path.
                if (info.isEditable) { // 可编辑则初始化配置文件
                    val configPath = MamlWidgetCompat.getConfigPath(info.gadgetId, context)
                    info.configPath = configPath
                    info.editUri = createLink(info.productId, info.type, info.resPath, configPath, true)
                }
                // Title, version, tag key and tag value come from the local MAML info, not from
                // the config card. The download URL still comes from the card.
                val mamlInfo = mamlWidget.info
                info.title = mamlInfo.title
                info.versionCode = mamlInfo.versionCode
                info.maMlTagId = MamlWidgetCompat.getTypeTagKey(mamlInfo)
                info.appPackageName = MamlWidgetCompat.getTypeTagValue(mamlInfo)
                info.customEditUri = mamlWidget.customEditLink
                info.maMlDownloadUrl = card.downloadUrl
                info.addWay = 1018
                return info
            }

            else -> {
                return null
            }
        }

    }

}
