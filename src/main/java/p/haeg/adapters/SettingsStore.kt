package p.haeg.adapters

/**
 * The wrapper script config: the third component config (beside the SDK config and the block
 * list) that checkComponents waits for under "ge_sdk_w_exist". It fetches the script through
 * GeoEdgeSdkLoader, keeps it on the device, and reads it back from there when no fresh copy comes.
 */
class SettingsStore : ConfigService(
    CacheKeys("ge_sdk_w.js", "sdk_w_last_update", "ge_sdk_w_exist")
) {

    var script: String = ""
        private set

    override fun getRepository(): BaseRequest2<Any> {
        if (callback == null) {
            callback = GeoEdgeSdkLoader(AdParams(false), Any::class.java, null)
        }
        return callback as GeoEdgeSdkLoader
    }

    override fun buildRequest(response: String): String = response

    override fun isValid(response: String): Boolean = response.isNotBlank()

    override fun onConfigReceived(response: String?) {
        val data = response?.takeIf { it.isNotEmpty() }
            ?: if (getPrefFlag("ge_sdk_w_exist"))
                PreferenceStore.getInstance().readFile("ge_sdk_w.js", "ge_sdk_w_exist")
            else return
        if (data.isNotEmpty()) script = data
    }

    override fun shouldSkip(): Boolean = script.isNotEmpty()

    override fun shouldPersist(): Boolean = false

    override fun isStale(): Boolean = false

    override fun onSuccess() {}

    override fun onSaved() {}

    override fun getTimeoutMillis(): Long = 0

    override fun isReady(): Boolean = running.get()

    override fun start() {
        running.set(false)
    }
}
