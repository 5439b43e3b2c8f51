/*
 * Takes a String? in two modes. Kind 0 treats it as a path; when it ends in ".zip" and the view
 * model holds both widgets and names, it passes the names and two listeners that share one
 * Ref.IntRef to j_2. Then, if the activity has a mamlPath, it may also open the editor directly,
 * choosing the pair from the activity's xy. Any other kind shows a non-empty string as a long
 * Toast.
 */
package com.mi.globalminusscreen.devmode

import android.widget.Toast
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import util.AppLog
import miuix.appcompat.app.j_2

class ImportResultConsumer(
    private val activity: DevImportMamlActivity,
    private val kind: Int
) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        when (kind) {
            0 -> {
                MethodRecorder.i(992)
                // A null value or one without the ".zip" suffix ends here with no effect.
                if (p1?.endsWith(".zip") == true) {
                    MethodRecorder.i(979)
                    val hasWidgets = activity.mViewModel.widgets.isNotEmpty()
                    MethodRecorder.o(979)
                    if (hasWidgets) {
                        MethodRecorder.i(977)
                        val hasNames = activity.mViewModel.names.isNotEmpty()
                        MethodRecorder.o(977)
                        if (hasNames) {
                            MethodRecorder.i(979)
                            val vm_widgets = activity.mViewModel.widgets
                            MethodRecorder.o(979)
                            MethodRecorder.i(977)
                            val vm_names = activity.mViewModel.names
                            MethodRecorder.o(977)
                            MethodRecorder.i(987)
                            // Both listeners get this same IntRef: SelectIndexClickListener writes
                            // the tapped row and ConfirmSelectionListener reads it. It starts at
                            // 0, which matches the 0 passed along with the names.
                            val selection = Ref.IntRef()
                            j_2(activity).run {
                                w("选择规格")
                                u(
                                    vm_names,
                                    0,
                                    SelectIndexClickListener(
                                        selection,
                                        0
                                    )
                                )
                                r(android.R.string.cancel, null)
                                r(
                                    android.R.string.ok,
                                    ConfirmSelectionListener(activity, vm_widgets, selection, vm_names)
                                )
                                y()
                            }
                            // This branch runs right after the calls above, independent of any
                            // click, and only when mamlPath is set.
                            if (activity.mamlPath != null && vm_names.isNotEmpty()) {
                                // With exactly one widget and one name there is nothing to choose,
                                // so the first pair opens.
                                if (vm_widgets.size == 1 && vm_names.size == 1) {
                                    activity.openEditor(vm_widgets[0], vm_names[0])
                                } else {
                                    // A three-character xy is treated as a label such as "2x4" and
                                    // compared with each name. The last match wins, and with no
                                    // match the index stays 0. An xy of any length other than 3 or
                                    // 1 opens nothing here.
                                    @Suppress("KotlinConstantConditions")
                                    if (activity.xy.length == 3) {
                                        var index = 0
                                        vm_names.forEachIndexed { i, s ->
                                            if (activity.xy == s) {
                                                index = i
                                            }
                                        }
                                        activity.openEditor(vm_widgets[index], vm_names[index])
                                    } else if (activity.xy.length == 1) {
                                        // A one-character xy is read as an index, so "1" opens the
                                        // second pair. A non-digit such as "a" shows the exception
                                        // text and falls back to 0.
                                        val index = try {
                                            activity.xy.toInt()
                                        } catch (e: NumberFormatException) {
                                            Toast.makeText(
                                                activity,
                                                e.toString(),
                                                Toast.LENGTH_LONG
                                            ).show()
                                            0
                                        }
                                        // Both sizes are checked because names and widgets need
                                        // not match in length; for example, index 5 with three
                                        // entries falls back to the first pair.
                                        if (index < vm_widgets.size && index < vm_names.size) {
                                            activity.openEditor(
                                                vm_widgets[index],
                                                vm_names[index]
                                            )
                                        } else {
                                            AppLog.info(
                                                "DevImportMamlActivity",
                                                "index out of range. use 0."
                                            )
                                            activity.openEditor(vm_widgets[0], vm_names[0])
                                        }
                                    }
                                }
                            }
                            MethodRecorder.o(987)
                        }
                    }
                }
                MethodRecorder.o(992)
            }

            else -> {
                MethodRecorder.i(993)
                // Kind 1 requires a non-null value, because null throws here; an empty string
                // shows nothing.
                val message = p1!!
                if (message.isNotEmpty()) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                MethodRecorder.o(993)
            }
        }
    }
}
