/*
 * Lists the MaML widgets saved in the assistant's own widget database as DaldaRiaInfo entries.
 * getInstalledMaMlList loads every WidgetInfoEntity through DbRepositoryProvider. It keeps the
 * rows with item type 2 and a non-empty productId and turns each one into an entry through
 * createDaldaRiaInfoByItemInfo.
 */
package com.mi.globalminusscreen.maml.update.collect

import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.maml.update.entity.DaldaRiaInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.ixnefen.block.core.MethodRecorder
import widget.DbRepositoryProvider

class AssistantMaMlCollector : MaMlCollector {
    override fun getInstalledMaMlList(): List<DaldaRiaInfo>? {
        MethodRecorder.i(5576)
        val assistantDbRepository = DbRepositoryProvider.getInstance(PAApplication.instance)
        val allWidgetCards = assistantDbRepository.getAll()
        // An empty table returns null, but a table whose rows all fail the filter below returns an
        // empty list, so callers get two different results for having no MaML widgets.
        if (PrefHelpers.isNullOrEmpty(allWidgetCards)) {
            MaMlUpdateLogger.warn(TAG, "getInstalledMaMlList: allWidgetCards is empty")
            MethodRecorder.o(5576)
            return null
        }

        MaMlUpdateLogger.debug(TAG, "->AssistantMaMlCollector:")
        val daldaRiaList: MutableList<DaldaRiaInfo> = ArrayList()
        for (itemInfo in allWidgetCards) {
            // item type 2 marks a MaML widget
            if (itemInfo != null
                && (itemInfo.itemType == 2)
                && !TextUtils.isEmpty(itemInfo.productId)
            ) {
                MaMlUpdateLogger.info(
                    TAG,
                    "productId: " + itemInfo.productId + ", type: " + itemInfo.spanX + "x" + itemInfo.spanY
                            + ", title: " + itemInfo.title + ", version: " + itemInfo.versionCode
                )
                val queryInfo = createDaldaRiaInfoByItemInfo(itemInfo)
                daldaRiaList.add(queryInfo)
            }
        }
        MaMlUpdateLogger.info(TAG, "Assistant # MaMlCount: " + daldaRiaList.size)
        MethodRecorder.o(5576)
        return daldaRiaList
    }

    /**
     * Copies productId, versionCode as mamlVersion, and title; the span shown in the log is not
     * carried over. Source is set to 2, while LauncherMaMlCollector sets 1, so entries from the
     * two collectors carry different source values.
     */
    private fun createDaldaRiaInfoByItemInfo(itemInfo: WidgetInfoEntity): DaldaRiaInfo {
        MethodRecorder.i(5577)
        val queryInfo = DaldaRiaInfo()
        queryInfo.productId = itemInfo.productId
        queryInfo.mamlVersion = itemInfo.versionCode
        queryInfo.title = itemInfo.title
        queryInfo.source = 2
        MethodRecorder.o(5577)
        return queryInfo
    }

    companion object {
        private const val TAG = "AssistantMaMlCollector"
    }
}
