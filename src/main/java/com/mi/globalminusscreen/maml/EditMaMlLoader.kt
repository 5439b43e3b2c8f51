/*
 * Fills a MamlEditController's editing state from its launch intent's query parameters, then picks
 * the MaML widget to edit. run first looks up a stored widget by localId, then lets explicit
 * parameters override those values. It then calls preparePreLocalId, which settles ids and config
 * path by edit mode. Next, getMamlWidgetInfo finds the widget from path, widgetId and spanXY.
 * Last, run posts prepareOpenMaMl and marks the controller initialized, even when the intent has
 * no data.
 */
package com.mi.globalminusscreen.maml

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.miui.maml.widget.edit.findLocalMamlInfo
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.TaskExecutor
import app.util4.Logger2
import pa.MamlInfoQuery

private const val TAG = "EditMaMl"

internal class EditMaMlLoader(private val h: MamlEditController) {

    fun run() {
        MethodRecorder.i(6432)
        val intent = h.intent
        val data = intent.data

        if (data != null) {
            Logger2.debug(TAG, "intent data=$data")
            //先获取MaMLID
            try {
                val localId = data.getQueryParameter("localId")
                // A missing localId becomes "-1"; a null result from sanitizeId skips the whole
                // stored-widget lookup.
                val sanitized = AppSearchEngine.sanitizeId(localId ?: "-1")
                if (sanitized != null) {
                    h.localId = sanitized.toInt()
                    val pair = AppSearchEngine.queryWidgetInfo(PAApplication.instance, AppSearchEngine.sanitizeId(h.localId.toString()))
                    val widget = pair?.first
                    if (widget != null) {
                        // A stored originWidgetId of 0 falls back to the local id itself.
                        h.originWidgetId = if (widget.originWidgetId != 0) widget.originWidgetId else h.localId
                        h.widgetId = widget.productId
                        h.spanXY = "${widget.spanX}X${widget.spanY}"
                        h.path = widget.maMlDownloadUrl ?: ""
                    }
                    Logger2.debug(TAG, "moriginwidgetID - " + h.originWidgetId)
                    // A localId other than -1 marks re-edit, unless the reEdit parameter below
                    // overrides it.
                    if (h.localId != -1) h.reEdit = true
                }
            } catch (e: Exception) {
                Logger2.errorWithThrowable(TAG, "getLocalId error", e)
            }

            data.getQueryParameter("id")?.let { h.widgetId = it }
            // Always replaces the span from the stored widget, falling back to "4x2" when the
            // parameter is absent.
            h.spanXY = data.getQueryParameter("type") ?: "4x2"
            h.fromSource = data.getQueryParameter("from") ?: "pa"
            val reEditStr = data.getQueryParameter("reEdit")
            // An empty or missing reEdit keeps the earlier value; any value other than "true"
            // turns re-edit off.
            h.reEdit = if (reEditStr.isNullOrEmpty()) h.reEdit else (reEditStr == "true")

            h.tagName = data.getQueryParameter("maml_tag")

            var configPath = data.getQueryParameter("configPath")
            if (configPath != null) {
                if (h.fromSource == "home") {
                    try {
                        // A configPath from the launcher is Base64 decoded; if decoding throws,
                        // the raw text is kept.
                        val bytes = Base64.decode(configPath, Base64.NO_WRAP)
                        configPath = String(bytes)
                    } catch (e: Exception) {}
                }
            }
            h.configPath = configPath

            var resourcePath = data.getQueryParameter("resourcePath")
            if (resourcePath != null) {
                // resourcePath is decoded only for a launcher re-edit with a non-empty value;
                // otherwise it is used as given.
                if (h.fromSource == "home" && (resourcePath?.isNotEmpty() == true) && h.reEdit) {
                    try {
                        val bytes = Base64.decode(resourcePath, Base64.NO_WRAP)
                        resourcePath = String(bytes)
                    } catch (e: Exception) {}
                }
                // A resourcePath parameter overrides the download url taken from the stored
                // widget.
                h.path = resourcePath.toString()
            }
            // Must run after the parameters above, since both calls read reEdit, configPath, path,
            // widgetId and spanXY.
            preparePreLocalId()
            getMamlWidgetInfo()
        }

        // Posted through TaskExecutor before initialized is set, so prepareOpenMaMl does not run
        // inline in this method.
        TaskExecutor.post { h.prepareOpenMaMl() }
        Logger2.info(TAG, h.toString())
        MethodRecorder.i(6589)
        h.initialized = true
        MethodRecorder.o(6589)
        MethodRecorder.o(6432)
    }

    private fun preparePreLocalId() {
        MethodRecorder.i(6590)
        if (h.reEdit) {
            // When re-editing, the launcher's own id is kept as a string, with "-1" when absent.
            val localIdInArguments = h.intent.data?.getQueryParameter("launcherLocalId") ?: "-1"
            h.localIdInArguments = localIdInArguments
            Logger2.warn(TAG, "preparePreLocalId---mLocalIdInArguments=$localIdInArguments")
        } else {
            // A new edit always gets a fresh origin id; localId is replaced only when no
            // configPath was passed, and a config path is then created for that id.
            val newId = AppSearchEngine.generateLocalId()
            h.originWidgetId = newId
            val createConfigPath: Boolean
            if (!h.configPath.isNullOrEmpty()) {
                createConfigPath = false
            } else {
                h.localId = newId
                h.configPath = AppSearchEngine.createConfigPath(PAApplication.instance, h.localId)
                createConfigPath = true
            }
            Logger2.debug(
                TAG,
                "preparePreLocalId---createConfigPath=$createConfigPath, mConfigPath= ${h.configPath}, mMaMlId=${h.localId}, mOriginWidgetId=${h.originWidgetId}"
            )
        }
        MethodRecorder.o(6590)
    }

    private fun getMamlWidgetInfo() {
        MethodRecorder.i(6593)
        val spanX = firstNumber(h.spanXY)
        val spanY = lastNumber(h.spanXY)
        val mamlVersion = AppSearchEngine.getMamlVersion(h.path, h.widgetId)
        MaMlUpdateLogger.info(TAG, "getMamlWidgetInfo -> mamlVersion = $mamlVersion")
        // The first lookup uses the version read from path and widgetId.
        var list = MamlInfoQuery.findMamlWidgets(PAApplication.instance, h.widgetId, spanX, spanY, mamlVersion)
        // fall back to importing the resource from a content uri
        if (list.isEmpty() && !TextUtils.isEmpty(h.path) && h.path.startsWith("content")) {
            AppSearchEngine.copyMamlFromUri(h.widgetId, -1, spanX, spanY, Uri.parse(h.path))
            list = findLocalMamlInfo(
                PAApplication.instance,
                AppSearchEngine.getMamlCacheDir(PAApplication.instance),
                h.widgetId,
                spanX,
                spanY
            )
        }
        // Only the first match is used; with no match, mamlWidget keeps its earlier value.
        if (list.isNotEmpty()) {
            h.mamlWidget = list[0]
        }
        MethodRecorder.o(6593)
    }
}
