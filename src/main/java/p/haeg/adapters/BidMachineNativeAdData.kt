/*
 * Pulls a creative id, a video flag and a JSON extras map out of a BidMachine NativeAd, using
 * field references from the network's native config fetched from AdapterManager. setAdRef extracts
 * them once per cycle. load clears the id and extras so the next setAdRef repeats the extraction,
 * and clear fetches the config again.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.gson.Gson

import io.bidmachine.nativead.NativeAd

import java.lang.ref.WeakReference

import org.json.JSONObject

internal class BidMachineNativeAdData : BaseAdAdapter3<Any>() {

    private var bidMachineAdapter: NativeRefConfig? = null
    private var extras: JSONObject? = null
    private var creativeId: String = ""
    private var adType = AdCreativeType.NORMAL

    init {
        loadAdapter()
    }

    override fun setAdRef(adView: WeakReference<Any>) {
        // Skipped once a creative id is held, and also when the BidMachine class is absent at
        // runtime.
        if (creativeId.isBlank() && ClassUtils.isClassAvailable("io.bidmachine.nativead.NativeAd")) {
            (adView.get() as? NativeAd)?.let {
                creativeId = it.auctionResult?.creativeId ?: ""
                if (it.hasVideo()) adType = AdCreativeType.VIDEO
                fillExtras(it)
            }
        }
    }

    private fun fillExtras(nativeAd: NativeAd) {
        val details = listOf<RefStringConfigAdNetworksDetails?>(
            bidMachineAdapter?.dataConfig,
            bidMachineAdapter?.titleData,
            bidMachineAdapter?.storeURLData
        )
        // Config entries are tried in order, and the first that yields a non-empty map wins,
        // serialized through Gson into extras. A null entry throws at !!, which the empty catch
        // turns into a move to the next entry.
        details.forEach { item ->
            try {
                val data = getExtrasMap(nativeAd, item!!.key, item.md)
                if (!data.isNullOrEmpty()) {
                    extras = JSONObject(Gson().toJson(data).toString())
                    return
                }
            } catch (e: Exception) {
            }
        }
        extras = null
    }

    private fun getExtrasMap(nativeAd: NativeAd, key: String, md: Int): Map<*, *>? {
        return AdMarkupFetcher.fetch(null, nativeAd, key, md)?.run {
            // Only a Map owner counts, and any other result gives null.
            owner?.takeIf { it is Map<*, *> }?.let { it as Map<*, *> }
        }
    }

    override fun clear() {
        loadAdapter()
    }

    override fun getFormat(): AdCreativeType = adType

    override fun getSdkName(): String = creativeId

    override fun getAdFormatInfo(): AdType {
        return AdType.NATIVE_AD
    }

    override fun load() {
        extras = null
        creativeId = ""
    }

    override fun getData(): JSONObject? = extras

    private fun loadAdapter() {
        bidMachineAdapter = AdapterManager.defaultInstance()
            .getAdapter(AdSdk.BID_MACHINE, AdFormat.NATIVE) as? NativeRefConfig
    }
}
