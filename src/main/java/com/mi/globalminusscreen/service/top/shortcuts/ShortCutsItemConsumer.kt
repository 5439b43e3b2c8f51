/*
 * Turns each element passed to accept into an entry for a shared list: in mode 0 a map entry
 * becomes a native FunctionLaunch that is appended at once, and in any other mode a
 * PreloadMamlInfo starts a MAML download whose listener is given the same list.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.utils.aiassistant.MamlDownloadListener
import com.miui.ixnefen.block.core.MethodRecorder
import download.MamlDownloader
import util.AppLog
import java.util.function.Consumer

class ShortCutsItemConsumer(
    private val list: ArrayList<Any>,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> {
                // Only the Map.Entry type is checked by this cast; a key that is not a String
                // fails when it is read on the next line.
                val entrySet = t as Map.Entry<String, Int>
                val functionName = entrySet.key
                val functionID = entrySet.value
                if (AppLog.isDebugEnabled()) AppLog.logDebug("ShortCutsItem", "map -> Key: $functionID, Value: $functionName")

                val info = FunctionLaunch(functionName)
                info.actionType = "native"
                info.trackDetail = "shortcuts_time"
                list.add(info)
            }
            else -> {
                val mamlInfo = t as PreloadMamlInfo
                MethodRecorder.i(8336)
                // Nothing is added to the list here; it is handed to MamlDownloadListener along
                // with the info.
                MamlDownloader.startDownload(
                    mamlInfo.productId,
                    mamlInfo.title,
                    mamlInfo.mamlType,
                    mamlInfo.downloadUrl,
                    -1L,
                    0,
                    MamlDownloadListener(mamlInfo, list, 0),
                    "ai_minus_layout",
                    ""
                )
                MethodRecorder.o(8336)
            }
        }
    }
}
