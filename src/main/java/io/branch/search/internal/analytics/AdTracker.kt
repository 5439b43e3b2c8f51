package io.branch.search.internal.analytics

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.restore.RestoreHandler
import io.branch.search.internal.util.AppScopes
import io.branch.sdk.workflows.discovery.storage.FileManager
import io.branch.sdk.workflows.discovery.storage.FileManager.Companion.readFileText
import java.io.IOException
import java.io.PrintWriter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * The crash loop handler detects Branch crash loops and triggers the recovery listener.
 *
 * The `main` and `branch` processes each maintain their own `loop_data_${process_name}` file that
 * stores the timestamps of each startup in that process for this device. Logs from the main and
 * branch processes are then combined and checked against the detection cap for the hindsight.
 */
internal class AdTracker private constructor(
    private val fileManager: FileManager,
    private val processName: String,
    private val recoveryListener: RestoreHandler?,
    private val scope: CoroutineDispatcher
) : SyncWorker {
    private val loopDataLock = Mutex()
    private val configLock = Mutex()
    private val saveInProgress = AtomicBoolean()
    private val detectionCap = AtomicInteger()
    private val hindsight = AtomicLong()

    /**
     * Triggers the recovery listener when the stored config enables the handler and a crash loop
     * is detected.
     */
    override fun cancelSync() {
        // Falls back to defaults on any read or parse failure, so this call runs outside the try
        // below.
        val details = loadLoopDetectionConfig()
        if (details.handlerEnabled) {
            try {
                // If we fail to detect the crash loop, don't crash the main or branch process
                val loopTimestamps = loadLoopTimestamps()
                if (isCrashLoopDetected(loopTimestamps, details)) {
                    // The restore and its log line happen only when a listener was supplied to the
                    // Builder.
                    if (recoveryListener != null) {
                        recoveryListener.restore()
                        AnalyticsLogger.logMessage(
                            "DefaultCrashLoopHandler.detectCrashLoop",
                            "Crash loop detected - recovery option triggered"
                        )
                    }
                }
            } catch (e: Exception) {
                AnalyticsLogger.logError("DefaultCrashLoopHandler.detectCrashLoop", e)
            }
        }
    }

    /**
     * Method to load current loop timestamps of the branch and main processes into memory.
     * Lines that are not numbers are skipped.
     */
    fun loadLoopTimestamps(): List<Long> {
        val output = mutableListOf<List<Long>>()
        for (processName in listOf("branch", "main")) {
            val fileName = "loop_data_$processName"
            // A null result skips that process's file, so a missing file adds no timestamps.
            fileManager.readLines(fileName)?.let { loopData ->
                val lines = loopData.mapNotNull { line -> line.toLongOrNull() }
                // Gets the raw lines, including non-numeric ones. The trim runs asynchronously, so
                // this call still returns every timestamp read.
                saveLoopData(fileName, loopData) // Trim the file if it grew too large
                output.add(lines)
            }
        }
        return output.flatten()
    }

    /**
     * Loads the crash loop detection config saved in loop_config.json, falling back to the
     * defaults when it is missing or unreadable.
     */
    fun loadLoopDetectionConfig(): ConfigValues {
        val config = ConfigValues.fromRemoteConfiguration(RemoteConfig.EMPTY)

        return try {
            val file = fileManager.filesDir.resolve("loop_config.json")
            val json = if (file.exists()) {
                // JSONObject.getX throws when a key is missing or mistyped; the catch below then
                // returns the defaults.
                file.readFileText(8192)
            } else {
                null
            }
            if (json == null) {
                config
            } else {
                val jsonObject = JSONObject(json)
                ConfigValues(
                    handlerEnabled = jsonObject.getBoolean("handler_enabled"),
                    detectionCap = jsonObject.getInt("detection_cap"),
                    hindsight = jsonObject.getLong("hindsight")
                )
            }
        } catch (e: Exception) {
            AnalyticsLogger.logError("DefaultCrashLoopHandler.loadLoopDetectionConfigValues", e)
            config
        }
    }

    /**
     * Method used to save loop data.
     * Once the file holds more than 125 lines, only the last 100 are written back.
     */
    fun saveLoopData(fileName: String, lines: List<String>) {
        // For example, 130 lines are rewritten as the last 100, while 125 lines are left
        // untouched.
        if (lines.size > 125) {
            AppScopes.scope.launch(scope) {
                // Takes the same lock as the append in waitForSync, so a rewrite and an append to
                // the loop file never run together.
                configLock.withLock {
                    val current = fileManager.readLines(fileName) ?: lines
                    fileManager.writeFile(
                        fileName,
                        current.takeLast(100).joinToString(separator = System.lineSeparator())
                    )
                }
            }
        }
    }

    /**
     * Saves the crash loop config of the remote configuration to loop_config.json when it
     * changed or when forced.
     */
    override fun applyResult(remoteConfiguration: RemoteConfig, force: Boolean) {
        AppScopes.scope.launch(scope) {
            loopDataLock.withLock {
                // getAndSet stores the new values and returns the previous ones. Before the first
                // call these are false, 0 and 0.
                val prevConfig = ConfigValues(
                    saveInProgress.getAndSet(remoteConfiguration.crashLoopHandlerEnabled),
                    detectionCap.getAndSet(remoteConfiguration.crashLoopDetectionCap),
                    hindsight.getAndSet(remoteConfiguration.crashLoopHindsight)
                )
                val newConfig = ConfigValues.fromRemoteConfiguration(remoteConfiguration)
                // force rewrites the file even when the config is unchanged. Only IOException is
                // caught here.
                if (newConfig != prevConfig || force) {
                    try {
                        val config = JSONObject()
                        config.put("handler_enabled", newConfig.handlerEnabled)
                        config.put("detection_cap", newConfig.detectionCap)
                        config.put("hindsight", newConfig.hindsight)
                        fileManager.writeFile("loop_config.json", config.toString())
                    } catch (e: IOException) {
                        AnalyticsLogger.logError(
                            "DefaultCrashLoopHandler.saveLoopConfigValues",
                            e
                        )
                    }
                }
            }
        }
    }
    /**
     * Appends the given startup timestamp to this process's loop data file.
     */
    override suspend fun waitForSync(timestamp: Long) {
        // Appends one line per startup. Trimming happens later, in saveLoopData.
        configLock.withLock {
            PrintWriter(fileManager.openAppendStream("loop_data_$processName")).use { writer ->
                writer.println(timestamp.toString())
            }
        }
    }

    /**
     * Method used to detect a crash loop.
     * A crash loop is detected when at least `detectionCap` recorded times lie within the
     * last `hindsight` milliseconds.
     */
    fun isCrashLoopDetected(
        timestamps: List<Long>,
        detectionConfigValues: ConfigValues
    ): Boolean {
        // With hindsight 60000 and the clock at 1000000, only times at or after 940000 count. With
        // cap 3, three such times report a loop.
        val currentTimestamps = timestamps.filter {
            it >= System.currentTimeMillis() - detectionConfigValues.hindsight
        }
        // A detectionCap of zero or less reports a loop even with no timestamps.
        return currentTimestamps.size >= detectionConfigValues.detectionCap
    }

    data class ConfigValues(
        val handlerEnabled: Boolean,
        val detectionCap: Int,
        val hindsight: Long
    ) {
        companion object {
            fun fromRemoteConfiguration(remoteConfiguration: RemoteConfig): ConfigValues {
                return ConfigValues(
                    remoteConfiguration.crashLoopHandlerEnabled,
                    remoteConfiguration.crashLoopDetectionCap,
                    remoteConfiguration.crashLoopHindsight
                )
            }
        }
    }

    companion object

    class Builder(private val processName: String) {
        private var recoveryListener: RestoreHandler? = null
        /**
         * All file writes launched by this tracker run on this dispatcher.
         */
        private var scope: CoroutineDispatcher = Dispatchers.IO

        fun setRecoveryListener(recoveryListener: RestoreHandler?): Builder {
            this.recoveryListener = recoveryListener
            return this
        }

        fun build(fileManager: FileManager): AdTracker {
            return AdTracker(
                fileManager = fileManager,
                processName = processName,
                recoveryListener = recoveryListener,
                scope = scope
            )
        }
    }
}
