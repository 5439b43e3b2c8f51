/*
 * Lists the MaML widgets placed on the launcher home screen. getUpdateMaMlListFromHome produces a
 * Bundle whose "maml_list" string holds a JSON array, taken either from the overlay window or
 * built from launcher database rows. getInstalledMaMlList parses that array with Gson into
 * DaldaRiaInfo objects and stamps each with source 1. A missing bundle, an empty string or a parse
 * failure all yield null.
 */
package com.mi.globalminusscreen.maml.update.collect

import android.os.Bundle
import android.text.TextUtils
import app.util4.GsonHolder
import app.util4.LauncherDbReader
import app.util4.Logger2
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo
import com.mi.globalminusscreen.maml.update.entity.DaldaRiaInfo
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.ixnefen.block.core.MethodRecorder
import org.json.JSONArray
import org.json.JSONObject
import overlay2.CardState
import overlay2.AssistantOverlayWindow

class LauncherMaMlCollector : MaMlCollector {

    /**
     * Decides the data path on each call: an AssistantOverlayWindow is asked directly, and
     * anything else, including null, falls back to the launcher database.
     */
    var channel: CardState? = null

    constructor(channel: CardState?) : super() {
        this.channel = channel
    }

    private fun getUpdateMaMlListFromHome(): Bundle? {
        MethodRecorder.i(5581)
        if (channel != null
            && channel is AssistantOverlayWindow
        ) {
            // The window's reply is returned unchanged, so its "maml_list" entry must already have
            // the JSON shape that getInstalledMaMlList parses.
            val bundle = (channel as AssistantOverlayWindow).handleCommand(null, "get_maml_list")
            MethodRecorder.o(5581)
            return bundle
        }

        val bundle: Bundle = Bundle()
        val context = PAApplication.instance
        val iterator = LauncherDbReader.getMamlUploadInfos(context)
        val jsonArray = JSONArray()
        // With no rows the array stays empty and the string is "[]", which is not empty text, so
        // getInstalledMaMlList returns an empty list rather than null.
        if (iterator != null) {
            for (uploadInfo in iterator) {
                jsonArray.put(createJSONObjectByUploadInfo(uploadInfo))
            }
        }
        val maMlListJson: String = jsonArray.toString()

        Logger2.debug(TAG, "getUpdateMaMlListFromHome[from launcher db]: $maMlListJson")
        bundle.putString("maml_list", maMlListJson)
        MethodRecorder.o(5581)
        return bundle
    }

    private fun createJSONObjectByUploadInfo(info: MamlUploadInfo): JSONObject {
        MethodRecorder.i(5582)
        val jsonObject = JSONObject()
        // These keys must stay in step with how DaldaRiaInfo is read back by the Gson parse in
        // getInstalledMaMlList.
        jsonObject.put("maml_product_id", info.productId)
        jsonObject.put("maml_version", info.mamlVersion)
        jsonObject.put("maml_title", info.title)
        MethodRecorder.o(5582)
        return jsonObject
    }

    override fun getInstalledMaMlList(): List<DaldaRiaInfo>? {
        MethodRecorder.i(5580)
        val maMlListResult = getUpdateMaMlListFromHome()
        if (maMlListResult == null) {
            MaMlUpdateLogger.warn(TAG, "getInstalledMaMlList failed: maMlListResult == null")
            MethodRecorder.o(5580)
            return null
        }
        val maMlListJson = maMlListResult.getString("maml_list")
        if (TextUtils.isEmpty(maMlListJson)) {
            MaMlUpdateLogger.warn(TAG, "getInstalledMaMlList failed: maMlListJson is empty")
            MethodRecorder.o(5580)
            return null
        }
        try {
            // The TypeToken keeps the generic element type, so Gson builds DaldaRiaInfo objects
            // rather than maps.
            val listType = object : TypeToken<List<DaldaRiaInfo>>() {}.type
            MethodRecorder.i(422)
            val daldaRiaInfos = GsonHolder.gson.fromJson<List<DaldaRiaInfo>?>(
                maMlListJson, listType
            )
            MethodRecorder.o(422)
            MaMlUpdateLogger.debug(TAG, "->LauncherMaMlCollector:")
            // Null elements in the parsed list are skipped here but stay in the returned list.
            if (daldaRiaInfos != null && daldaRiaInfos.isNotEmpty()) {
                for (info in daldaRiaInfos) {
                    if (info != null) {
                        info.source = 1
                        MaMlUpdateLogger.debug(
                            TAG, "productId: " + info.productId
                                    + ", title: " + info.title
                                    + ", version: " + info.mamlVersion
                        )
                    }
                }
            }
            // Gson returns null for the JSON text null; the count then logs 0 and null is
            // returned.
            val maMlCount = daldaRiaInfos?.size ?: 0
            MaMlUpdateLogger.info(TAG, "Launcher # MaMlCount: $maMlCount")
            MethodRecorder.o(5580)
            return daldaRiaInfos
        } catch (e: Exception) {
            MaMlUpdateLogger.error(TAG, "getInstalledMaMlList # parseError: " + e.message)
            MethodRecorder.o(5580)
            return null
        }
    }

    companion object {
        private const val TAG = "LauncherMaMlCollector"
    }
}
