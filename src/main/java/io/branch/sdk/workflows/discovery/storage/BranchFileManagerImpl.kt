/*
 * Wraps file access inside one subdirectory of a base directory, which is created on first use.
 * Many operations swallow I/O failures. Listing and existence checks fall back to empty or false.
 * Opening a reader or writer falls back to an in-memory stream, so such reads yield empty text and
 * such writes are discarded. Reads go through openReader with a caller-chosen buffer size.
 */
package io.branch.sdk.workflows.discovery.storage

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class BranchFileManagerImpl(
    val baseDir: File,
    val dirName: String
) {

    /**
     * Resolved lazily on first access; mkdir creates only the final level, so baseDir must already
     * exist.
     */
    val filesDir by lazy {
        baseDir.resolve(dirName).apply {
            if (exists().not()) {
                mkdir()
            }
        }
    }

    fun deleteFile(fileName: String): Boolean =
        filesDir.resolve(fileName).delete()

    /**
     * Checks the directory listing rather than the path, so a null listing or an exception gives
     * false.
     */
    fun fileExists(fileName: String): Boolean =
        runCatching { filesDir.list()?.contains(fileName) }.getOrNull() ?: false

    fun listAllFiles(): Array<File> =
        runCatching { filesDir.listFiles() }.getOrNull() ?: emptyArray()

    fun openWriter(fileName: String): OutputStreamWriter {
        return runCatching {
            OutputStreamWriter(FileOutputStream(filesDir.resolve(fileName)))
        }.getOrElse {
            OutputStreamWriter(ByteArrayOutputStream())
        }
    }

    fun readLines(bufferSize: Int, fileName: String): List<String> {
        // A missing file returns an empty list before any stream is opened.
        val file = filesDir.resolve(fileName).takeIf { it.exists() } ?: return emptyList()
        return openReader(file).buffered(bufferSize).use(BufferedReader::readLines)
    }

    /**
     * Any failure, including a missing file, yields an empty string.
     */
    fun readFileOrEmpty(bufferSize: Int, fileName: String): String =
        runCatching { readFileText(filesDir.resolve(fileName), bufferSize) }.getOrDefault("")

    /**
     * Gives null only when the file is absent; an existing but unreadable file gives an empty
     * string through openReader's fallback.
     */
    fun readFileOrNull(bufferSize: Int, fileName: String): String? =
        filesDir.resolve(fileName).takeIf { it.exists() }?.let { readFileText(it, bufferSize) }

    fun writeFile(fileName: String, data: String) {
        // use closes the writer, which flushes the buffered text to the file.
        openWriter(fileName).use {
            it.write(data)
        }
    }

    companion object {
        /**
         * Opens a reader for the file
         * Returns a reader over an empty stream if the file cannot be opened
         */
        fun openReader(file: File): InputStreamReader {
            return runCatching {
                InputStreamReader(FileInputStream(file))
            }.getOrElse { InputStreamReader(ByteArrayInputStream(ByteArray(0))) }
        }

        /**
         * Reads all the text content from a file
         */
        fun readFileText(file: File, bufferSize: Int): String =
            openReader(file).buffered(bufferSize).use { it.readText() }
    }
}
