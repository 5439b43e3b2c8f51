/*
 * Handles the result of the file picker for DevImportMamlActivity. With key 0 it offers a spec
 * chooser for an imported zip and may also open the editor directly; with any other key it shows
 * the string as a toast. The spec strings and widget lists come from the activity's view model and
 * are indexed in parallel. The dialog and its OK button share the current selection through a
 * Ref.IntRef.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import android.widget.Toast
import util.AppLog
import kotlin.jvm.internal.Ref
import miuix.appcompat.app.AlertDialog

class FileResultCallback(private val activity: DevImportMamlActivity, private val key: Int) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        when (key) {
            0 -> {
                if (value != null && value.endsWith(".zip")) {
                    val viewModel = activity.mViewModel;
                    val itemString = viewModel.specItems;
                    val itemFile = viewModel.mamlWidgets;
                    // Both lists must be non-empty. A failed import leaves specItems as one empty
                    // string but mamlWidgets empty, so this check skips the dialog in that case.
                    if (itemFile.isNotEmpty() && itemString.isNotEmpty()) {
                        val items = viewModel.specItems;
                        val widget = viewModel.mamlWidgets;
                        // Starts at 0 to match the preselected first choice, so pressing OK
                        // without touching the list opens item 0.
                        val selectedItem = Ref.IntRef()
                        AlertDialog.Builder(activity)
                            .apply {
                                setTitle("选择规格")
                                setSingleChoiceItems(items, 0, DialogInterface.OnClickListener { _, which ->
                                    selectedItem.element = which
                                })
                                setPositiveButton(android.R.string.cancel, null)
                                setPositiveButton(android.R.string.ok) { _, _ ->
                                    activity.openEditor(widget[selectedItem.element], items[selectedItem.element])
                                }
                                show()
                            }
                        // When the activity has a filePath, a spec is also chosen without waiting
                        // for the dialog. A single spec opens directly; otherwise activity.xy
                        // picks one either by spec string or by index.
                        if (activity.filePath != null) {
                            if (items.isNotEmpty()) {
                                if (widget.size == 1 && items.size == 1) {
                                    activity.openEditor(widget[0], items[0])
                                } else {
                                    if (activity.xy.length == 3) {    // Select by "WxH"
                                        // If no spec equals xy, idx stays 0; with several matches
                                        // the last one wins. For example, xy "2x2" against items
                                        // ["4x2","2x2"] gives idx 1.
                                        var idx = 0
                                        items.forEachIndexed { index, s ->
                                            if (activity.xy == s) {
                                                idx = index
                                            }
                                        }
                                        activity.openEditor(widget[idx], items[idx])
                                    } else if (activity.xy.length == 1) {
                                        // Select by index
                                        val idx = try {
                                            activity.xy.toInt()
                                        } catch (ex: NumberFormatException) {
                                            Toast.makeText(
                                                activity,
                                                ex.toString(),
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // A non-numeric xy is reported in a toast and falls
                                            // back to index 0.
                                            0
                                        }
                                        // An index past the end of either list falls back to the
                                        // first widget and spec.
                                        if (idx < widget.size && idx < items.size) {
                                            activity.openEditor(widget[idx], items[idx])
                                        } else {
                                            AppLog.d(
                                                "DevImportMamlActivity",
                                                "index out of range. use 0."
                                            )
                                            activity.openEditor(widget[0], items[0])
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Results for any key other than 0 are shown only when they are non-empty.
                if (value!!.isNotEmpty()) {
                    Toast.makeText(activity, value, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
