/*
 * Handles each cleanup request from a channel. It gathers the product ids of stored widgets with
 * itemType 2 and hands that list to both resource cleanup and cache removal. A failing request is
 * logged, and the loop moves on to the next one.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import android.text.TextUtils
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.miui.maml.widget.edit.cleanMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import util.AppLog

internal suspend fun doMaMlCleanUpInner(context: Context) {
    MethodRecorder.i(7538)
    AppLog.logDebug("MMCacheFileCleanUpTask", "real execute...")
    // The loop suspends while the channel is empty and ends only when the channel is closed.
    for (request in cleanUpChannel) {
        try {
            // The repository is created lazily on the first request and reused for later ones.
            if (repository == null) {
                repository = WidgetRepository(context)
            }
            // 从数据库获取当前版本包含的所有mamlId
            val infoList = repository!!.all
            val productIdList = mutableListOf<String>()
            infoList.forEach {
                if (it.itemType == 2) {
                    // Entries with an empty productId are skipped and never added to the list.
                    if (!TextUtils.isEmpty(it.productId))
                        productIdList.add(it.productId)
                }
            }
            productIdList.forEach {
                AppLog.logInfo("MMCacheFileCleanUpTask", it)
            }

            productIdList.apply {
                cleanMamlResource(
                    context,
                    this,
                    MamlWidgetCompat.getResDir(context)
                )

                // This runs after cleanMamlResource and receives the same product id list.
                removeUnusedMaMlCaches(context, productIdList)
            }
            AppLog.logDebug("MMCacheFileCleanUpTask", "success")
        } catch (e: Exception) {
            // Catching here keeps the loop alive, so later requests are still processed.
            e.printStackTrace()
            AppLog.logDebug("MMCacheFileCleanUpTask", "failure $e")
        }
    }
    MethodRecorder.o(7538)
}
