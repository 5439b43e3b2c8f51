/*
 * Stores the tapped row index of a selection dialog into a shared Ref.IntRef, which
 * ConfirmSelectionListener later reads on confirm. Both kinds store the index the same way; kind
 * only changes which MethodRecorder numbers are passed around the write.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

class SelectIndexClickListener(
    private val selection: Ref.IntRef,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, element: Int) {
        when (kind) {
            0 -> {
                MethodRecorder.i(994)
                // The index is stored unchecked and later used directly as an array index by the
                // confirm handler.
                selection.element = element
                MethodRecorder.o(994)
            }

            else -> {
                MethodRecorder.i(3854)
                selection.element = element
                MethodRecorder.o(3854)
            }
        }
    }
}
