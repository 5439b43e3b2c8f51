/*
 * Holds a timestamp that starts at -1; reset leaves it unchanged.
 */
package p.haeg.adapters

class ElapsedTimeHolder() {
    var timestamp = -1L

    fun reset() {
    }
}
