/*
 * Routes a dialog button click to one of three actions chosen by mode, casting the untyped fields
 * to whatever that mode expects. Mode 0 opens an editor for the widget at the selected index, and
 * mode 1 writes the selected option into a DateSetConfig and updates the number. Any other mode
 * hands the click to AdInspectorActivity.confirmSingleSource. In modes 0 and 1, state is an IntRef
 * that holds the selected index, like the one IndexClickListener writes when an item is tapped.
 */
package com.mi.globalminusscreen.devmode

import android.app.Activity
import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.mi.globalminusscreen.maml.MamlEditContext
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.debug.AdInspectorActivity
import kotlin.jvm.internal.Ref

class DevDialogClickListener : DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; the second constructor always sets it to 1.
     */
    val mode: Int
    val owner: Any
    val payload: Any
    val state: Any
    val options: Any

    /**
     * The runtime types of the arguments must match the casts in the branch for the given mode, or
     * onClick throws ClassCastException.
     */
    constructor(owner: Activity, payload: Any, state: Any, options: Any, mode: Int) {
        this.mode = mode
        this.owner = owner
        this.payload = payload
        this.state = state
        this.options = options
    }

    /**
     * The options array holds the values to choose from, and state holds the index into it.
     */
    constructor(state: Ref.IntRef, owner: MamlEditContext, payload: DateSetConfig, options: Array<Int>) {
        this.mode = 1
        this.state = state
        this.owner = owner
        this.payload = payload
        this.options = options
    }

    override fun onClick(di: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // The payload list and the options array are read at the same index, so they must
                // be parallel and at least as long as that index.
                MethodRecorder.i(5448)
                (owner as DevImportMamlActivity)
                    .openEditor(
                        (payload as List<MamlWidget>)[(state as Ref.IntRef).element],
                        (options as Array<String>)[state.element]
                    )
                MethodRecorder.o(5448)
            }

            1 -> {
                MethodRecorder.i(5866)
                // An index of -1 means nothing was picked, so nothing is updated. For example,
                // with index 1 and options [1, 7, 30], the value 7 is applied.
                if ((state as Ref.IntRef).element > -1) {
                    (owner as MamlEditContext).viewModel
                        .updateDateSetConfig((payload as DateSetConfig), -1L, (options as Array<Int>)[state.element])
                    // The !! throws if payload has no repeatName.
                    owner.updateNumber((options)[state.element], payload.repeatName!!)
                }
                MethodRecorder.o(5866)
            }

            else -> {
                (owner as AdInspectorActivity).confirmSingleSource(
                    payload as Array<CompoundButton>,
                    state as Switch,
                    options as TextView,
                    di,
                    which
                )
            }
        }
    }
}
