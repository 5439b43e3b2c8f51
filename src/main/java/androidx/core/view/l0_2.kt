/*
 * Holds four untyped fields that subclasses read in different ways. As a map iterator, keysArray
 * is a MapBuilder, index is the next slot, lastIndex is the last returned slot and
 * expectedModCount is a snapshot of the map's modCount. readShort instead treats keysArray as a
 * ByteBuffer. applyTagAndDelegate treats keysArray as a Class, index as a view tag key and
 * lastIndex as an SDK level.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.core.view

import android.os.Build
import android.view.View
import java.nio.ByteBuffer
import java.util.ConcurrentModificationException
import kotlin.collections.builders.MapBuilder

abstract class l0_2 {

    @JvmField
    var index: Int = 0

    @JvmField
    var keysArray: Any? = null

    @JvmField
    var lastIndex: Int = 0

    @JvmField
    var expectedModCount: Int = 0

    abstract fun getTagValue(view: View,): Any?
    abstract fun isChanged(another: Any?, byView: Any?,): Boolean
    abstract fun setTagValue(view: View?, byView: Any?,)

    constructor() {
        if (androidx.work.impl.model.e_2.g == null) {
            androidx.work.impl.model.e_2.g = androidx.work.impl.model.e_2()
        }
    }

    /**
     * A lastIndex of -1 marks that there is no current entry, and advanceToPresent moves index to
     * the first occupied slot.
     */
    constructor(map: MapBuilder<*, *>) {
        keysArray = map
        lastIndex = -1
        expectedModCount = map.modCount
        advanceToPresent()
    }

    constructor(value: Int)

    /**
     * Reads at byte offset lastIndex + position, with expectedModCount as the exclusive bound. A
     * lastIndex of 10 and a position of 4 read the short at offset 14, while any position at or
     * past the bound yields 0.
     */
    fun readShort(position: Int): Int {
        val intValue: Int
        if (position < this.expectedModCount) {
            intValue = (keysArray as ByteBuffer).getShort((lastIndex + position).toInt()).toInt()
        } else {
            intValue = 0
        }
        return intValue
    }

    open fun checkForComodification() {
        if ((keysArray as MapBuilder<*, *>).modCount != this.expectedModCount) {
            throw ConcurrentModificationException()
        }
    }

    /**
     * Skips slots whose presence entry is negative: with presence [-1, -1, 5] and index 0, index
     * ends at 2.
     */
    open fun advanceToPresent() {
        while (this.index < (keysArray as MapBuilder<*, *>).length) {
            val i = index
            if ((keysArray as MapBuilder<*, *>).presenceArray.get(i) < 0) {
                this.index = this.index + 1
            } else {
                return
            }
        }
    }

    open fun hasNext(): Boolean {
        return this.index < (keysArray as MapBuilder<*, *>).length
    }

    open fun remove() {
        checkForComodification()
        if (lastIndex == -1) {
            throw IllegalStateException("Call next() before removing element from the iterator.")
        } else {
            val i = lastIndex
            (keysArray as MapBuilder<*, *>).checkIsMutable()
            (keysArray as MapBuilder<*, *>).removeEntryAt(i)

            lastIndex = -1
            // The snapshot is refreshed so that this iterator's own removal does not trip
            // checkForComodification.
            expectedModCount = (keysArray as MapBuilder<*, *>).modCount
            return
        }
    }

    fun applyTagAndDelegate(view: View, value: Any?) {

        if (Build.VERSION.SDK_INT >= lastIndex) {
            setTagValue(view, value)
        } else {
            var tag: Any?
            if (Build.VERSION.SDK_INT >= lastIndex) {
                tag = getTagValue(view)
            } else {
                tag = view.getTag(this.index)
                // A tag of the wrong class counts as no previous value.
                if (!(keysArray as Class<*>).isInstance(tag)) {
                    tag = null
                }
            }
            if (isChanged(tag, value)) {
                val delegate: View.AccessibilityDelegate? = t0_2.a(view)
                var toSet: b_2?
                if (delegate is a_2) {
                    toSet = delegate.a
                } else {
                    toSet = if (delegate != null) b_2(delegate) else null
                }
                if (toSet == null) {
                    toSet = b_2()
                }
                ViewCompat.setAccessibilityDelegate(view, toSet!!)
                view.setTag(this.index, value)
                ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(view, this.expectedModCount)
            }
        }
    }

}
