package p.haeg.adapters

import org.json.JSONObject

/**
 * The A/B testing config: the "abt" feature section of the block list's sdk_settings, whose "b"
 * section the feature limits read their fallback values from. It is taken on each service cycle,
 * after the block list has loaded, and stays empty while the feature is off.
 */
class AbTestingConfig : AdRequestHandler, JsonSource {

    private var configJson: JSONObject = JSONObject()
    private var running = true

    override suspend fun loadAd(request: AdRequest2): AdResult2 {
        val blockList = SdkConfigHolder.blockListConfig
        configJson = if (blockList.isAbtEnabled()) {
            blockList.getSdkSettings().optJSONObject("ff")?.optJSONObject("abt") ?: JSONObject()
        } else {
            JSONObject()
        }
        return AdResult2.SUCCESS
    }

    override fun getConfigJson(): JSONObject = configJson

    override fun getTimeoutMillis(): Long = 0

    override fun isReady(): Boolean = running

    override fun start() {
        running = false
    }

    override fun reset() {}
}
