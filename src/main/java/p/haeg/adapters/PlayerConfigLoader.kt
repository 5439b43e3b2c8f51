/*
 * Picks a player config when the object is built. It asks the default AdapterManager for the
 * adapter of the given SDK and format. If that adapter is a PlayerConfigHolder with a non-null
 * config for the data type and owner, it adopts that config.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

abstract class PlayerConfigLoader(playerParams: PlayerParams) {

    var playerConfig: RefPlayerConfigBase = RefPlayerConfigBase()
        private set

    init {
        try {
            val restoredAdapter = AdapterManager.defaultInstance()
                .getAdapter(playerParams.adSdk, playerParams.adFormat)
            if (restoredAdapter is PlayerConfigHolder) {
                val config = restoredAdapter.findPlayerConfig(playerParams.adDataType, playerParams.configOwner)
                if (config != null) {
                    playerConfig = config
                }
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }
}
