package config

import app.AppHolder
import java.io.File

/**
 * Folders of the app's own files; each path ends with a separator so that a file name can be
 * appended.
 */
object PathConfig {
    @JvmStatic
    val dataDir: String
        get() = AppHolder.instance.context.filesDir.absolutePath + File.separator
}
