/*
 * Runs one of several small view actions picked by type, so a single Runnable class can be posted
 * for each of them. The cases show or hide the soft keyboard, request a layout, record and track a
 * widget card click, restore full alpha, or clear the pressed state of a ViewGroup's direct
 * children. Cases 2 and 3 share an InputMethodManager cached on ImageUtil, while case 0 looks one
 * up on every run.
 */
package androidx.core.view

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.widget.card.WidgetCard
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.common3.CommonUtils
import app.util.ImageUtil

class MultiViewRunnable(@JvmField val view: View, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val mInputMethodManager =
                    view.context.getSystemService("input_method") as InputMethodManager
                mInputMethodManager.showSoftInput(view, 0)
            }

            1 -> {
                // BottomAppBar's onLayout lambda: lays the anchored view out again.
                view.requestLayout()
            }

            2 -> {
                EventRecorder.recordViewClick(view, "hideSoftInput\$lambda\$1")
                MethodRecorder.i(8074)
                val context = view.context
                MethodRecorder.i(8072)
                // The input method manager is looked up once and cached.
                if (ImageUtil.inputMethodManager == null) {
                    ImageUtil.inputMethodManager =
                        context.getSystemService("input_method") as InputMethodManager
                }
                val inputMethodManager = ImageUtil.inputMethodManager
                MethodRecorder.o(8072)
                // Hides the keyboard from the window this view is attached to; flag 0 passes no
                // hide options.
                inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                MethodRecorder.o(8074)
            }

            3 -> {
                EventRecorder.recordViewClick(view, "showSoftInput\$lambda\$0")
                MethodRecorder.i(8073)
                val context = view.context
                MethodRecorder.i(8072)
                if (ImageUtil.inputMethodManager == null) {
                    ImageUtil.inputMethodManager =
                        context.getSystemService("input_method") as InputMethodManager
                }
                val inputMethodManager = ImageUtil.inputMethodManager
                MethodRecorder.o(8072)
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, unlike the 0 used in case 0.
                inputMethodManager?.showSoftInput(view, 1)
                MethodRecorder.o(8073)
            }

            4 -> {
                EventRecorder.recordViewClick(view, "onItemClick\$lambda\$1")
                MethodRecorder.i(6801)
                // Both casts throw ClassCastException unless the view is a WidgetCard that holds a
                // StackItemInfo.
                val stackItemInfo = (view as WidgetCard).itemInfo as StackItemInfo
                val groupName = "edit_stack"
                app.tracking.util.AbstractTrackingDecoder.trackStackWidgetShortcutClick(stackItemInfo, groupName)
                MethodRecorder.o(6801)
            }

            5 -> {
                view.alpha = 1f
            }

            6 -> {
                if (view is ViewGroup) {
                    // An exception while clearing the children is logged rather than thrown, and a
                    // view that is not a ViewGroup is left untouched.
                    try {
                        val childCount = view.childCount
                        for (i in 0 until childCount) {
                            view.getChildAt(i).isPressed = false
                        }
                    } catch (e: Exception) {
                        CommonUtils.logError("list onTouch error ", "HyperPopupWindow", e)
                    }
                }
            }

            else -> {
                // This is the same as case 6, except that errors are logged under a different tag.
                if (view is ViewGroup) {
                    try {
                        val childCount = view.childCount
                        for (i in 0 until childCount) {
                            view.getChildAt(i).isPressed = false
                        }
                    } catch (e: Exception) {
                        CommonUtils.logError("list onTouch error ", "PopupWindow", e)
                    }
                }
            }
        }
    }
}
