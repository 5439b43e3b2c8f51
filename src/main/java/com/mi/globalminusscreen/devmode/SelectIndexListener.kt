/*
 * Records the tapped item's index into an IntRef shared with ConfirmClickListener, which reads it
 * on confirm; both modes behave the same.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class SelectIndexListener(private val selection: Ref.IntRef, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(anInterface: DialogInterface, selectedIndex: Int) {
        when (mode) {
            0 -> selection.element = selectedIndex
            else -> selection.element = selectedIndex
        }
    }
}
