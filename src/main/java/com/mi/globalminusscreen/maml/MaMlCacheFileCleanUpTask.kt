/*
 * Finds MaML preference entries whose widget id is no longer in use and deletes that widget's
 * data. doMaMlCleanUp starts a global coroutine that loads all widget ids from WidgetRepository
 * and passes them to removeUnusedMaMlCaches. That function adds product ids from the launcher
 * database's MaML upload records to the in-use list. It then scans every preference key with one
 * of three MaML prefixes, pulls the id out of each key, and calls
 * MamlWidgetCompat.deleteWidgetData for each id not in the list.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.util4.LauncherDbReader
import app.util4.Logger2

private const val TAG = "MMCacheFileCleanUpTask"

private lateinit var widgetRepository: WidgetRepository
private val channel = Channel<Any>()

/**
 * @param appWidgetIds ids of the app widgets in use
 */
internal fun removeUnusedMaMlCaches(context: Context, appWidgetIds: ArrayList<String>) {
    MethodRecorder.i(6280)
    // Copied so that adding product ids below does not alter the caller's list.
    val usedAppWidgetIds = arrayListOf<String>()
    usedAppWidgetIds.addAll(appWidgetIds)
    Logger2.debug(TAG, "removeNoUsedMaMlCaches: ixbeno used size  ${usedAppWidgetIds.size}")

    // A null result from the reader skips this step, and empty or null product ids are not added.
    LauncherDbReader.getMamlUploadInfos(context)?.forEach {
        if (it.productId?.isNotEmpty() == true) {
            usedAppWidgetIds.add(it.productId!!)
        }
    }

    Logger2.debug(TAG, "removeNoUsedMaMlCaches: total used size ${usedAppWidgetIds.size}")

    val toRemoved = mutableListOf<String>()
    PrefHelpers.getKeys().getAllKeys().forEach { keyName ->
        if (keyName.contains("expand_maml_storage_key_") || keyName.contains("expand_maml_report_show_counts_")
            || keyName.contains("expand_maml_cloud_content_")) {
            // the widget id follows the key prefix
            var keyMid: String? = null
            if (!TextUtils.isEmpty(keyName)) {
                // Storage and cloud-content keys keep only the text up to the next underscore, so
                // expand_maml_storage_key_12_bg yields 12, while report-count keys use the whole
                // suffix. A key that contains a prefix without starting with it, or where the
                // prefix occurs twice, leaves keyMid null and is kept.
                if (keyName.startsWith("expand_maml_storage_key_")) {
                    val parts = keyName.split("expand_maml_storage_key_").dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        keyMid = parts[1].split("_").dropLastWhile { it.isEmpty() }[0]
                    }
                } else if (keyName.startsWith("expand_maml_report_show_counts_")) {
                    val parts = keyName.split("expand_maml_report_show_counts_").dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        keyMid = parts[1]
                    }
                } else if (keyName.startsWith("expand_maml_cloud_content_")) {
                    val parts = keyName.split("expand_maml_cloud_content_").dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        keyMid = parts[1].split("_").dropLastWhile { it.isEmpty() }[0]
                    }
                }
            }
            if (keyMid != null && keyMid.isNotEmpty() && !usedAppWidgetIds.contains(keyMid)) {
                // Several keys can carry the same id, so an id may be added, and later deleted,
                // more than once.
                toRemoved.add(keyMid)
                Logger2.debug(TAG, "found no use: $keyMid")
            }
        }
    }
    Logger2.debug(TAG, "to be removed size: ${toRemoved.size}")
    for (appWidgetId in toRemoved) {
        MamlWidgetCompat.deleteWidgetData(appWidgetId)
    }
    MethodRecorder.o(6280)
}

/* Description: get maMl products, and clear cache if current appWidget do not use */
fun doMaMlCleanUp(context: Context) {
    MethodRecorder.i(6279)
    Logger2.debug(TAG, "method called..")

    GlobalScope.launch {
        widgetRepository = WidgetRepository(context)
        val widgetId = widgetRepository.getAllWidgetIdAsync().await()
        removeUnusedMaMlCaches(context, widgetId)
    }
    MethodRecorder.o(6279)
}
