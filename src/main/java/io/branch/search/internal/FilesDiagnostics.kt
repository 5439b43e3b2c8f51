/*
 * Gathers diagnostics for analytics: storage use of the data partition and of each Branch
 * directory, device and configuration info, pending crash reports, and database, SSML,
 * shared-prefs, image, queue and connectivity state. track fills a caller-supplied payload on an
 * IO coroutine and then hands it to the callback on the main dispatcher. trackFilesDiagnostics
 * builds a storage report through buildDiagnosticsJson and buildDirectoriesJson and records it as
 * an event. addFailure records problems by appending to the payload's "failures" array.
 */
package io.branch.search.internal

import android.os.Environment
import android.os.StatFs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import io.branch.search.AnalyticsEvent
import io.branch.search.internal.analytics.CrashHelper
import io.branch.search.internal.image.ImageDownloader
import io.branch.search.internal.rawsqlite.BlueGreen
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.BranchSharedPrefs
import io.branch.search.internal.util.DateOffset
import io.branch.search.internal.util.StorageTarget
import io.branch.search.internal.workflow.action.SsmlManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal abstract class FilesDiagnostics {
  companion object {
    fun buildDiagnosticsJson(branchSearch: BranchSearch): String =
        JSONObject().apply {
          // Sizes describe the whole filesystem holding the data directory, not only Branch's
          // files.
          val stat = StatFs(
              Environment.getDataDirectory().path)
          put("total_bytes", stat.totalBytes)
          put("available_bytes", stat.availableBytes)
          // Derived value, e.g. total 1000 and available 400 give 600.
          put("busy_bytes", stat.totalBytes - stat.availableBytes)
          // Stored as JSON text, so readers get a string here rather than a nested array.
          put("branch_directories", buildDirectoriesJson(branchSearch))
        }.toString()

    fun buildDirectoriesJson(branchSearch: BranchSearch): String =
        JSONArray().apply {
          val branchContext = BranchAppContext(branchSearch.context)
          val dataMap = mutableMapOf<String, Long>()
          // FILES is broken into its immediate subdirectories keyed by folder name, and loose
          // files at its top level are not counted; other targets are sized whole under the enum
          // name. All keys share one map, so a name collision keeps the later write.
          StorageTarget.values().forEach {
            if (it == StorageTarget.FILES) {
              branchContext.getBranchDirectory(it).listFiles()?.forEach { file ->
                if (file.isDirectory) {
                  dataMap[file.name] = file.directorySize()
                }
              }
            } else {
              dataMap[it.name] = branchContext.getBranchDirectory(it).directorySize()
            }
          }

          dataMap.forEach {
            // Each element is the object's JSON text, so the array holds strings.
            put(JSONObject().apply {
              put("directory", it.key)
              put("size", it.value)
              // Share of the total over all entries, e.g. sizes 300 and 100 give "75.0" and
              // "25.0"; if every size is 0 the result is NaN.
              put(
                  "percentage", String.format(
                  "%.1f", it.value.toDouble() * 100 / dataMap.values.sum()
              )
              )
            }.toString())
          }
        }.toString()

    /**
     * Adds the device info and the configuration info of [branchSearch]
     * to [payload] under "device_info" and "config_info".
     */
    @JvmStatic
    fun addConfigInfo(
        branchSearch: BranchSearch,
        payload: JSONObject
    ) {
      val device = JSONObject()
      val config = JSONObject()
      // A missing device info or configuration leaves that object empty, but both keys are still
      // written.
      branchSearch.deviceInfo?.addDeviceInfo(device)
      branchSearch.configuration?.addConfigurationInfo(
          config,
          BranchAppContext(branchSearch.context),
          branchSearch.remoteConfig,
      )
      payload.put("config_info", config)
      payload.put("device_info", device)
    }

    /**
     * listFiles returns null for a plain file or an unreadable directory, which counts as 0.
     */
    fun File.directorySize(): Long =
        listFiles()?.sumOf { if (it.isFile) it.length() else it.directorySize() } ?: 0

    /**
     * Collects configuration, crash, database, image and connectivity
     * diagnostics into [payload] in the background, then hands the payload
     * to [callback] on the main dispatcher.
     */
    @JvmStatic
    fun track(
        payload: JSONObject,
        callback: Analytics.Callback?,
        branchSearch: BranchSearch,
        dateProvider: DateOffset,
        crashHelper: CrashHelper
    ) {
      AppScopes.scope.launch(Dispatchers.IO) {
        // Only this block is guarded: a JSONException here records a failure and the later steps
        // still run.
        try {
          addConfigInfo(branchSearch, payload)
          // A persisted crash, if any, is reported as a failure entry.
          crashHelper.handlePendingCrashes(branchSearch.remoteConfig) { crash ->
            addFailure(payload = payload,
                source = "BranchCrashReport",
                message = crash.stackTrace,
                extras = hashMapOf<String, String?>().apply {
                  set("timestamp", crash.timestamp.toString())
                  set("sdk_version", crash.sdkVersion)
                  set("process_name", crash.processName)
                  set("thread_name", crash.threadName)
                })
          }
        } catch (_: JSONException) {
          addFailure(
              payload = payload, source = "KAnalyticsUtil.addDiagnostics",
              message = "failed to add device info/branch configuration " + "to analytics payload."
          )
        }

        BlueGreen.putDatabaseDiagnostics(payload, false)
        SsmlManager.writeDiagnostics(branchSearch.context, payload)
        BranchSharedPrefs.addSharedPrefsDiagnostics(branchSearch, payload)
        // configProvider, analytics, connectivityMonitor and sqliteDao must be set, or !! throws
        // and the callback is never reached.
        ImageDownloader.getOrCreate(
            contextDelegate = BranchAppContext(branchSearch.context),
            remoteConfigManager = branchSearch.configProvider!!,
            branchAnalytics = branchSearch.analytics!!,
            connectivityMonitor = branchSearch.connectivityMonitor!!,
            networkSQLiteManager = branchSearch.sqliteDao!!,
        ).apply { updateFromJson(payload) }
        branchSearch.analyticsQueue.sink().append(payload)
        branchSearch.connectivityMonitor!!.addDiagnostics(payload, dateProvider)
        AppScopes.scope.launch(Dispatchers.Main) { callback?.onComplete(payload) }
      }
    }

    @JvmStatic
    fun trackFilesDiagnostics(branchSearch: BranchSearch) {
      // Any exception is logged through logError instead of reaching the caller.
      try {
        val diagnosticsJson = buildDiagnosticsJson(branchSearch)
        val event = AnalyticsEvent("custom_events", null)
        event.putValue(diagnosticsJson, "files_diagnostics")
        branchSearch.recordEvent(event)
      } catch (e: Exception) {
        branchSearch.logError("KAnalyticsUtil.trackFilesDiagnostics", e)
      }
    }

    /**
     * Appends a failure entry (source, message, timestamp and optional extras)
     * to the "failures" array of [payload].
     */
    @JvmStatic
    fun addFailure(
        payload: JSONObject, source: String, message: String,
        extras: Map<String, String?> = emptyMap()
    ) {
      try {
        val failure = JSONObject()
        failure.put("source", source)
        failure.put("message", message)
        failure.put("timestamp", System.currentTimeMillis())
        if (extras.isNotEmpty()) {
          failure.put("extras", JSONObject(extras))
        }
        (payload.optJSONArray("failures") ?: JSONArray()).apply {
          put(failure)
          payload.put("failures", this)
        }
      } catch (_: JSONException) {
        // errors while recording a failure are ignored
      }
    }
  }
}
