/*
 * Stores workflow files in a subdirectory of a root directory. The subdirectory is created the
 * first time filesDir is used. Writers and append streams open files there. When opening fails,
 * they return an in-memory stream instead, so callers can still write without an exception, but
 * the data is not kept. Reading is static and works on any File.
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

class WorkflowFileStore(
    private val rootDir: File,
    private val subDir: String
) {

    /**
     * The directory is resolved once, on first access. mkdir creates only the last directory
     * level, so rootDir must already exist for this to succeed.
     */
    val filesDir: File by lazy {
        rootDir.resolve(subDir).also {
            if (!it.exists()) it.mkdir()
        }
    }

    companion object {
        fun readText(file: File, bufferSize: Int): String =
            openReader(file).use { reader ->
                BufferedReader(reader, bufferSize).readText()
            }

        // Falls back to an empty stream when the file can't be opened
        fun openReader(file: File): InputStreamReader =
            try {
                InputStreamReader(FileInputStream(file))
            } catch (e: Throwable) {
                InputStreamReader(ByteArrayInputStream(ByteArray(0)))
            }
    }

    // Falls back to an in-memory sink when the file can't be opened
    fun openWriter(name: String): OutputStreamWriter =
        try {
            OutputStreamWriter(FileOutputStream(filesDir.resolve(name)))
        } catch (e: Throwable) {
            OutputStreamWriter(ByteArrayOutputStream())
        }

    fun openAppendStream(name: String): OutputStream =
        try {
            FileOutputStream(filesDir.resolve(name), true)
        } catch (e: Throwable) {
            // The file is opened in append mode, so existing bytes are kept and new ones follow
            // them.
            ByteArrayOutputStream()
        }

    fun delete(name: String): Boolean =
        filesDir.resolve(name).delete()

    fun exists(name: String): Boolean =
        runCatching { filesDir.list()?.contains(name) }.getOrNull() ?: false

    fun listFiles(): Array<File> =
        runCatching { filesDir.listFiles() }.getOrNull() ?: emptyArray()

    fun writeText(name: String, content: String) {
        openWriter(name).use {
            it.write(content)
        }
    }
}
