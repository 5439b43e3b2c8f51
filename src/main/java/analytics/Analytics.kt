package analytics

import app.tracking2.AiSearchTracker

/**
 * Event reporting of the search screens. Every form ends in one event name with its string
 * properties, handed to AiSearchTracker.
 */
object Analytics {

    @JvmStatic
    fun trackEvent(event: String) = track(event, emptyMap<String, Any?>())

    @JvmStatic
    fun trackEvent(event: String, key: String, value: String?) = track(event, mapOf(key to value))

    @JvmStatic
    fun trackEvent(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun track(event: String, key: String, value: String?) = track(event, mapOf(key to value))

    /** Values are sent as their text; a null value is sent as "null". */
    @JvmStatic
    fun track(event: String, params: Map<String, *>?) {
        val properties = HashMap<String, String>()
        params?.forEach { (key, value) -> properties[key] = value.toString() }
        AiSearchTracker.trackEvent(event, properties)
    }

    @JvmStatic
    fun trackParam(event: String, key: String, value: String?) = track(event, key, value)

    @JvmStatic
    fun trackEventParam(event: String, key: String, value: String?) = track(event, key, value)

    @JvmStatic
    fun trackSimpleEvent(event: String) = trackEvent(event)

    @JvmStatic
    fun trackEventMap(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackParams(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackWithParams(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackEventValues(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackEventParams(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackStringEvent(event: String, params: Map<String, *>?) = track(event, params)

    @JvmStatic
    fun trackApi(event: String, params: Map<String, *>?) = track(event, params)
}
