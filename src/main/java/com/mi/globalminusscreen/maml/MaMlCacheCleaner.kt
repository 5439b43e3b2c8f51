/*
 * Deletes cached MaMl expand data for product IDs that are no longer in use. removeUnusedCaches
 * merges the caller's in-use IDs with the product IDs from upload records. It then scans every
 * preference key for three MaMl prefixes and takes the product ID after the prefix. Each ID
 * missing from the used list goes to MamlPathHelper.clearExpandData. startCleanUp only schedules a
 * coroutine and returns.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import android.text.TextUtils
import util.AppLog
import app.widget2.MamlUploadRecords
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.ArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Maml cache files clean
 */
object MaMlCacheCleaner {
    @JvmField
    val channel = kotlinx.coroutines.channels.n_2.g()

    @JvmField
    var widgetRepository : WidgetRepository? = null

    @JvmStatic
    fun removeUnusedCaches(context: Context, list: ArrayList<String>) {
        MethodRecorder.i(4813)

        // get widget used
        val totalUsedList = ArrayList<String>()
        // Copying into a new list keeps the caller's list unchanged when upload IDs are appended
        // below.
        totalUsedList.addAll(list)

        AppLog.debug("MMCacheFileCleanUpTask","removeNoUsedMaMlCaches: ixbeno used size  " + totalUsedList.size)

        // get upload used
        val uploadInfoList = MamlUploadRecords.getUploadInfoList(context)
        uploadInfoList?.forEach {
            // A null productId compares unequal to true, so null and empty IDs are both skipped.
            if(it.productId?.isNotEmpty() == true){
                totalUsedList.add(it.productId)
            }
        }

        AppLog.debug("MMCacheFileCleanUpTask","removeNoUsedMaMlCaches: total used size " + totalUsedList.size)

        val toBeRemovedList = ArrayList<String>()
        MethodRecorder.i(299)
        val allKeySet = com.bumptech.glide.PrefHelpers.getKeys().allKeys
        MethodRecorder.o(299)
        allKeySet.forEach {
            // A key that contains a prefix without starting with it passes this check, then falls
            // through to the final else and yields null.
            if(it.contains("expand_maml_storage_key_") ||
                    it.contains("expand_maml_report_show_counts_") || it.contains("expand_maml_cloud_content_")){
                // the product id follows the key prefix
                MethodRecorder.i(11305)
                val unUseProductId: String?
                if (TextUtils.isEmpty(it)) {
                    unUseProductId = null
                } else if (it.startsWith("expand_maml_storage_key_")) {
                    val parts = Pattern.compile("expand_maml_storage_key_").split(it)
                    // Example: expand_maml_storage_key_abc_1 splits into an empty string and
                    // abc_1, and the first underscore segment gives abc. A key that is only the
                    // prefix, or that repeats it, gives a size other than 2 and so null.
                    unUseProductId = if (parts.size == 2) Pattern.compile("_").split(parts[1])[0] else null
                } else if (it.startsWith("expand_maml_report_show_counts_")) {
                    val parts = Pattern.compile("expand_maml_report_show_counts_").split(it)
                    // Unlike the other two prefixes, the whole remainder is kept, so
                    // expand_maml_report_show_counts_abc_1 yields abc_1.
                    unUseProductId = if (parts.size == 2) parts[1] else null
                } else if (it.startsWith("expand_maml_cloud_content_")) {
                    val parts = Pattern.compile("expand_maml_cloud_content_").split(it)
                    unUseProductId = if (parts.size == 2) Pattern.compile("_").split(parts[1])[0] else null
                } else {
                    unUseProductId = null
                }
                MethodRecorder.o(11305)
                // An ID found under several keys is added once per key, so clearExpandData can run
                // more than once for it.
                if(!unUseProductId.isNullOrEmpty() && !totalUsedList.contains(unUseProductId)){
                    toBeRemovedList.add(unUseProductId)
                    AppLog.debug("MMCacheFileCleanUpTask","found no use: $unUseProductId")
                }
            }
        }

        AppLog.debug("MMCacheFileCleanUpTask","to be removed size: " + toBeRemovedList.size)

        // clear no use key
        toBeRemovedList.forEach {
            MamlPathHelper.clearExpandData(it)
        }

        MethodRecorder.o(4813)
    }

    @JvmStatic
    fun startCleanUp(context: Context) {
        MethodRecorder.i(4812)
        AppLog.debug("MMCacheFileCleanUpTask","method called..")
        // The work runs in a GlobalScope coroutine that is not tied to any caller's lifecycle, and
        // this method returns without waiting for it.
        GlobalScope.launch(block = `MaMlCacheFileCleanUpTask$doMaMlCleanUp$1`(context, null) as suspend CoroutineScope.() -> Unit)
        MethodRecorder.o(4812)
    }
}
