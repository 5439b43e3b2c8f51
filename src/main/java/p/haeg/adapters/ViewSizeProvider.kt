/*
 * Supplies an integer width, height and delay; the units are not fixed here.
 */
package p.haeg.adapters

interface ViewSizeProvider {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getDelay(): Int
}
