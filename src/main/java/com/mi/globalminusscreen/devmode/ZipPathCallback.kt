/*
 * Observes DevImportMamlActivity's view-model LiveData and dispatches on type. A path ending in
 * ".zip" shows a spec-choosing dialog, but only when both mamlWidgets and specItems are non-empty.
 * The dialog's OK button goes to DevDialogClickListener, which receives the widgets, the spec
 * lines and a shared IntRef holding the chosen index. When the file came through the intent extra,
 * the callback then opens the editor directly without waiting for a choice. The other type shows a
 * non-empty message as a toast.
 */
package com.mi.globalminusscreen.devmode

import android.widget.Toast
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import miuix.appcompat.app.k_2
import app.util4.Logger2

/**
 * DevImportMamlActivity uses type 0 for filePath and type 1 for statusMessage.
 */
class ZipPathCallback(val activity: DevImportMamlActivity, val type: Int) :
    (String?) -> Unit {
    override operator fun invoke(path: String?) {
        when (type) {
            0 -> {
                MethodRecorder.i(5445)
                // Null paths and paths not ending in ".zip" are ignored, so no dialog appears for
                // them.
                if (path?.endsWith(".zip") != true) {
                    MethodRecorder.o(5445)
                    return;
                }
                val items = activity.mViewModel.mamlWidgets
                // Both lists must be non-empty; when either is empty the callback returns before
                // any dialog is built.
                if (items.isEmpty() || activity.mViewModel.specItems.size == 0) {
                    MethodRecorder.o(5445)
                    return
                }
                val widgets = activity.mViewModel.mamlWidgets
                val widgetLines = activity.mViewModel.specItems

                // dialog
                MethodRecorder.i(5440)
                // The same IntRef goes to IndexClickListener and DevDialogClickListener, so the
                // index is shared between them; it starts at 0.
                val selectedWidget = Ref.IntRef()
                val builder = k_2(activity)
                builder.w("选择规格")
                builder.u(widgetLines, 0, IndexClickListener(selectedWidget, 0))
                builder.r(android.R.string.cancel, null)
                builder.r(
                    android.R.string.ok,
                    DevDialogClickListener(activity, widgets, selectedWidget, widgetLines, 0)
                )
                builder.z()

                // single open
                if (activity.mFilePath != null && widgetLines.size != 0) {
                    // A single widget with a single spec line opens directly, whatever xy holds.
                    if (widgets.size == 1 && widgetLines.size == 1) {
                        activity.openEditor(widgets[0], widgetLines[0])
                    } else if (activity.mXyExtra.length == 3) {
                        var idx = 0
                        for ((index, line) in widgetLines.withIndex()) {
                            if (activity.mXyExtra == line) {
                                idx = index
                            }
                        }
                        activity.openEditor(widgets[idx], widgetLines[idx])
                    } else if (activity.mXyExtra.length == 1) {
                        // A non-digit such as "a" shows the exception in a toast and falls back to
                        // 0.
                        val idx = try {
                            activity.mXyExtra.toInt()
                        } catch (e: NumberFormatException) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show()
                            0
                        }
                        // E.g. xy "5" with two widgets is out of range, so the first widget and
                        // first spec line are used. Any other xy length opens nothing directly,
                        // and the user chooses in the dialog.
                        if (idx < widgets.size && idx < widgetLines.size) {
                            activity.openEditor(widgets[idx], widgetLines[idx])
                        } else {
                            Logger2.info("DevImportMamlActivity", "index out of range. use 0.")
                            activity.openEditor(widgets[0], widgetLines[0])
                        }
                    }
                }
                MethodRecorder.o(5440)
                MethodRecorder.o(5445)
            }
            else -> {
                MethodRecorder.i(5446)
                // The status message must not be null here; an empty message shows no toast.
                if (path!!.length > 0) {
                    Toast.makeText(activity, path, Toast.LENGTH_LONG).show()
                }
                MethodRecorder.o(5446)
            }
        }
    }
}
