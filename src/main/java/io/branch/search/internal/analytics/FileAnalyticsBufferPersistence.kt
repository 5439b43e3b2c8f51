/*
 * Implements AttributeSink with one "<key>.txt" file per key in "bnc_persisted_analytics_buffer".
 * setStringAttribute appends a line, setAttribute reads the lines back, and setAttributes deletes
 * the files for the given keys.
 */
package io.branch.search.internal.analytics

import io.branch.sdk.workflows.discovery.storage.FileManager
import io.branch.search.internal.util.BranchAppContext
import java.io.PrintWriter

internal class FileAnalyticsBufferPersistence(private val fileManager: FileManager) :
    AttributeSink {

    constructor(contextDelegate: BranchAppContext) : this(
        FileManager(contextDelegate.getFilesDirectory(), "bnc_persisted_analytics_buffer")
    )

    override fun setStringAttribute(key: String, content: String) {
        // Each call appends the content plus a line separator. Content that contains newlines
        // comes back from setAttribute as several lines.
        fileManager.openAppendStream(key.toKeyFileName()).use { os ->
            PrintWriter(os).use { pw ->
                pw.println(content)
            }
        }
    }

    override fun setAttribute(key: String, handleLine: (String) -> Unit) {
        val attributeFile = fileManager.filesDir.resolve(key.toKeyFileName())
        // If the file is missing, handleLine is never called.
        if (attributeFile.exists()) {
            attributeFile.forEachLine {
                handleLine(it)
            }
        }
    }

    override fun setAttributes(keys: List<String>) {
        // Each listed key's file is deleted, not written. So when this sink is used, persistAll in
        // AnalyticsBufferManager removes every buffer's file.
        keys.forEach {
            deleteFile(it)
        }
    }

    private fun deleteFile(key: String) {
        fileManager.deleteFile(key.toKeyFileName())
    }

    private fun String.toKeyFileName(): String = "$this.txt"
}
