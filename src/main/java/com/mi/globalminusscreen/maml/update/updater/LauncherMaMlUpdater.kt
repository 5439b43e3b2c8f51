/*
 * Works out which updated widgets the launcher holds an older copy of, encodes them as a JSON
 * array string and sends that string to the home screen through the overlay window.
 * updateLauncherMaMls checks the delegate and launcherMaMlMap, builds the array with
 * createJSONObjectByResultInfo, and returns whatever postToUpdateMaml returns. Each early failure
 * also records a failed "maml_update" stage with MamlProcessMonitor under productIdForTrace.
 * postMaMlUpdateNotifyToHome is a separate path that sends a string under the same "maml_list" key
 * through MultiRoleCallback instead.
 */
package com.mi.globalminusscreen.maml.update.updater

import android.os.Bundle
import android.support.v4.media.MultiRoleCallback
import app.json.CardManager
import app.monitor.MamlProcessMonitor
import app.util4.Logger2
import com.mi.globalminusscreen.maml.update.collect.MaMlCollectorDelegate
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.ixnefen.block.core.MethodRecorder
import overlay2.AssistantOverlayWindow
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object LauncherMaMlUpdater {
    const val TAG = "LauncherMaMlUpdater"

    /**
     * Each array element gets exactly three keys: "maml_product_id", "maml_version" and
     * "maml_title", taken straight from the info.
     */
    private fun createJSONObjectByResultInfo(info: MaMlUpdateResultInfo): JSONObject {
        MethodRecorder.i(5612)
        val item = JSONObject()
        item.put("maml_product_id", info.productId)
        item.put("maml_version", info.mamlVersion)
        item.put("maml_title", info.title)
        MethodRecorder.o(5612)
        return item
    }

    /**
     * Returns true only when CardManager's current overlay is an AssistantOverlayWindow; for any
     * other overlay, or none, nothing is sent and the result is false.
     */
    private fun postToUpdateMaml(updateInfoList: String): Boolean {
        MethodRecorder.i(5614)
        val bundle = Bundle()
        bundle.putString("maml_list", updateInfoList)
        val overlay = CardManager.getOverlay()
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            // Building the log string calls the overlay's toString; any exception there is caught
            // and printed, so debug logging cannot stop the post that follows.
            try {
                Logger2.debug(TAG, "overlay = $overlay")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        if (overlay is AssistantOverlayWindow) {
            Logger2.debug(TAG, "postToUpdateMaml, send to home")
            overlay.invokeHome(bundle, "notify_maml_update")
            MethodRecorder.o(5614)
            return true
        }
        MethodRecorder.o(5614)
        return false
    }

    /**
     * Unlike postToUpdateMaml, this goes through MultiRoleCallback rather than the overlay, so it
     * does not depend on the overlay's type and reports no result.
     */
    fun postMaMlUpdateNotifyToHome(updateMaMlJson: String) {
        MethodRecorder.i(5613)
        val data = Bundle()
        data.putString("maml_list", updateMaMlJson)
        MultiRoleCallback.getInstance().postMessage(2, 4, data, true)
        MethodRecorder.o(5613)
    }

    fun updateLauncherMaMls(
        delegate: MaMlCollectorDelegate?,
        updateList: CopyOnWriteArrayList<MaMlUpdateResultInfo>,
        productIdForTrace: String
    ): Boolean {
        MethodRecorder.i(5611)
        if (null == delegate) {
            MaMlUpdateLogger.warn(TAG, "updateAssistantMaMls failed: delegate == null")
            val bundle = Bundle()
            bundle.putString("error_msg", "updateList is null")
            bundle.putString("status", "fail")
            MamlProcessMonitor.recordStageEnd(productIdForTrace, "maml_update", bundle)
            MethodRecorder.o(5611)
            return false
        }
        val launcherMaMlMap = delegate.launcherMaMlMap
        if (null == launcherMaMlMap || launcherMaMlMap.isEmpty()) {
            MaMlUpdateLogger.warn(TAG, "updateLauncherMaMls failed: launcherMaMlMap is empty")
            val bundle = Bundle()
            bundle.putString("error_msg", "launcherMaMlMap is empty")
            bundle.putString("status", "fail")
            MamlProcessMonitor.recordStageEnd(productIdForTrace, "maml_update", bundle)
            MethodRecorder.o(5611)
            return false
        }

        // The per-entry dump runs only with debug logging on, so the whole map is walked only in
        // that case.
        if (Logger2.isDebugEnabled()) {
            launcherMaMlMap.entries.forEach {
                Logger2.debug(TAG, "productId = ${it.key}, version = ${it.value.mamlVersion}")
            }
        }

        val updateArray = JSONArray()
        updateList.forEach {
            it ?: return@forEach
            val productId = it.productId
            val versionCode = it.mamlVersion
            // Entries whose product the launcher does not hold are dropped silently, without the
            // skip warning below.
            val launcherMaMlVersion = launcherMaMlMap[productId]?.mamlVersion ?: return@forEach
            // Equal or older versions are logged and skipped: launcher 5 with incoming 5 is
            // skipped, while launcher 5 with incoming 6 is added.
            if (launcherMaMlVersion >= versionCode) {
                MaMlUpdateLogger.warn(
                    TAG,
                    "updateLauncherMaMls, skip update, version is same, exist_version = $launcherMaMlVersion, " +
                            "new_version = $versionCode"
                )
            } else {
                updateArray.put(createJSONObjectByResultInfo(it))
            }
        }
        // Also reached when every entry was null, unknown to the launcher or not newer; the stage
        // is recorded as failed in that case.
        if (updateArray.length() == 0) {
            MaMlUpdateLogger.warn(TAG, "updateLauncherMaMls failed: updateArray.length == 0")
            val bundle = Bundle()
            bundle.putString("error_msg", "updateArray.length == 0")
            bundle.putString("status", "fail")
            MamlProcessMonitor.recordStageEnd(productIdForTrace, "maml_update", bundle)
            MethodRecorder.o(5611)
            return false
        }

        MaMlUpdateLogger.info(TAG, "${updateArray.length()} files in launcher need to be update")
        // The success path records no stage end here; the return value depends only on whether the
        // overlay accepted the post.
        val result = postToUpdateMaml(updateArray.toString())
        MethodRecorder.o(5611)
        return result
    }
}
