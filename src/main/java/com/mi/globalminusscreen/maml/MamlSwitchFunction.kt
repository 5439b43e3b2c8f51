/*
 * Packs three unrelated callbacks into one AdConverter, picked by i. The four captured values are
 * cast to different types in each branch, so a mismatch between i and the captured values throws
 * ClassCastException. Branch 0 restores a OneConfig into a MamlView and then notifies the edit
 * fragment. Branch 1 maps a clicked chip to a game category, and every other i delegates to rd.a
 * with the stream.
 */
package com.mi.globalminusscreen.maml

import android.view.View
import app.callbacks.CallbackDispatcher
import com.mi.selletec.ui.globalsearch.zeroPage.game.FlowChipGroup
import com.mi.selletec.ui.globalsearch.zeroPage.game.GameCategoriesView
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.OneConfig
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import io.branch.search.internal.rd
import java.io.InputStream
import vn.AdConverter

/**
 * function of switch
 * @param first captured values, with second, third and fourth
 * @param i  type
 */
class MamlSwitchFunction(private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?, private val i: Int) :
        AdConverter<Any, Any> {
    override fun invoke(value: Any): Any {
        when (i) {
            0 -> {
                val block = value as OneConfig
                MethodRecorder.i(4799)
                val view = first as MamlView
                WidgetEditSave.restoreMamlView(block, view)
                (second as  MamlEditFragment).onConfigRestored(third as String, fourth as MamlEditContext)
                MethodRecorder.o(4799)
                return Unit
            }
            1 -> {
                val id = value as Int
                // View.NO_ID means no chip id was given, so nothing is invoked.
                if (id != View.NO_ID) {
                    val clickedChip = (first as FlowChipGroup).findViewById<View>(id)
                    // The child index doubles as the category index, so the third child selects
                    // categories[2]. findViewById can return a nested view, which matches no
                    // direct child and leaves the callback uninvoked.
                    for (i in 0 until first.childCount) {
                        val chip = first.getChildAt(i)
                        if (chip == clickedChip) {
                            val param = (third as GameCategoriesView).categories[i]
                            (second as (Any?) -> Any?).invoke(param);
                            (fourth as miuix.bottomsheet.e_2).dismiss()
                            return Unit
                        }
                    }
                }
                return Unit
            }
            else -> {
                val asInputStream = value as InputStream
                return rd.a(first as rd, second as ArrayList<*>, third as Array<String?>, fourth as LongArray, asInputStream)
            }
        }

    }
}
