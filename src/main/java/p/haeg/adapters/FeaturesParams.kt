package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the settings a flow manager is built from. release tells the player muter the ad is
 * destroyed, then drops the muter, the foreground lookup and the event bus. Because of that, a
 * second release makes no onAdDestroy call.
 */
data class FeaturesParams(
    var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    val adSdk: AdSdk,
    val displayActivityClassNameList: List<String>,
    val presentationAdFormat: AdFormat,
    val mediationSdk: AdSdk,
    val adUnitId: String?,
    var playerMuter: AdListener4? = NoOpCallback(),
    var getForegroundClosableObject: (() -> Any?)? = null
) {
    fun release() {
        playerMuter?.onAdDestroy()
        getForegroundClosableObject = null
        playerMuter = null
        eventBus = null
    }
}
