/*
 * Holds an analytics event as a category plus a JSON payload, kept both as a JSONObject and as its
 * text, rawData. Only eventType and rawData are parceled and compared, so a parceled copy parses
 * rawData again and gets a new timestamp.
 */
package io.branch.search

import android.os.Parcelable
import io.branch.search.internal.analytics.AnalyticsLogger
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * This class represents an Analytics Event.
 *
 * @property eventType a category for the event
 * @property rawData a json string
 */
@Parcelize
data class AnalyticsEvent(
    @Category val eventType: String,
    var rawData: String?
) : Parcelable {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Category

    /**
     * A non-null rawData that is not valid JSON makes the constructor throw JSONException.
     */
    private val json: JSONObject = if (rawData == null) {
        JSONObject()
    } else {
        JSONObject(rawData)
    }

    init {
        try {
            // Overwrites any timestamp already in rawData, but rawData itself lacks the new one
            // until the first successful putValue.
            json.put("timestamp", System.currentTimeMillis())
        } catch (failedToPassInTimestamp: JSONException) {
            AnalyticsLogger.logMessage(eventType, "failed to pass in timestamp")
        }
    }

    /**
     * Add a new json value
     */
    fun putValue(value: Any?, key: String) {
        try {
            // A null value removes the key; a non-finite number is rejected and only logged,
            // leaving rawData unchanged.
            json.put(key, value)
            rawData = json.toString()
        } catch (e: JSONException) {
            AnalyticsLogger.logErrorDetail(
                eventType,
                "passed in non json compliant object: $value, for key $key",
                e
            )
        }
    }

    companion object
}
