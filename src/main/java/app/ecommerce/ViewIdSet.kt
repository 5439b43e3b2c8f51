/*
 * Holds six int arrays of view IDs for one page and gives them equality, hashing and a readable
 * string form. equals first checks identity and type, then requires each array field to be the
 * same instance as the other object's field, while hashCode and toString work from the arrays'
 * contents. Every method wraps its work in a MethodRecorder.i and MethodRecorder.o pair carrying
 * the same per-method number, and each return path makes the o call before returning.
 */
package app.ecommerce

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Encapsulation of the view ID collections used for one "page".
 */
class ViewIdSet(
    val imgIds: IntArray,
    val rlIds: IntArray,
    val titleMultiIds: IntArray,
    val titleSingleIds: IntArray,
    val subtitleAloneIds: IntArray,
    val subtitleWithTitleIds: IntArray
) {
    /**
     * Fields are checked in declaration order, and the first array that is not the same instance
     * ends the check with false.
     */
    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(4312)
        if (this === other) {
            MethodRecorder.o(4312)
            return true
        }
        // The is check also turns away null, so equals(null) returns false.
        if (other !is ViewIdSet) {
            MethodRecorder.o(4312)
            return false
        }

        // Arrays are compared by reference
        if (imgIds != other.imgIds) {
            MethodRecorder.o(4312)
            return false
        }
        if (rlIds != other.rlIds) {
            MethodRecorder.o(4312)
            return false
        }
        if (titleMultiIds != other.titleMultiIds) {
            MethodRecorder.o(4312)
            return false
        }
        if (titleSingleIds != other.titleSingleIds) {
            MethodRecorder.o(4312)
            return false
        }
        if (subtitleAloneIds != other.subtitleAloneIds) {
            MethodRecorder.o(4312)
            return false
        }
        if (subtitleWithTitleIds != other.subtitleWithTitleIds) {
            MethodRecorder.o(4312)
            return false
        }

        MethodRecorder.o(4312)
        return true
    }

    override fun hashCode(): Int {
        MethodRecorder.i(4311)
        // Each array adds its content hash through a multiplier of 31, and Int arithmetic wraps on
        // overflow. With all six arrays empty, each content hash is 1, so the result runs 1, 32,
        // 993, 30784, 954305, 29583456.
        var result = imgIds.contentHashCode()
        result = 31 * result + rlIds.contentHashCode()
        result = 31 * result + titleMultiIds.contentHashCode()
        result = 31 * result + titleSingleIds.contentHashCode()
        result = 31 * result + subtitleAloneIds.contentHashCode()
        result = 31 * result + subtitleWithTitleIds.contentHashCode()
        MethodRecorder.o(4311)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(4310)
        // The string is built in three parts, and every array is printed by content, such as [1,
        // 2], not by its reference.
        var result = "ViewIdSet(imgIds=${imgIds.contentToString()}, rlIds=${rlIds.contentToString()}"
        result += ", titleMultiIds=${titleMultiIds.contentToString()}, titleSingleIds=${titleSingleIds.contentToString()}, subtitleAloneIds=${subtitleAloneIds.contentToString()}, subtitleWithTitleIds=${subtitleWithTitleIds.contentToString()}"
        result += ")"
        MethodRecorder.o(4310)
        return result
    }

}
