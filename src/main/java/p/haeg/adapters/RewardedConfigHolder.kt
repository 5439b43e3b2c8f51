/*
 * Holds the rewarded-format config. It adds a parsed "rm" details object and serves view width,
 * height and delay from a separate reader over the same config's rewarded section.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class RewardedConfigHolder(config: JSONObject?) : AppLovinSettings(config, "rewarded"), ViewSizeProvider {

    /**
     * Width, height and delay come from this reader, not from the base holder.
     */
    private val rewardedConfig = RiConfigReader(config, "rewarded")

    var rewardedDetails: RefStringConfigAdNetworksDetails? = null
        private set

    fun parseRewardedDetails() {
        // A missing "rm" entry yields a default details object, so the field is non-null once
        // parsing has run.
        rewardedDetails = configJson.optJSONObject("rm")?.let { json ->
            gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }

    override fun getWidth(): Int = rewardedConfig.getWidth()
    override fun getHeight(): Int = rewardedConfig.getHeight()
    override fun getDelay(): Int = rewardedConfig.getDelay()

    override fun onConfigLoaded() {
        super.onConfigLoaded()
        // Parsed after the base's entries, so rewardedDetails is set once the config is loaded.
        parseRewardedDetails()
    }
}
