/*
 * Detects recovery from a full disk and restarts the process once storage works again. start marks
 * a check as pending and stamps the time. checkDiskSpace calls initialize, which acts only when a
 * check is pending and at least 30 minutes (1,800,000 ms) have passed since the last stamp. If
 * external storage reports under 11,010,048 free bytes, it only restamps. Otherwise it writes a 7
 * MiB (7,340,032-byte) probe file. On success it clears pending, notifies the weakly held
 * listeners and exits the process with status 0.
 */
package io.branch.search.internal.health

import android.content.Context
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

internal object HealthCheck {

    val monitor: HealthMonitor = object : HealthMonitor {

        private val flushIntervalMillis = TimeUnit.MILLISECONDS.convert(
            30L,
            TimeUnit.MINUTES
        )

        private val writeBufferSize = 7 * 1024 * 1024

        private val minFreeBytes = (10.5 * 1024 * 1024).toInt()

        private val pending = AtomicBoolean(false)

        // Only read after start has set pending, and start also sets this stamp, so the initial -1
        // never reaches the interval comparison.
        private var lastFlushTime = -1L

        // Weak references let listeners be collected; cleared entries are skipped by the null-safe
        // call below.
        private val flushListeners = ArrayList<WeakReference<HealthListener>>()

        override fun start() {
            pending.set(true)

            lastFlushTime = System.currentTimeMillis()
        }

        override fun initialize(context: Context) {
            // The inner negated check is always false once pending is true, so this reduces to
            // pending and 30 minutes elapsed.
            if (pending.get() &&
                (!pending.get() || System.currentTimeMillis() >= lastFlushTime + flushIntervalMillis)
            ) {
                val freeBytes = getAvailableBytes()
                // A null (storage not mounted) is not treated as low space, so the write probe
                // still runs.
                if (freeBytes != null && freeBytes < minFreeBytes) {
                    lastFlushTime = System.currentTimeMillis()
                    return
                }

                // Probe whether the disk accepts writes again
                val file = File(context.filesDir, "testFile.dat")
                try {
                    // FileOutputStream truncates the previous probe, so repeated probes reuse one
                    // file.
                    FileOutputStream(file).use { writer -> writer.write(ByteArray(writeBufferSize)) }
                    pending.set(false)
                } catch (e: Throwable) {
                    BranchLogger.info(LogCategory.Others, "Disk full", e)
                } finally {
                    // Restamped on success and failure alike, so a failed probe waits another full
                    // interval before retrying.
                    lastFlushTime = System.currentTimeMillis()
                }

                // Storage recovered: notify listeners, then terminate the process
                if (!pending.get()) {
                    for (listener in this.flushListeners) {
                        listener.get()?.onHealthUpdate()
                    }

                    // Runs only after every live listener has been notified.
                    exitProcess(0)
                }
            }
        }

        override fun addListener(flushListener: HealthListener) {
            flushListeners.add(WeakReference(flushListener))
        }

        override fun isRunning() = pending.get()
    }

    fun checkDiskSpace(context: Context) {
        monitor.initialize(context)
    }
}
