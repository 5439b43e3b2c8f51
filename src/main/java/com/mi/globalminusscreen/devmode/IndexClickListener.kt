/*
 * On each item tap, stores the tapped position into a shared IntRef so a later handler can read
 * it. Both modes store which; they differ only in the recorder id.
 */
package com.mi.globalminusscreen.devmode

import android.content.DialogInterface
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

class IndexClickListener(
    val indexRef: Ref.IntRef,
    val mode: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                MethodRecorder.i(5447)
                indexRef.element = which
                MethodRecorder.o(5447)
            }

            else -> {
                MethodRecorder.i(5865)
                indexRef.element = which
                MethodRecorder.o(5865)
            }
        }
    }
}
