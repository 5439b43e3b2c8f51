/*
 * Parses the player configs under json[adType]["player"] into a map keyed by player type, then
 * serves one by owner and data type. Loading happens once, during construction. A parse error is
 * logged and keeps any entries added before the failure. Lookup takes the owner's configName
 * entry, else the first stored entry, else an empty RefPlayerConfigBase.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType
import com.google.gson.Gson
import org.json.JSONObject

open class PlayerConfigHolder(json: JSONObject?, val adType: String?) {

    /**
     * Empty when json is null or has no player section for adType.
     */
    private var playerConfigs = mutableMapOf<String, RefPlayerConfigAdNetworksDetails>()


    init {
        loadPlayerConfigs(json)
    }

    private fun loadPlayerConfigs(json: JSONObject?) {
        json ?: return
        try {
            json.optJSONObject(adType)?.optJSONObject("player")?.let { playerJson ->
                val playerTypes = playerJson.keys().asSequence().toList()
                // A player object whose only key is "base" is parsed whole and stored under
                // "none". For example, {"base":{…}} becomes playerConfigs["none"], not
                // playerConfigs["base"].
                if (playerTypes.size == 1 && playerTypes.contains("base")) {
                    playerConfigs["none"] = playerJson.parsePlayerConfig()
                } else {
                    playerJson.keys().forEach { playerType ->

                        playerConfigs[playerType] =
                            playerJson.optJSONObject(playerType).parsePlayerConfig()

                    }
                }
            }
        } catch (ex: Exception) {
            SdkLogger.logException(ex)
        }
    }

    fun getPlayerConfig(adDataType: AdDataType): RefPlayerConfigBase {
        return findPlayerConfig(adDataType, PlayerConfigOwner.AD)
    }

    /**
     * setup() runs on each parsed config before it is stored.
     */
    private fun JSONObject?.parsePlayerConfig(): RefPlayerConfigAdNetworksDetails {
        val playerConfig =
            Gson().fromJson(this?.toString(), RefPlayerConfigAdNetworksDetails::class.java)
        playerConfig?.setup()
        return playerConfig
    }

    fun findPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        // mutableMapOf keeps insertion order, so the fallback is the first player type that was
        // parsed.
        return playerConfigs.let { items ->
            if (items.contains(playerConfigOwner.configName)) {
                items[playerConfigOwner.configName]
                    ?.getPlayerConfig(adDataType)
            } else {
                items.values.firstOrNull()
                    ?.getPlayerConfig(adDataType)
            }
        } ?: RefPlayerConfigBase()
    }
}
