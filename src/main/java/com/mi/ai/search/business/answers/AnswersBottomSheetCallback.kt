/*
 * Mirrors a bottom sheet's state into AnswersBottomSheetManager. Every state change updates its
 * visible flag. Reaching the hidden state removes what showing the sheet added to the window: the
 * content view, the scrim, the decor key listener and the changed status bar colour. All of that
 * teardown runs only while owner.rootView is non-null.
 */
package com.mi.ai.search.business.answers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AnswersBottomSheetCallback(val owner: AnswersBottomSheetManager) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Any state other than hidden counts as visible, including dragging and settling.
        owner.visible = newState != BottomSheetBehavior.STATE_HIDDEN
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                // 完全收起后，从根布局中移除 UI 视图
                owner.rootView?.let { view ->
                    // 移除 BottomSheet 内容视图
                    (view.parent as? ViewGroup)?.removeView(view)
                    // 移除 Scrim 视图
                    owner.scrimView?.let { scrim ->
                        (scrim.parent as? ViewGroup)?.removeView(scrim)
                        // Nulling the field makes a later hide skip the scrim step.
                        owner.scrimView = null
                    }
                    // 清除按键拦截
                    if (owner.context is Activity) {
                        (owner.context as Activity).window.decorView.setOnKeyListener(null)
                    }
                    // Dragged away as well as closed: the status bar gets back the colour show() saved.
                    val color = owner.savedStatusBarColor
                    if (owner.context is Activity && color != null) {
                        (owner.context as Activity).window.statusBarColor = color
                        // Cleared after restoring, so each saved colour is written back at most
                        // once.
                        owner.savedStatusBarColor = null
                    }

                }
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
