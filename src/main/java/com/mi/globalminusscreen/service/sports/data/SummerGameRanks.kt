/*
 * Pairs a detail URL with medal-table rows. list stays null until assigned, and no ordering or
 * de-duplication of rows happens here.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

class SummerGameRanks: Serializable {

    var detailUrl: String? = null
        get() {
            MethodRecorder.i(3547)
            val obj = field
            MethodRecorder.o(3547)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3548)
            field = obj
            MethodRecorder.o(3548)
        }

    var list: List<SummerGameRankItem>? = null
        get() {
            MethodRecorder.i(3549)
            val obj = field
            MethodRecorder.o(3549)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3550)
            field = obj
            MethodRecorder.o(3550)
        }
}
