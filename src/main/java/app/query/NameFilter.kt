package app.query

import com.miui.ixnefen.block.core.MethodRecorder
import io.sentry.k_2
import java.io.File
import java.io.FilenameFilter

class NameFilter(private val source: Any, private val mode: Int) : FilenameFilter {
    override fun accept(file: File?, name: String): Boolean {
        return when (mode) {
            0 -> {
                MethodRecorder.i(8976)
                val contains = (source as ArrayList<*>).contains(name)
                MethodRecorder.o(8976)
                contains
            }

            else -> (source as k_2).a(name)
        }
    }
}
