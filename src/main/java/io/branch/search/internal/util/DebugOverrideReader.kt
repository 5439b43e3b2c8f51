package io.branch.search.internal.util

import android.content.Context
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

// Reads debug overrides from a json file in the app's external files directory
internal object DebugOverrideReader {
    /**
     * Loads the json file that contains any debug overrides.
     * Example file contents:
     * ```json
     * {
     *   "log_to_file": true
     * }
     * ```
     * @param context Used by [Context.getExternalFilesDir] to load the file.
     * @return The resulting json object for the loaded values. Null if the file is missing, empty or not valid json.
     */
    @JvmStatic
    fun loadDebugOverrides(context: Context): JSONObject? = loadJsonFile(context, OVERRIDE_FILE_NAME)

    private fun loadJsonFile(context: Context, jsonFileName: String): JSONObject? {
        // An empty file name gives null without touching the file system.
        if (jsonFileName.isEmpty()) return null

        val fileText = readFileText(context, jsonFileName)
        // A missing or unreadable file gives empty text, so it becomes null here without parsing.
        if (fileText.isEmpty()) return null

        return try {
            JSONObject(fileText)
        } catch (e: JSONException) {
            BranchLogger.debug(LogCategory.InternalDebug, "reading external json $jsonFileName failed", e)
            null
        }
    }

    private const val OVERRIDE_FILE_NAME = "bnc_debug_override.json"
    private const val LOG_TO_FILE_KEY = "log_to_file"

    /**
     * False when the file is missing, empty or invalid json, or when the key is absent or not a
     * boolean.
     */
    fun isLogToFileEnabled(context: Context) = loadJsonFile(context, OVERRIDE_FILE_NAME)?.optBoolean(LOG_TO_FILE_KEY) ?: false

    private fun readFileText(context: Context, fileName: String): String {
        val file = File(context.getExternalFilesDir(null), fileName)
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(
                InputStreamReader(FileInputStream(file))
            ).use { bufferedReader ->
                // Lines are joined with no separator, so line breaks are dropped from the text.
                var line = bufferedReader.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = bufferedReader.readLine()
                }
            }
            BranchLogger.debug(LogCategory.InternalDebug, "read external file $fileName success content:$stringBuilder")
        } catch (e: IOException) {
            BranchLogger.debug(LogCategory.InternalDebug, "cannot read external file $fileName", e)
        }
        return stringBuilder.toString()
    }
}
