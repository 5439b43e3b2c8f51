// Stand-in for the maker's MAML resource parser: the engine's package format is not rebuilt, so no widget is read from a resource folder; importing unpacks the package's zip.
package com.miui.maml.widget.edit

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

object ParseMamlResource {
    /** The widgets a resource folder declares, of the given size and type tag only when those are given (-1 / null or empty: any). */
    @JvmStatic
    @JvmOverloads
    fun generateMamlWidget(folder: File, spanX: Int = -1, spanY: Int = -1, version: Int = -1, typeTag: String? = null): List<MamlWidget> =
        emptyList()

    /** Unpacks the package at [zipPath] into [targetDir]; the folder's path, or null when the package can't be read. */
    @JvmStatic
    fun importMamlResource(id: String?, zipPath: String, password: String?, targetDir: String): String? {
        val target = File(targetDir)
        return try {
            ZipFile(zipPath).use { zip ->
                for (entry in zip.entries()) {
                    val out = File(target, entry.name)
                    // An entry may not leave the target folder.
                    if (!out.canonicalPath.startsWith(target.canonicalPath)) continue
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { input -> FileOutputStream(out).use { input.copyTo(it) } }
                    }
                }
            }
            target.path
        } catch (e: Exception) {
            null
        }
    }
}
