/*
 * Locates the live Pangle rewarded ad object held by the host mediation SDK, so
 * PangleRewardedAdapter can be built over it. getAdObject branches on the mediator. ADMOB, GAM,
 * MAX, ADMOST and GRAVITE go through getPangleAd, which searches the ad view for a PAGRewardedAd
 * using a value from the Pangle rewarded config. LevelPlay and ironSource walk the mediator's
 * adapter objects by reflection, and any other mediator gets the ad view itself.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

internal class PangleRewardedLoader(private val adNetworkParams: AdNetworkParams) : BaseAdHolder() {

    override fun getAdNetworkParams() = adNetworkParams

    override fun getAdObject(): Any? {
        val adSdk = adNetworkParams.mediatorExtraData.mediatorSdk
        return when (adSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE,
            -> getPangleAd()

            AdSdk.LEVELPLAY,
            AdSdk.IRONSOURCE,
            -> {
                // Both ironSource classes must be present before the code casts to them. If any
                // step of the walk below finds nothing, the branch ends with null.
                if (ClassUtils.isClassLoaded("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter") &&
                    ClassUtils.isClassLoaded("com.ironsource.mediationsdk.AbstractAdapter")
                ) {
                    val bridge = LevelPlayBridge
                    val reference: ReflectionUtils.AdapterHolder? =
                        ReflectionUtils.findAdapterByName(bridge.getOrCreateAdapter(), "Pangle", 0)
                    if (reference != null) {
                        val abstractAdapter = reference.getObject() as AbstractAdapter
                        // The chain runs from the Pangle adapter to its first slot listener,
                        // unwrapped by getWeakReferenceTarget. From there it goes to that
                        // listener's BaseAdAdapter field, then that field's AbstractAdapter, and
                        // finally to the first value of its slot-to-ad-listener map.
                        val slotIdListeners = getFirstMapValue(abstractAdapter, "mSlotIdToRewardedVideoListener")
                        if (slotIdListeners != null) {
                            val rewardedVideoBaseAdAdapter = bridge.getWeakReferenceTarget(slotIdListeners)
                            val baseAdAdapter = ReflectionUtils.findFieldOfType(
                                BaseAdAdapter::class.java,
                                rewardedVideoBaseAdAdapter,
                                0
                            )
                            if (baseAdAdapter != null) {
                                val rewardedVideoAdapter = ReflectionUtils.findFieldOfType(
                                    AbstractAdapter::class.java,
                                    baseAdAdapter,
                                    0
                                )
                                if (rewardedVideoAdapter != null) {
                                    return getFirstMapValue(
                                        rewardedVideoAdapter,
                                        "mSlotIdToRewardedVideoAdListener"
                                    )
                                }
                            }
                        }
                    }
                }

                return null
            }

            else -> adNetworkParams.adView
        }
    }

    /**
     * Returns null when the field cannot be read as a map or holds no value; otherwise the map's
     * first value.
     */
    fun getFirstMapValue(adapter: AbstractAdapter, prop: String): Any? {
        // Only the first value is taken, so when there are several slot ids the result depends on
        // the map's iteration order.
        val propertyValue =
            ReflectionUtils2.getFieldValue(adapter, prop, MutableMap::class.java)

        return if (propertyValue != null) {
            val slotIdToListener = propertyValue.values
            slotIdToListener.firstOrNull()
        } else null
    }

    override fun createViewModel(): AdapterPair? = null

    override fun createAdAdapter() = PangleRewardedAdapter(adNetworkParams)

    private fun getPangleAd(): Any? {
        // Returns null without touching PAGRewardedAd when the Pangle SDK class is absent.
        if (!ClassUtils.isClassLoaded("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) return null

        // This is a hard cast: a config of another type throws ClassCastException instead of
        // returning null.
        val rc = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedAdConfig

        val adObject: Number
        val adObjectType: AdObjectType
        // MAX mediation reads the max object's md, and every other mediator reaching here reads
        // the Google object's. The Number is then narrowed to Int for the search.
        if (adNetworkParams.mediatorExtraData.mediatorSdk == AdSdk.MAX) {
            adObject = rc.maxObject.md
            adObjectType = AdObjectType.PANGLE_MAX_OBJECT
        } else {
            adObjectType = AdObjectType.PANGLE_GOOGLE_OBJECT
            adObject = rc.googleObject.md
        }

        val adObjectRequest = ReflectionUtils.findAdObject(
            adObjectType,
            PAGRewardedAd::class.java,
            adNetworkParams.adView,
            adObject.toInt(),
        )
        return adObjectRequest
    }
}
