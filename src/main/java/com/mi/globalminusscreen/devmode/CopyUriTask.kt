/*
 * Copies the content behind a Uri into a zip file in the maml directory, named after the view
 * model's timestamp. It then imports that zip into a same-named subdirectory and builds widgets
 * from the result. The widgets and their "WxH" size labels are stored on the view model. If the
 * import fails or yields no widgets, selectedItems becomes a single empty string. In every case
 * where the stream opens, the zip path goes to textLiveData.
 */
package com.mi.globalminusscreen.devmode

import android.net.Uri
import com.mi.globalminusscreen.maml.CardRefreshTask
import com.miui.maml.widget.edit.ParseMamlResource
import app.util5.AppLogger
import java.io.File
import java.io.FileOutputStream

class CopyUriTask(private val vm: ImpartViewModel, private val uri: Uri) {
    suspend fun run() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info(vm.TAG, "DemoVM.copyUri.id= ${vm.getTimestamp()}, uri= $uri")
        }
        // If openInputStream returns null, the block is skipped, so items, selectedItems and
        // textLiveData keep their earlier values.
        vm.app.getContentResolver().openInputStream(uri)?.use { input ->
            val target = File(CardRefreshTask.getMamlDir(vm.app), "${vm.getTimestamp()}.zip")
            FileOutputStream(target).use { out ->
                input.copyTo(out)
                // The import writes into the maml directory plus "/" plus the timestamp; a null
                // result is treated as failure.
                val path = ParseMamlResource.importMamlResource(vm.getTimestamp(), target.getPath(), null, "${CardRefreshTask.getMamlDir(vm.app)}/${vm.getTimestamp()}")
                val screen = vm.operateDisplayModeLiveData
                if (path != null) {
                    val result = File(path)
                    val widgets = ParseMamlResource.generateMamlWidget(result)
                    if (widgets.isNotEmpty()) {
                        val items = ArrayList<String>()
                        // A widget whose xy pair is (4, 4) yields the label "4x4", kept in the
                        // same order as widgets.
                        widgets.forEach { items.add("${it.xy.first}x${it.xy.second}") }
                        vm.items = widgets
                        vm.selectedItems = items.toTypedArray()
                    } else {
                        screen.j("导入文件失败, 未获取到widget信息!")
                        // A one-element array holding "" rather than an empty array, so
                        // selectedItems is never empty afterwards.
                        vm.selectedItems = arrayOf("")
                    }
                } else {
                    screen.j("导入文件失败, 请检查资源包合法性")
                    vm.selectedItems = arrayOf("")
                }
                // This runs after both success and failure, so the path is reported even when the
                // import failed.
                vm.textLiveData.j(target.getPath())
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info(vm.TAG, "DemoVM.copyUri complete! $target")
                }
            }
        }
    }
}
