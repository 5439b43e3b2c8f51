/*
 * Carries one doc entry for DorbeToData.docs: ids, title, URL, source and source icon, image list
 * and count, style, duration, view count and two time values. publishTime is kept in seconds in a
 * private field and read in milliseconds, while timestamp is read and written as stored. Each
 * accessor brackets its access with MethodRecorder.i and MethodRecorder.o calls that share one
 * number.
 */
package com.mi.globalminusscreen.service.sports.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.util.concurrent.TimeUnit

class SummerGameDocItem: Serializable {

    /**
     * duration, style and views default to 0; no code here interprets their values.
     */
    var duration: Int = 0
        get() {
            MethodRecorder.i(3581)
            val obj = field
            MethodRecorder.o(3581)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3582)
            field = obj
            MethodRecorder.o(3582)
        }

    /**
     * id is an Int and docid a separate nullable String; nothing in this class links the two.
     */
    var id: Int = 0
        get() {
            MethodRecorder.i(3563)
            val obj = field
            MethodRecorder.o(3563)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3564)
            field = obj
            MethodRecorder.o(3564)
        }

    /**
     * imgCount is set on its own; no code here keeps it equal to the size of imgs.
     */
    var imgCount: Int = 0
        get() {
            MethodRecorder.i(3571)
            val obj = field
            MethodRecorder.o(3571)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3572)
            field = obj
            MethodRecorder.o(3572)
        }

    /**
     * Null until assigned, which is different from an empty list.
     */
    var imgs: List<String>? = null
        get() {
            MethodRecorder.i(3569)
            val obj = field
            MethodRecorder.o(3569)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3570)
            field = obj
            MethodRecorder.o(3570)
        }

    var docid: String? = null
        get() {
            MethodRecorder.i(3565)
            val obj = field
            MethodRecorder.o(3565)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3566)
            field = obj
            MethodRecorder.o(3566)
        }

    /**
     * Stored in seconds; it is exposed only through publishTimeInMillis.
     */
    private var publishTime: Long = 0

    val publishTimeInMillis: Long
        get() {
            MethodRecorder.i(3587)
            // Example: 120 seconds gives 120000 ms, and overflow saturates at Long.MAX_VALUE.
            val millis = TimeUnit.SECONDS.toMillis(this.publishTime)
            MethodRecorder.o(3587)
            return millis
        }

    var source: String? = null
        get() {
            MethodRecorder.i(3575)
            val obj = field
            MethodRecorder.o(3575)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3576)
            field = obj
            MethodRecorder.o(3576)
        }

    var style: Int = 0
        get() {
            MethodRecorder.i(3579)
            val obj = field
            MethodRecorder.o(3579)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3580)
            field = obj
            MethodRecorder.o(3580)
        }

    var sourceIcon: String? = null
        get() {
            MethodRecorder.i(3577)
            val obj = field
            MethodRecorder.o(3577)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3578)
            field = obj
            MethodRecorder.o(3578)
        }

    /**
     * Returned unchanged, with no unit conversion, unlike publishTimeInMillis.
     */
    var timestamp: Long = 0
        get() {
            MethodRecorder.i(3583)
            val obj = field
            MethodRecorder.o(3583)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3584)
            field = obj
            MethodRecorder.o(3584)
        }

    var title: String? = null
        get() {
            MethodRecorder.i(3567)
            val obj = field
            MethodRecorder.o(3567)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3568)
            field = obj
            MethodRecorder.o(3568)
        }

    var url: String? = null
        get() {
            MethodRecorder.i(3573)
            val obj = field
            MethodRecorder.o(3573)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3574)
            field = obj
            MethodRecorder.o(3574)
        }

    var views: Int = 0
        get() {
            MethodRecorder.i(3585)
            val obj = field
            MethodRecorder.o(3585)
            return obj
        }
        set(obj) {
            MethodRecorder.i(3586)
            field = obj
            MethodRecorder.o(3586)
        }
}
