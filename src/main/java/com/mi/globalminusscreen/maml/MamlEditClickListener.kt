/*
 * Handles clicks on the MaML edit screen by type: 0 runs the activity's back handling, 1 submits
 * the widget with false, and any other value submits it with true.
 */
package com.mi.globalminusscreen.maml

import android.view.View
import com.miui.ixnefen.block.core.MethodRecorder

class MamlEditClickListener(
    private val fragment: MamlEditFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                MethodRecorder.i(6293)
                fragment.requireActivity().onBackPressed()
                MethodRecorder.o(6293)
            }
            1 -> {
                MethodRecorder.i(6295)
                // If the content layout has focus, it is cleared first, and instead of submitting
                // now a MamlEditRunnable (0 here, 1 below) is posted to run 400 ms later.
                if (fragment.contentLayout.hasFocus()) {
                    fragment.contentLayout.clearFocus()
                    fragment.contentLayout.postDelayed(MamlEditRunnable(fragment, 0), 400L)
                } else {
                    fragment.submitWidget(false)
                }
                MethodRecorder.o(6295)
            }
            else -> {
                MethodRecorder.i(6297)
                if (fragment.contentLayout.hasFocus()) {
                    fragment.contentLayout.clearFocus()
                    fragment.contentLayout.postDelayed(MamlEditRunnable(fragment, 1), 400L)
                } else {
                    fragment.submitWidget(true)
                }
                MethodRecorder.o(6297)
            }
        }
    }

}
