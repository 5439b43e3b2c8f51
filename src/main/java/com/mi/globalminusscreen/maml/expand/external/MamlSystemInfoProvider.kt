/*
 * Answers a ContentProvider query with a single-row cursor that describes the device. The row
 * covers CPU load and frequencies read from sysfs, a CPU name built from Build fields, and
 * internal storage totals from StorageStatsManager. query reads each core's min, max and current
 * frequency through readCpuFile and derives a usage percentage and a top frequency from them. It
 * then reads storage and writes eight values in the order of columnNames. The query arguments are
 * only logged and never change the result, and insert, delete, update and getType change nothing.
 */
package com.mi.globalminusscreen.maml.expand.external

import android.app.usage.StorageStatsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager

import app.frequency.Frequency
import app.util4.Logger2

import com.bumptech.glide.BaseRequestCallback
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import device.CpuInfoProvider

import java.io.File
import java.text.DecimalFormat
import java.text.Format

/**
 * MaML 系统信息提供者
 *
 */
class MamlSystemInfoProvider : ContentProvider() {

    /**
     * Returning true reports the provider as loaded. No state is set up here, so all work happens
     * on each query.
     */
    override fun onCreate(): Boolean {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "onCreate")
        MethodRecorder.i(5936)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "onCreate")
        Logger2.d(TAG, "onCreate")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "onCreate")
        MethodRecorder.o(5936)
        return true
    }

    /**
     * Every call reads all values fresh, with no caching between queries. projection, selection,
     * selectionArgs and sortOrder appear only in the log, so callers always get every column and
     * exactly one row.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "query")
        MethodRecorder.i(5937)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "query")
        val currentThread = Thread.currentThread().name
        Logger2.d(
            TAG,
            "query projection = $projection selection = $selection selectionArgs = $selectionArgs sortOrder = $sortOrder currentThread = $currentThread"
        )

        // Columns come from columnNames. The 8 is the initial row capacity, while only one row is
        // added below.
        val cursor = MatrixCursor(columnNames, 8)
        MethodRecorder.i(5942)
        MethodRecorder.i(5943)
        MethodRecorder.i(5945)
        // Frequencies of each core in MHz, read from sysfs
        val frequencies = ArrayList<Frequency>()
        // Only the index of each getCpuList() entry is used, to build paths such as
        // cpu0/cpufreq/scaling_cur_freq. Sysfs reports kHz, so dividing by 1000 gives whole MHz,
        // truncated: "1804800" becomes 1804. A missing file, an unreadable file or non-numeric
        // text gives 0 for that field.
        CpuInfoProvider.getCpuList().forEachIndexed { index, _ ->
            val min = readCpuFile("cpu$index/cpufreq/cpuinfo_min_freq")?.toLongOrNull()?.let { it / 1000 } ?: 0L
            val max = readCpuFile("cpu$index/cpufreq/cpuinfo_max_freq")?.toLongOrNull()?.let { it / 1000 } ?: 0L
            val current = readCpuFile("cpu$index/cpufreq/scaling_cur_freq")?.toLongOrNull()?.let { it / 1000 } ?: 0L
            frequencies.add(Frequency(min, max, current))
        }
        MethodRecorder.o(5945)
        MethodRecorder.i(5944)
        // board is Build.BOARD passed through valueOrFallback with Build.BRAND, then again with
        // "unknown". cpuName joins the hardware value and board with one space.
        val board = BaseRequestCallback.valueOrFallback(BaseRequestCallback.valueOrFallback(Build.BOARD, Build.BRAND), "unknown")
        // CPU 名
        val cpuName = BaseRequestCallback.valueOrFallback(Build.HARDWARE, "unknown") + " " + board
        MethodRecorder.o(5944)
        // The core count is the number of entries read, one per getCpuList element, even when that
        // core's files yield only zeros.
        val cpuCoreCount = frequencies.size
        MethodRecorder.o(5943)

        val cpuMaxFreqs: MutableList<Long> = ArrayList()
        if (Logger2.isDebugEnabled()) {
            MethodRecorder.i(5969)
            MethodRecorder.o(5969)
            Logger2.d(TAG, "current Cpu freqs: ${frequencies.joinToString { it.toString() }}")
        }
        MethodRecorder.i(5969)
        MethodRecorder.o(5969)
        // Sums the current frequencies and collects each core's max, both in MHz, for the load and
        // top-frequency values below.
        var currentTotal: Long = 0
        for (frequency in frequencies) {
            MethodRecorder.i(5959)
            MethodRecorder.o(5959)
            currentTotal += frequency.current
            MethodRecorder.i(5958)
            MethodRecorder.o(5958)
            cpuMaxFreqs.add(frequency.max)
        }
        // The pattern "#.00" always prints two decimals and drops a zero integer part, so 0.5
        // prints as ".50".
        val df: Format = DecimalFormat("#.00")
        // CPU 使用率
        val cpuUseRate = Math.round(currentTotal.toFloat() / cpuMaxFreqs.sum() * 100f).toString() + "%"
        MethodRecorder.i(5967)
        MethodRecorder.o(5967)
        MethodRecorder.i(5968)
        MethodRecorder.o(5968)

        // CPU 最大频率
        val cpuMaxFrequency: String = df.format(Math.round(cpuMaxFreqs.maxOf { it }.toFloat() / 10.0f) / 100.0f) + "GHz"

        val context = context
        // context is null before the provider is attached, and the as? cast yields null when the
        // service is not a StorageStatsManager. In either case both storage figures stay 0.
        val storageStatsManager = context?.getSystemService(Context.STORAGE_STATS_SERVICE) as? StorageStatsManager
        MethodRecorder.i(5947)
        // 总存储空间
        var totalStorage = 0L
        // 使用的存储空间
        var usedStorage = 0L
        if (context != null && storageStatsManager != null) {
            // Both figures are bytes of the default internal volume. The assignments come after
            // both reads, so an exception from either read is swallowed and leaves both totals at
            // 0.
            try {
                val total = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
                val freeStorage: Long = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
                totalStorage = total
                usedStorage = total - freeStorage
            } catch (e: Exception) {
            }
        }
        MethodRecorder.o(5947)
        // For example, 128,000,000,000 total and 96,000,000,000 used bytes give "75%". With a
        // total of 0, used is also 0, so 0/0 is NaN and the rate becomes "0%".
        val storageUseRate = Math.round(usedStorage.toFloat() / totalStorage * 100f).toString() + "%"
        // MatrixCursor.addRow assigns values by position, so the order must match columnNames one
        // to one, and a length other than 8 makes it throw IllegalArgumentException. cpuMaxFreqs
        // goes in as the list object itself.
        val values = arrayOf(
            cpuUseRate,
            cpuName,
            cpuCoreCount,
            cpuMaxFreqs,
            cpuMaxFrequency,
            totalStorage,
            usedStorage,
            storageUseRate
        )
        cursor.addRow(values)

        if (Logger2.isDebugEnabled()) {
            Logger2.d(
                TAG,
                "cpuUseRate = $cpuUseRate cpuName = $cpuName cpuCoreCount = $cpuCoreCount cpuMaxFreqs = $cpuMaxFreqs cpuMaxFrequency = $cpuMaxFrequency totalStorage = $totalStorage usedStorage = $usedStorage storageUseRate = $storageUseRate"
            )
        }
        MethodRecorder.o(5942)
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "query")
        MethodRecorder.o(5937)
        return cursor
    }

    /**
     * getType and insert return null and touch no data; each only records the call.
     */
    override fun getType(uri: Uri): String? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "getType")
        MethodRecorder.i(5938)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "getType")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "getType")
        MethodRecorder.o(5938)
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "insert")
        MethodRecorder.i(5939)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "insert")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "insert")
        MethodRecorder.o(5939)
        return null
    }

    /**
     * delete and update change nothing and return -1 instead of a row count.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "delete")
        MethodRecorder.i(5940)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "delete")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "delete")
        MethodRecorder.o(5940)
        return -1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "update")
        MethodRecorder.i(5941)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "update")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/maml/expand/external/MamlSystemInfoProvider", "update")
        MethodRecorder.o(5941)
        return -1
    }

    companion object {
        private const val TAG = "MamlSystemInfoProvider"

        /**
         * 列名
         */
        @JvmField
        val columnNames = arrayOf(
            "cpu_use_rate",
            "cpu_name",
            "cpu_core_count",
            "cpu_max_freqs",
            "cpu_max_frequency",
            "total_storage",
            "used_storage",
            "storage_use_rate"
        )

        /**
         * Reads a file under /sys/devices/system/cpu; null when it is missing or unreadable.
         */
        @JvmStatic
        fun readCpuFile(path: String): String? {
            // path is relative to /sys/devices/system/cpu, for example
            // "cpu0/cpufreq/cpuinfo_max_freq". trim strips surrounding whitespace such as a
            // trailing newline, so toLongOrNull in query can parse the number.
            MethodRecorder.i(5946)
            val content = try {
                // The exists check turns a missing file into null without throwing. Read errors
                // such as a denied permission land in the catch and also give null.
                val file = File("/sys/devices/system/cpu/$path").takeIf { it.exists() }
                if (file == null) {
                    null
                } else {
                    file.readText().trim()
                }
            } catch (ex: Exception) {
                null
            }
            MethodRecorder.o(5946)
            return content
        }
    }
}
