/*
 * Holds an import screen's state: input and result text as LiveData (both start empty), arrays of
 * lines and widgets, and a timestamp text.
 */
package com.mi.globalminusscreen.devmode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ImpartViewModel(app: Application) : AndroidViewModel(app) {
    val tag = "ImpartVM"

    val app = app
    val inputLiveData = MutableLiveData("")
    val resultLiveData = MutableLiveData("")

    var lines = arrayOf("")
    var items = listOf<MamlWidget>()

    /**
     * Computed once when the ViewModel is built, so it stays the same for the ViewModel's whole
     * life.
     */
    val timestamp: String =
        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"))

    /**
     * Returns the cached value, not the current time.
     */
    fun timestampText(): String {
        MethodRecorder.i(5465)
        MethodRecorder.o(5465)
        return timestamp
    }
}
