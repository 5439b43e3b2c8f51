package miui.utils

import java.io.File

/**
 * Whole-file text reads and writes of the search screens' small caches, in UTF-8.
 */
object FileUtils {
    @JvmStatic
    fun readText(file: File): String = file.readText()

    /** Creates the parent folder when missing and replaces the file's content. */
    @JvmStatic
    fun writeText(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }
}
