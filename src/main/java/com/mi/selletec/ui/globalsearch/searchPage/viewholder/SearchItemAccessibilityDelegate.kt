/*
 * Adjusts the accessibility node of a search result view according to type, and type also decides
 * how context is cast. Type 1 expects a PickerSearchView: it removes the click action and adds a
 * long-click action labelled with a string from the fragment's context, with MethodRecorder calls
 * around the work. Type 0 expects a BaseExpandableViewHolder and sets a show-less or show-more
 * description from its expanded flag. Any other type uses context itself as the spoken text and
 * reports the node as a Button.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.base.BasicFragment
import com.mi.globalminusscreen.picker.business.search.fragment.PickerSearchFragment
import com.miui.ixnefen.block.core.MethodRecorder
import app.picker.search2.PickerSearchView

/**
 * 搜索结果项的无障碍代理
 * 职责：为搜索结果项提供无障碍支持
 */
class SearchItemAccessibilityDelegate(
    val context: Any,
    val type: Int
) : View.AccessibilityDelegate() {


    public override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        // If context is not the class that its type expects, the cast throws ClassCastException.
        when (type) {
            1 -> {
                MethodRecorder.i(7791)
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                val longClickId = AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK.id
                val fragment: BasicFragment = (context as PickerSearchView).fragment as PickerSearchFragment
                MethodRecorder.i(7710)
                val fragmentContext = fragment.requireContext()
                MethodRecorder.o(7710)
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(
                        longClickId,
                        fragmentContext.getString(R.string.picker_search_long_click_action)
                    )
                )
                MethodRecorder.o(7791)
            }
            // Reads expanded when the node is built, not when the delegate was created, so the
            // prompt follows the holder's current state.
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                (context as BaseExpandableViewHolder).apply {
                    info.contentDescription =
                        this.itemView.context.getString(if(expanded)R.string.talkback_prompt_icon_click_to_show_less else R.string.talkback_prompt_icon_click_to_show_more)
                }
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // For this type, context must be a CharSequence or null.
                info.contentDescription = context as CharSequence?
                info.className = Button::class.java.getName()
            }
        }
    }
}
