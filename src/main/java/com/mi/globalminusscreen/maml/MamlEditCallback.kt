package com.mi.globalminusscreen.maml

import android.view.View
import com.mi.selletec.ui.globalsearch.zeroPage.game.FlowChipGroup
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.OneConfig
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.bottomsheet.BottomSheetDialog

/**
 * Shared callback whose behaviour is picked by [type]: 0 restores a MaML view,
 * 1 handles a sub channel chip selection; any other value does nothing.
 */
class MamlEditCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val type: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                // Each branch casts its arguments without checks. For type 0, first must be a
                // MamlView, second the fragment, third a String and fourth a MamlEditContext, or a
                // ClassCastException is thrown.
                val config = o as OneConfig
                MethodRecorder.i(6300)
                WidgetEditSave.restoreMamlView(config, first as MamlView)
                (second as MamlEditFragment).observeResults(third as String, fourth as MamlEditContext)
                MethodRecorder.o(6300)
                return Unit
            }
            1 -> {
                val checkedId = o as Int
                // A checkedId of -1 selects nothing.
                if (checkedId != -1) {
                    val group = first as FlowChipGroup
                    val view = group.findViewById<View>(checkedId)
                    val childCount = group.childCount
                    // The checked child's position in the group picks the tab item, so chip order
                    // must match categories. With no match, the listener is not called and fourth is
                    // not dismissed.
                    for (index in 0 until childCount) {
                        if (group.getChildAt(index) == view) {
                            val item = (third as SubChannelTabView).categories[index]
                            (second as (Any?) -> Any?).invoke(item)
                            (fourth as BottomSheetDialog).dismiss()
                            return Unit
                        }
                    }
                    return Unit
                }
                return Unit
            }
            else -> {
                return Unit
            }
        }
    }
}
