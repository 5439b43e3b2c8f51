/*
 * A serializable holder for a list of hotel booking items. The secondary constructor fills hotel,
 * while the no-argument one leaves it null; the hotel accessors only add MethodRecorder calls
 * around plain reads and writes.
 */
package com.mi.globalminusscreen.service.booking.data

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable

class BookingData : Serializable {
    constructor()
    constructor(bookingItems: List<BookingItem>) : this() {
        this.hotel = bookingItems
    }

    var hotel: List<BookingItem>? = null
        get() {
            MethodRecorder.i(4864)
            MethodRecorder.o(4864)
            return field
        }
        set(value) {
            MethodRecorder.i(4865)
            field = value
            MethodRecorder.o(4865)
        }

    companion object {
        private const val serialVersionUID: Long = 8226152191539614234
    }
}
