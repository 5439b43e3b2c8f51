package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The Vungle ad's wrapper: MolocoAdapter's wrapper with Vungle as its SDK. The rewarded adapter
 * and the native adapter (whose data holder is typed BaseAdAdapter3<*>) build it.
 */
@Suppress("UNCHECKED_CAST")
class VungleAd(
    ad: Any,
    activityClasses: List<String>?,
    mediatorExtraData: AdInfo2,
    adFormat: AdFormat,
    extractor: BaseAdAdapter3<*>,
    eventBus: EventBus
) : MolocoAdapter(ad, activityClasses, adFormat, mediatorExtraData, extractor as BaseAdAdapter3<Any>, eventBus) {

    override fun getAdSdk(): AdSdk {
        return AdSdk.VUNGLE
    }
}
