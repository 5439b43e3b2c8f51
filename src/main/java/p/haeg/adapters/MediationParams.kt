package p.haeg.adapters

import android.content.Context
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.mibefen.sdk.engine.listeners.AHListener

/**
 * What a mediated ad is verified with: the mediation SDK, the ad object it loaded, the
 * publisher's own network listener (adListener, wrapped by the adapters), the SDK's AHListener,
 * and the network ad type the adapter factory switches on.
 */
data class MediationParams(
    val mediationSdk: AdSdk,
    val adObject: Any?,
    val adListener: Any? = null,
    val listener: AHListener? = null,
    var adFormat: AdFormat? = null,
    var networkAdType: RewardedAdType? = null,
    val adUnit: String? = null,
    val inAppBidding: InAppBidding? = null,
    val mediaViewId: Int? = null,
    val context: Context? = null
)
