/*
 * Runs a deferred UI action on an AnswerListController, chosen by mode. Modes 0 and 1 hide the
 * soft keyboard for the controller's activity, and mode 0 notifies FileExplorerChecker first. Any
 * other mode removes the first type-0 item from the controller's data and reports that removal.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.app.Activity
import checker.FileExplorerChecker
import app.util.AppUtils
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem

class ZeroPageAction(@JvmField val owner: AnswerListController, @JvmField val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) {
            FileExplorerChecker.instance.onHideKeyboard()
            // The cast throws ClassCastException unless owner.context is an Activity.
            val activity = owner.context as Activity
            AppUtils.hideKeyboard(activity, activity.window.decorView.windowToken)
        } else if (mode == 1) {
            val activity = owner.context as Activity
            AppUtils.hideKeyboard(activity, activity.window.decorView.windowToken)
        } else {
            // Removes the first item whose type is 0.
            val adapter = owner
            val iterator = adapter.data.iterator()
            var banner: BranchMaskListItem<*>? = null
            while (iterator.hasNext()) {
                // Every element scanned must be a BranchMaskListItem, or this cast throws. With
                // types [2, 0, 0], the loop stops at index 1.
                val element = iterator.next() as BranchMaskListItem<*>
                if (element.type == 0) {
                    banner = element
                    break
                }
            }
            if (banner != null) {
                val position = adapter.data.indexOf(banner)
                adapter.remove(position)
                FileExplorerChecker.instance.onItemRemoved(true)
            }
        }
    }
}
