/*
 * Appends formatted log lines to a file on a single background thread. onEvent only queues a
 * write, so callers return at once and records are written in submission order. Each write opens
 * the file in append mode, writes one line and closes it. The UTC timestamp is taken when the
 * write runs, not when the event was logged. The companion builds the file name from a base name
 * plus a process label and shows a toast naming that label.
 */
package io.branch.search.internal.logger.impl

import android.content.Context
import android.util.Log
import android.widget.Toast
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.logger.Level
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class FileLogger(private val file: File) : LogListener {

    /**
     * SimpleDateFormat is not thread-safe; when reached through onEvent it is only used on the
     * single executor thread.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onEvent(message: LogRecord2) {
        executor.submit { writeRecord(message) }
    }

    internal fun writeRecord(message: LogRecord2) {
        FileWriter(file, true).buffered().use {
            it.write(format(message))
            it.newLine()
        }
    }

    fun format(record: LogRecord2): String {
        // When reached through onEvent, this runs on the executor thread, so formatTag names that
        // thread and a lazy message's provider is invoked there too.
        val dateStr = "UTC ${dateFormat.format(Date())}"
        // ERROR records get the throwable's stack trace on the following line;
        // Log.getStackTraceString returns an empty string for a null throwable.
        return if (record.level == Level.ERROR) {
            "$dateStr ${record.formatTag()}: ${record.message}\n${
                Log.getStackTraceString(
                    record.throwable
                )
            }"
        } else {
            "$dateStr ${record.formatTag()}: ${record.message}"
        }
    }

    companion object {
        fun create(context: Context, name: String): FileLogger {
            val appContext = BranchAppContext(context)
            // Other processes write to a file named after the process name after the first colon.
            // E.g. "app:sync" gives "[sync]".
            val processLabel = if (appContext.isMainProcess()) {
                "[main process]"
            } else {
                "[${appContext.getProcessName2().orEmpty().substringAfter(":")}]"
            }
            val file = File(context.getExternalFilesDir(null), name + processLabel)
            Toast.makeText(context, "Branch log created in $processLabel", Toast.LENGTH_LONG).show()
            return FileLogger(file)
        }
    }
}
