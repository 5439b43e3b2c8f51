/*
 * Holds the JSON data built from a banner ad view served through Meta, using the banner adapter
 * configuration from AdapterManager. That configuration is fetched on construction and again on
 * clear. setAdRef builds the data from the view and load drops it. The getters read fields from
 * whatever data is current and return empty or null before any build.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class FacebookBannerData(private val mediationSdk: AdSdk) : BaseAdAdapter3<Any>() {

    private var jsonData: JSONObject? = null
    private var bannerConfig: BannerConfig5? = null

    init {
        loadConfig()
    }

    /**
     * Does nothing when no config is loaded. The weak reference may already be cleared, so the
     * view given to the builder can be null.
     */
    override fun setAdRef(adView: WeakReference<Any>) {
        bannerConfig?.let { config ->
            jsonData = AdJsonBuilder.build(
                AdObjectType.FACEBOOK_BANNER_JSON,
                adView.get(),
                config.dataConfig.getMe(),
                config.dataConfig.getKeys(),
                config.dataConfig.getActualMd(mediationSdk, AdFormat.BANNER)
            )
        }
    }

    override fun clear() {
        loadConfig()
    }

    public override fun getDataType(): AdDataType = AdDataType.MRAID

    public override fun getFormat(): AdCreativeType = AdCreativeType.HTML

    /**
     * Gives an empty string before data exists; optString also yields an empty string for a
     * missing ct key.
     */
    override fun getSdkName(): String = jsonData?.optString("ct") ?: ""

    override fun getAdUnitId(): String? = jsonData?.optString("request_id")

    override fun getPlacementId(): String? = jsonData?.optString("markup")

    override fun load() {
        jsonData = null
    }

    override fun getData(): JSONObject? = jsonData

    /**
     * Always requests the FACEBOOK banner adapter, whatever mediationSdk is; mediationSdk only
     * selects the md value in setAdRef.
     */
    private fun loadConfig() {
        bannerConfig =
            AdapterManager.defaultInstance().getAdapter(
                AdSdk.FACEBOOK,
                AdFormat.BANNER
            ) as BannerConfig5
    }
}
