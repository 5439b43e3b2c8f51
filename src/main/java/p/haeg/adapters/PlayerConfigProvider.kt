/*
 * Contract for a source of player configs: it returns the config for a data type and owner, or
 * null, and names the remote config that owns it.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType

interface PlayerConfigProvider {
  fun getPlayerConfig(adDataType: AdDataType, owner: PlayerConfigOwner): RefPlayerConfigBase?

    fun getConfigOwner(): RemoteAdConfig
}
