/*
 * Routes a dialog click to one of three actions chosen by key: opening the MAML editor for a
 * chosen widget and spec, applying a chosen value to a date-set config, or confirming a single
 * source in AdInspectorActivity. Each untyped constructor argument is cast according to key, so
 * callers must pass the types that key expects.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import com.mi.globalminusscreen.maml.MamlEditContext
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.MamlWidget
import com.xiaomi.debug.AdInspectorActivity
import kotlin.jvm.internal.Ref

class DialogClickListener(
    private val context: Any,
    private val data: Any,
    private val ref: Any,
    private val extra: Any,
    private val key: Int
) : DialogInterface.OnClickListener {

    /**
     * Builds the date-set variant (key 1); the argument order differs from the primary
     * constructor, so context and config swap places when passed on.
     */
    constructor(ref: Ref.IntRef, context: MamlEditContext, config: DateSetConfig, extra: Array<Int>) :
        this(context, config, ref, extra, 1)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (key) {
            0 -> {
                // Index ref.element selects both the widget and its spec string, so data and extra
                // must be parallel.
                val internalWidget = (data as List<MamlWidget>)[(ref as Ref.IntRef).element];
                val outerDimen = (extra as Array<String>)[ref.element];
                (context as DevImportMamlActivity).openEditor(internalWidget, outerDimen);
            }
            1 -> {
                val selectedIndex = (ref as Ref.IntRef).element
                // A value of -1 means nothing was chosen, so no update happens.
                if (selectedIndex > -1) {
                    val editContext = context as MamlEditContext
                    val values = extra as Array<Int>
                    val config = data as DateSetConfig
                    editContext.viewModel.updateDateSetConfig(config, -1L, values[selectedIndex])
                    val repeatName = config.repeatName
                    editContext.updateNumber(values[ref.element], repeatName!!)
                }
            }
            else ->
                (context as AdInspectorActivity).confirmSingleSource(
                    data as Array<CompoundButton>,
                    ref as Switch,
                    extra as TextView,
                    dialog,
                    which
                )
        }
    }
}
