/*
 * Keeps an on-device ad filter as a JSON object plus the set of strings from its "exclude" array.
 * Data given to onConfigReceived is parsed into config and excludedItems; when none arrives, the
 * file stored on the device is used instead, but only if the existence preference is true. A parse
 * failure removes three preferences and resets config to an empty object. isStale compares the
 * time since the last-request preference with the "nextRequest" reader value, which also serves as
 * the timeout, and start only clears the running flag, so isReady is false after it.
 */
package p.haeg.adapters

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val ON_DEVICE_FILTER_NAME = "ge_adv_fl.txt"
private const val ON_DEVICE_FILTER_TIME_REQUEST_KEY = "adv_filter_LastTimeRequest"
private const val ON_DEVICE_FILTER_TIMESTAMP_KEY = "adv_filter_StartTimestamp"
private const val ON_DEVICE_FILTER_EXIST_KEY = "ge_adv_fl_exist"

class AdFilterConfig : ConfigService(
    CacheKeys(
        fileNameToCache = ON_DEVICE_FILTER_NAME,
        lastCachingTimePrefKey = ON_DEVICE_FILTER_TIME_REQUEST_KEY,
        existencePrefKey = ON_DEVICE_FILTER_EXIST_KEY,
    )
), JsonSource {

    override fun buildRequest(rawData: String): String = rawData

    /**
     * Skipping starts once config has at least one key; config begins empty and is replaced only
     * in onConfigReceived.
     */
    override fun shouldSkip(): Boolean = (config.length() > 0)

    override fun onSuccess() {
    }

    override fun onSaved() {
    }

    /**
     * This function is called to report missing config. it sets the exist preference value to false.
     */
    override fun reportMissingConfig() {
        super.reportMissingConfig()
        PreferenceStore.getInstance()
            .putBoolean(ON_DEVICE_FILTER_EXIST_KEY, false)
    }

    override fun shouldPersist() = false

    override fun start() {
        running.set(false)
    }

    override fun isStale(): Boolean {
        // Stale needs the block-list feature on and a gap above nextRequest; with no stored
        // request time, the default 0 makes the gap the whole current clock value, so any ordinary
        // nextRequest counts as stale.
        return SdkConfigHolder.blockListConfig.isAdvfEnabled()
            && System.currentTimeMillis() - PreferenceStore.getInstance()
                .getLong(ON_DEVICE_FILTER_TIME_REQUEST_KEY, 0L) > getNextRequestTime()
    }

    override fun isReady(): Boolean = running.get()

    override fun getTimeoutMillis(): Long {
        return getNextRequestTime()
    }

    override fun onConfigReceived(data: String?) {
        // Without new data, fall back to the filter stored on the device
        val configData = if (data.isNullOrEmpty()) {
            // With no stored filter recorded, config and excludedItems keep their current values.
            if (!PreferenceStore.getInstance().getBoolean(ON_DEVICE_FILTER_EXIST_KEY, false)) return
            PreferenceStore.getInstance().readFile(ON_DEVICE_FILTER_NAME, ON_DEVICE_FILTER_EXIST_KEY)
        } else {
            data
        }
        // An empty stored file likewise leaves the current config in place.
        if (configData.isEmpty()) return
        try {
            config = JSONObject(configData)
            // getJSONArray throws JSONException when "exclude" is missing or not an array, so such
            // data takes the same reset path as malformed JSON.
            parseExcludeList()
        } catch (e: JSONException) {
            // Removing the last-request time makes later getLong calls fall back to 0, so isStale
            // turns true again while the feature is enabled.
            PreferenceStore.getInstance().remove(ON_DEVICE_FILTER_EXIST_KEY)
            PreferenceStore.getInstance().remove(ON_DEVICE_FILTER_TIME_REQUEST_KEY)
            PreferenceStore.getInstance().remove(ON_DEVICE_FILTER_TIMESTAMP_KEY)
            config = JSONObject()
            SdkLogger.logException(e)
        }

    }

    /**
     * Only checks that the text parses as a JSON object; a missing "exclude" array passes here and
     * fails later in onConfigReceived.
     */
    override fun isValid(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    var excludedItems: MutableSet<String> = mutableSetOf()
        private set
    var config = JSONObject()
        private set

    private fun parseExcludeList() {
        val excludeList: JSONArray = config.getJSONArray("exclude")
        // A new set replaces the old one, so a set obtained earlier from excludedItems keeps the
        // old items, and duplicate entries collapse into one.
        excludedItems = mutableSetOf()
        for (i in 0 until excludeList.length()) {
            excludedItems.add(excludeList.getString(i))
        }
    }

    // getter
    override fun getConfigJson(): JSONObject {
        return config
    }

    override fun getRepository(): BaseRequest2<Any> {
        return AdvFilterConfigRequest(AdParams(true), Any::class.java, null)
    }

    private fun getNextRequestTime(): Long {
        // Read from the SDK reader, falling back to 86400 when "nextRequest" is absent.
        return SdkConfigHolder.sdkReader
            .getLong("nextRequest", 86400L)
    }
}
