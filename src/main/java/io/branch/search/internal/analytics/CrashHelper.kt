/*
 * Writes crash reports to files managed by a FileManager and later reads them back, filters them,
 * hands them to a consumer and deletes them. Each report is one `.txt` file whose first line is a
 * JSON header and whose remaining lines are the stack trace. refreshEnabledState saves the enabled
 * state to `config.json` under a mutex, and loadIsCrashReportingEnabled reads that file back.
 * Remote configuration decides whether handlePendingCrashes replays the stored reports or deletes
 * them. The SyncWorker calls are passed on to an optional delegate built from an
 * AdTracker.Builder.
 */
package io.branch.search.internal.analytics

import android.content.Context
import io.branch.search.internal.Analytics
import io.branch.search.internal.analytics.AnalyticsLogger.logError
import io.branch.search.internal.analytics.AnalyticsLogger.logErrorDetail
import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.restore.NukeOption
import io.branch.search.internal.shared.getSDKVersion
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.sdk.workflows.discovery.storage.FileManager
import io.branch.sdk.workflows.discovery.storage.FileManager.Companion.openReaderSafely
import io.branch.sdk.workflows.discovery.storage.FileManager.Companion.readFileText
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import org.json.JSONObject

internal class CrashHelper(
    private val fileManager: FileManager,
    private val delegate: SyncWorker?
) : SyncWorker {

    companion object {

        /**
         * Lives in the companion object, so every instance shares it. applyConfiguration sets it
         * and isEnabled reads it; it is separate from the per-instance enabledFlag.
         */
        private val crashReportingEnabled = AtomicBoolean(false)

        @JvmStatic
        fun create(
            context: Context,
            builder: AdTracker.Builder? = null
        ): CrashHelper {
            val appContext = BranchAppContext(context)
            val fileManager = FileManager(
                appContext.getFilesDirectory(),
                "bnc_persisted_crashes"
            )

            // The builder gets a NukeOption recovery listener and is built on the same
            // fileManager. With no builder the delegate is null, and the SyncWorker overrides
            // below do nothing.
            val crashLoopHandler = builder?.apply {
                setRecoveryListener(
                    NukeOption(appContext)
                )
            }?.build(fileManager)

            return CrashHelper(
                fileManager = fileManager,
                delegate = crashLoopHandler
            )
        }

        fun shouldReportCrashes(remoteConfiguration: RemoteConfig, analytics: Analytics): Boolean {
            // Both conditions must be true; either one being false disables reporting.
            return remoteConfiguration.enableCrashReporting && analytics.sessionAnalyticsEnabled
        }

        private fun generateFileName() = UUID.randomUUID().toString() + ".txt"
    }

    /**
     * Lets only one refreshEnabledState coroutine compare and persist at a time, so the order of
     * writes to config.json follows the order of updates to enabledFlag.
     */
    val mutex = Mutex()
    /**
     * The last computed state, starting at false. Because of that starting value, a first refresh
     * that computes false writes nothing unless forceSave is set.
     */
    val enabledFlag = AtomicBoolean(false)
    private var cachedFilter: RegexCrashFilter? = null

    fun applyConfiguration(remoteConfiguration: RemoteConfig) {
        crashReportingEnabled.set(remoteConfiguration.enableCrashSuppress)
    }

    fun refreshEnabledState(remoteConfiguration: RemoteConfig, analytics: Analytics, forceSave: Boolean) {
        // Runs asynchronously, so this method returns before anything is saved.
        AppScopes.scope.launch(AppScopes.dispatcher) {
            mutex.withLock {
                val newState = shouldReportCrashes(remoteConfiguration, analytics)
                val oldState = enabledFlag.getAndSet(newState)
                // Example: old false and new true writes the file. Old false and new false with
                // forceSave false skips the write.
                if (newState != oldState || forceSave) {
                    persistIsCrashReportingEnabled(newState)
                }
            }
        }
    }

    /**
     * Writes `{"enabled":true}` or `{"enabled":false}`. Only IOException is caught here.
     */
    private fun persistIsCrashReportingEnabled(enabled: Boolean) {
        try {
            val json = JSONObject()
            json.put("enabled", enabled)
            fileManager.writeFile(
                "config.json",
                json.toString()
            )
        } catch (e: IOException) {
            logError("CrashHelper.persistIsCrashReportingEnabled", e)
        }
    }

    fun handlePendingCrashes(remoteConfiguration: RemoteConfig, callback: CrashConsumer) {
        // Any exception from loading, filtering, the consumer or deletion is logged and not
        // rethrown.
        try {
            if (remoteConfiguration.enableCrashReporting) {
                loadCrashes(
                    consumer = callback,
                    filter = createFilter(remoteConfiguration)
                )
            } else {
                // When reporting is off, stored reports are thrown away unread.
                deleteAllCrashes()
            }
        } catch (e: Exception) {
            logErrorDetail("CrashHelper.handlePendingCrashes", "Error on handling pending crashes", e)
        }
    }

    private fun createFilter(remoteConfiguration: RemoteConfig): CrashFilter {
        return if (remoteConfiguration.enableCrashFiltering) {
            getFilterForRegex(remoteConfiguration.crashFilteringRegex)
        } else {
            AcceptAllCrashFilter()
        }
    }

    private fun getFilterForRegex(pattern: String): CrashFilter {
        // Caches only the last compiled regex and reuses it while the pattern string stays the
        // same. A changed regex compiles a new filter that replaces the cached one.
        val filter = cachedFilter?.takeIf { it.pattern.pattern() == pattern }
        if (filter != null) {
            return filter
        }

        return RegexCrashFilter(pattern).also { cachedFilter = it }
    }

    // The first line is a JSON header, the stack trace follows it.
    fun writeCrashReport(
        timestamp: Long,
        thread: Thread,
        exception: Throwable,
        processName: String,
    ) {
        // Each report gets a random UUID name ending in `.txt`, which is the suffix listCrashFiles
        // looks for.
        PrintWriter(fileManager.openWriter(generateFileName()))
            .use { writer ->
                writer.print("""{"timestamp":$timestamp,""")
                // quote escapes the strings, newlines included, so the header stays one line of
                // valid JSON, which PersistedCrash.read needs for its readLine.
                writer.print(""""sdk_version":${JSONObject.quote(getSDKVersion())},""")
                writer.print(""""process_name":${JSONObject.quote(processName)},""")
                writer.println(""""thread_name":${JSONObject.quote(thread.name)}}""")

                // The stack trace is written after the header line.
                exception.printStackTrace(writer)
            }
    }

    private fun loadCrashes(consumer: CrashConsumer, filter: CrashFilter) {
        val crashFiles = listCrashFiles(fileManager)
        for (file in crashFiles) {
            try {
                // Every file is deleted after it is handled, whether it was accepted, rejected or
                // failed to parse, so a report reaches the consumer at most once.
                val crash = PersistedCrash.read(fileManager, file)
                if (filter.accept(crash)) {
                    consumer.onCrash(crash)
                }

                fileManager.deleteFile(file.name)
            } catch (e: Exception) {
                logError("CrashHelper.loadCrashes", e)
                fileManager.deleteFile(file.name)
            }
        }
    }

    private fun listCrashFiles(fileManager: FileManager): List<File> {
        return fileManager.files.filter {
            // Example: "a.txt" gives "txt" and is kept. "config.json" gives "json" and is skipped.
            // "README" has no dot, gives "", and is skipped.
            it.name.substringAfterLast('.', missingDelimiterValue = "") == "txt"
        }
    }

    override fun cancelSync() {
        delegate?.cancelSync()
    }

    override fun applyResult(remoteConfiguration: RemoteConfig, isRunning: Boolean) {
        delegate?.applyResult(remoteConfiguration, isRunning)
    }

    override suspend fun waitForSync(timeoutMillis: Long) {
        delegate?.waitForSync(timeoutMillis)
    }

    private fun deleteAllCrashes() {
        val crashFiles = listCrashFiles(fileManager)
        for (file in crashFiles) {
            fileManager.deleteFile(file.name)
        }
    }

    fun isEnabled(): Boolean {
        // Returns the shared companion flag, not enabledFlag or the value saved in config.json.
        return crashReportingEnabled.get()
    }

    fun loadIsCrashReportingEnabled(): Boolean {
        return try {
            // A missing config.json returns false. A read or JSON error is logged and also returns
            // false.
            val text = fileManager
                .filesDir
                .resolve("config.json")
                .takeIf { it.exists() }
                ?.let {
                    it.readFileText(32)
                }
            if (text != null) {
                JSONObject(text).getBoolean("enabled")
            } else {
                false
            }
        } catch (e: Exception) {
            logError("CrashHelper.loadIsCrashReportingEnabled", e)
            false
        }
    }

    fun interface CrashConsumer {
        fun onCrash(crash: PersistedCrash)
    }

    interface CrashFilter {
        fun accept(crash: PersistedCrash): Boolean
    }

    class AcceptAllCrashFilter : CrashFilter {
        override fun accept(crash: PersistedCrash): Boolean = true
    }

    class RegexCrashFilter(regex: String) : CrashFilter {
        val pattern: Pattern = Pattern.compile(regex)
        override fun accept(crash: PersistedCrash): Boolean {
            // matches() needs the whole stack trace to match, not just part of it. Example: a
            // pattern of "foo" rejects a trace that only contains "foo" somewhere.
            return pattern.matcher(crash.stackTrace).matches()
        }
    }

    data class PersistedCrash(
        val file: File,
        val timestamp: Long,
        val sdkVersion: String,
        val processName: String,
        val threadName: String,
        val stackTrace: String
    ) {

        companion object {

            @Throws(IOException::class, JSONException::class)
            fun read(
                fileManager: FileManager,
                file: File
            ): PersistedCrash {
                BufferedReader(file.openReaderSafely()).use {
                    // An empty file throws here. loadCrashes catches the exception and deletes the
                    // file.
                    val head = it.readLine() ?: throw IllegalStateException("Persisted crash file empty")
                    val json = JSONObject(head)

                    val timestamp = json.getLong("timestamp")
                    val sdkVersion = json.getString("sdk_version")
                    // Only process_name is optional, and optString gives "" when it is absent. A
                    // missing timestamp, sdk_version or thread_name throws JSONException.
                    val processName = json.optString("process_name")
                    val threadName = json.getString("thread_name")

                    // The lines left after the header are joined with the platform line separator,
                    // so the stack trace has no trailing newline.
                    val stackTrace = mutableListOf<String>().apply {
                        it.forEachLine(::add)
                    }.joinToString(System.lineSeparator())

                    return PersistedCrash(
                        file = file,
                        timestamp = timestamp,
                        sdkVersion = sdkVersion,
                        processName = processName,
                        threadName = threadName,
                        stackTrace = stackTrace
                    )
                }
            }
        }
    }
}
