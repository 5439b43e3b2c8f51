/*
 * Records the clicked item position in a shared Ref.IntRef so a later button handler can read the
 * choice; both key values behave the same way.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class SelectedIndexClickListener(private val selectedIndex: Ref.IntRef, private val key: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (key) {
            0 -> {
                selectedIndex.element = which
            }
            else -> selectedIndex.element = which
        }
    }
}
