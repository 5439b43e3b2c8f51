/*
 * Handles one element per call according to mode. Mode 0 turns map entries into native
 * FunctionLaunch shortcuts and appends them to results. Any other mode starts a MaML download for
 * a PreloadMamlInfo and hands results to the download callback.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadCallback
import com.miui.ixnefen.block.core.MethodRecorder
import logging.Logger
import mamldownload.MaMlDownloader
import java.util.function.Consumer

class ShortcutItemConsumer internal constructor(
    private val results: ArrayList<FunctionLaunch>,
    private val mode: Int,
) : Consumer<Any> {

    override fun accept(item: Any) {
        when (mode) {
            0 -> {
                // Expects a String key and an Int value, and any other type makes the casts below
                // throw. The value is used only in the debug log.
                item as Map.Entry<*, *>
                val key = item.key as String
                val value = item.value as Int
                if (Logger.isDebugEnabled()) {
                    Logger.d("ShortCutsItem", "map -> Key: $value, Value: $key")
                }
                val shortCutItem = FunctionLaunch(key)
                shortCutItem.actionType = "native"
                shortCutItem.trackDetail = "shortcuts_time"
                results.add(shortCutItem)
            }

            else -> {
                item as PreloadMamlInfo
                MethodRecorder.i(5370)
                // results goes to MamlDownloadCallback and is not filled here.
                MaMlDownloader.startDownloadById(item.productId, item.title, item.mamlType, item.downloadUrl, -1L, 0, MamlDownloadCallback(item, results, 0), "ai_minus_layout", "")
                MethodRecorder.o(5370)
            }
        }
    }
}
