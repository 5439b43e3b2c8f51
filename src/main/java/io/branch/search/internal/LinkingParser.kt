package io.branch.search.internal

import io.branch.search.internal.analytics.AnalyticsLogger.logError
import org.json.JSONArray
import org.json.JSONException

/**
 * LinkingParser parses the provided linking string into [List<LinkHandler>].
 * The provided string is expected to be a json array string.
 */
internal object LinkingParser {
    /**
     * Parses the provided [linking] string into [List<LinkHandler>].
     * This function will never return a null list.
     */
    @JvmStatic
    fun parse(linking: String?): List<LinkHandler> {
        // Null input and malformed JSON both yield an empty list. Only the JSONException is
        // logged.
        return linking?.let {
            try {
                parse(JSONArray(it))
            } catch (ex: JSONException) {
                logError("LinkingParser.parseStringToLinking", ex)
                listOf()
            }
        } ?: listOf()
    }

    /**
     * Parses the provided [linking] json array into [List<LinkHandler>].
     * This function can return a null list.
     */
    @JvmStatic
    fun parse(linking: JSONArray?): List<LinkHandler>? {
        // A null array yields null. An entry that fails to parse is logged and skipped, so the
        // result can be shorter than the array.
        return linking?.let {
            val handlers = mutableListOf<LinkHandler>()
            for (i in 0 until it.length()) {
                try {
                    handlers.add(LinkHandler.from(it.getJSONObject(i)))
                } catch (ex: JSONException) {
                    logError("LinkingParser.parseJsonArrayToLinking", ex)
                }
            }
            handlers
        }
    }
}
