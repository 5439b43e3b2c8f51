/*
 * Holds one row of a medal table in SummerGameRanks.list: country, position, gold, silver and
 * bronze counts, and a total. Numbers default to 0 and text to null until set. Each accessor pairs
 * MethodRecorder.i and MethodRecorder.o calls around the access.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

class SummerGameRankItem: Serializable {

    var bronzeMedal: Int = 0
        get() {
            MethodRecorder.i(3559)
            val obj = field
            MethodRecorder.o(3559)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3560)
            field = obj
            MethodRecorder.o(3560)
        }

    var country: String? = null
        get() {
            MethodRecorder.i(3551)
            val obj = field
            MethodRecorder.o(3551)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3552)
            field = obj
            MethodRecorder.o(3552)
        }

    var goldMedal: Int = 0
        get() {
            MethodRecorder.i(3555)
            val obj = field
            MethodRecorder.o(3555)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3556)
            field = obj
            MethodRecorder.o(3556)
        }

    /**
     * Defaults to 0; nothing in this class orders rows by it or checks it for duplicates.
     */
    var position: Int = 0
        get() {
            MethodRecorder.i(3553)
            val obj = field
            MethodRecorder.o(3553)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3554)
            field = obj
            MethodRecorder.o(3554)
        }

    var silverMedal: Int = 0
        get() {
            MethodRecorder.i(3557)
            val obj = field
            MethodRecorder.o(3557)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3558)
            field = obj
            MethodRecorder.o(3558)
        }

    /**
     * totalMedal is text and is not computed here from the three counts, so it can differ from
     * their sum. For example, counts of 3, 2 and 1 do not set it to 6.
     */
    var totalMedal: String? = null
        get() {
            MethodRecorder.i(3561)
            val obj = field
            MethodRecorder.o(3561)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3562)
            field = obj
            MethodRecorder.o(3562)
        }
}
