/*
 * Handles the confirm click of a selection dialog in one of two modes fixed by the chosen
 * constructor. Both modes read the index that another listener left in the shared Ref.IntRef and
 * use it to index parallel collections. Mode 0 opens the activity's editor on the widget and label
 * at that index. Mode 1 applies the chosen Int to a DateSetConfig through the view model and then
 * hands the value and the config's repeat name to the MamlEditContext.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import com.mi.globalminusscreen.maml.MamlEditContext
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

/**
 * The public constructors fix kind and the argument types, so the casts in onClick hold. 0 pairs
 * the activity with widgets and labels; 1 pairs MamlEditContext with a DateSetConfig and Int options.
 */
class ConfirmSelectionListener private constructor(
    private val kind: Int,
    private val selection: Ref.IntRef,
    private val owner: Any,
    private val source: Any,
    private val items: Array<*>
) : DialogInterface.OnClickListener {

    constructor(
        owner: DevImportMamlActivity,
        source: List<MamlWidget>,
        selection: Ref.IntRef,
        items: Array<String>
    ) : this(0, selection, owner, source, items)

    constructor(
        selection: Ref.IntRef,
        owner: MamlEditContext,
        source: DateSetConfig,
        items: Array<Int>
    ) : this(1, selection, owner, source, items)

    /**
     * The clicked button index i is never used; only selection.element decides the result, so the
     * index listener must have written it before the confirm press, or the IntRef's starting value
     * is used.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // Mode 0 has no bounds check: selection.element must be a valid index into both
                // source and items, which are expected to be parallel.
                MethodRecorder.i(995)
                (owner as DevImportMamlActivity).openEditor(
                    (source as List<*>)[selection.element] as MamlWidget,
                    items[selection.element] as String
                )
                MethodRecorder.o(995)
            }

            else -> {
                MethodRecorder.i(3855)
                // Mode 1 does nothing when element is -1 or lower, so a negative value means no
                // choice was made; 0 and up must lie within items.
                if (selection.element > -1) {
                    val c = (owner as MamlEditContext).viewModel
                    val items = items as Array<Int>

                    val selectItem = items[selection.element]
                    val config = source as DateSetConfig
                    // The view model update runs first, then repeatName is required non-null, so a
                    // config without a repeat name throws only after the update has been applied.
                    c.updateDateSetConfig(
                        config,
                        -1L,
                        selectItem
                    )
                    val repeatName = config.repeatName!!
                    owner.updateNumber(items[selection.element], repeatName)
                }
                MethodRecorder.o(3855)
            }
        }
    }
}
