/*
 * Handles a string result in one of two ways, chosen by kind. For kind 0, the value is a zip path.
 * When the view model holds widgets and labels, it shows a size-choice dialog. The chosen index is
 * shared through an IntRef between SelectionClickListener and ConfirmClickListener. If mamlPath is
 * set, it may also open the editor directly, using positionXy. For any other kind, it shows a
 * non-empty value as a toast.
 */
package com.mi.globalminusscreen.devmode

import android.widget.Toast
import kotlin.jvm.internal.Ref
import app.util5.AppLogger
import miuix.appcompat.app.j_2

class ImportResultCallback(private val activity: DevImportMamlActivity, private val kind: Int) :
    (String?) -> Unit {

    override fun invoke(value: String?) {
        when (kind) {
            0 -> {
                val host = activity
                val path = value
                if (path != null && path.endsWith(".zip")) {
                    val data = host.mViewModel.items
                    val options = host.mViewModel.selectedItems
                    if (data.isNotEmpty() && options.isNotEmpty()) {
                        // Starts at 0, matching the item preselected in the dialog, so confirming
                        // without a click picks the first label.
                        val which = Ref.IntRef()
                        j_2(host).v("选择规格").t(options, 0, SelectionClickListener(which, 0))
                            .q(android.R.string.cancel, null)
                            .q(android.R.string.ok, ConfirmClickListener(host, data, which, options))
                            .x()
                        if (host.mamlPath != null && !options.isEmpty()) {
                            // Direct opening applies only when there is one widget, or when
                            // positionXy has length 3 or 1; other lengths open nothing here.
                            if (data.size == 1 && options.size == 1) {
                                // 只有一个 widget, 直接展示
                                host.openEditor(data[0], options[0])
                            } else if (host.positionXy.length == 3) {
                                // 直接指定了尺寸, 类似"4x4"
                                var index = 0
                                // The last matching label wins; with no match, index stays 0.
                                // Example: options ["2x2","4x4"] and positionXy "4x4" give index
                                // 1.
                                options.forEachIndexed { i, s ->
                                    if (host.positionXy == s) {
                                        index = i
                                    }
                                }
                                host.openEditor(data[index], options[index])
                            } else if (host.positionXy.length == 1) {
                                // 根据序号index, 类似"3"
                                var index = 0
                                // A non-digit such as "a" shows the exception text and leaves
                                // index at 0.
                                try {
                                    index = host.positionXy.toInt()
                                } catch (e: NumberFormatException) {
                                    Toast.makeText(host, e.toString(), Toast.LENGTH_LONG).show()
                                }
                                // Only 0 to 9 can reach here. For example, "3" with two widgets
                                // falls back to entry 0.
                                if (index < data.size && index < options.size) {
                                    host.openEditor(data[index], options[index])
                                } else {
                                    AppLogger.info("DevImportMamlActivity", "index out of range. use 0.")
                                    host.openEditor(data[0], options[0])
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                val host = activity
                val msg = value
                // For these kinds the value must be non-null, or !! throws. An empty string shows
                // no toast.
                if (msg!!.length > 0) {
                    Toast.makeText(host, msg, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
