/*
 * Pairs a detail URL with the competition entries. list stays null until assigned, which callers
 * must tell apart from an empty list.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

class SummerGameCompetitions: Serializable {

    var detailUrl: String? = null
        get() {
            MethodRecorder.i(3543)
            val obj = field
            MethodRecorder.o(3543)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3544)
            field = obj
            MethodRecorder.o(3544)
        }

    var list: List<SummerGameCompetitionItem>? = null
        get() {
            MethodRecorder.i(3545)
            val obj = field
            MethodRecorder.o(3545)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3546)
            field = obj
            MethodRecorder.o(3546)
        }
}
