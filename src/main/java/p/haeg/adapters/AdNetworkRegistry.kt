/*
 * Holds the ad network adapters keyed by AdSdk, along with the JSON config and the debug block-all
 * config. applyConfigs is the main entry point: it resets, stores the configs, registers the
 * enabled default adapters, touches each adapter's version and may print the debug banner. Custom
 * adapters added with addAdNetwork survive the reset. A mismatch listener receives the adapters
 * whose status is VERSION_MISMATCH.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.AdapterMismatchListener
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object AdNetworkRegistry {

    private val adNetworks = ConcurrentHashMap<AdSdk, AdSdkAdapter>()
    private var config: JSONObject? = null
    private var blockAllConfig: JSONObject? = null
    private var mismatchListener: AdapterMismatchListener? = null

    /**
     * Returns the live map itself, not a snapshot.
     */
    val integratedAdNetworks get() = adNetworks

    /**
     * The whole reload runs under the object's lock and always returns true. The banner prints
     * only when debug is requested, AdQualityManager is in debug mode and direct mediation is off.
     */
    fun applyConfigs(config: JSONObject?, blockAllConfig: JSONObject?, debug: Boolean): Boolean {
        synchronized(this) {
            resetState()
            this.config = config
            this.blockAllConfig = blockAllConfig
            registerDefaultAdNetworks()
            refreshAdNetworks()
            if (debug && AdQualityManager.debugMode && !isDirectMediation) {
                AdNetworkDebugLogger.printDebugBanner(adNetworks)
            }
        }
        return true
    }

    fun getAdapterStatus(adSdk: AdSdk): AdapterStatus? = adNetworks[adSdk]?.adapterStatus

    fun addLevelPlayAdNetwork() {
        // LevelPlay is served by the IronSource adapter
        if (adNetworks.containsKey(AdSdk.IRONSOURCE)) {
            // LEVELPLAY gets its own new IronSourceAdapterInfo instance, separate from the one
            // stored under IRONSOURCE.
            adNetworks[AdSdk.LEVELPLAY] = IronSourceAdapterInfo()
        }
    }

    /**
     * Null when no config is stored, or when the network's lower-case key is missing or not an
     * array.
     */
    fun getConfigArray(adSdk: AdSdk) = config?.optJSONArray(adSdk.lowerCaseName)

    /**
     * A network that is not registered reports "0.0.0".
     */
    fun getSdkVersion(adSdk: AdSdk): String = adNetworks[adSdk]?.adapterVersion ?: "0.0.0"

    fun notifyAdapterMismatch() {
        // Does nothing without a listener. Otherwise the listener gets only the VERSION_MISMATCH
        // entries, each mapped to the adapter version, the fixed SDK version and the supported
        // range.
        mismatchListener?.onAdapterMismatchDone(adNetworks.filter { it.value.adapterStatus == AdapterStatus.VERSION_MISMATCH }
            .mapValues {
                AdapterVersionInfo(
                    it.key,
                    it.value.adapterVersion,
                    "2.32.1",
                    it.value.sdkVersionRange
                )
            })
    }

    /**
     * False when there is no block-all config or the network's key is missing.
     */
    fun isDebugBlockAll(adSdk: AdSdk): Boolean = blockAllConfig?.optBoolean(adSdk.lowerCaseName, false) ?: false

    fun addAdNetwork(customAdNetwork: AdSdkAdapter) {
        adNetworks[customAdNetwork.getAdSdk()] = customAdNetwork
        // The version is read only for the getter's effect; the value is thrown away.
        customAdNetwork.adapterVersion
    }

    fun refreshAdNetworks() {
        runCatchingSafe {
            adNetworks.entries.forEach {
                // Each read is wrapped on its own, so one failing adapter does not stop the rest.
                runCatchingSafe { it.value.adapterVersion }
            }
        }
    }

    fun getVersionFromField(clazz: Class<*>, fieldNameOfVersion: String): String =
        AdMarkupFetcher.getVersionField(clazz, fieldNameOfVersion) ?: "0.0.0"

    fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
        // The listener hears the current mismatches at once. resetState clears it, so it must be
        // set again after each applyConfigs.
        mismatchListener = adapterMismatchListener
        notifyAdapterMismatch()
    }

    fun removeNonCustomAdNetworks() {
        // Custom networks stay registered; every other key is removed.
        adNetworks.keys.removeAll {
            !it.isCustomAdNetwork()
        }
    }

    fun registerDefaultAdNetworks() {
        val list: List<AdSdkAdapter> =
            listOf(
                AdColonySdkInfo(),
                AdMobAdNetwork(),
                AdMostAdapter(),
                AmazonAdapter(),
                AppLovinAdapter2(),
                AppodealAdapter(),
                BidMachineAdapter(),
                BigoAdsAdNetwork(),
                ChartboostAdNetwork(),
                FyberNetwork(),
                GamNetworkInfo(),
                GraviteAdapter(),
                InMobiNetworkInfo(),
                IronSourceAdapterInfo(),
                AppLovinMaxNetwork(),
                FacebookSdkAdapter(),
                MintegralAdapter(),
                MolocoAdapter2(),
                MyTargetAdapter(),
                NimbusSdkInfo(),
                OpenWrapDfpAdapterInfo(),
                PangleAdapter(),
                PrebidAdapterInfo(),
                UnityAdapter(),
                VungleAdapter(),
                XMediatorAdapter(),
                YandexSdkInfo()
            )

        // Only enabled adapters are registered. A default whose AdSdk is already present replaces
        // the existing entry.
        list.filter {
            it.isEnabled()
        }.forEach {
            runCatchingSafe { adNetworks[it.getAdSdk()] = it }
        }
        addLevelPlayAdNetwork()
    }

    /**
     * False when useAsDirectMediation returns null.
     */
    val isDirectMediation get() = MibeFen.useAsDirectMediation()?.isMediationIntegrated ?: false

    fun resetState() {
        // blockAllConfig is not cleared here, but applyConfigs overwrites it right after.
        mismatchListener = null
        config = null
        // custom ad networks added at runtime stay registered
        removeNonCustomAdNetworks()
    }
}
