/*
 * Runnable that resolves a MAML widget's resource path from its spans, product id and resDir, and
 * writes it into the shared itemInfo. An actionType of 0 only logs the result under the dynamic
 * zone tag. Any other value also sends a parse-done broadcast with the version code and announces
 * the new resPath through PickerCacheManager.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager

import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager
import com.mi.globalminusscreen.picker.repository.cache.PickerCacheManager
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import logging.Logger

class MamlParseTask(
    val actionType: Int,
    val itemInfo: MaMlItemInfo,
    val resDir: String
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                itemInfo.resPath = MamlWidgetCompat.findWidgetResPath(
                    itemInfo.spanX,
                    itemInfo.spanY,
                    itemInfo.productId,
                    resDir
                )
                Logger.debug("DynamicZoneManager", "onSuccess.... parse done...")
            }
            else -> {
                itemInfo.resPath = MamlWidgetCompat.findWidgetResPath(
                    itemInfo.spanX,
                    itemInfo.spanY,
                    itemInfo.productId,
                    resDir
                )
                Logger.debug("mamlWidgetSdk", "onSuccess.... parse done...")
                // The broadcasts run after resPath is assigned, so the path they carry is the one
                // just resolved.
                PickerDetailDownloadManager.sendParseDoneBroadcast(
                    itemInfo.productId,
                    itemInfo.versionCode
                )
                PickerCacheManager.broadcastMamlDownloaded(
                    itemInfo.productId, itemInfo.resPath
                )
            }
        }
    }
}
