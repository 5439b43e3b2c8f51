/*
 * Passes use cases and effects to r1_2 and adds a flag i that is always true.
 */
package androidx.camera.core

import java.util.ArrayList

class d1_2(
    useCases: ArrayList<*>,
    cameraEffect: i2_2?,
    effects: List<*>
) : r1_2(useCases, cameraEffect, effects) {
    @JvmField
    val i: Boolean = true
}
