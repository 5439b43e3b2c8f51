/*
 * Handles the result of the operation-config request for an OperationManager: x processes a
 * response and w handles failure, and both clear operationManager.isLoading. A response with meta
 * is filtered to supported modules and written to preferences: the config JSON, per-module config
 * ids, version, md5, group and active-targeting settings. These are compared with the saved values
 * to decide whether the layout must be rebuilt. When operations remain, they go to
 * prepareOperationList, and their maml packages, the recommended-widget mamls and the
 * config-widget images are queued for preload. When none remain, every operational widget and maml
 * is removed from the widget controller.
 */
package com.mi.globalminusscreen.service.operation

import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.service.operation.bean.OperationResponse
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.service.operation.targeting.active.ActiveTargetingHelper
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.utils.MD5Util
import app.util4.Logger2
import app.widget.card.WidgetCard

import app.ads.Strings

/**
 * Wraps the OperationManager that the response handler reads and changes; x and w both clear its
 * isLoading flag, so any completed request ends the loading state.
 */
class OperationRequestCallback(
    val operationManager: OperationManager
): BaseRequestCallback() {

    /**
     * Steps run in a fixed order: filter, save the config, detect version, md5 and targeting
     * changes, then prepare and preload, or clear stale widgets. The order matters because the
     * relayout flag built from the three checks is passed into prepareOperationList.
     */
    override fun x(response: Any?) {
        MethodRecorder.i(12983)
        operationManager.isLoading = false

        // 保存最新请求是时间
        PrefHelpers.putLong("timestamp_operation_data_request_time",
            System.currentTimeMillis())
        // The nullable cast lets a null response through to the failure branch below; an object of
        // any other type would make the cast throw.
        val operationResponse = response as OperationResponse?

        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2",
                "return is valid, data version not same, use request data = $operationResponse")
        }

        // Without meta there is no version, group or md5 to compare, so the whole response is
        // treated as a failure.
        if (operationResponse?.meta != null) {
            MethodRecorder.i(13212)
            val list = operationResponse.list
            val version = operationResponse.meta.version
            val group = operationResponse.meta.group
            val hmMd5 = operationResponse.meta.hmMd5
            val builder = StringBuilder("onResponse... , list ")
            builder.append(if (list == null) " null" else list.size)
            builder.append(", version ")
            builder.append(version)
            builder.append(", group ")
            Strings.appendAll(builder, group, ", hmMd5 ", hmMd5, ", region ")
            Logger2.info("Operation-Manager2", builder.append(operationResponse.region).toString())

            // drop operations whose module is not supported
            MethodRecorder.i(13213)
            if (list != null && !list.isEmpty()) {
                // Unsupported entries are collected first and removed after the loop, because
                // removing from the list while the for-loop iterates over it would break the
                // iteration.
                val removedList = ArrayList<Operation?>()
                for (operation in list) {
                    if (operation != null) {
                        MethodRecorder.i(13371)
                        // An operation is kept if its moduleCode is in OperationFactory.moduleProviders or its moduleType
                        // is one of 110, 120, 90, 80, 2 or 70. Null entries fall through and are
                        // removed.
                        val isSupported = OperationFactory.moduleProviders.containsKey(operation.moduleCode)
                                || operation.moduleType == 110 || operation.moduleType == 120
                                || operation.moduleType == 90 || operation.moduleType == 80
                                || operation.moduleType == 2 || operation.moduleType == 70
                        MethodRecorder.o(13371)
                        if (isSupported) {
                            continue
                        }
                    }
                    Logger2.debug("Operation-Manager2",
                        "remove operation type : " + (if (operation == null) "null" else operation.moduleCode))
                    removedList.add(operation)
                }
                list.removeAll(removedList)
            }
            MethodRecorder.o(13213)

            // save the config list and the config ids of config widgets
            MethodRecorder.i(13225)
            val configList: String
            if (list != null && !list.isEmpty()) {
                // The JSON is built from the filtered list, so unsupported modules never reach the
                // saved config; a null or empty list stores an empty string.
                configList = GsonUtil.toJson(list)
                for (operation in list) {
                    MethodRecorder.i(13277)
                    if (operation != null && operation.isConfigWidgetsType && operation.cardInfos != null
                        && !operation.cardInfos.isEmpty() && operation.cardInfos[0] != null) {
                        // Module codes with the commerce_dpa prefix share one key: commerce_dpa_a
                        // and commerce_dpa_b both write operation_module_config_id_commerce_dpa,
                        // and the later one in the list wins. Only the first card's id is saved.
                        var moduleCode = operation.moduleCode
                        if (moduleCode.startsWith("commerce_dpa")) {
                            moduleCode = "commerce_dpa"
                        }
                        PrefHelpers.putString("operation_module_config_id_" + moduleCode,
                            operation.cardInfos[0].id.toString())
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug("Operation-Helper",
                                "save module [" + operation.moduleCode + ", " + moduleCode + "] config id: "
                                        + operation.cardInfos[0].id)
                        }
                    }
                    MethodRecorder.o(13277)
                }
            } else {
                configList = ""
            }
            PrefHelpers.putString("operation_config_list13.73.0", configList)
            if (Logger2.isDebugEnabled()) {
                Logger2.verbose("Operation-Manager2", "saveOperationConfigList: \n" + configList)
            }
            MethodRecorder.o(13225)

            MethodRecorder.i(13226)
            // With the default of -1, any other version counts as a change on a first run; the new
            // version is saved at once, so an identical later response reports no change.
            val savedVersion = PrefHelpers.getInt("operation_config_version", -1)
            val isVersionChanged: Boolean
            if (savedVersion != version) {
                PrefHelpers.putInt("operation_config_version", version)
                Logger2.info("Operation-Manager2",
                    "config version changes ($savedVersion->$version), needs update UI!")
                isVersionChanged = true
            } else {
                isVersionChanged = false
            }
            MethodRecorder.o(13226)

            MethodRecorder.i(13227)
            val savedMd5 = PrefHelpers.getString("operation_config_md5")
            val isMd5Changed: Boolean
            // TextUtils.equals treats two nulls as equal, so a missing saved md5 against a missing
            // hmMd5 is not a change, while a saved null against any non-null md5 is.
            if (!TextUtils.equals(savedMd5, hmMd5)) {
                PrefHelpers.putString("operation_config_md5", hmMd5)
                Logger2.info("Operation-Manager2",
                    "config newMd5 changes ($savedMd5->$hmMd5), needs update UI!")
                isMd5Changed = true
            } else {
                isMd5Changed = false
            }
            MethodRecorder.o(13227)

            MethodRecorder.i(3976)
            Logger2.debug("ActiveTargetingHelper", "needRefreshLayoutForActiveTargeting")
            var isTargetingActiveChanged = false
            if (list != null && !list.isEmpty()) {
                for (operation in list) {
                    if (operation == null) {
                        continue
                    }
                    val cardInfos = operation.cardInfos
                    // Only operations whose first card has a card, extend data, a non-empty pkgs
                    // string and non-zero targeted days and numbers take part; a zero in either
                    // count skips active targeting for that operation.
                    if (cardInfos != null && !cardInfos.isEmpty() && cardInfos[0] != null
                        && cardInfos[0].card != null
                        && cardInfos[0].extendData != null
                        && !TextUtils.isEmpty(cardInfos[0].pkgs)
                        && cardInfos[0].extendData.activeTargetedDays != 0
                        && cardInfos[0].extendData.activeTargetedNumbers != 0) {
                        // resolve the unique code of the widget or maml implementation
                        MethodRecorder.i(13271)
                        // The unique code keys every targeting preference below. Widget types use
                        // wdId, or "wd_" plus the MD5 of the provider class name when wdId is
                        // empty; basis maml types use mlId; stack types use wdId only if it starts
                        // with "wd_", else mlId only if it starts with "ma_". Any other type, or a
                        // stack card matching neither prefix, leaves the code null and skips
                        // targeting.
                        var implUniqueCode: String? = null
                        val card = cardInfos[0].card
                        if (operation.isWidgetModuleType) {
                            implUniqueCode = if (TextUtils.isEmpty(card.wdId)) {
                                "wd_" + MD5Util.md5(OperationFactory.getProviderClassName(operation.moduleCode))
                            } else {
                                card.wdId
                            }
                        } else if (operation.isBasisMamlModuleType) {
                            implUniqueCode = card.mlId
                        } else if (operation.isStackModuleType) {
                            MethodRecorder.i(13272)
                            if (!TextUtils.isEmpty(card.wdId) && card.wdId.startsWith("wd_")) {
                                implUniqueCode = card.wdId
                            } else if (!TextUtils.isEmpty(card.mlId) && card.mlId.startsWith("ma_")) {
                                implUniqueCode = card.mlId
                            }
                            MethodRecorder.o(13272)
                            Logger2.debug("Operation-Helper", "get stack ImplUniqueCode: $implUniqueCode")
                        }
                        MethodRecorder.o(13271)

                        if (implUniqueCode != null) {
                            val activeTargetedDays = cardInfos[0].extendData.activeTargetedDays
                            val activeTargetedNumbers = cardInfos[0].extendData.activeTargetedNumbers
                            val pkgs: String = cardInfos[0].pkgs
                            MethodRecorder.i(3980)
                            if (Logger2.isDebugEnabled()) {
                                LogAndPrefShortcuts.s("ActiveTargetingHelper", activeTargetedNumbers,
                                    Strings.concat("saveChangeForTargetingActive ", implUniqueCode,
                                        " -- ", activeTargetedDays, ", "))
                            }
                            val savedTargeting = ActiveTargetingHelper.getDayAndCount(implUniqueCode)
                            val savedPkgs = PrefHelpers.getString("operation_targeting_active_package_" + implUniqueCode, "")
                            // A change is any difference in the saved day, count or package
                            // string. For example, saved (7, 3, "a") against received (7, 5, "a")
                            // is a change: day 7, count 5 and the packages are written, the shown
                            // flag is reset to false and the trace becomes "7_5".
                            val isChanged = !(savedTargeting.first == activeTargetedDays
                                    && savedTargeting.second == activeTargetedNumbers
                                    && TextUtils.equals(savedPkgs, pkgs))
                            if (isChanged) {
                                PrefHelpers.putInt("operation_targeting_active_package_day_" + implUniqueCode,
                                    activeTargetedDays)
                                PrefHelpers.putInt("operation_targeting_active_package_count_" + implUniqueCode,
                                    activeTargetedNumbers)
                                PrefHelpers.putString("operation_targeting_active_package_" + implUniqueCode, pkgs)
                                ActiveTargetingHelper.saveBeenShowed(implUniqueCode, false)
                                ActiveTargetingHelper.setTrace(implUniqueCode,
                                    "${activeTargetedDays}_$activeTargetedNumbers")
                            }
                            MethodRecorder.o(3980)
                            if (isChanged) {
                                isTargetingActiveChanged = true
                            }
                            // Even without a change, an entry that has not been shown forces a
                            // relayout, so a pending targeted card keeps asking for one until
                            // isBeenShowed returns true.
                            if (!ActiveTargetingHelper.isBeenShowed(implUniqueCode)) {
                                isTargetingActiveChanged = true
                            }
                        }
                    }
                }
            } else {
                Logger2.debug("ActiveTargetingHelper", "operations is null")
            }
            MethodRecorder.o(3976)

            // Any one of the three checks is enough. For example, an unchanged version and md5
            // with one unshown targeted card still sets operation_need_relayout to true and resets
            // the preload state below.
            val isConfigVersionChanged = isVersionChanged || isMd5Changed || isTargetingActiveChanged
            PrefHelpers.putBoolean("operation_need_relayout", isConfigVersionChanged)
            PrefHelpers.putString("operation_config_group", group)
            val resultBuilder = StringBuilder("onResponse...parseOperationResponseData: isConfigVersionChanged ")
            Strings.appendBooleans(resultBuilder, isConfigVersionChanged, ", isVersionChanged ", isVersionChanged,
                ", isMd5Changed ")
            Logger2.debug("Operation-Manager2", resultBuilder.append(isMd5Changed)
                .append(", isTargetingActiveChange ").append(isTargetingActiveChanged).toString())
            if (isConfigVersionChanged) {
                OperationManager.resetPreloadState()
            }

            if (list != null && !list.isEmpty()) {
                // This runs before the preload steps, which read operationManager.operations
                // rather than the local list.
                operationManager.prepareOperationList(1, list, isConfigVersionChanged)

                // collect maml packages to preload
                MethodRecorder.i(13237)
                val operationList = operationManager.operations as List<Operation>
                if (!operationList.isEmpty()) {
                    val urlSet = HashSet<String>()
                    val mamlInfos = ArrayList<PreloadMamlInfo>()
                    for (operation in operationList) {
                        // Only addable basis maml or stack operations supply packages, and their
                        // cards are scanned only when the first card carries a card object.
                        if (!operation.canBeAdded()
                            || !operation.isBasisMamlModuleType && !operation.isStackModuleType) {
                            continue
                        }
                        val cardInfos = operation.cardInfos
                        if (cardInfos != null && !cardInfos.isEmpty() && cardInfos[0].card != null) {
                            // A basis maml operation adds at most its first card, because index 0
                            // is known to hold a card and the break runs on the first pass. A
                            // stack operation adds every card that has a card object.
                            for (info in cardInfos) {
                                val card = info.card ?: continue
                                val downUrl = card.downUrl
                                // urlSet removes duplicate download URLs across all operations and
                                // the recommend card; stack cards with URLs u1, u1 and u2 yield
                                // only two PreloadMamlInfo entries.
                                if (!TextUtils.isEmpty(downUrl) && !urlSet.contains(downUrl)) {
                                    urlSet.add(downUrl)
                                    mamlInfos.add(PreloadMamlInfo(card.productId, card.title,
                                        MamlWidgetCompat.getSizeByStyle(card.style), card.downUrl, card.mlVersion))
                                }
                                if (operation.isBasisMamlModuleType) {
                                    break
                                }
                            }
                        }
                    }
                    val recommendOperation = operationManager.rcmdOperation
                    // The recommended operation adds cards only when it is of the
                    // recommend-widgets type, and its URLs are checked against the same urlSet.
                    if (recommendOperation != null && recommendOperation.isRecommendWidgetsType) {
                        val cardInfos = recommendOperation.cardInfos
                        if (cardInfos != null && !cardInfos.isEmpty()) {
                            for (info in cardInfos) {
                                if (info.card != null) {
                                    val card = info.card
                                    val downUrl = card.downUrl
                                    if (!TextUtils.isEmpty(downUrl) && !urlSet.contains(downUrl)) {
                                        urlSet.add(downUrl)
                                        mamlInfos.add(PreloadMamlInfo(card.productId, card.title,
                                            MamlWidgetCompat.getSizeByStyle(card.style), card.downUrl,
                                            card.mlVersion))
                                    }
                                }
                            }
                        }
                    }
                    Logger2.debug("Operation-Manager2", "need check maml urls size: " + mamlInfos.size)
                    if (!mamlInfos.isEmpty()) {
                        MethodRecorder.i(13245)
                        // The preload-end flag is cleared just before preloadMamls runs, and only
                        // when there is something to preload; with no URLs the flag keeps its
                        // previous value.
                        PrefHelpers.putBoolean("operation_preload_maml_end", false)
                        MethodRecorder.o(13245)
                        operationManager.preloadMamls(mamlInfos)
                    }
                }
                MethodRecorder.o(13237)

                // collect images of config widgets to preload
                MethodRecorder.i(13246)
                if (!operationList.isEmpty()) {
                    // A set is used so that an image URL shared by several config widgets is
                    // passed to ActionConsumer(1) only once.
                    val imageSet = HashSet<String>()
                    for (operation in operationList) {
                        val configWidgetTypeImages = operation.configWidgetTypeImages
                        if (configWidgetTypeImages != null && !configWidgetTypeImages.isEmpty()) {
                            imageSet.addAll(configWidgetTypeImages)
                        }
                    }
                    Logger2.debug("Operation-Manager2", "need preload img size: " + imageSet.size)
                    imageSet.forEach(ActionConsumer(1))
                }
                MethodRecorder.o(13246)
                // The shortcuts style is updated only when at least one operation survived the filter.
                operationManager.updateShortcutsUiStyle()
                MethodRecorder.o(13212)
            } else {
                MethodRecorder.i(13228)
                // This branch runs when the filtered list is null or empty, including when the
                // filter above removed every operation as unsupported.
                val widgetController = operationManager.widgetController
                val allWidgets = widgetController.allWidgets
                val removeList = ArrayList<ItemInfo>()
                for (widget in allWidgets) {
                    // Each widget is cast to WidgetCard to reach its ItemInfo; only items that
                    // OperationManager identifies as operation widgets or operation mamls are
                    // removed, and all other widgets stay.
                    val itemInfo = (widget as WidgetCard).itemInfo
                    if (!OperationManager.isOperationWidget(itemInfo) && !OperationManager.isOperationMaml(itemInfo)) {
                        continue
                    }
                    removeList.add(itemInfo)
                }
                widgetController.removeWidgets(removeList)
                Logger2.info("Operation-Manager2",
                    "no operation, remove all exist operational widgets..." + removeList.size)
                MethodRecorder.o(13228)
                // The recommend-card switch is turned off here; the empty config list was already
                // stored above.
                PrefHelpers.putBoolean("operation_rcmd_card_switch_on", false)
                MethodRecorder.o(13212)
            }
        } else {
            // The response is passed on to w, which clears isLoading again and logs the message;
            // nothing else from the response is saved.
            w(RuntimeException("Empty data."))
        }
        MethodRecorder.o(12983)
    }

    /**
     * A failure only clears the loading flag and logs the message; preferences written by any
     * earlier response stay unchanged.
     */
    override fun w(throwable: Throwable) {
        MethodRecorder.i(12984)

        operationManager.isLoading = false

        Logger2.debug("Operation-Manager2", "onFailure...." + throwable.message)
        MethodRecorder.o(12984)
    }
}
