package p.haeg.adapters

import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk

internal class ViberExchangeAdapterInfo: AdSdkAdapter() {
    override fun getAdSdk() = AdSdk.VIBER_EXCHANGE

    override fun getSdkName(): String {
        // Version comes from the custom adapter registered for this SDK. The result is empty when
        // none is registered, and the cast throws if it has another type.
        val adapterProtocol = AdQualityManager.customAdapters[getAdSdk()] as AdQualityAdNetworkProtocol?
        return adapterProtocol?.adNetworkVersion ?: ""
    }

    /**
     * Available only when the MibeFen VX adapter class is on the classpath.
     */
    override fun isAdapterAvailable(): Boolean =
        ClassUtils.classExists("com.mibefen.adapter.vx.MibeFenVXAdapter")

}
