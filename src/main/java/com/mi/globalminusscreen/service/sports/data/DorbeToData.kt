/*
 * Holds one Serializable bundle of sports data: competitions, doc items, rank tables, start and
 * end times as text and as second-based timestamps, a status code and a title URL. Both timestamps
 * are kept in seconds in private fields and are read only through the millisecond properties. Each
 * accessor brackets its read or write with MethodRecorder.i and MethodRecorder.o calls that share
 * one number.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.concurrent.TimeUnit

class DorbeToData: Serializable {

    /**
     * Stored in seconds; callers get milliseconds through endTimestampInMillis.
     */
    private var endTimestamp: Long = 0
    private var startTimestamp: Long = 0

    /**
     * SummerGameCompetitions, SummerGameDocItem and SummerGameRanks are also Serializable, which
     * Java serialization needs for these fields when they are non-null.
     */
    var competitions: SummerGameCompetitions? = null
        get() {
            MethodRecorder.i(3607)
            val obj = field
            MethodRecorder.o(3607)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3608)
            field = obj
            MethodRecorder.o(3608)
        }

    var docs: List<SummerGameDocItem>? = null
        get() {
            MethodRecorder.i(3605)
            val obj = field
            MethodRecorder.o(3605)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3606)
            field = obj
            MethodRecorder.o(3606)
        }

    /**
     * endTime and startTime are separate text fields; nothing here derives them from the
     * timestamps or checks them against the timestamps.
     */
    var endTime: String? = null
        get() {
            MethodRecorder.i(3603)
            val obj = field
            MethodRecorder.o(3603)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3604)
            field = obj
            MethodRecorder.o(3604)
        }

    val endTimestampInMillis: Long
        get() {
            MethodRecorder.i(3612)
            // Example: 90 seconds becomes 90000 ms. TimeUnit saturates at Long.MAX_VALUE or
            // Long.MIN_VALUE instead of overflowing.
            val millis = TimeUnit.SECONDS.toMillis(this.endTimestamp)
            MethodRecorder.o(3612)
            return millis
        }

    var ranks: SummerGameRanks? = null
        get() {
            MethodRecorder.i(3609)
            val obj = field
            MethodRecorder.o(3609)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3610)
            field = obj
            MethodRecorder.o(3610)
        }

    var startTime: String? = null
        get() {
            MethodRecorder.i(3601)
            val obj = field
            MethodRecorder.o(3601)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3602)
            field = obj
            MethodRecorder.o(3602)
        }

    val startTimestampInMillis: Long
        get() {
            MethodRecorder.i(3611)
            // Same seconds-to-milliseconds conversion as the end timestamp; the default 0 stays 0.
            val millis = TimeUnit.SECONDS.toMillis(this.startTimestamp)
            MethodRecorder.o(3611)
            return millis
        }

    var status: Int = 0
        get() {
            MethodRecorder.i(3599)
            val obj = field
            MethodRecorder.o(3599)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3600)
            field = obj
            MethodRecorder.o(3600)
        }

    var titleUrl: String? = null
        get() {
            MethodRecorder.i(3597)
            val obj = field
            MethodRecorder.o(3597)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3598)
            field = obj
            MethodRecorder.o(3598)
        }

    companion object {
        /**
         * Java deserialization compares this id with the one in the stream and rejects a mismatch
         * with InvalidClassException, so changing it breaks instances serialized earlier.
         */
        private const val serialVersionUID = -8863887938901043585L
    }
}
