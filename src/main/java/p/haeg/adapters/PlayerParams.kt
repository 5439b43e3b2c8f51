package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * What a player tracker needs to find and follow an ad's video player: the ad's network, format
 * and data type, the scope and dispatchers it works on (searching on defaultDispatcher, results on
 * mainDispatcher), the object type it looks for, the key its findings are kept under, whose player
 * config it reads, and an optional poll.
 */
data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdDataType,
    val scope: CoroutineScope,
    val adObjectType: AdObjectType,
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val key: String? = null,
    val configOwner: PlayerConfigOwner = PlayerConfigOwner.AD,
    val pollerConfig: PollerConfig? = null,
)
