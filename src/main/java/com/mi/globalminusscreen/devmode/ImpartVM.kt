/*
 * Imports a MAML resource package chosen by URI. It copies the stream into a timestamped zip under
 * the widget resource dir, extracts and parses it, and exposes the resulting widgets with parallel
 * "WxH" spec strings. Failures are reported through statusMessage. filePath is posted last, so
 * observers can read specItems and mamlWidgets once it changes.
 */
package com.mi.globalminusscreen.devmode

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import util.AppLog
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.ParseMamlResource
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImpartVM(val app: Application) : AndroidViewModel(app) {
    /**
     * Computed once per view model, so every copyUri call in its lifetime reuses the same zip name
     * and extraction folder.
     */
    val timestamp: String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"))

    val TAG: String = "ImpartVM"

    val filePath: MutableLiveData<String> = MutableLiveData("")

    val statusMessage: MutableLiveData<String> = MutableLiveData("")

    /**
     * Holds one empty string, rather than being empty, when no widgets were parsed; index i pairs
     * with mamlWidgets[i].
     */
    var specItems: Array<String> = arrayOf("")

    var mamlWidgets: List<MamlWidget> = emptyList()

    /**
     * The work below runs on the IO dispatcher, so LiveData values are posted rather than set
     * directly.
     */
    fun copyUri(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            if (AppLog.isDebugEnabled()) AppLog.d(TAG, "DemoVM.copyUri.id= $timestamp, uri= $uri")
            // A null stream from the resolver ends the call without posting anything.
            app.contentResolver.openInputStream(uri)?.use {
                val baseDir = MamlWidgetCompat.getResDir(app)
                val targetFile = File(baseDir, "$timestamp.zip")
                // The parse runs inside this use block, after copyTo has written the whole input
                // to targetFile.
                targetFile.outputStream().use { fileOut ->
                    it.copyTo(fileOut)
                    val destPath = MamlWidgetCompat.getResDir(app)

                    // 解压路径为 destPath + "/" + timestamp
                    val parseResFolder =
                        ParseMamlResource.importMamlResource(timestamp, targetFile.path, null, "$destPath/$timestamp");
                    if (parseResFolder != null) {
                        val widgetList = ParseMamlResource.generateMamlWidget(File(parseResFolder));

                        var itemList: Array<String>
                        if (widgetList.isNotEmpty()) {
                            val list = ArrayList<String>();
                            widgetList.forEach { widget ->
                                val x: Int = widget.xy.first
                                val y: Int = widget.xy.second
                                // Each widget's xy pair becomes a label, so (2, 2) gives 2x2.
                                list.add("${x}x$y")
                            }
                            // store the list of MamlWidget
                            this@ImpartVM.mamlWidgets = widgetList;
                            itemList = list.toTypedArray()
                        } else {
                            statusMessage.postValue("导入文件失败, 未获取到widget信息!");
                            this@ImpartVM.mamlWidgets = emptyList()
                            itemList = arrayOf("");
                        }
                        this@ImpartVM.specItems = itemList;
                    } else {
                        statusMessage.postValue("导入文件失败, 请检查资源包合法性");
                        this@ImpartVM.specItems = arrayOf("")
                        this@ImpartVM.mamlWidgets = emptyList()
                    }

                    // Posted on every path that obtained a stream, including failed parses, after
                    // the lists above have been replaced.
                    filePath.postValue(targetFile.path)
                    if (AppLog.isDebugEnabled()) AppLog.d(TAG, "DemoVM.copyUri complete! $targetFile")
                }
            }
        }
    }
}
