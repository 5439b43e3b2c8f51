/*
 * Describes one competition entry in SummerGameCompetitions.list: type, name, status code, start
 * time and URL. The start time is stored in seconds in a private field and exposed only in
 * milliseconds. Accessors pair MethodRecorder.i and MethodRecorder.o calls around each read and
 * write.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members, and changing
 * them changes the id.
 */
class SummerGameCompetitionItem: Serializable {

    var type: String? = null
        get() {
            MethodRecorder.i(3590)
            val obj = field
            MethodRecorder.o(3590)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3591)
            field = obj
            MethodRecorder.o(3591)
        }

    var name: String? = null
        get() {
            MethodRecorder.i(3588)
            val obj = field
            MethodRecorder.o(3588)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3589)
            field = obj
            MethodRecorder.o(3589)
        }

    /**
     * Defaults to 0 until set; no code here assigns meaning to particular values.
     */
    var status: Int = 0
        get() {
            MethodRecorder.i(3592)
            val obj = field
            MethodRecorder.o(3592)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3593)
            field = obj
            MethodRecorder.o(3593)
        }

    private var startTime: Long = 0

    val startTimeInMillis: Long
        get() {
            MethodRecorder.i(3596)
            // Example: startTime 3600 gives 3600000 ms, and the default 0 gives 0.
            val millis = TimeUnit.SECONDS.toMillis(this.startTime)
            MethodRecorder.o(3596)
            return millis
        }

    var url: String? = null
        get() {
            MethodRecorder.i(3594)
            val obj = field
            MethodRecorder.o(3594)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3595)
            field = obj
            MethodRecorder.o(3595)
        }
}
