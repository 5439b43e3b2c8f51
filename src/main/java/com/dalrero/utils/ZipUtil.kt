package com.dalrero.utils

import java.io.File
import java.util.zip.ZipFile

object ZipUtil {
    /**
     * Extracts every entry of the zip at zipPath under destDir, creating directories as needed and
     * replacing files that already exist.
     */
    @JvmStatic
    fun unZipFile(zipPath: String, destDir: String) {
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val target = File(destDir, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                    continue
                }
                target.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                }
            }
        }
    }
}
