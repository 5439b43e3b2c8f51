/*
 * Runs a clean-up pass for each value received from MaMlCacheCleaner.channel. Each pass collects
 * the product ids of stored widgets with item type 2. It then removes MaML resources and caches
 * that are not for those ids. A failing pass is logged and does not stop the loop.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.miui.maml.widget.edit.cleanMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

internal suspend fun runMaMlCleanUpWork(context: Context) {
    MethodRecorder.i(6603)
    Logger2.debug("MMCacheFileCleanUpTask", "real execute...")
    MethodRecorder.i(5860)
    val channel = MaMlCacheCleaner.channel
    MethodRecorder.o(5860)

    // every received signal triggers one clean-up pass
    for (ignored in channel) {
        try {
            // The repository is created on first use and kept on MaMlCacheCleaner for later
            // passes.
            if (MaMlCacheCleaner.widgetRepository == null) {
                MaMlCacheCleaner.widgetRepository = WidgetRepository(context)
            }
            val repo = MaMlCacheCleaner.widgetRepository!!
            val allWidgetInfo = repo.all
            val widgetIds = ArrayList<String>()
            for (info in allWidgetInfo) {
                // Only item type 2 entries with a product id count as in use; duplicate ids are
                // not removed.
                if (info.itemType == 2 && !info.productId.isNullOrEmpty()) {
                    val productId = info.productId!!
                    widgetIds.add(productId)
                }
            }
            for (widgetId in widgetIds) {
                Logger2.info("MMCacheFileCleanUpTask", widgetId)
            }
            cleanMamlResource(context, widgetIds, AppSearchEngine.getMamlCacheDir(context))

            MaMlCacheCleaner.removeUnusedCaches(context, widgetIds)

            Logger2.debug("MMCacheFileCleanUpTask", "success")
        } catch (e: Exception) {
            // Catching here keeps the loop waiting for the next signal instead of ending it.
            Logger2.debug("MMCacheFileCleanUpTask", "failure ${e.printStackTrace()}")
        }
    }
    // Reached only once iteration over the channel ends.
    MethodRecorder.o(6603)
}
