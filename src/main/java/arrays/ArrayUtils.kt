package arrays

/**
 * Shared zero-length arrays, so empty results need no new allocation.
 */
object ArrayUtils {
    @JvmField
    val EMPTY_INT_ARRAY = IntArray(0)

    @JvmField
    val EMPTY_LONG_ARRAY = LongArray(0)

    @JvmField
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any?>(0)

    /**
     * Binary search for a given int within the first [length] ints of an array.
     * Returns the index of [key], or the inverted insertion point if it is absent.
     */
    @JvmStatic
    fun binarySearchInts(length: Int, key: Int, array: IntArray): Int {
        var lo = 0
        // A length of 0 makes hi -1, so the loop is skipped and lo.inv() returns -1.
        var hi = length - 1

        while (lo <= hi) {
            // The unsigned shift halves the sum as unsigned, so lo + hi past Int.MAX_VALUE still
            // gives the right midpoint.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            if (midVal < key) lo = mid + 1
            else if (midVal > key) hi =  mid - 1
            else return mid
        }

        // A miss returns -(insertion point) - 1. For example, key 5 in [1, 3, 7] ends with lo = 2
        // and returns -3, so a negative result always means absent.
        return lo.inv()
    }

    /**
     * Binary search for a given long within the first [length] longs of an array.
     * Returns the index of [key], or the inverted insertion point if it is absent.
     */
    @JvmStatic
    fun binarySearchLongs(array: LongArray, length: Int, key: Long): Int {
        var lo = 0
        var hi = length - 1

        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            if (midVal < key) lo = mid + 1
            else if (midVal > key) hi =  mid - 1
            else return mid
        }

        return lo.inv()
    }

    /**
     * Throws an [IllegalArgumentException] with the given message.
     */
    @JvmStatic
    fun throwIllegalArgument(msg: String) {
        throw IllegalArgumentException(msg)
    }
}
