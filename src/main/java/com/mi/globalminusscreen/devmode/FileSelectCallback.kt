/*
 * Takes the result of a file pick and, in mode 0, opens the MAML editor for an imported .zip; any
 * other mode shows the received text as a long toast. Mode 0 builds a single-choice dialog whose
 * SelectIndexListener and ConfirmClickListener share one IntRef. When the activity has a file
 * path, it then picks a widget straight from fileXy without waiting for the dialog.
 */
package com.mi.globalminusscreen.devmode

import android.widget.Toast
import kotlin.jvm.internal.Ref
import util.AppLog
import miuix.appcompat.app.k_2

class FileSelectCallback(private val activity: DevImportMamlActivity, private val mode: Int) : (String?) -> Unit {
    override fun invoke(uri: String?) {
        with(uri) {
            when (mode) {
                0 -> {
                    if (this is String && endsWith(".zip")) {
                        // Both lists are read by index below, so an empty one ends here.
                        if (activity.mViewModel.widgets.isEmpty() || activity.mViewModel.xyArray.isEmpty()) {
                            return
                        }
                        val dataList = activity.mViewModel.widgets
                        val xys = activity.mViewModel.xyArray
                        // Let the user pick one of the imported widget sizes
                        val selection = Ref.IntRef()
                        val builder = k_2(activity)
                        builder.w("选择规格")
                        builder.u(xys, 0, SelectIndexListener(selection, 0))
                        builder.r(android.R.string.cancel, null)
                        builder.r(android.R.string.ok, ConfirmClickListener(activity, dataList, selection, xys))
                        builder.z()
                        if (activity.filePath != null && xys.isNotEmpty()) {
                            if (dataList.size == 1 && xys.size == 1) {
                                activity.openEditor(dataList[0], xys[0])
                            } else if (activity.fileXy.length == 3) {
                                var index = 0
                                xys.forEachIndexed { i, s ->
                                    if (activity.fileXy == s) {
                                        index = i
                                    }
                                }
                                activity.openEditor(dataList[index], xys[index])
                            } else if (activity.fileXy.length == 1) {
                                val index = try {
                                    activity.fileXy.toInt()
                                } catch (e: NumberFormatException) {
                                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show()
                                    0
                                }
                                if (index < dataList.size && index < xys.size) {
                                    activity.openEditor(dataList[index], xys[index])
                                } else {
                                    AppLog.log("DevImportMamlActivity", "index out of range. use 0.")
                                    activity.openEditor(dataList[0], xys[0])
                                }
                            }
                        }
                    }
                }
                else -> if (this!!.isNotEmpty()) Toast.makeText(activity, this, Toast.LENGTH_LONG).show()
            }
        }
    }

}
