/*
 * Serves content-provider queries for one util method, reading memory info and returning it as
 * JSON. The UriMatcher maps this module's authority and the get_boost_memory_info path to a match
 * code. queryData checks each uri against it and, on a match, builds a JSON result cursor. An
 * unknown path, a null result or any thrown error yields an error cursor with a short message.
 */
package com.mi.globalminusscreen.maml.expand.util

import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import com.google.gson.JsonObject
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2

import app.bridge.CommonUtils

/**
 * Util 相关接口，目前只有获取memory info
 */
class MamlUtilProvider : BaseMaMlProvider() {
    /**
     * Built with NO_MATCH, so any uri not registered in init falls to the "method not support"
     * branch.
     */
    val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        uriMatcher.addURI(MODULE_NAME, METHOD_GET_MEMORY_INFO, MATCH_MEMORY_INFO)
    }

    override fun queryData(uri: Uri): Cursor {
        MethodRecorder.i(5880)
        Logger2.debug(TAG, "queryInternal: $uri")
        return if (uriMatcher.match(uri) == MATCH_MEMORY_INFO) {
            // Catching Throwable means callers get an error cursor rather than an exception, even
            // for failures inside the JSON building.
            try {
                val memoryInfo = CommonUtils.getMemoryInfo(PAApplication.instance)
                if (memoryInfo == null) {
                    createErrorCursor("get memory info failed")
                } else {
                    val jsonObj = JsonObject()
                    MethodRecorder.i(3188)
                    MethodRecorder.o(3188)
                    jsonObj.addProperty("memoryCleanable", memoryInfo.b)
                    MethodRecorder.i(3189)
                    MethodRecorder.o(3189)
                    jsonObj.addProperty("lastCleanedMemorySize", memoryInfo.c)
                    createResultCursor(jsonObj.toString(), "success")
                }
            } catch (e: Throwable) {
                createErrorCursor("unexpected error")
            }
        } else {
            createErrorCursor("method not support")
        }.also {
            MethodRecorder.o(5880)
        }
    }

    companion object {
        private const val TAG = "Maml:Util"

        private const val MODULE_NAME = "com.mi.globalminusscreen.maml.expand.util"
        private const val METHOD_GET_MEMORY_INFO = "get_boost_memory_info"

        private const val MATCH_MEMORY_INFO = 1
    }
}
