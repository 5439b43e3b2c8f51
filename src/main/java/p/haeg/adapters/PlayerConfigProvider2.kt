/*
 * Wraps the PlayerConfigProvider that the adapter manager returns for the mediator SDK and ad
 * format, and forwards player-config and config-owner requests to it. When no provider was found,
 * each request returns a new default RefPlayerConfigBase or RemoteAdConfig. The lookup runs at
 * construction and again on each refresh call.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.adformat.AdDataType

class PlayerConfigProvider2(private val adNetworkParams: AdNetworkParams) : PlayerConfigProvider {

    private var delegate: PlayerConfigProvider? = null

    init {
        loadConfig()
    }

    /**
     * Repeats the lookup, so a provider registered after construction is picked up; delegate stays
     * null until one is found.
     */
    fun refresh() {
        loadConfig()
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return delegate?.getPlayerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
    }

    private fun loadConfig() {
        val adapter = AdapterManager.defaultInstance().getAdapter(
            adNetworkParams.getMediatorExtraData().getMediatorSdk(),
            adNetworkParams.getMediatorExtraData().getAdFormat()
        )
        // This cast yields null when the config is null or not a PlayerConfigProvider, so the
        // fallbacks apply then.
        delegate = adapter as? PlayerConfigProvider
    }

    override fun getConfigOwner(): RemoteAdConfig {
        return delegate?.getConfigOwner() ?: RemoteAdConfig()
    }

}
