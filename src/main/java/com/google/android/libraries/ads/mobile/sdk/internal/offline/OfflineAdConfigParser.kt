package com.google.android.libraries.ads.mobile.sdk.internal.offline

import dramerex.ErrorReporter
import dramerex.JsonUtils
import com.google.gson.JsonObject

/**
 * Parses an [OfflineAdConfig] from JSON with the keys "impression_prerequisite",
 * "click_prerequisite" and "notification_flow_enabled".
 */
object OfflineAdConfigParser {

  /** Returns the parsed config, or null if parsing fails. */
  @JvmStatic
  fun parse(json: JsonObject): OfflineAdConfig? {
    // A missing key falls back to 0 or false. Any exception from reading the JSON or from
    // PrerequisiteParser is reported, and the caller gets null.
    return try {
      OfflineAdConfig(
        impressionPrerequisite =
          PrerequisiteParser.parse(JsonUtils.getInt(json, "impression_prerequisite", 0)),
        clickPrerequisite =
          PrerequisiteParser.parse(JsonUtils.getInt(json, "click_prerequisite", 0)),
        notificationFlowEnabled = JsonUtils.getBoolean(json, "notification_flow_enabled", false),
      )
    } catch (e: Exception) {
      ErrorReporter.reportThrowable(e)
      null
    }
  }
}
