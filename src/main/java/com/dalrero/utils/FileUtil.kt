/*
 * Wraps java.io file operations in calls that mostly report failure as a false, null or 0L result
 * rather than by throwing. writeData replaces a file's whole content. readData reads a file back
 * as text in the platform default charset. The other methods read the modification time, delete a
 * file or a directory tree, and add up sizes recursively. The methods share no state and can be
 * called in any order.
 */
package com.dalrero.utils

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

object FileUtil {
    /**
     * A null path throws NullPointerException from the !! instead of returning false.
     */
    fun writeData(path: String?, data: String): Boolean {
        val fos: FileOutputStream
        try {
            val f = File(path!!)
            // An existing file is deleted and then recreated, so any old content is gone. Parent
            // directories are created only when the file is missing, since an existing file's
            // parent already exists.
            if (f.exists()) {
                f.delete()
            } else {
                val dir = f.parentFile
                if (dir != null && !dir.exists()) {
                    dir.mkdirs()
                }
            }
            f.createNewFile()
            fos = FileOutputStream(f)
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        try {
            // use closes the stream whether or not the write succeeds, and toByteArray encodes the
            // text as UTF-8.
            fos.use { it.write(data.toByteArray()) }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns null when opening or reading throws IOException, so a missing path gives null.
     */
    fun readData(path: String?): String? {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(path)
            val sb = StringBuilder()
            val reader = BufferedReader(
                InputStreamReader(
                    fis,
                    Charset.defaultCharset()
                )
            )
            // Reads raw characters, so line terminators are kept as written.
            val buf = CharArray(8192)
            var n: Int
            // Each pass appends only the n characters read, and -1 marks the end. For example, a
            // 20000-character file could arrive in chunks of 8192, 8192 and 3616.
            while ((reader.read(buf).also { n = it }) != -1) {
                sb.append(buf, 0, n)
            }
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // A failure to close the stream is rethrown unchecked
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
            }
        }
        return null
    }

    fun getFileUpdateTime(file: File?): Long {
        // A null or missing file gives 0L, the same value lastModified returns when it cannot read
        // the time.
        return if (file?.exists() == true) file.lastModified() else 0L
    }

    /**
     * Returns false both for a missing file and for a failed delete, and a null text throws.
     */
    fun remove(text: String?): Boolean {
        val file = File(text!!)
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    /**
     * Exceptions such as SecurityException are printed and reported as false.
     */
    fun removeDir(path: String): Boolean {
        try {
            val file = File(path)
            return if (file.exists()) {
                // Reports whether deleteRecursively removed everything.
                file.deleteRecursively()
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Only regular files add their length; directories add nothing themselves, and a directory
     * whose listFiles returns null counts as 0. For example, a folder with a 100-byte file and a
     * subfolder holding 50 bytes gives 150.
     */
    fun getFolderSize(file: File): Long {
        if (!file.exists()) return 0L
        var size: Long = 0
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                size += getFolderSize(it)
            }
        } else {
            size = file.length()
        }
        return size
    }
}
