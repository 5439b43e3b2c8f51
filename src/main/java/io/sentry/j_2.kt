/*
 * Filters file names by mode: mode 0 defers to the target's a method, and any other mode accepts a
 * name only when the target list holds it.
 */
package io.sentry

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import java.io.FilenameFilter

class j_2(@JvmField val target: Any?, @JvmField val mode: Int) : FilenameFilter {
    override fun accept(file: File?, name: String?): Boolean {
        // The directory argument is ignored in both modes.
        return when (mode) {
            0 -> (target as l_2).a(name)
            else -> {
                MethodRecorder.i(5512)
                // Accepts only names contained in the given list
                val contains = (target as ArrayList<*>).contains(name)
                MethodRecorder.o(5512)
                contains
            }
        }
    }
}
