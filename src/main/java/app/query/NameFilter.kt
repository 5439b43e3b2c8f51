package app.query

import com.miui.ixnefen.block.core.MethodRecorder
import java.io.File
import java.io.FilenameFilter

/** Accepts the names that the source list holds (mode 0, the one kind that is created). */
class NameFilter(private val source: Any, private val mode: Int) : FilenameFilter {
    override fun accept(file: File?, name: String): Boolean {
        MethodRecorder.i(8976)
        val contains = (source as ArrayList<*>).contains(name)
        MethodRecorder.o(8976)
        return contains
    }
}
