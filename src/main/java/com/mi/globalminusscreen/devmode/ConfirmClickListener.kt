/*
 * Handles the confirm button of a single-choice dialog by reading the index held in a shared
 * Ref.IntRef, which SelectIndexListener fills as items are tapped. The secondary constructor picks
 * the mode: 0 opens a MAML widget in the import activity, and 1 applies a number to a date-set
 * config in the edit context.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.MamlWidget
import com.mi.globalminusscreen.maml.MamlEditContext
import kotlin.jvm.internal.Ref

class ConfirmClickListener private constructor(private val mode: Int, private val owner: Any,
                           private val data: Any, private val selection: Ref.IntRef,
                           private val items: Any) : DialogInterface.OnClickListener {
    constructor(activity: DevImportMamlActivity, dataList: List<MamlWidget>,
                mergeRes: Ref.IntRef, xys: Array<String>
    ) : this(0, activity, dataList, mergeRes, xys)

    constructor(mergeRes: Ref.IntRef, fragment: MamlEditContext, config: DateSetConfig,
                items: Array<Int>
    ) : this(1, fragment, config, mergeRes, items)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> (owner as DevImportMamlActivity).openEditor((data as List<*>)[selection.element] as MamlWidget, (items as Array<*>)[selection.element] as String)
            else -> {
                // Negative indexes are skipped, so the lookups below run only for a chosen item,
                // and the same value goes to both the view model and updateNumber.
                if (selection.element > -1) {
                    val fragment = owner as MamlEditContext
                    fragment.viewModel.updateDateSetConfig(data as DateSetConfig, -1L, (items as Array<*>)[selection.element] as Int)
                    fragment.updateNumber(items[selection.element] as Int, data.repeatName!!)
                }
            }
        }
    }

}
