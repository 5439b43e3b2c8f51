/*
 * Stores each clicked item index in the shared IntRef, so ConfirmClickListener later reads the
 * choice; both kind branches behave the same.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class SelectionClickListener(private val selection: Ref.IntRef, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, index: Int) {
        when (kind) {
            0 -> {
                selection.element = index
            }

            else -> {
                selection.element = index
            }
        }
    }
}
