/*
 * Copies the content behind a Uri into "<id>.zip" under the widget resource directory, imports
 * that zip into the folder "<resDir>/<id>", and stores the result on the ImpartVM. On success,
 * widgets gets the parsed widget files and names gets one "WxH" label per widget, in the same
 * order. If the import fails or finds no widgets, a message goes to resultLiveData and names
 * becomes a single empty string. When the stream opens, statusLiveData receives the zip path last,
 * after names and widgets are set.
 */
package com.mi.globalminusscreen.devmode

import android.net.Uri
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.miui.maml.widget.edit.ParseMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import util.AppLog
import app.widget.util.WidgetUtils
import java.io.File

private suspend fun ImpartVM.copyUri(uri: Uri) {
    MethodRecorder.i(957)
    try {
        if (AppLog.isDebugEnabled()) {
            MethodRecorder.i(974)
            MethodRecorder.o(974)
            AppLog.info(
                tag,
                "DemoVM.copyUri.id= $id, uri= $uri"
            )
        }
        MethodRecorder.i(973)
        MethodRecorder.o(973)
        // If the resolver returns null instead of a stream, the whole block is skipped: no file is
        // written and neither names, widgets nor statusLiveData changes.
        app.contentResolver.openInputStream(uri)?.use { inputStream ->
            MethodRecorder.i(973)
            MethodRecorder.o(973)
            val targetFolder = File(MamlWidgetCompat.getResDir(app), "$id.zip")
            // The zip stays open until the import below has finished
            targetFolder.outputStream().use {
                WidgetUtils.copyStream(inputStream, it)

                var newNames: Array<String>
                MethodRecorder.i(973)
                MethodRecorder.o(973)
                val resDir = MamlWidgetCompat.getResDir(app)
                // Import starts only after copyStream has returned, so the zip on disk is complete
                // while its output stream is still open.
                val path = ParseMamlResource.importMamlResource(
                    id,
                    targetFolder.path,
                    null,
                    "$resDir/$id"
                )
                if (path != null) {
                    val widgetFiles = ParseMamlResource.generateMamlWidget(File(path))
                    if (widgetFiles.isNotEmpty()) {
                        // Each label joins the xy pair with an x, so a widget whose xy is (2, 4)
                        // is listed as "2x4"; the order follows widgetFiles, so one index picks
                        // matching entries in names and widgets.
                        newNames = widgetFiles.map { "${it.xy.first}x${it.xy.second}" }
                            .toTypedArray()
                        MethodRecorder.i(980)
                        widgets = widgetFiles
                        MethodRecorder.o(980)
                    } else {
                        MethodRecorder.i(976)
                        MethodRecorder.o(976)
                        resultLiveData.j("导入文件失败, 未获取到widget信息!")
                        // On this path widgets keeps whatever it held before, while names becomes
                        // one empty label.
                        newNames = arrayOf("")
                    }
                    MethodRecorder.i(978)
                    names = newNames
                    MethodRecorder.o(978)
                } else {
                    MethodRecorder.i(976)
                    MethodRecorder.o(976)
                    resultLiveData.j("导入文件失败, 请检查资源包合法性")
                    newNames = arrayOf("")
                    MethodRecorder.i(978)
                    names = newNames
                    MethodRecorder.o(978)
                }

                MethodRecorder.i(975)
                MethodRecorder.o(975)
                // The value posted here is the zip path, not the import folder, and ends in
                // ".zip".
                statusLiveData.j(targetFolder.path)

                if (AppLog.isDebugEnabled()) {
                    MethodRecorder.i(974)
                    MethodRecorder.o(974)
                    AppLog.info(
                        tag,
                        "DemoVM.copyUri complete! $targetFolder"
                    )
                }
            }
        }
    } finally {
        MethodRecorder.o(957)
    }
}
