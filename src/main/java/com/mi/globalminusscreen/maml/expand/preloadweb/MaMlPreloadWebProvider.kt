/*
 * Handles a widget's request to preload a web page. It checks that the URI resolves to a widget
 * record and carries a preloadUrl, chooses how the page will be opened, passes one PreloadDataBean
 * to WebUtils.preload, and answers with a one-row cursor. Every exit, including the exception
 * path, returns a cursor instead of throwing.
 */
package com.mi.globalminusscreen.maml.expand.preloadweb

import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import logging.WidgetLog
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.maml.expand.BaseMaMlProvider
import com.mi.globalminusscreen.web.MamlPreloadData
import com.mi.globalminusscreen.web.PreloadDataBean
import com.mi.globalminusscreen.web.WebUtils
import com.dalrero.customtabs.CustomTabsIntent
import com.miui.ixnefen.block.core.MethodRecorder

class MaMlPreloadWebProvider : BaseMaMlProvider() {

    override fun queryData(uri: Uri): Cursor {
        MethodRecorder.i(5890)
        try {
            // A URI that resolves to no widget record is rejected before any query parameter is
            // read.
            if (resolveLocalPair(uri) == null) {
                return createErrorCursor("not found maml info").apply {
                    MethodRecorder.o(5890)
                }
            }
            val preloadUrl = uri.getQueryParameter("preloadUrl")
            val openType: String? = uri.getQueryParameter("open_type")

            val localPair = resolveLocalPair(uri)
                ?: return createErrorCursor("1 not found maml info: $uri").apply {
                    MethodRecorder.o(5890)
                }
            // A pair without a first element ends here with an error cursor; otherwise the
            // record's implUniqueCode travels with the URL into the preload request.
            val localWidgetInfoEntity: WidgetInfoEntity = localPair.first
                ?: return createErrorCursor("2 not found maml info: $uri").apply {
                    MethodRecorder.o(5890)
                }

            if (preloadUrl.isNullOrEmpty()) {
                WidgetLog.debug("MaMlEx:PreloadWebProvider", "preloadUrl is null")
                return createErrorCursor("empty preload url").apply {
                    MethodRecorder.o(5890)
                }
            }
            val context = PAApplication.instance
            val uniqueId = localWidgetInfoEntity.implUniqueCode

            // Falls back to a plain WebView when no type is given or Mi custom tabs are unavailable.
            val finalOpenType = if (TextUtils.isEmpty(openType)) {
                "webview"
            } else if (TextUtils.equals("mict", openType) && !CustomTabsIntent.canUseMiCustomTabs(
                    PAApplication.instance
                )
            ) {
                "webview"
            } else {
                openType
            }
            // Any other non-empty open_type passes through unchanged, including "mict" when custom
            // tabs can be used. For example, open_type=mict on a device without Mi custom tabs
            // becomes "webview".
            val preloadDataBean = PreloadDataBean(preloadUrl, uniqueId, finalOpenType)
            val mamlPreloadData = MamlPreloadData(arrayListOf(preloadDataBean))
            WebUtils.preload(context, mamlPreloadData)

            // The success cursor has the columns result and data and one row holding "success" and
            // the requested preloadUrl.
            val c = MatrixCursor(arrayOf("result", "data"), 2)
            c.addRow(arrayOf("success", preloadUrl))
            return c.apply {
                MethodRecorder.o(5890)
            }
        } catch (e: Exception) {
            // Any exception from resolving, building or starting the preload is logged and turned
            // into a "preload error" cursor, so the caller still receives a Cursor.
            Log.e("MaMlEx:PreloadWebProvider", "preload error", e)
            return createErrorCursor("preload error").apply {
                MethodRecorder.o(5890)
            }
        }
    }
}
