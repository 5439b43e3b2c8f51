/*
 * Manages one folder under a given directory and offers small by-name file operations on it: list,
 * check, delete, read and write. Most operations catch I/O failures and return a fallback instead
 * of throwing: an empty array, false, an in-memory stream or an empty reader. A normal return
 * therefore does not prove the disk was touched. The instance methods all go through filesDir,
 * which creates the folder on first use.
 */
package io.branch.sdk.workflows.discovery.storage

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter

internal class FileManager(
    private val directory: File,
    private val folderName: String
) {

    /**
     * Resolved and created on first access only; the result of mkdirs is not checked, so later
     * opens may end up in the fallbacks below.
     */
    val filesDir: File by lazy { directory.resolve(folderName).apply { mkdirs() } }

    /**
     * Lists the folder again on every read; a null listing (folder missing or unreadable) and an
     * exception both give an empty array.
     */
    val files: Array<File>
        get() = runCatching { filesDir.listFiles() }
            .getOrNull()
            ?: emptyArray()

    fun deleteFile(name: String): Boolean =
        filesDir.resolve(name).delete()

    /**
     * Looks the name up in the folder listing, so a failed listing reads as false.
     */
    fun exists(name: String): Boolean =
        runCatching { filesDir.list()?.contains(name) }
            .getOrNull()
            ?: false


    /**
     * Creates or truncates the file; if it cannot be opened, the writer targets an in-memory
     * buffer and text written to it is not saved.
     */
    fun openWriter(name: String): OutputStreamWriter = runCatching {
        OutputStreamWriter(FileOutputStream(filesDir.resolve(name)))
    }
        .getOrElse {
            OutputStreamWriter(ByteArrayOutputStream())
        }


    /**
     * Opens in append mode, with the same in-memory fallback as openWriter.
     */
    fun openAppendStream(name: String): OutputStream = runCatching {
        FileOutputStream(filesDir.resolve(name), true)
    }
        .getOrElse {
            ByteArrayOutputStream()
        }


    /**
     * use closes the writer, which flushes the content; the file is replaced, not appended to.
     */
    fun writeFile(name: String, content: String) =
        openWriter(name)
            .use { it.write(content) }

    /**
     * The lines of the file, or null when there is no such file.
     */
    fun readLines(name: String): List<String>? =
        filesDir.resolve(name).takeIf { it.exists() }?.readLines()

    companion object {

        // A file that cannot be opened reads as empty instead of throwing.
        fun File.openReaderSafely(): InputStreamReader = runCatching {
            InputStreamReader(FileInputStream(this))
        }
            .getOrElse {
                InputStreamReader(ByteArrayInputStream(ByteArray(0)))
            }


        // Reads the whole file through a buffer of bufferSize chars; an unreadable file yields an
        // empty string.
        fun File.readFileText(
            bufferSize: Int
        ): String =
            openReaderSafely()
                .use { BufferedReader(it, bufferSize).readText() }
    }
}
